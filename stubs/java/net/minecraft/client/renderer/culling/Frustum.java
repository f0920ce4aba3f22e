// Stand-in for Minecraft 26.1.2's Frustum (the game is not served here): a type in a signature only.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
