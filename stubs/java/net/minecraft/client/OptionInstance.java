// Stand-in for Minecraft 26.1.2's OptionInstance (the game is not served here): holds one value. As
// in the game, a value outside the option's range is logged and the option falls back to its default.
package net.minecraft.client;

import java.util.function.Predicate;

public final class OptionInstance<T> {
    private final T initialValue;
    private final Predicate<T> valid;
    private T value;

    public OptionInstance(T initialValue, Predicate<T> valid) {
        this.initialValue = initialValue;
        this.valid = valid;
        this.value = initialValue;
    }

    public T get() { return value; }

    public void set(T value) {
        if (!valid.test(value)) {
            System.err.println("Illegal option value " + value);
            value = initialValue;
        }
        this.value = value;
    }
}
