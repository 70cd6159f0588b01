package net.minecraft;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import it.unimi.dsi.fastutil.objects.Object2FloatMap;
import it.unimi.dsi.fastutil.objects.Object2FloatOpenHashMap;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for the game's sound system: no audio, but the bookkeeping of what plays. A sound
 * plays only when its id is an event of some {@code assets/<namespace>/sounds.json}; it then
 * enters the category map and the sources, and leaves both when its time runs out or it stops.
 */
public class class_1140 {
    /** Every sound lasts this many ticks. */
    public static final int LENGTH = 1200;

    private final Multimap<class_3419, class_1113> field_18951 = HashMultimap.create();
    /** Playing sounds and the ticks that each has left. */
    private final Map<class_1113, Integer> field_18950 = new LinkedHashMap<>();
    private final Object2FloatMap<class_3419> field_64473 = new Object2FloatOpenHashMap<>();
    private final Map<String, Set<String>> events = new HashMap<>();

    class_1140(class_315 options) {
        for (class_3419 category : class_3419.values()) field_64473.put(category, (float) options.method_1630(category));
    }

    void play(class_1113 sound) {
        class_2960 id = sound.method_4775();
        if (!events.computeIfAbsent(id.namespace(), class_1140::readEvents).contains(id.path())) {
            System.out.println("Unable to play unknown soundEvent: " + id);
            return;
        }
        // The game skips a sound whose gain is zero unless it must always play; this stub plays
        // it.
        field_18951.put(sound.category, sound);
        field_18950.put(sound, LENGTH);
        // The game clamps this gain to 0..1; this stub does not.
        sound.gain = sound.volume * field_64473.getFloat(sound.category);
    }

    private static Set<String> readEvents(String namespace) {
        Set<String> found = new HashSet<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("assets/" + namespace + "/sounds.json")))
                found.addAll(FabricLoader.readJson(url).getAsJsonObject().keySet());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /** Pushes the category's volume to its playing sounds. */
    void method_76566(class_3419 category) {
        for (class_1113 sound : field_18951.get(category)) sound.gain = sound.volume * field_64473.getFloat(category);
    }

    void setVolume(class_3419 category, float volume) {
        field_64473.put(category, volume);
        method_76566(category);
    }

    public void method_19753(class_1113 sound) {
        field_18950.remove(sound);
        field_18951.values().remove(sound);
    }

    boolean isPlaying(class_1113 sound) {
        return field_18950.containsKey(sound);
    }

    void tick() {
        for (Iterator<Map.Entry<class_1113, Integer>> it = field_18950.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<class_1113, Integer> source = it.next();
            source.setValue(source.getValue() - 1);
            if (source.getValue() <= 0) {
                it.remove();
                field_18951.values().remove(source.getKey());
            }
        }
    }

    /** The world teardown: stops every sound in the category map; a sound not there plays on. */
    void stopAll() {
        for (class_1113 sound : List.copyOf(field_18951.values())) method_19753(sound);
        field_18951.clear();
    }

    /** What the host's status prints: each playing sound with its category and gain. */
    String describe() {
        StringBuilder out = new StringBuilder();
        field_18950.forEach((sound, left) -> out.append(String.format("%nplaying %s: category %s, gain %.2f, %d ticks left",
                sound, field_18951.containsValue(sound) ? sound.category : "none", sound.gain, left)));
        return out.length() == 0 ? "\nnothing playing" : out.toString();
    }
}
