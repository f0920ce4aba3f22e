// Stand-in for Minecraft 26.1.2's ClientLevel (the game is not served here): the mod only asks
// whether there is one.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
