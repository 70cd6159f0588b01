/*
 * Keeps the client's music state: the selectable song list, a pause flag, a loop flag, a bounded
 * play history, and a protected sound slot. The selection lives in MusicConfig, and selectSong
 * saves it at once. Tracks are started on the sound manager in the same way by previous,
 * replayMusic and playSelectedSong, and each then stores the sound in the tracker through
 * MusicTrackerAccessor with the next-song delay at Integer.MAX_VALUE. The history only grows
 * through onPlay, and previous sets a flag so that the next onPlay call is skipped.
 */
package org.talrevio.client;

import java.util.List;
import java.util.Stack;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;

import org.talrevio.mixin.client.MusicTrackerAccessor;

/**
 * Shared controller for music state.
 */
@Environment(EnvType.CLIENT)
public final class MusicController {

    /**
     * path is either a sound path resolved in the "minecraft" namespace by playSelectedSong, or
     * the sentinel "auto".
     */
    @Environment(EnvType.CLIENT)
    public record SongEntry(String path, String displayName) {}

    /**
     * The "auto" entry is the one path that playSelectedSong refuses to play, so choosing it
     * leaves track choice to the tracker.
     */
    public static final List<SongEntry> AVAILABLE_SONGS = List.of(
            new SongEntry("auto", "Auto (Random)"),
            new SongEntry("music/game/sweden", "Sweden"),
            new SongEntry("music/game/clark", "Clark"),
            new SongEntry("music/game/danny", "Danny"),
            new SongEntry("music/game/dry_hands", "Dry Hands"),
            new SongEntry("music/game/haggstrom", "Haggstrom"),
            new SongEntry("music/game/key", "Key"),
            new SongEntry("music/game/living_mice", "Living Mice"),
            new SongEntry("music/game/mice_on_venus", "Mice on Venus"),
            new SongEntry("music/game/minecraft", "Minecraft"),
            new SongEntry("music/game/oxygene", "Oxygene"),
            new SongEntry("music/game/subwoofer_lullaby", "Subwoofer Lullaby"),
            new SongEntry("music/game/wet_hands", "Wet Hands"),
            // Creative
            new SongEntry("music/game/creative/aria_math", "Aria Math"),
            new SongEntry("music/game/creative/biome_fest", "Biome Fest"),
            new SongEntry("music/game/creative/blind_spots", "Blind Spots"),
            new SongEntry("music/game/creative/dreiton", "Dreiton"),
            new SongEntry("music/game/creative/haunt_muskie", "Haunt Muskie"),
            new SongEntry("music/game/creative/taswell", "Taswell"),
            // End
            new SongEntry("music/game/end/alpha", "Alpha"),
            new SongEntry("music/game/end/boss", "Boss"),
            new SongEntry("music/game/end/the_end", "The End"),
            // Water
            new SongEntry("music/game/water/axolotl", "Axolotl"),
            new SongEntry("music/game/water/dragon_fish", "Dragon Fish"),
            new SongEntry("music/game/water/shuniji", "Shuniji"),
            // Nether
            new SongEntry("music/game/nether/ballad_of_the_cats", "Ballad of the Cats"),
            new SongEntry("music/game/nether/concrete_halls", "Concrete Halls"),
            new SongEntry("music/game/nether/dead_voxel", "Dead Voxel"),
            new SongEntry("music/game/nether/warmth", "Warmth"),
            // Menu
            new SongEntry("music/menu/beginning_2", "Beginning"),
            new SongEntry("music/menu/floating_trees", "Floating Trees"),
            new SongEntry("music/menu/moog_city_2", "Moog City 2"),
            new SongEntry("music/menu/mutation", "Mutation")
    );

    /**
     * While true, skip and previous return at once without touching the tracker or the history.
     */
    private static boolean paused = false;
    private static boolean looping = false;
    /**
     * The top is the track taken as current; onPlay keeps at most 50 entries by dropping from
     * index 0, which is the bottom.
     */
    private static final Stack<class_3414> history = new Stack<>();
    /**
     * A one-shot flag: set by previous, then cleared by the next onPlay call, which returns
     * without pushing.
     */
    private static boolean wasLastActionPrevious = false;

    // Protected mode for world-switch sound persistence
    private static boolean protectedMode = false;
    /**
     * Only held here and returned by getProtectedSound; nothing in this class plays it.
     */
    private static class_1113 protectedSound = null;

    public static void setProtectedMode(boolean protect) {
        protectedMode = protect;
    }

    public static boolean isProtectedMode() {
        return protectedMode;
    }

    /**
     * Passing null also turns protected mode off, so the mode is on only while a sound is stored.
     */
    public static void protectSound(class_1113 sound) {
        protectedSound = sound;
        protectedMode = sound != null;
    }

    /**
     * Clears both fields together, leaving the same state that protectSound(null) leaves.
     */
    public static void unprotectSound() {
        protectedSound = null;
        protectedMode = false;
    }

    public static class_1113 getProtectedSound() {
        return protectedSound;
    }

    private MusicController() {}

    public static boolean isPaused() {
        return paused;
    }

    public static boolean isLooping() {
        return looping;
    }

    public static String getSelectedSong() {
        return MusicConfig.get().selectedSong;
    }

    /**
     * The new id is written to the config and saved before method_4859 is called on the tracker;
     * nothing is started here, and that is left to playSelectedSong.
     */
    public static void selectSong(String songId) {
        MusicConfig.get().selectedSong = songId;
        MusicConfig.get().save();
        var musicTracker = class_310.method_1551().method_1538();
        musicTracker.method_4859();
    }

    /**
     * Pausing calls method_4859 on the tracker; unpausing only flips the flag back.
     */
    public static void togglePause() {
        var musicTracker = class_310.method_1551().method_1538();
        paused = !paused;

        if (paused) {
            musicTracker.method_4859();
        }
    }

    public static void toggleLoop() {
        looping = !looping;
    }

    /**
     * While paused this does nothing at all.
     */
    public static void skip() {
        if (paused) return;
        class_310.method_1551().method_1538().method_4859();
    }

    /**
     * Needs at least two entries: with history [A, B, C] it pops C and replays B, and a later call
     * pops B and replays A.
     */
    public static void previous() {
        if (paused) return;

        if (history.size() > 1) {
            class_310 client = class_310.method_1551();
            var musicTracker = client.method_1538();

            // Popping discards the current top, and the one before it stays on top as the song now
            // playing, so repeated calls walk further back; with nothing before it this is a no-op.
            history.pop();
            class_3414 prevMusic = history.peek();

            musicTracker.method_4859();

            // The new sound gets volume 1.0F, as in replayMusic and playSelectedSong.
            class_1113 prevSound = class_1109.method_4759(prevMusic, 1.0F);
            client.method_1483().method_4873(prevSound);
            // Held by the tracker, as replayMusic does, so its next tick does not start a second track.
            ((MusicTrackerAccessor) musicTracker).setCurrentSound(prevSound);
            ((MusicTrackerAccessor) musicTracker).setTimeUntilNextSong(Integer.MAX_VALUE);

            wasLastActionPrevious = true;
        }
    }

    /**
     * A null track is ignored, but it still uses up a pending skip set by previous, because that
     * check comes first.
     */
    public static void onPlay(class_3414 music) {
        if (wasLastActionPrevious) {
            wasLastActionPrevious = false;
            return;
        }

        if (music != null) {
            history.push(music);
            // With 50 entries, a push makes 51 and remove(0) drops the oldest, so the count
            // returns to 50.
            if (history.size() > 50) {
                history.remove(0);
            }
        }
    }

    /**
     * Returns null on empty history instead of letting peek throw EmptyStackException.
     */
    public static class_3414 getLastPlayed() {
        return history.isEmpty() ? null : history.peek();
    }

    /**
     * Reads the sound the tracker currently holds, including one set by the methods here, and
     * returns null when it holds none.
     */
    public static class_2960 getCurrentMusicId() {
        class_310 client = class_310.method_1551();
        var musicTracker = client.method_1538();
        var currentSound = ((MusicTrackerAccessor) musicTracker).getCurrentSound();
        if (currentSound != null) {
            return currentSound.method_4775();
        }
        return null;
    }

    /**
     * A null id is ignored. This plays without calling method_4859 on the tracker first, then
     * records the track through onPlay and claims the tracker slot as previous does.
     */
    public static void replayMusic(class_2960 musicId) {
        if (musicId == null) return;
        class_310 client = class_310.method_1551();
        class_3414 music = class_3414.method_47908(musicId);
        class_1113 musicSound = class_1109.method_4759(music, 1.0F);
        client.method_1483().method_4873(musicSound);
        onPlay(music);

        var tracker = client.method_1538();
        var accessor = (MusicTrackerAccessor) tracker;
        accessor.setCurrentSound(musicSound);
        accessor.setTimeUntilNextSong(Integer.MAX_VALUE);
    }

    /**
     * For example, "music/game/sweden" becomes the id minecraft:music/game/sweden. A null
     * selection or "auto" returns without calling the tracker.
     */
    public static void playSelectedSong() {
        String songId = getSelectedSong();
        if (songId == null || songId.equals("auto")) return;

        class_310 client = class_310.method_1551();
        var musicTracker = client.method_1538();
        musicTracker.method_4859();

        class_2960 musicId = class_2960.method_60655("minecraft", songId);
        class_3414 music = class_3414.method_47908(musicId);
        class_1113 musicSound = class_1109.method_4759(music, 1.0F);
        client.method_1483().method_4873(musicSound);
        onPlay(music);
        ((MusicTrackerAccessor) musicTracker).setCurrentSound(musicSound);
        ((MusicTrackerAccessor) musicTracker).setTimeUntilNextSong(Integer.MAX_VALUE);
    }
}
