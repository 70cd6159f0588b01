package net.minecraft;

/** Stand-in for the game's positioned sound: here, a music sound of an event. */
public class class_1109 extends class_1113 {
    private class_1109(class_3414 event, float volume) {
        super(event.id(), class_3419.field_15253, volume);
    }

    public static class_1109 method_4759(class_3414 event) {
        return method_4759(event, 1.0f);
    }

    public static class_1109 method_4759(class_3414 event, float volume) {
        return new class_1109(event, volume);
    }
}
