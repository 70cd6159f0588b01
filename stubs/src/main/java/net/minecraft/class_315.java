package net.minecraft;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the game's options: here only the sound categories' volumes, read at start from
 * options.txt in the run directory (1.0 where it has none) and written back by method_1640.
 */
public class class_315 {
    private final Map<class_3419, class_7172<Double>> volumes = new EnumMap<>(class_3419.class);
    private final File file;

    class_315(File runDirectory) {
        file = new File(runDirectory, "options.txt");
        Properties saved = new Properties();
        if (file.isFile()) {
            try (Reader in = new FileReader(file)) {
                saved.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // A new volume goes into the sound system's category volumes and on to the playing sounds.
        for (class_3419 category : class_3419.values())
            volumes.put(category, new class_7172<>(Double.parseDouble(saved.getProperty(category.toString(), "1.0")),
                    volume -> class_310.method_1551().method_1483().system().setVolume(category, volume.floatValue())));
    }

    public double method_1630(class_3419 category) {
        return method_45578(category).get();
    }

    public class_7172<Double> method_45578(class_3419 category) {
        return volumes.get(category);
    }

    /** Writes every volume to options.txt. */
    public void method_1640() {
        Properties saved = new Properties();
        volumes.forEach((category, option) -> saved.setProperty(category.toString(), option.get().toString()));
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            saved.store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
