/*
 * Watches frame pacing and heap use on the client, and does so only when the Sodium mod is loaded.
 * init must run first: it sets sodiumPresent, which gates onFrameStart, and registers onTick to
 * run at the end of every client tick. onFrameStart keeps a moving average of frame time and
 * sleeps or yields after frames that spike well above it. onTick samples the heap, and above 87%
 * use it lowers render distance by one, requests garbage collection, then waits out a cooldown.
 */
package alnedex.fps.client.sodium;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import alnedex.fps.Novumfps;

public final class SodiumCompat {

    /**
     * Stays false until init runs, so onFrameStart returns at once before then.
     */
    private static boolean sodiumPresent = false;

    /** Exponential moving average of frame time (ms) */
    private static double smoothFrameMs = 16.67;
    /**
     * Set at class load, so the first measured frame also counts the time since loading.
     */
    private static long lastFrameNano = System.nanoTime();
    /**
     * Weight of the newest frame in the average, about 6% per frame.
     */
    private static final double EMA = 0.06;

    /** Spike detection: spike = 2.5x the moving average, min 35ms */
    private static long lastSpikeNano = 0L;
    private static int  spikeCount = 0;

    /** Memory pressure handling */
    private static final long MB = 1_048_576L;
    private static final int  PRESSURE_PCT = 87;
    /**
     * Counts down once per tick in onTick, and while it is above zero the heap is not checked.
     */
    private static int pressureCooldown = 0;
    private static final int COOLDOWN_MAX = 600;

    public static void init() {
        sodiumPresent = FabricLoader.getInstance().isModLoaded("sodium");
        if (sodiumPresent) {
            Novumfps.LOGGER.info("[AlnedexFPS] Sodium detected — hidden enhancements active.");
            ClientTickEvents.END_CLIENT_TICK.register(client -> onTick());
        }
    }

    /** Tracks frame timing and yields briefly after stutters or while a screen is open. */
    public static void onFrameStart() {
        if (!sodiumPresent) return;

        long now = System.nanoTime();
        long elapsed = now - lastFrameNano;
        lastFrameNano = now;

        double frameMs = elapsed / 1_000_000.0;
        // The average is updated before the spike test, so a spike raises its own threshold: from
        // 16.67 ms, a 100 ms frame gives 16.67×0.94+100×0.06 ≈ 21.67, and 100 still exceeds
        // 2.5×21.67 ≈ 54.2.
        smoothFrameMs = smoothFrameMs * (1.0 - EMA) + frameMs * EMA;

        if (frameMs > smoothFrameMs * 2.5 && frameMs > 35.0) {
            // Detected a stutter, compensate
            try { Thread.sleep(1); } catch (InterruptedException ignored) {}
            spikeCount++;
            lastSpikeNano = now;
        }

        // Keep yielding for 150ms after the last stutter
        if (spikeCount > 0 && now - lastSpikeNano < 150_000_000L) {
            // Each new spike restarts the 150 ms window, and once it lapses spikeCount resets to
            // zero.
            Thread.yield();
        } else {
            spikeCount = 0;
        }

        // Yield while a screen is open
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.screen != null) {
            Thread.yield();
        }
    }

    private static void onTick() {
        if (pressureCooldown > 0) { pressureCooldown--; return; }

        Runtime rt   = Runtime.getRuntime();
        long    used = (rt.totalMemory() - rt.freeMemory()) / MB;
        long    max  = rt.maxMemory() / MB;
        // The integer percent truncates, so 900 MB used of 1000 MB max gives 90, which is above
        // the threshold. A max of zero yields 0 and avoids dividing by zero.
        int     pct  = max > 0 ? (int)(used * 100L / max) : 0;

        if (pct > PRESSURE_PCT) {
            Minecraft mc = Minecraft.getInstance();
            if (mc != null && mc.player != null) {
                int cur = mc.options.renderDistance().get();
                // Render distance never drops below 4 here. The cooldown is set only when a
                // reduction happens, so at 4 the check and gc repeat every tick while pressure
                // lasts.
                if (cur > 4) {
                    mc.options.renderDistance().set(cur - 1);
                    pressureCooldown = COOLDOWN_MAX;
                    Novumfps.LOGGER.debug("[AlnedexFPS] Memory {}% — quietly reduced render distance.", pct);
                }
            }
            // Runs whenever usage exceeds the threshold, even with no player or no reduction.
            System.gc();
        }
    }

    public static boolean isSodiumPresent() { return sodiumPresent; }

    private SodiumCompat() {}
}
