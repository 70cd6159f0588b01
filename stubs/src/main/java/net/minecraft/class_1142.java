package net.minecraft;

/**
 * Stand-in for the game's music tracker: plays the client's music type when its countdown runs
 * out, waits while that sound plays, then waits a short delay before the next song.
 */
public class class_1142 {
    static final int DELAY = 100;

    private final class_310 client;
    private class_1113 field_5574;
    private int field_5572 = DELAY;

    class_1142(class_310 client) {
        this.client = client;
    }

    public void method_18669() {
        if (field_5574 != null) {
            if (client.method_1483().method_4877(field_5574)) return;
            field_5574 = null;
            // This delay is fixed here; the game picks a random one from the music type's range.
            field_5572 = DELAY;
        }
        if (field_5572-- <= 0) method_4858(client.musicType());
    }

    public void method_4858(class_5195 music) {
        field_5574 = class_1109.method_4759(music.comp_5124().comp_349());
        client.method_1483().method_4873(field_5574);
        field_5572 = Integer.MAX_VALUE;
    }

    /** Stops the current song; the next tick starts a new one at once. */
    public void method_4859() {
        if (field_5574 != null) client.method_1483().method_4870(field_5574);
        field_5574 = null;
        field_5572 = 0;
    }

    public void method_50025(class_5195 music) {
        if (field_5574 != null && field_5574.method_4775().equals(music.comp_5124().comp_349().id())) method_4859();
    }

    String describe() {
        return "tracker: current " + (field_5574 == null ? "none" : field_5574) + ", next song in " + field_5572 + " ticks";
    }
}
