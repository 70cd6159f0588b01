package net.minecraft;

/** Stand-in for the game's sound manager: hands each call to its sound system. */
public class class_1144 {
    private final class_1140 field_5590;

    class_1144(class_315 options) {
        field_5590 = new class_1140(options);
    }

    public void method_4873(class_1113 sound) {
        field_5590.play(sound);
    }

    public void method_4870(class_1113 sound) {
        field_5590.method_19753(sound);
    }

    public boolean method_4877(class_1113 sound) {
        return field_5590.isPlaying(sound);
    }

    class_1140 system() {
        return field_5590;
    }
}
