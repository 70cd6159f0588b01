/*
 * Starts one client for the whole run in a temporary directory and gives the tests short ways in:
 * typed commands through Main.command, the config file's path, the sound system's maps through the
 * woven accessors, and the current sound through MusicTrackerAccessor. Because CLIENT is static
 * and shared, the test classes call reset before each test to clear pause, loop, config, music
 * volume, screen, world and every playing sound.
 */
package org.talrevio;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1113;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.client.main.Main;

import org.talrevio.client.MusicConfig;
import org.talrevio.client.MusicController;
import org.talrevio.mixin.client.MusicTrackerAccessor;
import org.talrevio.mixin.client.SoundManagerAccessor;
import org.talrevio.mixin.client.SoundSystemAccessor;

/** The client as the host starts it, with the mod loaded and woven, driven by typed commands. */
final class Player {
    /**
     * Created once, when the class first loads, and shared by every test in the run, so state
     * carries over from test to test unless reset clears it.
     */
    static final class_310 CLIENT = start();
    static final class_3419 MUSIC = class_3419.field_15253;

    private Player() {}

    private static class_310 start() {
        try {
            // A new temporary directory for each run, so configFile starts with no file from an
            // earlier run.
            return new class_310(Files.createTempDirectory("talrevio").toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Types the commands and gives what the last one printed. */
    static String type(String... commands) throws IOException {
        String printed = "";
        // Commands run in turn; only the last one's printed text is returned, and earlier output
        // is dropped.
        for (String command : commands) printed = Main.command(CLIENT, command);
        return printed;
    }

    static Path configFile() {
        return CLIENT.field_1697.toPath().resolve("config").resolve("talrevio.json");
    }

    static SoundSystemAccessor sounds() {
        return (SoundSystemAccessor) ((SoundManagerAccessor) CLIENT.method_1483()).getSoundSystem();
    }

    static List<Object> playing() {
        // A copy of the source keys, so tests can compare it with List.of and stop sounds while
        // walking it.
        return List.copyOf(sounds().getSources().keySet());
    }

    static class_1113 current() {
        return ((MusicTrackerAccessor) CLIENT.method_1538()).getCurrentSound();
    }

    /** No world, no screen, nothing playing, music volume 1.0 and the default settings. */
    static void reset() throws IOException {
        // Pause and loop are toggles, so each is flipped only when it is on.
        if (MusicController.isPaused()) MusicController.togglePause();
        if (MusicController.isLooping()) MusicController.toggleLoop();
        MusicConfig.get().reset();
        CLIENT.field_1690.method_45578(MUSIC).method_41748(1.0);
        CLIENT.method_1507(null);
        type("leave");
        // Walks the copy from playing(), so each stop leaves the list being walked unchanged.
        for (Object sound : playing()) CLIENT.method_1483().method_4870((class_1113) sound);
        CLIENT.method_1538().method_4859();
    }
}
