/*
 * Puts the extra mod metadata folder stubs/sodium on the class path before starting a client. It
 * then checks the welcome screen's detection line and the response to heap pressure. Once live
 * data stays above 88% after a full collection, one tick must set the render distance to 11. The
 * next tick must leave it alone.
 */
package alnedex.fps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import alnedex.fps.core.MemoryManager;

/** Jobs 3 and 12 with the Sodium stand-in mod on the class path. */
class SodiumTest {

    @TempDir
    static Path gameDir;

    @Test
    void withSodiumTheWelcomeSaysSoAndHeapPressureLowersTheRenderDistanceOnce() throws Exception {
        // Mods are found through the thread's context class loader, so it is replaced before
        // start. The test's own loader is its parent, so every other class still resolves.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(
                new URL[] {Path.of("stubs/sodium").toUri().toURL()}, getClass().getClassLoader()));
        Minecraft minecraft = TestClient.start(gameDir);
        assertTrue(minecraft.frame().contains("Sodium detected — hidden performance enhancements active!"),
                minecraft.frame());

        // Live data over 88% of the heap, so that a collection cannot bring it back under.
        List<byte[]> ballast = new ArrayList<>();
        // Adds 64 KiB arrays until usage reaches 89%, then collects. It repeats while usage falls
        // back under 88%, so the pressure comes from reachable data, not garbage.
        do {
            while (MemoryManager.usedPercent() < 89) ballast.add(new byte[64 * 1024]);
            System.gc();
        } while (MemoryManager.usedPercent() < 88);
        minecraft.runTick();
        assertEquals(11, minecraft.options.renderDistance().get());
        minecraft.runTick();
        assertEquals(11, minecraft.options.renderDistance().get(), "changed during the 600-tick pause");
        // Clearing the list lets the ballast be collected, so tests that run later in the same JVM
        // are not left short of heap.
        ballast.clear();
    }
}
