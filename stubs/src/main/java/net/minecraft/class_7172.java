package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for the game's option: a value, and what setting it changes. */
public class class_7172<T> {
    private T value;
    private final Consumer<T> onChange;

    class_7172(T value, Consumer<T> onChange) {
        this.value = value;
        this.onChange = onChange;
    }

    T get() {
        return value;
    }

    /**
     * The game runs the change only when the value differs.
     */
    public void method_41748(T value) {
        this.value = value;
        onChange.accept(value);
    }
}
