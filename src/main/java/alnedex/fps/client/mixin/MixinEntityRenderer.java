/*
 * Injects a check at the start of EntityRenderer.shouldRender so EntityCullManager can veto an
 * entity before the game's own visibility test.
 */
package alnedex.fps.client.mixin;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;

import alnedex.fps.client.render.EntityCullManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Skips entities that EntityCullManager culls; the game decides for the rest.
 */
@Mixin(EntityRenderer.class)
public class MixinEntityRenderer<T extends Entity> {

    @Inject(method = "shouldRender", at = @At("HEAD"), cancellable = true)
    private void novumfps$cullEntity(T entity, Frustum frustum, double camX, double camY, double camZ,
                                     CallbackInfoReturnable<Boolean> cir) {
        // setReturnValue on the cancellable callback ends shouldRender with false; otherwise the
        // original method runs unchanged.
        if (EntityCullManager.shouldCull(entity)) cir.setReturnValue(false);
    }
}
