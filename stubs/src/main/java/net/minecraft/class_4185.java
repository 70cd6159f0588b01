package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for the game's button: a click inside runs its action. */
public class class_4185 extends class_339 {
    private final Consumer<class_4185> onPress;

    private class_4185(int x, int y, int width, int height, class_2561 message, Consumer<class_4185> onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, Consumer<class_4185> onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    void onClick(class_11909 click) {
        onPress.accept(this);
    }

    /** Stand-in for the game's button builder. */
    public static class class_7840 {
        private final class_2561 message;
        private final Consumer<class_4185> onPress;
        /**
         * These stay zero until method_46434 sets them, while the game's builder starts at width
         * 150 and height 20.
         */
        private int x, y, width, height;

        class_7840(class_2561 message, Consumer<class_4185> onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
