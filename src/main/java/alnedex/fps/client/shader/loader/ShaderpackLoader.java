package alnedex.fps.client.shader.loader;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import alnedex.fps.Novumfps;
import alnedex.fps.config.AlnedexConfig;

/**
 * Manages the shaderpacks folder and active shaderpack loading.
 *
 * Shaderpacks are stored as .zip files or folders in the game directory's shaderpacks/ folder.
 * They follow the Iris/Optifine shaderpack format:
 *
 *   yourpack.zip
 *     shaders/
 *       gbuffers_basic.vsh
 *       gbuffers_basic.fsh
 *       ...
 *
 */
public final class ShaderpackLoader {

    private static Path shaderpacksDir;
    private static LoadedShaderpack activeShaderpack = null;

    private ShaderpackLoader() {}

    /**
     * Initialize the loader — creates the shaderpacks folder if it doesn't exist.
     */
    public static void init() {
        // Must run before loadShaderpack, which resolves names against this field without a null
        // check.
        shaderpacksDir = FabricLoader.getInstance()
                .getGameDir()
                .resolve("shaderpacks");

        if (!Files.exists(shaderpacksDir)) {
            try {
                Files.createDirectories(shaderpacksDir);
                Novumfps.LOGGER.info("[AlnedexFPS] Created shaderpacks folder at: {}", shaderpacksDir);
            } catch (IOException e) {
                // The failure is only logged and init continues. The README write below then fails
                // and is ignored.
                Novumfps.LOGGER.error("[AlnedexFPS] Failed to create shaderpacks folder!", e);
            }
        }

        // Write a README so users know what to do
        writeReadme();

        Novumfps.LOGGER.info("[AlnedexFPS] ShaderpackLoader ready. Shaderpacks folder: {}", shaderpacksDir);
        Novumfps.LOGGER.info("[AlnedexFPS] Found {} shaderpack(s).", listShaderpacks().size());
    }

    /**
     * Returns the names of all .zip shaderpacks and unzipped shaderpack folders
     * found in the shaderpacks folder.
     */
    public static List<String> listShaderpacks() {
        List<String> result = new ArrayList<>();

        // Before init, or when the folder is missing, this returns an empty list instead of
        // throwing.
        if (shaderpacksDir == null || !Files.exists(shaderpacksDir)) {
            return result;
        }

        // A scan error is logged, and any names collected before it are still returned.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(shaderpacksDir)) {
            for (Path entry : stream) {
                // Zip files are listed by extension alone and are not opened. A folder counts only
                // if it holds one of the three marker files below.
                String name = entry.getFileName().toString();
                // Accept both .zip files and unzipped folders
                if (name.endsWith(".zip")) {
                    result.add(name);
                } else if (Files.isDirectory(entry)) {
                    // Check if it contains one of the known shader files
                    if (Files.exists(entry.resolve("shaders/gbuffers_basic.vsh")) ||
                            Files.exists(entry.resolve("shaders/composite.fsh")) ||
                            Files.exists(entry.resolve("shaders/final.fsh"))) {
                        result.add(name);
                    }
                }
            }
        } catch (IOException e) {
            Novumfps.LOGGER.error("[AlnedexFPS] Error scanning shaderpacks folder", e);
        }

        return result;
    }

    /**
     * Loads the given shaderpack by name and makes it the active shaderpack.
     * A null name or "none" unloads the current shaderpack.
     */
    public static void loadShaderpack(String name) {
        // Null and "none" both unload, which matches the "none" that unloadShaderpack writes back
        // to the config.
        if (name == null || name.equals("none")) {
            unloadShaderpack();
            return;
        }

        Path target = shaderpacksDir.resolve(name);

        // A missing pack returns without touching the active pack or the config, so the previous
        // pack stays loaded.
        if (!Files.exists(target)) {
            Novumfps.LOGGER.warn("[AlnedexFPS] Shaderpack not found: {}", name);
            return;
        }

        Novumfps.LOGGER.info("[AlnedexFPS] Loading shaderpack: {}", name);

        try {
            // Unloading first means a read that throws leaves no pack active and shadersEnabled
            // false. A stale pack is never kept under the new name.
            unloadShaderpack();

            LoadedShaderpack pack;
            if (name.endsWith(".zip")) {
                pack = ShaderpackReader.readFromZip(target);
            } else {
                pack = ShaderpackReader.readFromFolder(target);
            }

            // The active pack and the config change only after the read has fully succeeded.
            activeShaderpack = pack;
            AlnedexConfig.shadersEnabled = true;
            AlnedexConfig.activeShaderpack = name;

            Novumfps.LOGGER.info("[AlnedexFPS] Shaderpack '{}' loaded successfully.", name);
            Novumfps.LOGGER.info("[AlnedexFPS]   Vertex shaders   : {}", pack.getVertexShaderCount());
            Novumfps.LOGGER.info("[AlnedexFPS]   Fragment shaders : {}", pack.getFragmentShaderCount());

        } catch (Exception e) {
            Novumfps.LOGGER.error("[AlnedexFPS] Failed to load shaderpack '{}'", name, e);
            // Resets state no matter which step threw. Unloading twice is harmless because it only
            // clears fields.
            unloadShaderpack();
        }
    }

    /**
     * Unloads the currently active shaderpack and disables shaders.
     */
    public static void unloadShaderpack() {
        if (activeShaderpack != null) {
            // Logs the config name before the line below overwrites it with "none".
            Novumfps.LOGGER.info("[AlnedexFPS] Unloading shaderpack '{}'.", AlnedexConfig.activeShaderpack);
            activeShaderpack = null;
        }
        // Runs even when nothing was loaded, so the config always ends up disabled and set to
        // "none".
        AlnedexConfig.shadersEnabled = false;
        AlnedexConfig.activeShaderpack = "none";
    }

    /**
     * Returns the currently loaded shaderpack, or null if none is active.
     */
    public static LoadedShaderpack getActiveShaderpack() {
        return activeShaderpack;
    }

    /**
     * Returns true if a shaderpack is currently loaded and active.
     */
    public static boolean areShadersActive() {
        return activeShaderpack != null;
    }

    /**
     * Returns the path to the shaderpacks folder.
     */
    public static Path getShaderpacksDir() {
        return shaderpacksDir;
    }

    private static void writeReadme() {
        Path readme = shaderpacksDir.resolve("README.txt");
        // An existing README is never overwritten.
        if (Files.exists(readme)) return;

        try {
            String content = """
                    AlnedexFPS — Shaderpacks Folder
                    ==============================
                    
                    Drop your shaderpacks here! Supported formats:
                      - .zip shaderpack files (e.g. ComplementaryShaders.zip)
                      - Unzipped shaderpack folders
                    
                    Shaderpacks must follow the standard Optifine/Iris format:
                      shaderpack/
                        shaders/
                          gbuffers_basic.vsh
                          gbuffers_basic.fsh
                          composite.fsh
                          final.fsh
                          ...
                    
                    Press F4 in-game to open the AlnedexFPS shader selector.
                    Any Iris/Optifine-compatible shaderpack will work here.
                    """;
            // A failed write is ignored, and init carries on either way.
            Files.writeString(readme, content);
        } catch (IOException ignored) {}
    }
}
