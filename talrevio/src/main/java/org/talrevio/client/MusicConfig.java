/*
 * Holds the music widget and playback settings in one lazily created instance, read from and
 * written as pretty-printed JSON to talrevio.json in the game directory's config folder.
 */
package org.talrevio.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class MusicConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static MusicConfig INSTANCE;

    public float posX = 1.0f;
    public float posY = 0.0f;
    public float scale = 1.0f;
    public String selectedSong = "auto";
    public float musicBoost = 1.0f;

    /**
     * The first call loads from disk; later calls return that same object, so its edits are shared
     * by every caller until save writes them.
     */
    public static MusicConfig get() {
        if (INSTANCE == null) INSTANCE = load();
        return INSTANCE;
    }

    /**
     * Write failures are ignored, leaving the in-memory values edited but the file unchanged.
     */
    public void save() {
        try {
            Path dir = class_310.method_1551().field_1697.toPath().resolve("config");
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("talrevio.json"), GSON.toJson(this));
        } catch (IOException ignored) {}
    }

    public void reset() {
        posX = 1.0f; posY = 0.0f; scale = 1.0f; selectedSong = "auto"; musicBoost = 1.0f;
        save();
    }

    /**
     * A missing file, any read or parse error, or JSON null falls back to defaults; loaded values
     * are clamped: position to 0..1, scale to 0.5..2, boost to 1..3, and a null song becomes
     * "auto".
     */
    private static MusicConfig load() {
        try {
            Path file = class_310.method_1551().field_1697.toPath().resolve("config").resolve("talrevio.json");
            if (Files.exists(file)) {
                MusicConfig config = GSON.fromJson(Files.readString(file), MusicConfig.class);
                if (config != null) {
                    config.posX = Math.max(0f, Math.min(1f, config.posX));
                    config.posY = Math.max(0f, Math.min(1f, config.posY));
                    config.scale = Math.max(0.5f, Math.min(2.0f, config.scale));
                    if (config.selectedSong == null) config.selectedSong = "auto";
                    if (config.musicBoost < 1.0f) config.musicBoost = 1.0f;
                    if (config.musicBoost > 3.0f) config.musicBoost = 3.0f;
                    return config;
                }
            }
        } catch (Exception ignored) {}
        return new MusicConfig();
    }
}
