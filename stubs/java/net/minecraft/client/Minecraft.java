// Stand-in for Minecraft 26.1.2's client (the host program, not served here). It plays the game's
// part for the mod and no more: loads the mods through the Fabric Loader stand-in, holds a hidden
// GLFW window with an OpenGL 3.2 core context on the client thread, stands in a world, runs queued
// tasks and client ticks, fires the client events and draws the open screen as text.
package net.minecraft.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    public final Options options;
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final long window;
    private String frame = "";

    private Minecraft(Path gameDirectory) {
        instance = this;
        options = new Options(gameDirectory);

        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: no display?");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        window = GLFW.glfwCreateWindow(GUI_WIDTH, GUI_HEIGHT, "Minecraft 26.1.2 (stand-in)", 0, 0);
        if (window == 0) throw new IllegalStateException("No OpenGL 3.2 core context could be made");
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();

        // In a world from the start: the player stands at (0, 64, 0) looking south (+Z).
        player = new LocalPlayer(new Vec3(0, 64, 0), new Vec3(0, 0, 1));
        level = new ClientLevel();
    }

    public static Minecraft getInstance() { return instance; }

    /** Starts the client as the game does: mods found, window made, entrypoints run, CLIENT_STARTED. */
    public static Minecraft start(Path gameDirectory) throws IOException, ReflectiveOperationException {
        Files.createDirectories(gameDirectory);
        FabricLoader loader = FabricLoader.launch(gameDirectory);
        Minecraft minecraft = new Minecraft(loader.getGameDir());
        loader.invokeEntrypoints();
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(minecraft);
        return minecraft;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One step of the game loop: queued tasks, one client tick, then the open screen is drawn. */
    public void runTick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (screen != null) screen.extractRenderState(graphics, 0, 0, 0f);
        frame = graphics.toString();
    }

    /** What the last step drew, or the game's state when no screen is open. */
    public String frame() {
        return screen != null ? frame : "[in game] render distance " + options.renderDistance().get()
                + ", frame-rate limit " + options.framerateLimit().get();
    }

    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
        GLFW.glfwDestroyWindow(window);
        GLFW.glfwTerminate();
    }
}
