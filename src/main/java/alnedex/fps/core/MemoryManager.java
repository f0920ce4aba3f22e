/*
 * Reads heap figures from the Java Runtime in whole megabytes. When aggressiveMemoryManagement is
 * on, flush requests a garbage collection and logs how much usage dropped.
 */
package alnedex.fps.core;

import alnedex.fps.Novumfps;
import alnedex.fps.config.AlnedexConfig;

/**
 * MemoryManager: Lightweight heap monitor and GC trigger.
 */
public final class MemoryManager {

    private static final long MB = 1_048_576L;

    public static void init() {
        Novumfps.LOGGER.info("[AlnedexFPS] MemoryManager ready.");
    }

    public static void flush() {
        if (!AlnedexConfig.aggressiveMemoryManagement) return;
        Runtime rt     = Runtime.getRuntime();
        long   before  = (rt.totalMemory() - rt.freeMemory()) / MB;
        System.gc();
        long after = (rt.totalMemory() - rt.freeMemory()) / MB;
        // Both readings are truncated to whole MB and System.gc is only a request, so freed can be
        // zero or negative, and those cases are not logged.
        long freed = before - after;
        if (freed > 0) {
            Novumfps.LOGGER.debug("[AlnedexFPS] MemoryManager: freed {}MB ({} → {} MB used)",
                    freed, before, after);
        }
    }

    public static long usedMB() {
        Runtime rt = Runtime.getRuntime();
        return (rt.totalMemory() - rt.freeMemory()) / MB;
    }
    public static long maxMB() {
        return Runtime.getRuntime().maxMemory() / MB;
    }
    public static int usedPercent() {
        long m = maxMB();
        // Multiplying before dividing keeps small ratios from truncating to 0; for example, 3000
        // MB used of 4000 MB max gives 75. A max of 0 returns 0.
        return m > 0 ? (int)(usedMB() * 100 / m) : 0;
    }

    private MemoryManager() {}
}
