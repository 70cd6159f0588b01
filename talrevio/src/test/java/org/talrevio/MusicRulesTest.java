/*
 * Checks the rules beneath the player's jobs on the one shared client, some through typed clicks
 * and some by calling MusicController or the sound manager and system directly. Each test starts
 * from Player.reset, and the two config tests make MusicConfig read its file afresh by clearing
 * the instance it holds.
 */
package org.talrevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.talrevio.Player.CLIENT;
import static org.talrevio.Player.MUSIC;
import static org.talrevio.Player.configFile;
import static org.talrevio.Player.current;
import static org.talrevio.Player.playing;
import static org.talrevio.Player.sounds;
import static org.talrevio.Player.type;

import com.google.gson.Gson;

import it.unimi.dsi.fastutil.objects.Object2FloatMap;

import java.lang.reflect.Field;
import java.nio.file.Files;

import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_1144;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.talrevio.client.MusicConfig;
import org.talrevio.client.MusicController;
import org.talrevio.mixin.client.SoundManagerAccessor;

/** The rules under the jobs: history, pause, stop protection, boost and the config file. */
class MusicRulesTest {
    /**
     * Id of the game's own music, which is what Auto plays; history entries from those plays are
     * compared with this.
     */
    private static final class_3414 GAME = event("music.game");

    @BeforeEach
    void reset() throws Exception {
        Player.reset();
    }

    private static class_3414 event(String path) {
        return class_3414.method_47908(class_2960.method_60655("minecraft", path));
    }

    @Test
    void historyKeepsTheLatestFiftyPlaysAndPreviousStopsAtItsEnd() throws Exception {
        // Sweden twice, then fifty of the game's own: Sweden is older than the fifty kept.
        type("join", "mods", "click 50 86", "tick", "click 254 227", "tick", "click 50 72");
        // Fifty skips, each followed by a tick to start the next track, put fifty plays of the
        // game's own music after the two Sweden plays.
        for (int i = 0; i < 50; i++) type("click 254 227", "tick");
        // Counting the newest play as step zero, 49 steps back reach the fiftieth and oldest play
        // kept, still one of the game's own.
        for (int i = 0; i < 49; i++) MusicController.previous();
        assertEquals(GAME, MusicController.getLastPlayed());

        // One step beyond the oldest kept play must change nothing: the Sweden plays behind it
        // were dropped, so the same sound object stays current.
        class_1113 last = current();
        MusicController.previous();
        assertSame(last, current());
    }

    @Test
    void skipAndPreviousDoNothingWhilePaused() throws Exception {
        type("join", "mods", "click 50 86", "tick", "click 225 227");
        // replayMusic still starts a sound while paused, so held is a playing sound that skip and
        // previous must then leave alone.
        MusicController.replayMusic(class_2960.method_60655("minecraft", "music/game/clark"));
        class_1113 held = current();
        // Skip and then previous, with no tick between, must both be ignored while paused.
        type("click 254 227", "click 196 227");
        assertSame(held, current());
        assertTrue(playing().contains(held));
        assertEquals(event("music/game/clark"), MusicController.getLastPlayed());
    }

    @Test
    void aProtectedSoundSurvivesStopsThatStillReachOtherSounds() {
        class_1144 manager = CLIENT.method_1483();
        class_1140 system = ((SoundManagerAccessor) manager).getSoundSystem();
        class_1113 kept = class_1109.method_4759(GAME), other = class_1109.method_4759(GAME), another = class_1109.method_4759(GAME);
        for (class_1113 sound : new class_1113[] {kept, other, another}) manager.method_4873(sound);

        // Protection must cover both the manager's stop and the system's own stop, so both are
        // tried on kept and one each on the other two sounds, which must go.
        MusicController.protectSound(kept);
        manager.method_4870(kept);
        system.method_19753(kept);
        manager.method_4870(other);
        system.method_19753(another);
        assertEquals(java.util.List.of(kept), playing());

        // Once unprotected, the same manager stop removes it.
        MusicController.unprotectSound();
        manager.method_4870(kept);
        assertFalse(playing().contains(kept));
    }

    @Test
    void noBoostAtOneOrLessOrWithTheMusicMuted() throws Exception {
        Object2FloatMap<class_3419> volumes = sounds().getVolumes();
        type("join");
        // A volume put straight into the map survives a tick at the default boost, so nothing
        // rescales it while boost is not above one.
        volumes.put(MUSIC, 0.7f);
        type("tick");
        assertEquals(0.7f, volumes.getFloat(MUSIC));

        // The music option at 0.0 with boost 2.0: the tick must still leave 0.7, since muted music
        // is not boosted.
        CLIENT.field_1690.method_45578(MUSIC).method_41748(0.0);
        volumes.put(MUSIC, 0.7f);
        MusicConfig.get().musicBoost = 2.0f;
        type("tick");
        assertEquals(0.7f, volumes.getFloat(MUSIC));
    }

    @Test
    void theConfigFileIsReadAtFirstUseWithOutOfRangeValuesClamped() throws Exception {
        // Each value outside its range lands on the nearest bound: posX 5 to 1.0, posY -1 to 0.0,
        // scale 0.1 to 0.5 and musicBoost 7 to 3.0, and a null selectedSong becomes auto.
        MusicConfig read = firstUse("{\"posX\": 5, \"posY\": -1, \"scale\": 0.1, \"selectedSong\": null, \"musicBoost\": 7}");
        assertEquals("{\"posX\":1.0,\"posY\":0.0,\"scale\":0.5,\"selectedSong\":\"auto\",\"musicBoost\":3.0}", new Gson().toJson(read));
    }

    @Test
    void anEmptyOrBrokenConfigFileGivesTheDefaults() throws Exception {
        // The defaults as a fresh MusicConfig serialises them.
        String defaults = new Gson().toJson(new MusicConfig());
        assertEquals(defaults, new Gson().toJson(firstUse("")));
        assertEquals(defaults, new Gson().toJson(firstUse("{ broken")));
    }

    /** Writes the file, forgets the config read so far, and opens the screen: the config's first use. */
    private static MusicConfig firstUse(String text) throws Exception {
        Files.writeString(configFile(), text);
        Field instance = MusicConfig.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // INSTANCE is static, so the target object is null; with it cleared, get() reads the file
        // instead of giving back the config already held.
        instance.set(null, null);
        type("mods");
        return MusicConfig.get();
    }
}
