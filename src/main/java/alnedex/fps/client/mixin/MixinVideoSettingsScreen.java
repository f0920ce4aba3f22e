package alnedex.fps.client.mixin;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Stub mixin on OptionsScreen; it contains no injections.
 */
@Mixin(OptionsScreen.class)
public class MixinVideoSettingsScreen extends Screen {

    /**
     * Present only so the class compiles as a Screen subclass; mixin constructors never run.
     */
    protected MixinVideoSettingsScreen() {
        super(Component.empty());
    }
}
