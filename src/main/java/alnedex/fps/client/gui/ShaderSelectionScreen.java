/*
 * Lists shaderpack names from ShaderManager as a column of buttons, five at a time under a fixed
 * None entry, and switches the active pack when one is clicked. init fetches the list, and every
 * change of state calls rebuildButtons, which clears and recreates all widgets so labels and the
 * settings button follow AlnedexConfig.activeShaderpack. A selection goes to ShaderManager and
 * then, by reflection, to the Iris API if that class can be loaded. Rendering only draws text over
 * the widgets, reading the same list, scroll offset and config field.
 */
package alnedex.fps.client.gui;

import java.awt.Desktop;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import alnedex.fps.client.shader.ShaderManager;
import alnedex.fps.client.shader.loader.ShaderpackLoader;
import alnedex.fps.config.AlnedexConfig;

/**
 * Shader pack selection screen.
 *
 * Shows the available shaderpacks as a scrollable list and lets the user
 * pick one. When Iris is detected it switches to it via Iris's API.
 * When Iris is NOT loaded it shows clear instructions.
 */
public class ShaderSelectionScreen extends Screen {

    private final Screen parent;
    /**
     * Filled in init, so it stays null until the screen is first initialised; rebuildButtons and
     * the render method both read it.
     */
    private List<String> shaderpacks;
    /**
     * Index of the first pack row shown; the arrow buttons keep it between 0 and size minus
     * VISIBLE_PACKS, and it keeps its value when init runs again.
     */
    private int scrollOffset = 0;
    private static final int VISIBLE_PACKS = 5;
    private static final int ENTRY_HEIGHT = 22;

    public ShaderSelectionScreen(Screen parent) {
        super(Component.literal("AlnedexFPS Shaders"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Re-read each time the screen is initialised, so packs added to the folder show up
        // without restarting.
        shaderpacks = ShaderManager.listAvailableShaderpacks();
        rebuildButtons();
    }

    private void rebuildButtons() {
        // Needed because this runs again after every click; without it new buttons would pile on
        // top of the old ones.
        clearWidgets();
        final int cx = width / 2;
        int y = 75;

        // "None" option — always first
        boolean noneActive = AlnedexConfig.activeShaderpack.equals("none");
        addRenderableWidget(Button.builder(
            Component.literal(noneActive ? "[ACTIVE] None (Vanilla)" : "None (Vanilla)"),
            btn -> selectPack("none")
        ).bounds(cx - 155, y, 310, 20).build());

        // Shader pack entries
        for (int i = scrollOffset; i < Math.min(scrollOffset + VISIBLE_PACKS, shaderpacks.size()); i++) {
            String pack = shaderpacks.get(i);
            boolean active = pack.equals(AlnedexConfig.activeShaderpack);
            // None sits at y=75 and pack rows follow one ENTRY_HEIGHT apart: with scrollOffset 2,
            // pack index 2 lands at 97 and index 6 at 185.
            int entryY = y + ENTRY_HEIGHT + (i - scrollOffset) * ENTRY_HEIGHT;

            addRenderableWidget(Button.builder(
                Component.literal(active ? "[ACTIVE] " + pack : pack),
                btn -> selectPack(pack)
            ).bounds(cx - 155, entryY, 300, 20).build());
        }

        // Navigation arrows if list is scrollable
        if (shaderpacks.size() > VISIBLE_PACKS) {
            // The arrows sit right of the first two pack rows (x from cx+150, y 97 and 119); each
            // checks its bound before moving and then rebuilds to show the new slice.
            addRenderableWidget(Button.builder(Component.literal("^"),
                btn -> { if (scrollOffset > 0) { scrollOffset--; rebuildButtons(); } }
            ).bounds(cx + 150, y + ENTRY_HEIGHT, 20, 20).build());
            addRenderableWidget(Button.builder(Component.literal("v"),
                btn -> { if (scrollOffset + VISIBLE_PACKS < shaderpacks.size()) { scrollOffset++; rebuildButtons(); } }
            ).bounds(cx + 150, y + 2 * ENTRY_HEIGHT, 20, 20).build());
        }

        // Folder and pack settings buttons
        final int bottomY = height - 50;
        addRenderableWidget(Button.builder(Component.literal("Open Shaderpacks Folder"),
            btn -> openFolder()
        ).bounds(cx - 155, bottomY, 148, 20).build());

        // Offered only while a pack other than none is active; the rebuild after each selection
        // keeps this in step.
        if (!AlnedexConfig.activeShaderpack.equals("none")) {
            addRenderableWidget(Button.builder(Component.literal("Pack Settings..."),
                btn -> minecraft.setScreen(new ShaderPackSettingsScreen(this))
            ).bounds(cx + 7, bottomY, 148, 20).build());
        }

        // Done
        addRenderableWidget(Button.builder(Component.literal("Done"),
            btn -> minecraft.setScreen(parent)
        ).bounds(cx - 75, bottomY + 24, 150, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        int cx = width / 2;

        // Title
        String title = "NOVUMFPS - SHADER PACKS";
        g.text(font, title, cx - font.width(title) / 2, 10, 0xFFFFAA00, true);

        // Active pack
        String active = "Active: " + AlnedexConfig.activeShaderpack;
        g.text(font, active, cx - font.width(active) / 2, 24, 0xFF55FF55, true);

        // Iris status
        boolean irisPresent = FabricLoader.getInstance().isModLoaded("iris");
        if (!irisPresent) {
            String warn1 = "SHADERS REQUIRE IRIS MOD TO SHOW IN GAME";
            String warn2 = "Download Iris from modrinth.com/mod/iris and put it in your mods folder";
            String warn3 = "AlnedexFPS manages your shaderpack list, Iris renders them visually.";
            g.text(font, warn1, cx - font.width(warn1) / 2, 38, 0xFFFF5555, true);
            g.text(font, warn2, cx - font.width(warn2) / 2, 50, 0xFFFFFF55, false);
            g.text(font, warn3, cx - font.width(warn3) / 2, 60, 0xFFAAAAAA, false);
        } else {
            String ok = "Iris detected - shaders will apply in game!";
            g.text(font, ok, cx - font.width(ok) / 2, 38, 0xFF55FF55, false);
        }

        // Empty-state hint
        if (shaderpacks.isEmpty()) {
            // Drawn at y=120, in the area the pack rows would use, only when the list is empty.
            String hint = "Drop .zip shaderpacks into .minecraft/shaderpacks/";
            g.text(font, hint, cx - font.width(hint) / 2, 120, 0xFFAAAAAA, false);
        }

        // Scroll indicator if many packs
        if (shaderpacks.size() > VISIBLE_PACKS) {
            // One-based range: with 8 packs and scrollOffset 3 it reads "4-8 of 8".
            String scroll = (scrollOffset + 1) + "-" + Math.min(scrollOffset + VISIBLE_PACKS, shaderpacks.size())
                      + " of " + shaderpacks.size();
            g.text(font, scroll, cx - font.width(scroll) / 2, height - 65, 0xFF888888, false);
        }
    }

    /**
     * The rebuild comes last so labels are read after both the manager and Iris calls have run.
     */
    private void selectPack(String pack) {
        ShaderManager.loadShaderpack(pack);
        tryApplyViaIris(pack);
        rebuildButtons();
    }

    /**
     * If Iris Shaders is available, apply the shader pack via its API
     * using reflection (works whether Iris is present or not).
     */
    private void tryApplyViaIris(String packName) {
        // Everything is looked up by name, so this runs without Iris present; a missing class or
        // any failing lookup or call is swallowed and the selection stays local.
        try {
            // Iris API: net.irisshaders.iris.api.v0.IrisApi
            Class<?> apiClass = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = apiClass.getMethod("getInstance").invoke(null);
            // The none choice reaches setShaderpackName as a null name, not the string none.
            if (packName.equals("none")) {
                instance.getClass().getMethod("setShaderpackName", String.class)
                        .invoke(instance, (Object) null);
            } else {
                instance.getClass().getMethod("setShaderpackName", String.class)
                        .invoke(instance, packName);
            }
        } catch (Exception ignored) {
            // Iris not present
        }
    }

    private void openFolder() {
        try {
            if (!Files.exists(ShaderpackLoader.getShaderpacksDir()))
                Files.createDirectories(ShaderpackLoader.getShaderpacksDir());
            String path = ShaderpackLoader.getShaderpacksDir().toAbsolutePath().toString();
            // Creates the folder first, then runs explorer.exe with the absolute path; an
            // IOException from either step falls back to Desktop.open on the same folder, whose
            // failure is ignored.
            Runtime.getRuntime().exec(new String[]{"explorer.exe", path});
        } catch (IOException e) {
            try {
                Desktop.getDesktop().open(
                    ShaderpackLoader.getShaderpacksDir().toFile());
            } catch (Exception ignored) {}
        }
    }

}
