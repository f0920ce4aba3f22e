package alnedex.fps.client.mixin;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Empty mixin on EntityRenderer; it contains no injections.
 */
@Mixin(EntityRenderer.class)
public class MixinEntityRenderer<T extends Entity> {
}
