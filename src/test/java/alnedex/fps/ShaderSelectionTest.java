/*
 * Writes four packs into one client's shaderpacks folder: a folder pack and a zip pack, each with
 * final.fsh and BLOOM=true; NoMarkers, holding only gbuffers_water.fsh; and NoShaders, whose
 * final.fsh sits outside shaders/. Before each test the active pack is unloaded with "none" and a
 * fresh selector is opened and ticked, so every test starts from vanilla. The tests cover listing
 * and selecting packs, five-row scrolling, and cycling and saving pack settings. Saving is refused
 * for zips, where the file stays unchanged. Reload reads from disk again. The tests also check
 * which zip entries are kept, a missing pack, and a folder that loads nothing.
 */
package alnedex.fps;

import static alnedex.fps.TestClient.FRAGMENT;
import static alnedex.fps.TestClient.click;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import alnedex.fps.client.gui.ShaderPackSettingsScreen;
import alnedex.fps.client.gui.ShaderSelectionScreen;
import alnedex.fps.client.shader.ShaderManager;
import alnedex.fps.client.shader.loader.LoadedShaderpack;
import alnedex.fps.client.shader.loader.ShaderpackLoader;
import alnedex.fps.client.shader.pipeline.ShaderPipeline;
import alnedex.fps.config.AlnedexConfig;

/** Jobs 5, 6 and 13: the shader selector, pack settings and the shader API with its error paths. */
class ShaderSelectionTest {

    @TempDir
    static Path gameDir;
    static Minecraft minecraft;

    @BeforeAll
    static void start() throws Exception {
        minecraft = TestClient.start(gameDir);
        TestClient.folderPack(gameDir, "Folder", Map.of(
                "shaders/final.fsh", FRAGMENT,
                "shaders/shaders.properties", "BLOOM=true\n"));
        // extras/gbuffers_basic.vsh lies outside shaders/, and later checks show it is dropped
        // while the shaders/lib file is kept.
        TestClient.zipPack(gameDir, "Zipped.zip", Map.of(
                "shaders/final.fsh", FRAGMENT,
                "shaders/lib/common.glsl", "float common_value() { return 1.0; }\n",
                "extras/gbuffers_basic.vsh", "not glsl at all",
                "shaders/shaders.properties", "BLOOM=true\n"));
        TestClient.folderPack(gameDir, "NoMarkers", Map.of("shaders/gbuffers_water.fsh", FRAGMENT));
        TestClient.folderPack(gameDir, "NoShaders", Map.of("final.fsh", FRAGMENT));
    }

    @BeforeEach
    void openTheSelector() {
        // "none" unloads whatever an earlier test left active, so every test starts with shaders
        // off.
        ShaderManager.loadShaderpack("none");
        minecraft.setScreen(new ShaderSelectionScreen(null));
        minecraft.runTick();
    }

    @Test
    void selectorListsPacksLoadsOneAndNoneUnloadsIt() {
        // Only two of the four packs written are listed: NoMarkers and NoShaders are left out.
        assertEquals(Set.of("Folder", "Zipped.zip"), Set.copyOf(ShaderManager.listAvailableShaderpacks()));
        String frame = minecraft.frame();
        // Buttons appear in the frame text inside brackets, and the active entry is prefixed with
        // "[ACTIVE] ".
        assertTrue(frame.contains("[[ACTIVE] None (Vanilla)]") && frame.contains("[Folder]"), frame);
        // With no pack active, the notice string is shown and the Pack Settings button is not.
        assertTrue(frame.contains("SHADERS REQUIRE IRIS MOD") && !frame.contains("[Pack Settings...]"), frame);

        click(minecraft, "Zipped.zip");
        assertTrue(ShaderManager.areShadersActive());
        assertTrue(minecraft.frame().contains("[[ACTIVE] Zipped.zip]"), minecraft.frame());
        assertTrue(minecraft.frame().contains("[Pack Settings...]"), minecraft.frame());

        // Selecting None turns shaders off and stores "none" as the active pack.
        click(minecraft, "None (Vanilla)");
        assertFalse(ShaderManager.areShadersActive());
        assertEquals("none", AlnedexConfig.activeShaderpack);
        click(minecraft, "Done");
        assertNull(minecraft.screen);
    }

    @Test
    void moreThanFivePacksScroll() throws IOException {
        // Four empty zips make six listed packs. Each ends up in the count, even with no entries.
        for (String name : new String[] {"a.zip", "b.zip", "c.zip", "d.zip"}) TestClient.zipPack(gameDir, name, Map.of());
        try {
            minecraft.setScreen(new ShaderSelectionScreen(null));
            click(minecraft, "v");
            // Five rows show at a time. One "v" moves to 2-6, a second "v" stays there because the
            // list ends at 6, and "^" moves back to 1-5.
            assertTrue(minecraft.frame().contains("2-6 of 6"), minecraft.frame());
            click(minecraft, "v");
            assertTrue(minecraft.frame().contains("2-6 of 6"), minecraft.frame());
            click(minecraft, "^");
            assertTrue(minecraft.frame().contains("1-5 of 6"), minecraft.frame());
        } finally {
            // The extra zips are deleted even if an assertion fails, so other tests still see only
            // the two packs.
            for (String name : new String[] {"a.zip", "b.zip", "c.zip", "d.zip"}) {
                Files.delete(gameDir.resolve("shaderpacks").resolve(name));
            }
        }
    }

    @Test
    void packSettingsCycleAndSaveToAFolderPackAndReloadRecompiles() throws IOException {
        click(minecraft, "Folder");
        click(minecraft, "Pack Settings...");
        assertInstanceOf(ShaderPackSettingsScreen.class, minecraft.screen);
        String frame = minecraft.frame();
        // Bloom comes from the properties file, while Shadow Distance 8 and Shadow Quality 2048
        // are values the file does not set. Seven of the thirty settings rows are shown.
        assertTrue(frame.contains("[Bloom: true]") && frame.contains("[Shadow Distance: 8]"), frame);
        assertTrue(frame.contains("[Shadow Quality: 2048]") && frame.contains("1-7 of 30"), frame);

        // Each click moves a setting one step: true to false, 2048 to 4096, and 8 to 9. Save
        // writes them into the folder's shaders.properties.
        click(minecraft, "Bloom: true");
        click(minecraft, "Shadow Quality: 2048");
        click(minecraft, "Shadow Distance: 8");
        click(minecraft, "Save Settings");
        Properties saved = properties(gameDir.resolve("shaderpacks/Folder/shaders/shaders.properties"));
        // The properties file stores them under the keys BLOOM, shadowMapResolution and
        // shadowDistance.
        assertEquals("false", saved.getProperty("BLOOM"));
        assertEquals("4096", saved.getProperty("shadowMapResolution"));
        assertEquals("9", saved.getProperty("shadowDistance"));

        click(minecraft, "v");
        assertTrue(minecraft.frame().contains("2-8 of 30"), minecraft.frame());

        // Reload reads the pack again from disk and recompiles it: a broken shader now fails.
        Files.writeString(gameDir.resolve("shaderpacks/Folder/shaders/final.fsh"), "broken");
        // A broken final.fsh on disk shows the reload read the file again: the pack stays selected
        // as "Folder", but shaders are not active.
        click(minecraft, "Reload Shaderpack");
        assertEquals("Folder", AlnedexConfig.activeShaderpack);
        assertFalse(ShaderManager.areShadersActive());
        // The working shader is put back so later tests can load Folder again.
        Files.writeString(gameDir.resolve("shaderpacks/Folder/shaders/final.fsh"), FRAGMENT);

        // Back returns to the selector, not to the screen that opened the selector.
        click(minecraft, "Back");
        assertInstanceOf(ShaderSelectionScreen.class, minecraft.screen);
    }

    @Test
    void savingAZipPackLeavesTheZipAsItWas() throws IOException {
        // A byte-for-byte copy taken before the change, to prove the save below leaves the zip
        // alone.
        byte[] zip = Files.readAllBytes(gameDir.resolve("shaderpacks/Zipped.zip"));
        click(minecraft, "Zipped.zip");
        click(minecraft, "Pack Settings...");
        click(minecraft, "Bloom: true");
        // The cycled value shows on screen even though it cannot be saved to a zip.
        assertTrue(minecraft.frame().contains("[Bloom: false]"), minecraft.frame());
        click(minecraft, "Save Settings");
        assertTrue(minecraft.frame().contains("Unzip the pack to save settings."), minecraft.frame());
        assertArrayEquals(zip, Files.readAllBytes(gameDir.resolve("shaderpacks/Zipped.zip")));
    }

    @Test
    void zipReadingKeepsShadersOnlyAndAFragmentAloneCompilesWithTheFallbackVertex() {
        // With no pack loaded, no stage can be bound.
        assertFalse(ShaderPipeline.bindStage("final"));

        ShaderManager.loadShaderpack("Zipped.zip");
        LoadedShaderpack pack = ShaderpackLoader.getActiveShaderpack();
        // No vertex shader is kept, since the .vsh entry outside shaders/ is dropped. Shaders are
        // looked up by file name alone, so common.glsl is found though it sits under lib/.
        assertEquals(0, pack.getVertexShaderCount());
        assertTrue(pack.hasShader("final.fsh") && pack.hasShader("common.glsl"));
        assertTrue(ShaderManager.areShadersActive());
        // final binds even with no vertex shader in the pack.
        assertTrue(ShaderPipeline.bindStage("final"));
        // The zip has no gbuffers_water shader, so that stage fails to bind.
        assertFalse(ShaderPipeline.bindStage("gbuffers_water"));
        // Unbinding leaves no program current for the tests that follow.
        ShaderPipeline.unbind();
    }

    @Test
    void aMissingPackKeepsTheActiveOneAndAFolderWithoutShadersLoadsNothing() {
        ShaderManager.loadShaderpack("Folder");
        // A pack name with no file behind it leaves the current pack active and selected.
        ShaderManager.loadShaderpack("Missing.zip");
        assertEquals("Folder", AlnedexConfig.activeShaderpack);
        assertTrue(ShaderManager.areShadersActive());

        // Files outside shaders/ are not read, so NoShaders loads nothing. The active name becomes
        // "none", and final cannot bind.
        ShaderManager.loadShaderpack("NoShaders");
        assertEquals("none", AlnedexConfig.activeShaderpack);
        assertFalse(ShaderManager.areShadersActive());
        assertFalse(ShaderPipeline.bindStage("final"));
    }

    /**
     * Files.newBufferedReader reads UTF-8, and Properties.load parses the key=value lines that
     * Save wrote.
     */
    private static Properties properties(Path file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        }
        return properties;
    }
}
