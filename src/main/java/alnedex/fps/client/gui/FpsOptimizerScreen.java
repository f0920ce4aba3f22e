/*
 * Lets the player pick a target frame rate, either by typing it or by pressing a preset, then
 * writes it to AlnedexConfig.targetFPS and the game's frame-rate limit. When adaptive performance
 * is on, it also sets the render distance. A hardware tier is worked out from CPU cores and
 * maximum heap, and it drives the recommended FPS and render distance used by the auto button and
 * by custom input. Every state change clears the widgets and calls init again, so the button
 * labels always match the config. The render pass reuses the same topY anchor to place its text
 * around those widgets.
 */
package alnedex.fps.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import alnedex.fps.Novumfps;
import alnedex.fps.config.AlnedexConfig;

/**
 * AlnedexFPS FPS Optimizer Screen.
 *
 * Type your target FPS directly — applied immediately to Minecraft's
 * frame rate limit.
 *
 * Also shows the "Auto-Adjust" ON/OFF toggle for adaptive performance.
 */
public class FpsOptimizerScreen extends Screen {

    private final Screen parent;
    /**
     * Shown in the header line; it starts as the config target and applyPreset replaces it with
     * the chosen value and preset name.
     */
    private String presetName;
    /**
     * Computed once in the constructor, but getRecommendedRenderDistance detects the tier again on
     * each call.
     */
    private final String systemTier;
    private final int recommendedFps;

    private EditBox fpsInput;
    /**
     * Empty means no error; render draws it only when non-empty, and a valid custom value clears
     * it.
     */
    private String errorMsg = "";

    public FpsOptimizerScreen(Screen parent) {
        super(Component.literal("AlnedexFPS Optimizer"));
        this.parent = parent;
        this.systemTier = detectSystemTier();
        this.recommendedFps = getRecommendedFps();
        this.presetName = "Target: " + AlnedexConfig.targetFPS + " FPS";
    }

    @Override
    protected void init() {
        int cx  = this.width / 2;
        int h   = this.height;
        // Layout anchor 90 px above centre; extractRenderState computes the same value, so both
        // must change together.
        int topY = h / 2 - 90;

        // ── Manual FPS text input ─────────────────────────────────────────────
        fpsInput = new EditBox(this.font, cx - 70, topY, 140, 20,
                Component.literal("FPS target"));
        // Five characters are enough for the 1000 upper bound checked in applyCustomFps; longer
        // text cannot be typed.
        fpsInput.setMaxLength(5);
        // Filled from the config on every init, so text that was typed but not applied is replaced
        // whenever the widgets rebuild.
        fpsInput.setValue(String.valueOf(AlnedexConfig.targetFPS));
        this.addRenderableWidget(fpsInput);

        this.addRenderableWidget(Button.builder(
                Component.literal("Apply Custom FPS"),
                btn -> applyCustomFps()
        ).bounds(cx - 70, topY + 24, 140, 20).build());

        // ── Quick preset row ──────────────────────────────────────────────────
        int pb = topY + 52;
        // Each preset passes its own render distance, e.g. 30 FPS uses 4 and 240 uses 16; that
        // distance only takes effect when adaptive performance is on.
        this.addRenderableWidget(Button.builder(Component.literal("30"),
                btn -> applyPreset(30,  "Low",    4)).bounds(cx - 150, pb, 52, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal("60"),
                btn -> applyPreset(60,  "Medium", 8)).bounds(cx -  93, pb, 52, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal("120"),
                btn -> applyPreset(120, "High",  12)).bounds(cx -  36, pb, 52, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal("144"),
                btn -> applyPreset(144, "144hz", 14)).bounds(cx +  21, pb, 52, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal("240"),
                btn -> applyPreset(240, "Ultra", 16)).bounds(cx +  79, pb, 52, 20).build());

        // ── Auto-detect button ────────────────────────────────────────────────
        this.addRenderableWidget(Button.builder(
                Component.literal("AUTO-OPTIMIZE  (" + recommendedFps + " FPS recommended)"),
                btn -> applyPreset(recommendedFps, systemTier, getRecommendedRenderDistance())
        ).bounds(cx - 150, pb + 26, 300, 20).build());

        // ── Adaptive performance toggle ───────────────────────────────────────
        rebuildToggle(cx, pb + 52);

        // ── Done ──────────────────────────────────────────────────────────────
        this.addRenderableWidget(Button.builder(
                Component.literal("Done"),
                btn -> this.minecraft.setScreen(parent)
        ).bounds(cx - 55, pb + 78, 110, 20).build());
    }

    private void rebuildToggle(int cx, int y) {
        boolean on = AlnedexConfig.adaptivePerformance;
        String label = "Auto-Adjust: " + (on ? "ON  (click to turn OFF)" : "OFF  (click to turn ON)");

        this.addRenderableWidget(Button.builder(
                Component.literal(label),
                btn -> {
                    // Flip the flag, then rebuild from scratch so this button is recreated with
                    // the new label, because init calls rebuildToggle again.
                    AlnedexConfig.adaptivePerformance = !AlnedexConfig.adaptivePerformance;
                    this.clearWidgets();
                    this.init();
                }
        ).bounds(cx - 150, y, 300, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);

        int cx   = this.width / 2;
        int topY = this.height / 2 - 90;

        // Title
        String title = "NOVUMFPS OPTIMIZER";
        graphics.text(this.font, title, cx - this.font.width(title) / 2, topY - 22, 0xFFFFAA00, true);

        String sys = "System: " + systemTier + "   |   " + presetName;
        graphics.text(this.font, sys, cx - this.font.width(sys) / 2, topY - 10, 0xFFAAAAAA, false);

        // "Type your FPS" label above input
        String inputLabel = "Type your FPS target:";
        graphics.text(this.font, inputLabel, cx - this.font.width(inputLabel) / 2,
                topY - 1, 0xFFFFFFFF, false);

        // "Quick presets" label
        String presetsLabel = "Quick presets:";
        graphics.text(this.font, presetsLabel, cx - this.font.width(presetsLabel) / 2,
                topY + 42, 0xFFAAAAAA, false);

        // Toggle description
        String toggleDesc = "Auto-Adjust: when ON the mod changes render distance to hit your FPS target.";
        // This lands at topY + 98, 6 px above the toggle button at topY + 104.
        graphics.text(this.font, toggleDesc, cx - this.font.width(toggleDesc) / 2,
                topY + 52 + 46, 0xFF888888, false);

        // Error message
        if (!errorMsg.isEmpty())
            graphics.text(this.font, errorMsg, cx - this.font.width(errorMsg) / 2,
                    this.height / 2 + 10, 0xFFFF5555, true);
    }

    private void applyCustomFps() {
        try {
            // Trimmed so surrounding spaces are accepted: " 90 " applies 90, while "abc" or an
            // empty box falls into the catch below.
            int fps = Integer.parseInt(fpsInput.getValue().trim());
            // Range check after parsing: "5" and "1500" both parse but are rejected here without
            // touching the config.
            if (fps < 10 || fps > 1000) {
                errorMsg = "FPS must be between 10 and 1000!";
                return;
            }
            errorMsg = "";
            // A custom value takes the render distance of the detected tier, e.g. 4 on a LOW
            // system.
            applyPreset(fps, "Custom", getRecommendedRenderDistance());
        } catch (NumberFormatException e) {
            errorMsg = "Please enter a valid number!";
        }
    }

    private void applyPreset(int fps, String name, int renderDist) {
        this.presetName = "Target: " + fps + " FPS (" + name + ")";

        // Write to config
        AlnedexConfig.targetFPS = fps;

        // Apply directly to Minecraft options
        Minecraft mc = this.minecraft;
        // With no game instance, only the config and the header label change.
        if (mc != null) {
            // The frame limit is set 20 above the target, e.g. 60 gives 80; from 240 up it is 260,
            // the game's highest (unlimited).
            mc.options.framerateLimit().set(fps >= 240 ? 260 : fps + 20);
            // Capped at 32 chunks; the distances passed from this screen never exceed 16.
            if (AlnedexConfig.adaptivePerformance)
                mc.options.renderDistance().set(Math.min(renderDist, 32));
            // Persist the game options so the limit and distance survive a restart.
            mc.options.save();
        }

        // Update the input box to reflect the applied value
        if (fpsInput != null) fpsInput.setValue(String.valueOf(fps));

        Novumfps.LOGGER.info("[AlnedexFPS] Preset: {} ({} FPS)", name, fps);

        // Rebuild so the input box is refilled from the now updated config value and the toggle
        // reflects the current flag.
        this.clearWidgets();
        this.init();
    }

    /**
     * Checks tiers from highest down and returns the first whose two thresholds both hold. For
     * example, 8 cores with a 6144 MB heap fails ULTRA on cores and passes HIGH. The memory figure
     * is the JVM's maximum heap, not total system RAM.
     */
    private String detectSystemTier() {
        int cores      = Runtime.getRuntime().availableProcessors();
        long maxMemMB  = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        if (cores >= 16 && maxMemMB >= 8192) return "ULTRA";
        if (cores >= 8  && maxMemMB >= 4096) return "HIGH";
        if (cores >= 4  && maxMemMB >= 2048) return "MEDIUM";
        return "LOW";
    }

    /**
     * Maps the tier to 240, 120, 60 or 30 FPS; any other string falls to 30, the same as LOW.
     */
    private int getRecommendedFps() {
        return switch (detectSystemTier()) {
            case "ULTRA"  -> 240;
            case "HIGH"   -> 120;
            case "MEDIUM" -> 60;
            default       -> 30;
        };
    }

    /**
     * Same tier mapping for render distance in chunks: 16, 12, 8 or 4.
     */
    private int getRecommendedRenderDistance() {
        return switch (detectSystemTier()) {
            case "ULTRA"  -> 16;
            case "HIGH"   -> 12;
            case "MEDIUM" -> 8;
            default       -> 4;
        };
    }
}
