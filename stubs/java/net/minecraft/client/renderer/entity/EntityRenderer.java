// Stand-in for Minecraft 26.1.2's EntityRenderer (the game is not served here): the shouldRender
// that the mod's mixin injects into. The game's own frustum test is not rebuilt: it renders all.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;

public class EntityRenderer<T extends Entity> {
    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }
}
