/*
 * Draws a centred block of fixed text about the mod's features and whether Sodium is loaded, with
 * one button that returns to the parent screen. Every element is placed relative to the window
 * centre, from the title 90 pixels above it to the button 70 below, so the layout stays centred at
 * any window size.
 */
package alnedex.fps.client.gui;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Welcome screen that sets expectations and explains how to get the
 * best performance (e.g. pairing with Sodium).
 */
public class WelcomeScreen extends Screen {

    private final Screen parent;
    private final boolean hasSodium;

    public WelcomeScreen(Screen parent) {
        super(Component.literal("Welcome to AlnedexFPS"));
        this.parent = parent;
        // Checked once when the screen is built, so the Sodium line does not change while the
        // screen is open.
        this.hasSodium = FabricLoader.getInstance().isModLoaded("sodium");
    }

    @Override
    protected void init() {
        int cx = width / 2;
        int cy = height / 2;

        // The only button added; it hands control back to the screen that opened this one.
        addRenderableWidget(Button.builder(Component.literal("Let's go!"), btn -> {
            minecraft.setScreen(parent);
        }).bounds(cx - 75, cy + 70, 150, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        int cx = width / 2;
        int cy = height / 2;

        String title = "WELCOME TO NOVUMFPS";
        g.text(font, title, cx - font.width(title) / 2, cy - 90, 0xFFFFAA00, true);

        String sub = "Legendary performance for Minecraft 26.1.2";
        g.text(font, sub, cx - font.width(sub) / 2, cy - 74, 0xFFAAAAAA, false);

        String div = "------------------------------------------------";
        g.text(font, div, cx - font.width(div) / 2, cy - 60, 0xFF444444, false);

        String[] features = {
            "Entity Culling        — skips rendering mobs you can't see",
            "Adaptive Quality      — auto-adjusts render distance for target FPS",
            "Memory Manager        — prevents GC lag spikes",
            "FPS Optimizer         — auto-detects your PC and applies best settings",
        };
        for (int i = 0; i < features.length; i++) {
            // Rows are 14 pixels apart from 44 above centre, so the four lines fill cy-44 to cy-2,
            // clear of the Sodium line at cy+20.
            g.text(font, features[i], cx - font.width(features[i]) / 2, cy - 44 + i * 14, 0xFFFFFFFF, false);
        }

        String sodLabel = hasSodium
            ? "Sodium detected — hidden performance enhancements active!"
            : "Tip: Install Sodium alongside AlnedexFPS for extra performance.";
        int sodColor = hasSodium ? 0xFF55FF55 : 0xFFFFFF55;
        g.text(font, sodLabel, cx - font.width(sodLabel) / 2, cy + 20, sodColor, false);

        String hint = "Press the FPS button on the main menu to optimize for your PC.";
        g.text(font, hint, cx - font.width(hint) / 2, cy + 40, 0xFFAAAAAA, false);
    }

}
