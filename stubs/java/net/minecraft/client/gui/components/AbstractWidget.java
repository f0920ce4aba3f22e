// Stand-in for Minecraft 26.1.2's AbstractWidget (the game is not served here): a placed widget
// that draws itself as text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    private final Component message;

    protected AbstractWidget(int x, int y, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public Component getMessage() { return message; }

    public abstract void extractRenderState(GuiGraphicsExtractor graphics, Font font);
}
