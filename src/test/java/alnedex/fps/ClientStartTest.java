/*
 * Starts one client for the whole class, capturing System.err during start so the start messages
 * can be checked, and then runs its tests in @Order order on that same client. Test 1 checks the
 * start log, the shaderpacks README, and a welcome screen that appears once. Test 2 opens the
 * shader selector with F4. Test 3 counts G1 old-generation collections to show a flush every 6000
 * ticks. Test 4 fires client stopping and checks that the compiled GL program is deleted. Each
 * test relies on the one before: the welcome screen has to be closed before F4 can open the
 * selector.
 */
package alnedex.fps;

import static alnedex.fps.TestClient.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

import alnedex.fps.client.gui.ShaderSelectionScreen;
import alnedex.fps.client.gui.WelcomeScreen;
import alnedex.fps.client.shader.ShaderManager;
import alnedex.fps.client.shader.pipeline.ShaderPipeline;

/** Jobs 1 to 4 and 11: mod and client start, welcome screen, F4, memory flush; and the stop. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientStartTest {

    @TempDir
    static Path gameDir;
    static Minecraft minecraft;
    static String startLog;

    @BeforeAll
    static void start() throws Exception {
        // The pack is written before start so that start finds it and logs it as "- Folder".
        TestClient.folderPack(gameDir, "Folder", Map.of("shaders/final.fsh", TestClient.FRAGMENT));
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on, so every println written during start reaches the buffer before it is
        // read.
        System.setErr(new PrintStream(log, true));
        try {
            minecraft = TestClient.start(gameDir);
        } finally {
            System.setErr(err);
        }
        startLog = log.toString();
    }

    @Test
    @Order(1)
    void startRunsBothEntrypointsAndShowsTheWelcomeScreenOnce() {
        // Each check passes the whole captured log as its message, so a failure shows what was
        // actually printed.
        assertTrue(startLog.contains("[AlnedexFPS] MemoryManager ready."), startLog);
        assertTrue(startLog.contains("[AlnedexFPS] v1.0.0 initialised"), startLog);
        assertTrue(startLog.contains("[AlnedexFPS]   - Folder"), startLog);
        assertTrue(startLog.contains("[AlnedexFPS] Client ready."), startLog);
        assertTrue(Files.isRegularFile(gameDir.resolve("shaderpacks/README.txt")));

        assertInstanceOf(WelcomeScreen.class, minecraft.screen);
        assertTrue(minecraft.frame().contains("Tip: Install Sodium alongside AlnedexFPS"), minecraft.frame());
        // Clicking the welcome screen's button has to close it, leaving no screen open.
        click(minecraft, "Let's go!");
        assertNull(minecraft.screen);

        // Firing CLIENT_STARTED again and running a tick must not reopen the welcome screen, which
        // makes it a once-only screen.
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(minecraft);
        minecraft.runTick();
        assertNull(minecraft.screen);
    }

    @Test
    @Order(2)
    void f4OpensTheShaderSelectorAndDoneReturns() throws Exception {
        // The key press is handled on the following tick, so the screen check comes after runTick.
        Main.pressKey("F4");
        minecraft.runTick();
        assertInstanceOf(ShaderSelectionScreen.class, minecraft.screen);
        click(minecraft, "Done");
        assertNull(minecraft.screen);
    }

    @Test
    @Order(3)
    void memoryIsFlushedOnEvery6000thTick() {
        // Earlier tests have already run an unknown number of ticks, so the first loop runs until
        // the next flush (at most 6000 ticks) to line up with the cycle.
        long fullCollections = fullCollections();
        int ticks = 0;
        while (fullCollections() == fullCollections) {
            minecraft.runTick();
            assertTrue(++ticks <= 6000, "no flush in 6000 ticks");
        }
        fullCollections = fullCollections();
        // After a flush, 5999 ticks must pass with no full collection, and the 6000th must add
        // exactly one.
        for (int i = 1; i < 6000; i++) {
            minecraft.runTick();
            assertEquals(fullCollections, fullCollections(), "flushed after " + i + " ticks");
        }
        minecraft.runTick();
        assertEquals(fullCollections + 1, fullCollections());
    }

    @Test
    @Order(4)
    void clientStoppingFreesTheCompiledPrograms() {
        // Binding the "final" stage makes its program current, which is how its GL id is read
        // through GL_CURRENT_PROGRAM.
        ShaderManager.loadShaderpack("Folder");
        assertTrue(ShaderPipeline.bindStage("final"));
        int program = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
        // After unbind the program must still exist, so the deletion checked below comes from the
        // stopping event alone.
        ShaderPipeline.unbind();
        assertTrue(GL20.glIsProgram(program));

        // Client stopping must delete the program and leave shaders marked inactive.
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(minecraft);
        assertFalse(GL20.glIsProgram(program));
        assertFalse(ShaderManager.areShadersActive());
    }

    /** System.gc() runs a full collection, which G1 (set for the tests) counts apart. */
    private static long fullCollections() {
        // The sum is 0 when no collector has this name, as under a collector other than G1; test 3
        // would then fail its 6000-tick limit.
        return ManagementFactory.getGarbageCollectorMXBeans().stream()
                .filter(gc -> gc.getName().equals("G1 Old Generation"))
                .mapToLong(GarbageCollectorMXBean::getCollectionCount).sum();
    }
}
