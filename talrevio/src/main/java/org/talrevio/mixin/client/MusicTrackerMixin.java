/*
 * Takes over song choice in class_1142 according to MusicController state. At the head of
 * method_18669 it handles three cases, and each one cancels the tick. While paused, it skips the
 * tick. With a GUI-selected song, it plays that song itself whenever none is held or method_4877
 * returns false for the held one. In loop mode with nothing held, it replays the last played
 * event. After method_4858 it either swaps in the selected song or reports vanilla's pick to
 * MusicController.onPlay. applyBoost runs once on each tick path, either at the head before
 * cancelling or after an uncancelled tick.
 */
package org.talrevio.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_1142;
import net.minecraft.class_1144;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5195;

import org.talrevio.client.MusicConfig;
import org.talrevio.client.MusicController;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1142.class)
public class MusicTrackerMixin {

    /**
     * Shadowed so the hooks can read and replace the held sound and the countdown directly on this
     * instance.
     */
    @Shadow private class_1113 field_5574;
    @Shadow private int field_5572;

    /**
     * When a song is selected, completely bypass the vanilla music tracker
     * so it never gets a chance to pick a random track.
     * When paused, skip the vanilla tick entirely.
     */
    @Inject(method = "method_18669", at = @At("HEAD"), cancellable = true)
    private void onTick(CallbackInfo ci) {
        if (MusicController.isPaused()) {
            applyBoost();
            ci.cancel();
            return;
        }

        // If a song is selected from the GUI, play it directly
        String selectedSong = MusicController.getSelectedSong();
        // Both null and "auto" mean no fixed selection, so the tick falls through to the loop
        // check and then to vanilla.
        if (selectedSong != null && !selectedSong.equals("auto")) {
            class_310 client = class_310.method_1551();
            // A new instance is built only when none is held or method_4877 returns false for the
            // held one. Otherwise the running song is left alone and only the boost is reapplied.
            if (field_5574 == null || !client.method_1483().method_4877(field_5574)) {
                field_5574 = null;
                // The selection is used as a path under the minecraft namespace; for example, a
                // selection of "abc" yields minecraft:abc.
                class_2960 soundId = class_2960.method_60655("minecraft", selectedSong);
                class_3414 event = class_3414.method_47908(soundId);
                field_5574 = class_1109.method_4759(event);
                client.method_1483().method_4873(field_5574);
                MusicController.onPlay(event);
                field_5572 = Integer.MAX_VALUE; // prevent vanilla countdown from restarting
            }
            applyBoost();
            ci.cancel();
            return;
        }

        // loop=ON in automatic mode - keep replaying the last vanilla-selected track
        if (MusicController.isLooping() && field_5574 == null) {
            class_3414 last = MusicController.getLastPlayed();
            if (last != null) {
                field_5574 = class_1109.method_4759(last);
                class_310.method_1551().method_1483().method_4873(field_5574);
                field_5572 = Integer.MAX_VALUE;
                ci.cancel();
                applyBoost();
                return;
            }
        }
    }

    /**
     * Applies the boost after a vanilla tick that was not cancelled; cancelled ticks never reach
     * this point and already applied it at the head.
     */
    @Inject(method = "method_18669", at = @At("RETURN"))
    private void afterTick(CallbackInfo ci) {
        if (!MusicController.isPaused()) {
            applyBoost();
        }
    }

    // Raises the music category volume by the configured boost, capped at 3.0
    private static void applyBoost() {
        float boost = MusicConfig.get().musicBoost;
        // A boost of 1.0 or less leaves the volume untouched.
        if (boost <= 1.0f) return;
        class_310 client = class_310.method_1551();
        float musicVol = client.method_75759();
        // A zero music volume stays silent rather than being multiplied.
        if (musicVol <= 0.0f) return;
        class_1144 sm = client.method_1483();
        SoundManagerAccessor smAcc = (SoundManagerAccessor) sm;
        class_1140 ss = smAcc.getSoundSystem();
        SoundSystemAccessor ssAcc = (SoundSystemAccessor) ss;
        // For example, a music volume of 0.8 with a boost of 2.5 gives 2.0, while a boost of 5.0
        // would give 4.0 and is clamped to 3.0.
        float target = Math.min(musicVol * boost, 3.0f);
        ssAcc.getVolumes().put(class_3419.field_15253, target);
        // callRefreshSoundVolumes runs after the map write so that it sees the new value.
        ssAcc.callRefreshSoundVolumes(class_3419.field_15253);
    }

    @Inject(method = "method_50025", at = @At("HEAD"), cancellable = true)
    private void onStop(CallbackInfo ci) {
        // While protected mode is on, method_50025 returns before its body runs, so the held sound
        // is left in place.
        if (MusicController.isProtectedMode()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_4858", at = @At("RETURN"))
    private void onPlay(class_5195 music, CallbackInfo ci) {
        String selectedSong = MusicController.getSelectedSong();

        // If a specific song is selected, replace whatever vanilla started
        if (selectedSong != null && !selectedSong.equals("auto")) {
            class_310 client = class_310.method_1551();
            // Whatever vanilla just started is stopped through method_4870 before being replaced.
            // SoundManagerMixin lets this through unless protected mode is on and this is the
            // protected instance.
            if (field_5574 != null) {
                client.method_1483().method_4870(field_5574);
            }

            class_2960 soundId = class_2960.method_60655("minecraft", selectedSong);
            class_3414 event = class_3414.method_47908(soundId);
            field_5574 = class_1109.method_4759(event);
            client.method_1483().method_4873(field_5574);
            MusicController.onPlay(event);
            return;
        }

        // In automatic mode the event is read from the class_5195 argument, so MusicController
        // records vanilla's own pick.
        class_3414 event = music.comp_5124().comp_349();
        MusicController.onPlay(event);
    }
}
