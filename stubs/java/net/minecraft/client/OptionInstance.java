// Stand-in for Minecraft 26.1.2's OptionInstance (the game is not served here): holds one value.
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T initialValue) { this.value = initialValue; }

    public T get() { return value; }

    public void set(T value) { this.value = value; }
}
