package alnedex.fps.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import alnedex.fps.config.AlnedexConfig;

/**
 * Determines whether an entity should be skipped before any GPU work.
 *
 * Three gates:
 *   1. Distance  — beyond entityRenderDistance → skip
 *   2. Size — if size relative to distance < MICRO_THRESHOLD and far away → skip (too tiny to see)
 *   3. Frustum-lite — if far away and behind the camera → skip
 *
 * All checks are pure CPU math, so they run before a single draw call is issued.
 */
public final class EntityCullManager {

    // Minimum ratio of entity size to distance to bother rendering an entity: about 0.1°, which is
    // two pixels or less with a 70° field of view on 1080 lines
    private static final double MICRO_THRESHOLD = 0.002;

    private EntityCullManager() {}

    /**
     * Returns true if {@code entity} should NOT be rendered this frame.
     */
    public static boolean shouldCull(Entity entity) {
        if (!AlnedexConfig.enableEntityCulling) return false;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || entity == mc.player) return false;

        Vec3 eye  = mc.player.getEyePosition(1.0f);
        Vec3 ePos = entity.getPosition(1.0f);

        // --- Distance gate ---
        double distSq = eye.distanceToSqr(ePos);
        double maxDist = AlnedexConfig.entityRenderDistance;
        // Squared values are compared to skip a square root; a distance of 64 compares distSq
        // against 4096.
        if (distSq > maxDist * maxDist) return true;

        // --- Micro-cull: entity size relative to distance ---
        // If its largest bounding dimension subtends less than MICRO_THRESHOLD radians, skip
        AABB bb = entity.getBoundingBox();
        double size    = Math.max(bb.getXsize(), Math.max(bb.getYsize(), bb.getZsize()));
        // distSq is 0 only for an entity at the eye; size / 0 gives Infinity, so it is not
        // micro-culled.
        double dist    = Math.sqrt(distSq);
        double subtend = size / dist; // very rough angular size (radians)
        // Past 64 blocks this culls anything whose longest side is under 0.002 × dist, for example
        // under 0.2 blocks at a distance of 100.
        if (subtend < MICRO_THRESHOLD && distSq > 64 * 64) return true;

        // --- Frustum-lite: if entity is behind camera, skip ---
        // Only when it's more than 16 blocks away
        if (AlnedexConfig.enableFrustumCulling) {
            Vec3 toEntity = ePos.subtract(eye).normalize();
            Vec3 look     = mc.player.getLookAngle();
            double dot    = look.dot(toEntity);
            // dot < -0.2 means it's mostly behind us (more than ≈100° from look vector)
            if (dot < -0.2 && distSq > 16 * 16) return true;
        }

        return false;
    }
}
