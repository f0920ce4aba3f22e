// Stand-in for Fabric API's KeyBindingHelper (not served here): keeps the registered key mappings
// where the game stand-in's input reaches them.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    public static KeyMapping registerKeyBinding(KeyMapping keyMapping) {
        REGISTERED.add(keyMapping);
        return keyMapping;
    }

    /** For the game stand-in: every mapping registered so far. */
    public static List<KeyMapping> registered() {
        return List.copyOf(REGISTERED);
    }

    private KeyBindingHelper() {}
}
