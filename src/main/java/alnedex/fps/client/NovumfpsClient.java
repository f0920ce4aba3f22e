package alnedex.fps.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

import alnedex.fps.Novumfps;
import alnedex.fps.client.core.ClientMemoryManager;
import alnedex.fps.client.gui.ShaderSelectionScreen;
import alnedex.fps.client.gui.WelcomeScreen;
import alnedex.fps.client.render.AdaptiveQualityManager;
import alnedex.fps.client.render.PerformanceMonitor;
import alnedex.fps.client.shader.ShaderManager;
import alnedex.fps.client.sodium.SodiumCompat;

/**
 * AlnedexFPS — Client Entry Point
 *
 * Initialises all client systems, shows the WelcomeScreen once the client
 * has started, and cleans up shader resources when the client stops.
 */
public class NovumfpsClient implements ClientModInitializer {

    /**
     * F4: opens the shader selector. Registered in onInitializeClient.
     */
    public static KeyMapping keyOpenShaderSelector;
    /**
     * Static, so the welcome screen is shown at most once per game process.
     */
    public static boolean firstLaunch = true;

    @Override
    public void onInitializeClient() {
        // ── Initialise all client systems ─────────────────────────────────────
        PerformanceMonitor.init();
        AdaptiveQualityManager.init();
        ClientMemoryManager.init();
        SodiumCompat.init();
        ShaderManager.init();

        // ── F4 opens the shader selector ──────────────────────────────────────
        keyOpenShaderSelector = KeyBindingHelper.registerKeyBinding(new KeyMapping(
                "key.novumfps.open_shader_selector", GLFW.GLFW_KEY_F4, KeyMapping.Category.MISC));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (keyOpenShaderSelector.consumeClick()) {
                client.setScreen(new ShaderSelectionScreen(client.screen));
            }
        });

        // ── Welcome screen via CLIENT_STARTED ─────────────────────────────────
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            // Cleared before scheduling, so a repeated CLIENT_STARTED cannot queue a second
            // welcome screen.
            if (firstLaunch) {
                firstLaunch = false;
                // execute() queues setScreen as a task on the client thread. A null parent is
                // passed to the welcome screen.
                client.execute(() -> client.setScreen(new WelcomeScreen(null)));
            }
        });

        // ── Clean up shader resources on game exit ───────────────────────────
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            // Runs on CLIENT_STOPPING, which fires as the client begins shutting down, so shader
            // resources are released before the game exits.
            ShaderManager.cleanup();
        });

        Novumfps.LOGGER.info("[AlnedexFPS] Client ready.");
    }

}
