package alnedex.fps.client.shader;

import java.util.List;

import alnedex.fps.Novumfps;
import alnedex.fps.client.shader.loader.ShaderpackLoader;
import alnedex.fps.client.shader.pipeline.ShaderPipeline;
import alnedex.fps.config.AlnedexConfig;

/**
 * The main shader manager for AlnedexFPS.
 *
 * Usage:
 *
 *   ShaderManager.init();           // Call once at startup
 *   ShaderManager.loadShaderpack("MyShaderPack.zip");
 *   ShaderManager.cleanup();        // Frees all compiled programs
 */
public final class ShaderManager {

    private ShaderManager() {}

    /**
     * Call once on mod initialization.
     * Scans the shaderpacks folder and logs available packs.
     */
    public static void init() {
        // Must run before any load, because the loader resolves pack names against the folder set
        // up here.
        ShaderpackLoader.init();

        List<String> available = ShaderpackLoader.listShaderpacks();
        if (!available.isEmpty()) {
            Novumfps.LOGGER.info("[AlnedexFPS] {} shaderpack(s) available:", available.size());
            available.forEach(name -> Novumfps.LOGGER.info("[AlnedexFPS]   - {}", name));
        } else {
            Novumfps.LOGGER.info("[AlnedexFPS] No shaderpacks found. Drop .zip packs into: {}",
                    ShaderpackLoader.getShaderpacksDir());
        }
    }

    /**
     * Load and activate a shaderpack by filename.
     * This reads the shader sources and, if loading succeeded, compiles them
     * into OpenGL programs available for rendering.
     *
     * @param name filename of the shaderpack (e.g. "MyShaders.zip") or folder name
     */
    public static void loadShaderpack(String name) {
        // 1. Read shader source files from the zip/folder
        ShaderpackLoader.loadShaderpack(name);

        // 2. Compile shader sources into OpenGL programs
        if (AlnedexConfig.shadersEnabled) {
            // The loader sets shadersEnabled only after a pack reads successfully and clears it on
            // failure or unload, so this compiles only a freshly read pack. If the name is not
            // found, the flag and the active pack are left unchanged, and this branch acts on that
            // earlier state.
            ShaderPipeline.compile();
        } else {
            ShaderPipeline.cleanup();
        }
    }

    /**
     * Reloads the currently active shaderpack from disk.
     */
    public static void reloadCurrentShaderpack() {
        String current = AlnedexConfig.activeShaderpack;
        // "none" is the value the loader stores when nothing is loaded. Reloading it would only
        // unload again.
        if (!current.equals("none")) {
            Novumfps.LOGGER.info("[AlnedexFPS] Reloading shaderpack '{}'...", current);
            loadShaderpack(current);
        }
    }

    /**
     * Cleans up all compiled OpenGL shader programs.
     */
    public static void cleanup() {
        ShaderPipeline.cleanup();
    }

    /**
     * Returns true if shaders are currently active and compiled.
     */
    public static boolean areShadersActive() {
        // A loaded pack whose stages all failed to compile counts as inactive.
        return ShaderpackLoader.areShadersActive() && ShaderPipeline.isCompiled();
    }

    /**
     * Returns the list of available shaderpacks.
     */
    public static List<String> listAvailableShaderpacks() {
        return ShaderpackLoader.listShaderpacks();
    }
}
