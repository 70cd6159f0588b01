package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/** Stand-in for the game's options: here only the sound categories' volumes, all 1.0 at start. */
public class class_315 {
    private final Map<class_3419, class_7172<Double>> volumes = new EnumMap<>(class_3419.class);

    class_315() {
        // A new volume goes into the sound system's category volumes and on to the playing sounds.
        for (class_3419 category : class_3419.values())
            volumes.put(category, new class_7172<>(1.0, volume -> class_310.method_1551().method_1483().system().setVolume(category, volume.floatValue())));
    }

    public double method_1630(class_3419 category) {
        return method_45578(category).get();
    }

    public class_7172<Double> method_45578(class_3419 category) {
        return volumes.get(category);
    }
}
