package net.minecraft;

/** Stand-in for the game's music type: the sound event that it plays. */
public record class_5195(class_6880<class_3414> comp_5124) {
    static final class_5195 MENU = of("music.menu");
    static final class_5195 GAME = of("music.game");

    private static class_5195 of(String path) {
        return new class_5195(new class_6880<>(class_3414.method_47908(class_2960.method_60655("minecraft", path))));
    }
}
