package alnedex.fps.client.mixin;

import net.minecraft.client.renderer.GameRenderer;

import alnedex.fps.client.render.PerformanceMonitor;
import alnedex.fps.client.sodium.SodiumCompat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks into the main render loop to record frame times
 * and notify the Sodium compatibility layer of each frame.
 */
@Mixin(value = GameRenderer.class, priority = 900)
public class MixinGameRenderer {

    @Inject(method = "renderLevel", at = @At("HEAD"))
    private void novumfps$onRenderLevelHead(CallbackInfo ci) {
        // Record every frame: each sample is the time since the previous frame
        PerformanceMonitor.recordFrame();

        SodiumCompat.onFrameStart();
    }
}
