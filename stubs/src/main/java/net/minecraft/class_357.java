package net.minecraft;

/** Stand-in for the game's slider: a click or drag sets its 0..1 value from the mouse x. */
public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    void onClick(class_11909 click) {
        // Spans the full width, where the game uses (mouseX - x - 4) / (width - 8).
        field_22753 = Math.max(0, Math.min(1, (click.comp_4798() - x) / width));
        method_25344();
        method_25346();
    }

    @Override
    void onDrag(class_11909 click) {
        onClick(click);
    }

    @Override
    void render(class_332 context, class_327 font) {
        super.render(context, font);
        int handle = x + (int) (field_22753 * (width - 4));
        context.method_25294(handle, y, handle + 4, y + height, 0xFFC0C0D0);
    }
}
