// Stand-in for Minecraft 26.1.2's KeyMapping (the game is not served here): counts the presses of
// its key until they are consumed.
package net.minecraft.client;

public class KeyMapping {
    private final int key;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.key = key;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** The stand-in game's input: a press of {@code key} counts when it is this mapping's key. */
    public void click(int key) {
        if (key == this.key) clickCount++;
    }

    public record Category(String id) {
        public static final Category MISC = new Category("misc");
    }
}
