package alnedex.fps.client.render;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;

import alnedex.fps.Novumfps;
import alnedex.fps.config.AlnedexConfig;

/**
 * Adaptive Performance Engine.
 *
 * When FPS drops below target  → reduce render distance by 1 step.
 * When FPS comfortably exceeds target → restore render distance one step at a time.
 *
 * Changes are gradual (one adjustment every `ADAPT_INTERVAL` ticks) so the
 * user never sees a sudden visual pop.
 */
public final class AdaptiveQualityManager {

    // Re-evaluate every 10 seconds (200 ticks) to avoid constant changes
    private static final int ADAPT_INTERVAL = 200;
    private static int tickCounter = 0;

    // Cooldown after each adjustment before another can apply
    private static final int CHANGE_COOLDOWN = 300;
    private static int cooldown = 0;

    private AdaptiveQualityManager() {}

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!AlnedexConfig.adaptivePerformance) return;

            // The cooldown drains before the interval counter moves, so after a change the next
            // check comes 300 + 200 = 500 ticks later.
            if (cooldown > 0) { cooldown--; return; }
            if (++tickCounter < ADAPT_INTERVAL) return;
            tickCounter = 0;

            adapt(client);
        });
    }

    private static void adapt(Minecraft client) {
        // tickCounter is already reset, so without a world the next check waits a full interval.
        if (client.player == null || client.level == null) return;

        double fps = PerformanceMonitor.getAverageFPS();
        double target = AlnedexConfig.targetFPS;

        // With a target of 60, below 42 lowers and above 75 raises; the band in between makes no
        // change, which prevents back-and-forth steps.
        if (fps < target * 0.70) {
            // Under 70% of target → reduce render distance
            int rd = client.options.renderDistance().get();
            // 4 is the lowest render distance this will set.
            if (rd > 4) {
                client.options.renderDistance().set(rd - 1);
                cooldown = CHANGE_COOLDOWN;
                Novumfps.LOGGER.debug("[AlnedexFPS] Adaptive ↓ render distance → {}", rd - 1);
            }

        } else if (fps > target * 1.25) {
            // Over 125% of target → restore quality (up to configured maximum)
            int rd = client.options.renderDistance().get();
            if (rd < AlnedexConfig.maxRenderDistance) {
                client.options.renderDistance().set(rd + 1);
                cooldown = CHANGE_COOLDOWN;
                Novumfps.LOGGER.debug("[AlnedexFPS] Adaptive ↑ render distance → {}", rd + 1);
            }
        }
    }
}
