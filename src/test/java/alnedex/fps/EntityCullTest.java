/*
 * Checks EntityCullManager.shouldCull on entities placed along the z axis in front of or behind
 * the player, and checks that each config switch turns culling off. The assertions set the rules:
 * anything at z 200 is culled even at size 20; a 0.1 entity at 70 is culled while a size-2 one at
 * 100 is kept; an entity behind is culled at 20 blocks but kept at 10; and the player itself is
 * never culled.
 */
package alnedex.fps;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import alnedex.fps.client.render.EntityCullManager;
import alnedex.fps.config.AlnedexConfig;

/** Job 10: entity culling, against the player at (0, 64, 0) looking along +Z. */
class EntityCullTest {

    @TempDir
    static Path gameDir;
    static Minecraft minecraft;

    @BeforeAll
    static void start() throws Exception {
        // Starting the client gives minecraft.player, which is the reference point for the
        // distances and the final check.
        minecraft = TestClient.start(gameDir);
    }

    /**
     * x and y stay fixed so only z varies, and the size is used for both dimensions.
     */
    private static Entity at(double z, float size) {
        return new Entity(new Vec3(0, 64, z), size, size, new Vec3(0, 0, 1));
    }

    @Test
    void farTinyAndBehindEntitiesAreCulledButNotNearOnesOrThePlayer() {
        // A large entity far out is still culled, so at this range distance wins over size.
        assertTrue(EntityCullManager.shouldCull(at(200, 20)), "beyond entityRenderDistance");
        assertTrue(EntityCullManager.shouldCull(at(70, 0.1f)), "tiny past 64 blocks");
        assertFalse(EntityCullManager.shouldCull(at(100, 2)), "mob-sized past 64 blocks");
        assertTrue(EntityCullManager.shouldCull(at(-20, 1)), "behind past 16 blocks");
        assertFalse(EntityCullManager.shouldCull(at(-10, 1)), "behind within 16 blocks");
        assertFalse(EntityCullManager.shouldCull(at(10, 1)), "in front, near");
        assertFalse(EntityCullManager.shouldCull(minecraft.player));
    }

    @Test
    void switchesTurnCullingOff() {
        // Turning off frustum culling alone keeps the entity behind at 20, the case that is culled
        // by default.
        AlnedexConfig.enableFrustumCulling = false;
        assertFalse(EntityCullManager.shouldCull(at(-20, 1)));
        // The config fields are static and shared by both tests, so each switch is set back to
        // true.
        AlnedexConfig.enableFrustumCulling = true;

        // With entity culling off, none of the three culled cases above is culled, including the
        // one behind.
        AlnedexConfig.enableEntityCulling = false;
        assertFalse(EntityCullManager.shouldCull(at(200, 20)));
        assertFalse(EntityCullManager.shouldCull(at(70, 0.1f)));
        assertFalse(EntityCullManager.shouldCull(at(-20, 1)));
        AlnedexConfig.enableEntityCulling = true;
    }
}
