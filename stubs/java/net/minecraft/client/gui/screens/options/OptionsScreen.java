// Stand-in for Minecraft 26.1.2's OptionsScreen (the game is not served here): the init that the
// mod's mixin injects into, with the screen's own Done button.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    private final Screen lastScreen;

    public OptionsScreen(Screen lastScreen) {
        super(Component.literal("Options"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Done"), btn -> minecraft.setScreen(lastScreen))
                .bounds(width / 2 - 100, height - 27, 200, 20).build());
    }
}
