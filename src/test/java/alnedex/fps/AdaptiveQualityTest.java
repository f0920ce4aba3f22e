/*
 * Checks that the adaptive render distance responds to the frame rate the frame hook measures,
 * compared with AlnedexConfig.targetFPS. A tick listener sleeps and then calls the render hook by
 * reflection, so every runTick yields one timed frame. Against a target of 400, the render
 * distance must reach 11 within 200 ticks and stay there for 499 more. A distance set by hand to 4
 * must not drop further. Against a target of 100, it must hold at maxRenderDistance and climb back
 * to it from one below.
 */
package alnedex.fps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import alnedex.fps.client.mixin.MixinGameRenderer;
import alnedex.fps.config.AlnedexConfig;

/** Jobs 8 and 9: render distance follows the measured FPS, within its bounds and cooldown. */
class AdaptiveQualityTest {

    @TempDir
    static Path gameDir;

    @Test
    void renderDistanceFollowsTheMeasuredFps() throws Exception {
        Minecraft minecraft = TestClient.start(gameDir);
        // The game runs MixinGameRenderer's hook at the head of each frame; the stand-in applies no
        // mixins, so each tick here renders one frame of about 4 ms through it: some 240 FPS.
        Method renderLevelHead = MixinGameRenderer.class.getDeclaredMethod("novumfps$onRenderLevelHead", CallbackInfo.class);
        // getDeclaredMethod also finds non-public methods, and setAccessible lets invoke call one
        // without an IllegalAccessException.
        renderLevelHead.setAccessible(true);
        // A single hook instance serves every tick, so whatever it keeps between calls builds up
        // across all the ticks below.
        MixinGameRenderer hook = new MixinGameRenderer();
        // The listener runs once at the end of every runTick, so ticks(n) times n frames through
        // the hook.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            try {
                Thread.sleep(4);
                // The cast makes the varargs call pass one null CallbackInfo; a bare null would be
                // taken as a null argument array and fail the one-parameter call.
                renderLevelHead.invoke(hook, (Object) null);
            } catch (InterruptedException | ReflectiveOperationException e) {
                // The EndTick lambda cannot throw checked exceptions, so they are wrapped and
                // surface from runTick.
                throw new IllegalStateException(e);
            }
        });
        AlnedexConfig.adaptivePerformance = true;
        // 400 is above the rate that the 4 ms sleep allows, so the measured FPS stays under target
        // and the distance is expected to come down.
        AlnedexConfig.targetFPS = 400;

        ticks(minecraft, 200);
        assertEquals(11, minecraft.options.renderDistance().get());
        // The FPS stays under target through these 499 ticks, so an unchanged 11 shows the
        // cooldown holds it.
        ticks(minecraft, 499);
        assertEquals(11, minecraft.options.renderDistance().get(), "changed during the cooldown");

        // One tick after setting 4 by hand, with FPS still under target, 4 must remain: it is the
        // lower bound.
        minecraft.options.renderDistance().set(4);
        ticks(minecraft, 1);
        assertEquals(4, minecraft.options.renderDistance().get(), "went below 4");

        // 100 is below the measured rate, so the adaptive logic may now raise the distance but
        // must not go past maxRenderDistance.
        AlnedexConfig.targetFPS = 100;
        minecraft.options.renderDistance().set(AlnedexConfig.maxRenderDistance);
        ticks(minecraft, 200);
        assertEquals(AlnedexConfig.maxRenderDistance, minecraft.options.renderDistance().get());
        // Starting one below the maximum, 200 ticks must bring it back up to exactly the maximum.
        minecraft.options.renderDistance().set(AlnedexConfig.maxRenderDistance - 1);
        ticks(minecraft, 200);
        assertEquals(AlnedexConfig.maxRenderDistance, minecraft.options.renderDistance().get());
    }

    /**
     * Runs the ticks one after another on this thread, each firing the frame listener once.
     */
    private static void ticks(Minecraft minecraft, int count) {
        for (int i = 0; i < count; i++) minecraft.runTick();
    }
}
