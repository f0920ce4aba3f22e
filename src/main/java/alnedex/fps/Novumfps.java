package alnedex.fps;

import net.fabricmc.api.ModInitializer;

import alnedex.fps.config.AlnedexConfig;
import alnedex.fps.core.MemoryManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AlnedexFPS — FPS optimization + built-in shader system.
 */
public class Novumfps implements ModInitializer {

    /**
     * Doubles as the logger name; the client entry point and the optimizer screen log through this
     * shared LOGGER.
     */
    public static final String MOD_ID = "novumfps";
    public static final Logger LOGGER  = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Load config first
        AlnedexConfig.init();

        // Start the memory management system
        MemoryManager.init();

        // The version comes from AlnedexConfig and the game-version text is a literal; neither is read
        // from mod metadata.
        LOGGER.info("[AlnedexFPS] v{} initialised — MC 26.1.2 / Java 25+", AlnedexConfig.VERSION);
        LOGGER.info("[AlnedexFPS] Built-in shader loader : ENABLED");
        LOGGER.info("[AlnedexFPS] Entity culling          : ENABLED");
        LOGGER.info("[AlnedexFPS] Adaptive scaling        : ENABLED");
    }
}
