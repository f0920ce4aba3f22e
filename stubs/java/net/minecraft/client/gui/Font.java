// Stand-in for Minecraft 26.1.2's Font (the game is not served here): six pixels a character.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) { return text.length() * 6; }
}
