// Stand-in for Minecraft 26.1.2's GuiGraphicsExtractor (the game is not served here): keeps what a
// screen draws, and reads it back as text, top to bottom and left to right. As in the game, a text
// color is ARGB, and a text whose alpha byte is 0 is not drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GuiGraphicsExtractor {
    private record Drawn(int x, int y, String text) {}

    private final List<Drawn> drawn = new ArrayList<>();

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color >>> 24) != 0) drawn.add(new Drawn(x, y, text));
    }

    /** One line for each row drawn at the same height. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        Integer row = null;
        for (Drawn d : drawn.stream().sorted(Comparator.comparingInt(Drawn::y).thenComparingInt(Drawn::x)).toList()) {
            if (row != null) out.append(row == d.y() ? "  " : "\n");
            out.append(d.text());
            row = d.y();
        }
        return out.toString();
    }
}
