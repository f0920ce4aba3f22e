// Stand-in for Minecraft 26.1.2's Component (the game is not served here): plain text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) { return () -> text; }

    static Component empty() { return literal(""); }
}
