/*
 * Before each test, a fresh OptionsScreen is opened with the FPS optimizer on top of it, and a
 * tick runs so the optimizer is the open screen. The first test types targets: a valid one sets
 * targetFPS and a framerate limit 20 higher (144 gives 164) and writes maxFps to options.txt. Text
 * or values outside 10 to 1000 only show a message, and 500 is capped at 260. The second test uses
 * the preset buttons. They leave the render distance alone while auto-adjust is off, but set it
 * when auto-adjust is on. The auto-optimize button applies the target it recommends.
 */
package alnedex.fps;

import static alnedex.fps.TestClient.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import alnedex.fps.client.gui.FpsOptimizerScreen;
import alnedex.fps.config.AlnedexConfig;

/** Job 7: the FPS optimizer, opened over the options screen as its FPS button does. */
class FpsOptimizerTest {

    @TempDir
    static Path gameDir;
    static Minecraft minecraft;
    Screen options;

    @BeforeAll
    static void start() throws Exception {
        minecraft = TestClient.start(gameDir);
    }

    @BeforeEach
    void openTheOptimizer() {
        // The options screen's own parent is null, since only the optimizer's return to it is
        // checked.
        options = new OptionsScreen(null);
        minecraft.setScreen(options);
        // The options screen is passed as the parent, so Done at the end must return to that exact
        // object.
        minecraft.setScreen(new FpsOptimizerScreen(options));
        minecraft.runTick();
    }

    @Test
    void aTypedTargetIsAppliedAndSavedAndBadInputChangesNothing() throws Exception {
        // Saved so the test can show that a typed target does not touch the render distance.
        int renderDistance = minecraft.options.renderDistance().get();
        Main.type(minecraft, "144");
        click(minecraft, "Apply Custom FPS");
        assertEquals(144, AlnedexConfig.targetFPS);
        assertEquals(164, minecraft.options.framerateLimit().get());
        assertEquals(renderDistance, minecraft.options.renderDistance().get());
        // options.txt in the game folder must already hold the new limit, 144 + 20 = 164.
        assertTrue(Files.readString(gameDir.resolve("options.txt")).contains("maxFps:164"));

        // "abc" fails to parse and "5" is below 10. Each only shows its message, and 144 and 164
        // stay.
        Main.type(minecraft, "abc");
        click(minecraft, "Apply Custom FPS");
        assertTrue(minecraft.frame().contains("Please enter a valid number!"), minecraft.frame());
        Main.type(minecraft, "5");
        click(minecraft, "Apply Custom FPS");
        assertTrue(minecraft.frame().contains("FPS must be between 10 and 1000!"), minecraft.frame());
        assertEquals(144, AlnedexConfig.targetFPS);
        assertEquals(164, minecraft.options.framerateLimit().get());

        Main.type(minecraft, "500");
        click(minecraft, "Apply Custom FPS");
        assertEquals(500, AlnedexConfig.targetFPS);
        // 500 + 20 = 520 goes past the highest limit the game keeps, so 260 is stored.
        assertEquals(260, minecraft.options.framerateLimit().get(), "past the game's unlimited");

        click(minecraft, "Done");
        assertSame(options, minecraft.screen);
    }

    @Test
    void presetsSetTheRenderDistanceOnlyWithAutoAdjustOn() {
        int renderDistance = minecraft.options.renderDistance().get();
        // The 60 preset with auto-adjust off sets the target and a limit of 80 but leaves the
        // distance as it was.
        click(minecraft, "60");
        assertEquals(60, AlnedexConfig.targetFPS);
        assertEquals(80, minecraft.options.framerateLimit().get());
        assertEquals(renderDistance, minecraft.options.renderDistance().get());

        // The button's label names its current state, so the exact text picks which toggle is
        // clicked.
        click(minecraft, "Auto-Adjust: OFF  (click to turn ON)");
        assertTrue(AlnedexConfig.adaptivePerformance);
        // With auto-adjust on, the 30 preset gives a limit of 50 and also sets the render distance
        // to 4.
        click(minecraft, "30");
        assertEquals(50, minecraft.options.framerateLimit().get());
        assertEquals(4, minecraft.options.renderDistance().get());

        // The recommended value appears only in the button label. group() is the full label to
        // click, and group(1) is its digits.
        Matcher recommended = Pattern.compile("AUTO-OPTIMIZE  \\((\\d+) FPS recommended\\)").matcher(minecraft.frame());
        assertTrue(recommended.find(), minecraft.frame());
        click(minecraft, recommended.group());
        assertEquals(Integer.parseInt(recommended.group(1)), AlnedexConfig.targetFPS);
        // The text field must then show the applied value as "[type: N]".
        assertTrue(minecraft.frame().contains("[type: " + recommended.group(1) + "]"), minecraft.frame());

        // Switching auto-adjust back off leaves the shared static config as it was at the start of
        // this test.
        click(minecraft, "Auto-Adjust: ON  (click to turn OFF)");
        assertFalse(AlnedexConfig.adaptivePerformance);
    }
}
