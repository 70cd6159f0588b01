package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's screen: holds widgets, draws them and hands them the mouse. */
public class class_437 {
    public class_310 field_22787;
    public int field_22789, field_22790;
    public class_327 field_22793;
    private final class_2561 title;
    private final List<class_339> widgets = new ArrayList<>();
    private class_339 dragged;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** Opening the screen: its size, then its init. */
    void open(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.field_1772;
        method_41843();
    }

    protected void method_25426() {}

    protected void method_41843() {
        widgets.clear();
        method_25426();
    }

    protected <T extends class_339> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 widget : widgets) widget.render(context, field_22793);
    }

    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Ignores the scroll, while the game hands it to the child under the mouse.
        return false;
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 widget : widgets) {
            if (widget.isOver(click)) {
                // Any mouse button starts a drag here, while the game drags only with the left
                // one.
                dragged = widget;
                widget.onClick(click);
                return true;
            }
        }
        return false;
    }

    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (dragged == null) return false;
        dragged.onDrag(click);
        return true;
    }

    public boolean method_25406(class_11909 click) {
        dragged = null;
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " \"" + title.getString() + "\"";
    }
}
