/*
 * Drives the shared client with typed commands as a player would, one test per job of the music
 * controls, and checks the outcome in the sound system's maps, the current music sound and the
 * saved config file. Clicks go to screen coordinates, so the tests hang on the layout in the class
 * comment. Playback moves only on ticks, so most checks that a sound started follow a tick.
 */
package org.talrevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.talrevio.Player.CLIENT;
import static org.talrevio.Player.MUSIC;
import static org.talrevio.Player.configFile;
import static org.talrevio.Player.current;
import static org.talrevio.Player.playing;
import static org.talrevio.Player.sounds;
import static org.talrevio.Player.type;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.talrevio.client.ModConfigScreen;
import org.talrevio.client.MusicConfig;
import org.talrevio.client.MusicController;

/**
 * One test a player's job, on the config screen at 480 x 270: the song list starts at y 65 with
 * 14-pixel rows; the buttons ◀◀ ▶ ▶▶ ↻ sit at x 196, 225, 254, 283 and the Boost and Volume
 * sliders at 320..380 and 400..460, all at y 227.
 */
class PlayerJobsTest {
    @BeforeEach
    void reset() throws IOException {
        Player.reset();
    }

    @Test
    void pickingASongPlaysItSavesItAndRepeatsItUntilAutoIsPicked() throws IOException {
        // Row (86 - 65) / 14 = 1, the second row, is Sweden; one tick starts it, and the pick is
        // already saved.
        type("join", "mods", "click 50 86", "tick");
        class_1113 first = current();
        assertEquals("minecraft:music/game/sweden", first.method_4775().toString());
        assertEquals(List.of(first), playing());
        assertTrue(Files.readString(configFile()).contains("\"selectedSong\": \"music/game/sweden\""));

        // After class_1140.LENGTH ticks the first sound has run out; a new sound object with the
        // same id shows that the pick repeats.
        type("tick " + class_1140.LENGTH);
        assertNotSame(first, current());
        assertEquals(first.method_4775(), current().method_4775());

        // Row 0 at y 72 is Auto, which goes back to the game's own music.
        type("click 50 72", "tick");
        assertEquals("minecraft:music.game", current().method_4775().toString());
    }

    @Test
    void playPauseStopsTheMusicUntilPressedAgain() throws IOException {
        // Three hundred ticks after the pause, nothing has started again.
        type("join", "tick", "mods", "click 225 227", "tick 300");
        assertEquals(List.of(), playing());
        type("click 225 227", "tick");
        assertEquals(List.of(current()), playing());
    }

    @Test
    void skipStartsANewSound() throws IOException {
        type("join", "tick", "mods");
        class_1113 before = current();
        type("click 254 227", "tick");
        assertNotSame(before, current());
        assertEquals(List.of(current()), playing());
    }

    @Test
    void previousStepsBackWithOneTrackPlayingAtATime() throws IOException {
        // The first play is the game's own under Auto; y 100 gives row (100 - 65) / 14 = 2, a
        // third song, so two previous presses walk back through Sweden to the game's music.
        type("join", "tick 101", "mods", "click 50 86", "tick", "click 50 100", "tick", "click 196 227", "tick");
        assertEquals("minecraft:music/game/sweden", current().method_4775().toString());
        assertEquals(List.of(current()), playing());
        type("click 196 227", "tick");
        assertEquals("minecraft:music.game", current().method_4775().toString());
        assertEquals(List.of(current()), playing());
    }

    @Test
    void loopReplaysTheLastTrackAsSoonAsItEnds() throws IOException {
        // One tick past class_1140.LENGTH the looped track has ended and has been started again as
        // a new sound.
        type("join", "tick", "mods", "click 283 227");
        class_1113 first = current();
        type("tick " + (class_1140.LENGTH + 1));
        assertNotSame(first, current());
        assertEquals(List.of(current()), playing());
    }

    @Test
    void boostRaisesTheMusicVolumeFromTheNextTick() throws IOException {
        // x 350 is midway along the Boost slider's 320..380 and gives 2.0; the file is written at
        // the click, but the volume map changes only on the next tick.
        type("join", "tick", "mods", "click 350 227");
        assertTrue(Files.readString(configFile()).contains("\"musicBoost\": 2.0"));
        assertEquals(1.0f, sounds().getVolumes().getFloat(MUSIC));
        type("tick");
        assertEquals(2.0f, sounds().getVolumes().getFloat(MUSIC));
        assertTrue(type("status").contains("gain 2.00"));
    }

    @Test
    void volumeSliderSetsTheMusicVolumeAndTheGainFollows() throws IOException {
        // x 430 is midway along the Volume slider's 400..460, which gives the music option 0.5.
        type("join", "tick", "mods", "click 430 227");
        assertEquals(0.5, CLIENT.field_1690.method_1630(MUSIC));
        assertTrue(type("status").contains("gain 0.50"));
    }

    @Test
    void draggingThePreviewSavesWhereTheHudWidgetIsDrawn() throws IOException {
        File shot = Files.createTempFile("hud", ".png").toFile();
        // The drag moves the grabbed preview 200 left and 84 down, so it ends with its corner at
        // 225, 84, which the file keeps as 225 / 480 and 84 / 270 of the screen.
        type("join", "tick", "mods", "drag 450 16 250 100", "esc", "shot " + shot);
        String saved = Files.readString(configFile());
        assertTrue(saved.contains("\"posX\": " + 225 / 480f) && saved.contains("\"posY\": " + 84 / 270f), saved);
        BufferedImage image = ImageIO.read(shot);
        // In the shot of the HUD, a point just inside 225, 84 is drawn, and the top right, where
        // the preview was grabbed, is left black.
        assertNotEquals(0, image.getRGB(230, 90) & 0xFFFFFF);
        assertEquals(0, image.getRGB(470, 10) & 0xFFFFFF);
    }

    @Test
    void resetPutsEverySettingBackFromTheFullAndTheCollapsedSidebar() throws IOException {
        // The file as Player.reset left it serves as the defaults.
        String defaults = Files.readString(configFile());
        // Picks Sweden and moves the preview, then presses reset at 150, 14 in the full sidebar.
        type("mods", "click 50 86", "drag 450 16 250 100", "click 150 14");
        assertEquals(defaults, Files.readString(configFile()));
        // The same again from the collapsed sidebar: a click at 50, 10 collapses it, and reset
        // sits at 18, 195.
        type("click 50 86", "click 50 10", "click 18 195");
        assertEquals(defaults, Files.readString(configFile()));
    }

    @Test
    void sidebarCollapsesExpandsAndScrollsWithinItsBounds() throws IOException {
        // Collapsed, the controls move left: ▶ stands where the song list was.
        type("mods", "click 50 10", "click 136 227");
        assertTrue(MusicController.isPaused());
        // A click at 18, 10 expands the sidebar again, and a scroll of -3 puts Danny in row 0.
        type("click 18 10", "scroll 50 100 -3", "click 50 72");
        assertEquals("music/game/danny", MusicConfig.get().selectedSong);
        // A scroll of -100 stops at the end of the list with dragon_fish in row 0; +100 stops back
        // at the top with Auto.
        type("scroll 50 100 -100", "click 50 72");
        assertEquals("music/game/water/dragon_fish", MusicConfig.get().selectedSong);
        type("scroll 50 100 100", "click 50 72");
        assertEquals("auto", MusicConfig.get().selectedSong);
    }

    @Test
    void aWorldChangeKeepsTheMusicAndLeavingDoesNotPutItBack() throws IOException {
        type("join", "tick");
        class_1113 music = current();
        // Joining again while in a world keeps the same sound object playing, still listed under
        // MUSIC.
        type("join", "tick");
        assertSame(music, current());
        assertEquals(List.of(music), playing());
        assertTrue(sounds().getSounds().get(MUSIC).contains(music));

        // Leaving lets the sound play on, but takes it out of the category map and ends protected
        // mode.
        type("leave");
        assertEquals(List.of(music), playing());
        assertFalse(sounds().getSounds().containsValue(music));
        assertFalse(MusicController.isProtectedMode());
    }

    @Test
    void modMenuOpensTheScreenOverItsParentAndEscapeSavesAndGoesBack() throws IOException {
        type("mods");
        // The screen opened from no screen becomes the parent of the second one.
        class_437 parent = CLIENT.screen();
        type("mods");
        assertInstanceOf(ModConfigScreen.class, CLIENT.screen());
        assertNotSame(parent, CLIENT.screen());
        // No control changes the scale, so only a save writes it.
        MusicConfig.get().scale = 1.5f;
        type("esc");
        assertSame(parent, CLIENT.screen());
        assertTrue(Files.readString(configFile()).contains("\"scale\": 1.5"));
    }

    @Test
    void controllerCallsThatNoButtonMakes() throws IOException {
        type("join", "mods", "click 50 86", "tick");
        class_1113 before = current();
        // playSelectedSong restarts the picked song as a new sound, which after the next tick is
        // the only one playing.
        MusicController.playSelectedSong();
        type("tick");
        assertNotSame(before, current());
        assertEquals(List.of(current()), playing());

        class_2960 clark = class_2960.method_60655("minecraft", "music/game/clark");
        // replayMusic sets the current id and the last play at once, with no tick.
        MusicController.replayMusic(clark);
        assertEquals(clark, MusicController.getCurrentMusicId());
        assertEquals(class_3414.method_47908(clark), MusicController.getLastPlayed());
        assertTrue(playing().contains(current()));
    }
}
