/*
 * Shows a scrollable list of common shader options read from the active pack's shaders.properties,
 * and lets each one be cycled by clicking. The properties are loaded into packProps when the
 * screen is built. Clicks change only that in-memory copy and rebuild the buttons, so nothing
 * reaches disk until Save or Reload calls saveProps. Reload saves first and then asks
 * ShaderManager to reload the pack. Options missing from the file show a default chosen by their
 * type, and scrollOffset selects which seven rows are visible.
 */
package alnedex.fps.client.gui;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import alnedex.fps.client.shader.ShaderManager;
import alnedex.fps.client.shader.loader.ShaderpackLoader;
import alnedex.fps.config.AlnedexConfig;

/**
 * ShaderPackSettingsScreen — shows controls for the active shader pack.
 *
 * Reads the active pack's shaders.properties and shows a fixed list of
 * common settings as buttons that cycle their values. Changes can be
 * saved back to the pack (unzipped packs only) and the pack reloaded.
 */
public class ShaderPackSettingsScreen extends Screen {

    private final Screen parent;
    private String statusMsg = "";
    /**
     * Index of the first visible row in KNOWN_SETTINGS; the arrow buttons keep it between 0 and
     * length minus VISIBLE, which is 0 to 23 for the thirty entries.
     */
    private int scrollOffset = 0;

    // Properties loaded from the active shaderpack's shaders.properties
    private Properties packProps = new Properties();

    // Settings shown on this screen, keyed by their shaders.properties name
    private static final String[][] KNOWN_SETTINGS = {
        // Label,                  property key,            tooltip,               type
        {"Shadow Quality",         "shadowMapResolution",   "Resolution of shadows. Higher = sharper but slower.", "shadowres"},
        {"Shadow Distance",        "shadowDistance",        "How far shadows are cast (in blocks).", "int"},
        {"Soft Shadows",           "SHADOW_FILTER",         "Makes shadow edges soft and realistic.", "bool"},
        {"Colored Shadows",        "COLORED_SHADOWS",       "Tinted shadows from colored blocks and glass.", "bool"},
        {"Entity Shadows",         "ENTITY_SHADOWS",        "Shadows cast by mobs and players.", "bool"},
        {"Ambient Occlusion",      "AO",                    "Subtle darkening in corners and crevices.", "bool"},
        {"Bloom",                  "BLOOM",                 "Glowing effect around bright light sources.", "bool"},
        {"God Rays",               "GODRAYS",               "Volumetric light beams through trees and windows.", "bool"},
        {"Dynamic Lights",         "DYNAMIC_LIGHTS",        "Held torches and items emit light.", "bool"},
        {"Subsurface Scattering",  "SSS",                   "Light passes through leaves and skin realistically.", "bool"},
        {"Custom Sky",             "CUSTOM_SKY",            "Enhanced sky colors and gradients.", "bool"},
        {"Volumetric Clouds",      "VOLUMETRIC_CLOUDS",     "3D fluffy clouds instead of flat textures.", "bool"},
        {"Cloud Height",           "CLOUD_HEIGHT",          "How high clouds appear in the sky.", "int"},
        {"Aurora",                 "AURORA",                "Northern lights effect in cold biomes.", "bool"},
        {"Stars",                  "STARS",                 "Visible stars at night.", "bool"},
        {"Water Reflections",      "WATER_REFLECTIONS",     "Realistic reflections on water surfaces.", "bool"},
        {"Water Waves",            "WATER_WAVES",           "Animated waves on water.", "bool"},
        {"Underwater Effects",     "UNDERWATER_EFFECTS",    "Light rays and distortion underwater.", "bool"},
        {"Motion Blur",            "MOTION_BLUR",           "Blur when moving quickly.", "bool"},
        {"Depth of Field",         "DOF",                   "Background blur when looking at nearby objects.", "bool"},
        {"Vignette",               "VIGNETTE",              "Dark edges around the screen.", "bool"},
        {"Lens Flare",             "LENS_FLARE",            "Flare effect when looking at the sun.", "bool"},
        {"Saturation",             "SATURATION",            "Color intensity. Higher = more vivid.", "int"},
        {"Brightness",             "BRIGHTNESS",            "Overall scene brightness.", "int"},
        {"Contrast",               "CONTRAST",              "Difference between light and dark areas.", "int"},
        {"Tone Mapping",           "TONEMAP",               "How highlights and shadows are balanced.", "bool"},
        {"TAA (Anti-Aliasing)",    "TAA",                   "Smooth jagged edges. Slight blur at low FPS.", "bool"},
        {"Terrain Deformation",    "TERRAIN_DEFORM",        "Animated terrain like waving grass.", "bool"},
        {"Rain Effects",           "RAIN_EFFECTS",          "Wet ground and ripples during rain.", "bool"},
        {"Snow Effects",           "SNOW_EFFECTS",          "Snow accumulation on surfaces.", "bool"},
    };

    /**
     * Number of setting rows shown at once; with 22 px spacing from y 58, the last row starts at y
     * 190.
     */
    private static final int VISIBLE = 7;

    public ShaderPackSettingsScreen(Screen parent) {
        super(Component.literal("Shader Settings"));
        this.parent = parent;
        // Read once at construction; init runs again on resize, but it does not reload, so edited
        // values are kept.
        loadProps();
    }

    private void loadProps() {
        // Start from an empty set so that a missing file leaves no keys behind; getValue then
        // shows type defaults.
        packProps = new Properties();
        String packName = AlnedexConfig.activeShaderpack;
        // With no pack selected, nothing is read and the status line stays empty.
        if (packName.equals("none")) return;

        try {
            Path packPath = ShaderpackLoader.getShaderpacksDir().resolve(packName);

            if (packName.endsWith(".zip")) {
                try (ZipFile zip = new ZipFile(packPath.toFile())) {
                    // Looks inside the shaders folder first, then at the archive root; if neither
                    // entry exists, the pack yields zero settings.
                    ZipEntry e = zip.getEntry("shaders/shaders.properties");
                    if (e == null) e = zip.getEntry("shaders.properties");
                    if (e != null) packProps.load(zip.getInputStream(e));
                }
            } else {
                Path f = packPath.resolve("shaders/shaders.properties");
                // Folder packs are searched in the same two locations, in the same order.
                if (!Files.exists(f)) f = packPath.resolve("shaders.properties");
                if (Files.exists(f)) {
                    try (InputStream in = Files.newInputStream(f)) {
                        packProps.load(in);
                    }
                }
            }
            // Counts every key in the file, not only the keys listed in KNOWN_SETTINGS.
            statusMsg = "Loaded " + packProps.size() + " raw settings from pack.";
        } catch (Exception e) {
            // Any exception while opening or reading the pack is reported on screen instead of
            // propagating.
            statusMsg = "Could not read shaders.properties.";
        }
    }

    /**
     * Returns the file's trimmed value when the key is present, otherwise a default by type, e.g.
     * an absent "bool" shows true and an absent "int" shows 8. Defaults are not written into
     * packProps until the setting is cycled.
     */
    private String getValue(String[] setting) {
        String key = setting[1];
        if (packProps.containsKey(key)) return packProps.getProperty(key).trim();
        return switch (setting[3]) {
            case "bool"      -> "true";
            case "quality"   -> "HIGH";
            case "shadowres" -> "2048";
            case "int"       -> "8";
            default          -> "true";
        };
    }

    /**
     * Computes the next value from what getValue shows and stores it, so cycling an absent key
     * writes the successor of its default, e.g. an unset SHADOW_FILTER becomes false.
     */
    private void cycleValue(String[] setting) {
        String cur = getValue(setting);
        String next = switch (setting[3]) {
            // Case is ignored, so "TRUE" becomes false, and any text other than true, such as "1",
            // becomes true.
            case "bool"      -> cur.equalsIgnoreCase("true") ? "false" : "true";
            case "quality"   -> switch (cur.toUpperCase()) {
                                    case "ULTRA"  -> "HIGH";
                                    case "HIGH"   -> "MEDIUM";
                                    case "MEDIUM" -> "LOW";
                                    default       -> "HIGH";
                                };
            // 512 goes to 1024, 1024 to 2048 and 2048 to 4096; 4096 or any unlisted value goes
            // back to 1024.
            case "shadowres" -> switch (cur) {
                                    case "512"  -> "1024";
                                    case "1024" -> "2048";
                                    case "2048" -> "4096";
                                    default     -> "1024";
                                };
            // Integers only count upward by one, e.g. 8 becomes 9; text that does not parse as an
            // int, such as "1.5", resets to 8.
            case "int"       -> { try { yield String.valueOf(Integer.parseInt(cur) + 1); }
                                  catch (NumberFormatException e) { yield "8"; } }
            default          -> cur;
        };
        packProps.setProperty(setting[1], next);
    }

    /**
     * Writes every key in packProps, including keys this screen never shows, to
     * shaders/shaders.properties inside a folder pack. Zip packs are not written and only get a
     * status message.
     */
    private void saveProps() {
        String packName = AlnedexConfig.activeShaderpack;
        if (packName.equals("none")) return;
        if (packName.endsWith(".zip")) { statusMsg = "Unzip the pack to save settings."; return; }
        try {
            Path f = ShaderpackLoader.getShaderpacksDir()
                     .resolve(packName).resolve("shaders/shaders.properties");
            // Opening the output stream with default options truncates the existing file before
            // the properties are written.
            try (OutputStream os = Files.newOutputStream(f)) {
                packProps.store(os, "AlnedexFPS shader settings");
            }
            statusMsg = "Saved! Press Reload to apply.";
        } catch (Exception e) { statusMsg = "Save failed."; }
    }

    @Override
    protected void init() { rebuildButtons(); }

    /**
     * Clears first because init and every click both call this; without the clear, each rebuild
     * would stack duplicate buttons.
     */
    private void rebuildButtons() {
        this.clearWidgets();
        int cx = this.width / 2;
        int startY = 58;

        // Shows rows from scrollOffset up to scrollOffset plus six, clipped to the array end; with
        // offset 23 that is indices 23 to 29.
        for (int i = scrollOffset; i < Math.min(scrollOffset + VISIBLE, KNOWN_SETTINGS.length); i++) {
            // A per-iteration copy the click handler can capture, so each button cycles its own
            // row.
            final String[] setting = KNOWN_SETTINGS[i];
            String val = getValue(setting);
            String label = setting[0] + ": " + val;
            // Rows are 22 px apart: 20 px buttons with a 2 px gap.
            int y = startY + (i - scrollOffset) * 22;

            this.addRenderableWidget(Button.builder(Component.literal(label), btn -> {
                cycleValue(setting);
                rebuildButtons();
            }).bounds(cx - 155, y, 300, 20).build());
        }

        // Scroll arrows
        this.addRenderableWidget(Button.builder(Component.literal("^"), btn -> {
            // The guard keeps the offset from going below zero.
            if (scrollOffset > 0) { scrollOffset--; rebuildButtons(); }
        }).bounds(cx + 150, startY, 20, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("v"), btn -> {
            // Stops once the last row is visible, which is offset 23 for 30 settings.
            if (scrollOffset + VISIBLE < KNOWN_SETTINGS.length) { scrollOffset++; rebuildButtons(); }
        }).bounds(cx + 150, startY + 22, 20, 20).build());

        // Bottom buttons
        int bottomY = this.height - 52;
        this.addRenderableWidget(Button.builder(Component.literal("Save Settings"), btn -> {
            saveProps(); rebuildButtons();
        }).bounds(cx - 155, bottomY, 148, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("Reload Shaderpack"), btn -> {
            // Saves before reloading so a folder pack is reloaded with the edited values; for a
            // zip pack nothing is written.
            saveProps();
            ShaderManager.reloadCurrentShaderpack();
            // Overwrites the message that saveProps set.
            statusMsg = "Reloaded!";
        }).bounds(cx + 7, bottomY, 148, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("Back"), btn ->
            this.minecraft.setScreen(parent)
        ).bounds(cx - 75, bottomY + 24, 150, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        int cx = this.width / 2;

        graphics.text(this.font, "SHADER SETTINGS",
            cx - this.font.width("SHADER SETTINGS") / 2, 10, 0xFFFFAA00, true);

        String pack = "Pack: " + AlnedexConfig.activeShaderpack;
        graphics.text(this.font, pack, cx - this.font.width(pack) / 2, 22, 0xFF55FF55, true);

        graphics.text(this.font,
            "Click a setting to toggle it. Save then Reload to apply.",
            cx - this.font.width("Click a setting to toggle it. Save then Reload to apply.") / 2,
            36, 0xFFAAAAAA, false);

        // One-based range for the footer, e.g. offset 0 gives "1-7 of 30" and offset 23 gives
        // "24-30 of 30".
        String scroll = (scrollOffset + 1) + "-" + Math.min(scrollOffset + VISIBLE, KNOWN_SETTINGS.length)
            + " of " + KNOWN_SETTINGS.length;
        graphics.text(this.font, scroll, cx - this.font.width(scroll) / 2, this.height - 68, 0xFF888888, false);

        // Drawn at height - 80, above the page counter at height - 68 and the bottom buttons at
        // height - 52.
        if (!statusMsg.isEmpty())
            graphics.text(this.font, statusMsg,
                cx - this.font.width(statusMsg) / 2, this.height - 80, 0xFFFFFF55, false);
    }
}
