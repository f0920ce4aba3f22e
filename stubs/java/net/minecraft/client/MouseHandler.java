// Stand-in for Minecraft 26.1.2's MouseHandler (the game is not served here): the console has no mouse.
package net.minecraft.client;

public class MouseHandler {
}
