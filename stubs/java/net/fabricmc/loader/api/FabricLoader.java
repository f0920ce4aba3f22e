// Stand-in for Fabric Loader's FabricLoader (not served here). It finds mods as Fabric does in
// development, from every fabric.mod.json on the class path, and runs their entrypoints.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.slf4j.LoggerFactory;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    private final Map<String, JsonObject> mods = new LinkedHashMap<>();

    private FabricLoader(Path gameDir) {
        this.gameDir = gameDir.toAbsolutePath().normalize();
    }

    public static FabricLoader getInstance() { return instance; }

    public Path getGameDir() { return gameDir; }

    public boolean isModLoaded(String id) { return mods.containsKey(id); }

    /** Reads the metadata of every mod on the class path (the thread's context class loader). */
    public static FabricLoader launch(Path gameDir) throws IOException {
        instance = new FabricLoader(gameDir);
        Enumeration<URL> found = Thread.currentThread().getContextClassLoader().getResources("fabric.mod.json");
        while (found.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                instance.mods.put(mod.get("id").getAsString(), mod);
            }
        }
        LoggerFactory.getLogger("FabricLoader").info("Loading {} mods: {}", instance.mods.size(), instance.mods.keySet());
        return instance;
    }

    /** Creates the entrypoint classes that the mods name, and calls the `main` ones, then the `client` ones. */
    public void invokeEntrypoints() throws ReflectiveOperationException {
        for (String kind : new String[] {"main", "client"}) {
            for (JsonObject mod : mods.values()) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(kind)) continue;
                for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                    Object entrypoint = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                    if (kind.equals("main")) ((ModInitializer) entrypoint).onInitialize();
                    else ((ClientModInitializer) entrypoint).onInitializeClient();
                }
            }
        }
    }
}
