package alnedex.fps.client.render;

/**
 * Tracks frame times with a rolling average window.
 * FPS is calculated from wall-clock time between recordFrame calls
 * (the renderer hook, once per frame) rather than
 * Minecraft's internal counter.
 */
public final class PerformanceMonitor {

    // Rolling window of last 60 frame durations (nanoseconds)
    private static final int SAMPLES = 60;
    private static final long[] frameTimes = new long[SAMPLES];
    private static int index = 0;

    private static long lastNano = System.nanoTime();

    private PerformanceMonitor() {}

    /** Client ticks (20 a second) are not frames, so nothing is recorded on them. */
    public static void init() {}

    /** Called by the renderer hook (MixinGameRenderer) once per frame. */
    public static void recordFrame() {
        long now = System.nanoTime();
        // The slot is index modulo SAMPLES, so once 60 samples exist each call overwrites the
        // oldest.
        frameTimes[index % SAMPLES] = now - lastNano;
        lastNano = now;
        index++;
    }

    /** Returns the current smoothed frames-per-second. */
    public static double getAverageFPS() {
        int count = Math.min(index, SAMPLES);
        // 60 is reported until the first sample exists.
        if (count == 0) return 60.0;

        long total = 0;
        for (int i = 0; i < count; i++) total += frameTimes[i];

        double avgNs = (double) total / count;
        // For example, an average of 16,666,667 ns gives about 60 FPS.
        return avgNs > 0 ? 1_000_000_000.0 / avgNs : 60.0;
    }
}
