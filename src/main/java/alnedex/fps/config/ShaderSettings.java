/*
 * Keeps shader options as static fields in memory. The two cycle methods step shadowQuality and
 * shadowDistance to the next entry of their fixed tables, wrapping from the last entry back to the
 * first.
 */
package alnedex.fps.config;

/**
 * ShaderSettings: In-memory shader configuration.
 * No file I/O. Changes are lost on game restart.
 */
public final class ShaderSettings {

    public static String  shadowQuality  = "HIGH";
    public static int     shadowDistance = 8;
    public static boolean bloom          = true;
    public static boolean motionBlur     = false;
    public static boolean ambientOcclusion = true;
    public static boolean godRays        = true;

    private static final String[] SHADOW_QUALITIES  = {"OFF","LOW","MEDIUM","HIGH","ULTRA"};
    private static final int[]    SHADOW_DISTANCES  = {4, 8, 12, 16, 24, 32};

    public static void cycleShadowQuality() {
        for (int i = 0; i < SHADOW_QUALITIES.length; i++) {
            if (SHADOW_QUALITIES[i].equals(shadowQuality)) {
                // Wraps around, so ULTRA goes to OFF. Matching uses equals, so a value that
                // differs in case or spelling falls through to the reset to HIGH.
                shadowQuality = SHADOW_QUALITIES[(i + 1) % SHADOW_QUALITIES.length];
                return;
            }
        }
        shadowQuality = "HIGH";
    }

    public static void cycleShadowDistance() {
        for (int i = 0; i < SHADOW_DISTANCES.length; i++) {
            if (SHADOW_DISTANCES[i] == shadowDistance) {
                // 32 wraps to 4, and a distance not in the table, such as 10, resets to 8 below.
                shadowDistance = SHADOW_DISTANCES[(i + 1) % SHADOW_DISTANCES.length];
                return;
            }
        }
        shadowDistance = 8;
    }

    private ShaderSettings() {}
}
