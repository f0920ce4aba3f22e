package alnedex.fps.client.mixin;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.network.chat.Component;

import alnedex.fps.client.gui.FpsOptimizerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the "FPS" button, which opens the FpsOptimizerScreen, to the options screen.
 */
@Mixin(OptionsScreen.class)
public class MixinVideoSettingsScreen extends Screen {

    /**
     * Present only so the class compiles as a Screen subclass; mixin constructors never run.
     */
    protected MixinVideoSettingsScreen() {
        super(Component.empty());
    }

    // Top right, clear of the options screen's title and its buttons below.
    @Inject(method = "init", at = @At("TAIL"))
    private void novumfps$addFpsButton(CallbackInfo ci) {
        addRenderableWidget(Button.builder(Component.literal("FPS"),
                btn -> minecraft.setScreen(new FpsOptimizerScreen(this))
        ).bounds(width - 55, 5, 50, 20).build());
    }
}
