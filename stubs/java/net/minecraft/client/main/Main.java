// Stand-in for Minecraft 26.1.2's main class (the game is not served here). A text console stands
// for the game window: after each command it prints the open screen.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final String HELP = "Commands: a button's label, type TEXT, key NAME (GLFW key name,"
            + " e.g. F4), open SCREEN_CLASS, tick N, quit";

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(".");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        Minecraft minecraft = Minecraft.start(gameDir);
        minecraft.runTick();
        System.out.println(minecraft.frame());
        System.out.println(HELP);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String command = line.trim();
            try {
                if (command.startsWith("tick ")) {
                    for (int n = Integer.parseInt(command.substring(5).trim()); n > 0; n--) minecraft.runTick();
                } else {
                    if (command.startsWith("type ")) type(minecraft, command.substring(5));
                    else if (command.startsWith("key ")) pressKey(command.substring(4).trim());
                    else if (command.startsWith("open ")) open(minecraft, command.substring(5).trim());
                    else if (!click(minecraft, command)) System.out.println("No such button. " + HELP);
                    minecraft.runTick();
                }
            } catch (Exception e) {
                System.out.println("Could not do '" + command + "': " + e + ". " + HELP);
            }
            System.out.println("----");
            System.out.println(minecraft.frame());
        }
        minecraft.stop();
        System.exit(0);
    }

    /** Presses the open screen's button with this label; false when there is none. */
    public static boolean click(Minecraft minecraft, String label) {
        if (minecraft.screen == null) return false;
        for (AbstractWidget widget : minecraft.screen.children()) {
            if (widget instanceof Button button && button.getMessage().getString().equals(label)) {
                button.onPress();
                return true;
            }
        }
        return false;
    }

    /** Sets the value of the open screen's edit box. */
    public static void type(Minecraft minecraft, String text) {
        for (AbstractWidget widget : minecraft.screen.children()) {
            if (widget instanceof EditBox box) box.setValue(text);
        }
    }

    /** A press of the key with this GLFW name (GLFW_KEY_ less), counted on each registered mapping. */
    public static void pressKey(String name) throws ReflectiveOperationException {
        int key = GLFW.class.getField("GLFW_KEY_" + name.toUpperCase()).getInt(null);
        for (KeyMapping mapping : KeyBindingHelper.registered()) mapping.click(key);
    }

    /**
     * Opens a screen class over the open screen, for the ways in that the game offers through a
     * mixin, which the stand-in does not apply (the FPS button of the options screen).
     */
    public static void open(Minecraft minecraft, String screenClass) throws ReflectiveOperationException {
        minecraft.setScreen((Screen) Class.forName(screenClass).getConstructor(Screen.class)
                .newInstance(minecraft.screen));
    }

    private Main() {}
}
