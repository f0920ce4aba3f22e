package alnedex.fps.client.core;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import alnedex.fps.config.AlnedexConfig;
import alnedex.fps.core.MemoryManager;

/**
 * ClientMemoryManager — client-side memory management.
 *
 * When aggressive memory management is enabled, triggers a
 * MemoryManager flush at a fixed tick interval.
 */
public final class ClientMemoryManager {

    /**
     * Counted in client ticks: at 20 ticks per second, 6000 ticks is 300 s, or 5 minutes.
     */
    private static final int FLUSH_INTERVAL = 6000; // every 5 minutes
    private static int tickCounter = 0;

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // While the option is off the counter is frozen, not reset, so re-enabling resumes the
            // count where it stopped.
            if (!AlnedexConfig.aggressiveMemoryManagement) return;
            // Pre-increment means the flush happens on the 6000th counted tick, then counting
            // restarts from zero.
            if (++tickCounter < FLUSH_INTERVAL) return;
            tickCounter = 0;
            // Delegate to the core MemoryManager
            MemoryManager.flush();
        });
    }

    /**
     * Static-only holder; not meant to be instantiated.
     */
    private ClientMemoryManager() {}
}
