// Stand-in for Minecraft 26.1.2's GameRenderer (the game is not served here): the mod's mixin names
// renderLevel; the stand-in renders no world.
package net.minecraft.client.renderer;

public class GameRenderer {
    public void renderLevel() {}
}
