/*
 * Holds global settings as mutable static fields with defaults. init does nothing and nothing is
 * loaded, so each field keeps its default until code assigns it. MemoryManager.flush reads
 * aggressiveMemoryManagement.
 */
package alnedex.fps.config;

public final class AlnedexConfig {
    public static final String VERSION = "1.0.0";
    public static boolean  enableRenderOptimizations = true;
    public static boolean  enableEntityCulling = true;
    public static boolean  enableFrustumCulling = true;
    public static int      entityRenderDistance = 128;
    public static int      maxRenderDistance = 16;
    public static boolean  adaptivePerformance = false;
    public static int targetFPS = 120;
    public static boolean aggressiveMemoryManagement = true;
    public static boolean shadersEnabled = false;
    public static String activeShaderpack = "none";

    public static void init() {}
    private AlnedexConfig() {}
}
