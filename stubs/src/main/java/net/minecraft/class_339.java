package net.minecraft;

/** Stand-in for the game's clickable widget: a box with a message, drawn as a plain button. */
public abstract class class_339 {
    final int x, y, width, height;
    private class_2561 message;

    class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /**
     * Checks only the bounds, while the game also requires the widget to be active and visible.
     */
    boolean isOver(class_11909 click) {
        return click.comp_4798() >= x && click.comp_4798() < x + width && click.comp_4799() >= y && click.comp_4799() < y + height;
    }

    abstract void onClick(class_11909 click);

    void onDrag(class_11909 click) {}

    void render(class_332 context, class_327 font) {
        context.method_25294(x, y, x + width, y + height, 0xFF3C3C50);
        context.method_27534(font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
