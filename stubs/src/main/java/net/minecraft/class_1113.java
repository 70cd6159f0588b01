package net.minecraft;

/** Stand-in for the game's sound instance: an event id, a category and its own volume. */
public class class_1113 {
    private static int made;

    private final class_2960 id;
    final class_3419 category;
    final float volume;
    /** Set by the sound system: own volume times the category volume. */
    float gain;
    /** Tells two instances of one event apart in the host's status. */
    private final int serial = ++made;

    class_1113(class_2960 id, class_3419 category, float volume) {
        this.id = id;
        this.category = category;
        this.volume = volume;
    }

    public class_2960 method_4775() {
        return id;
    }

    @Override
    public String toString() {
        return id + " #" + serial;
    }
}
