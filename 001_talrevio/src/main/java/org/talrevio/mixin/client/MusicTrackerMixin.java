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

    @Shadow private class_1113 field_5574;
    @Shadow private int field_5572;

    @Inject(method = "method_18669", at = @At("HEAD"), cancellable = true)
    private void onTick(CallbackInfo ci) {
        // While paused the vanilla tick is skipped entirely, so no new song can start; boost still
        // tracks volume changes.
        if (MusicController.isPaused()) {
            applyBoost();
            ci.cancel();
            return;
        }

        String selectedSong = MusicController.getSelectedSong();

        if (selectedSong != null && !selectedSong.equals("auto")) {
            class_310 client = class_310.method_1551();

            // Check if current music stopped
            if (field_5574 == null || !client.method_1483().method_4877(field_5574)) {
                // Clear the previous music reference
                field_5574 = null;

                // Play selected song
                class_2960 musicId = class_2960.method_60655("minecraft", selectedSong);
                class_3414 music = class_3414.method_47908(musicId);
                field_5574 = class_1109.method_4759(music, 1.0F);
                client.method_1483().method_4873(field_5574);
                MusicController.onPlay(music);
                // Keeps the vanilla delay from ever elapsing while the mod drives playback.
                field_5572 = Integer.MAX_VALUE;
            }

            applyBoost();
            // Cancelling skips vanilla selection for every tick while a song is fixed.
            ci.cancel();
            return;
        }

        if (MusicController.isLooping()) {
            // Looping replays the top of history once the tracker has cleared its current sound;
            // with empty history vanilla proceeds.
            if (field_5574 == null) {
                class_3414 lastMusic = MusicController.getLastPlayed();
                if (lastMusic != null) {
                    // Not passed to onPlay, so looping does not fill history with repeats.
                    field_5574 = class_1109.method_4759(lastMusic, 1.0F);
                    class_310.method_1551().method_1483().method_4873(field_5574);
                    field_5572 = Integer.MAX_VALUE;
                    ci.cancel();
                    applyBoost();
                    return;
                }
            }
        }
    }

    @Inject(method = "method_18669", at = @At("RETURN"))
    private void afterTick(CallbackInfo ci) {
        // Apply boost after vanilla tick (handles the case where vanilla starts new music)
        if (!MusicController.isPaused()) {
            applyBoost();
        }
    }

    /**
     * Sets every playing music sound to the music volume multiplied by the
     * configured boost, capped at 3.0.
     */
    private static void applyBoost() {
        float boost = MusicConfig.get().musicBoost;
        // Boosts of 1.0 or less leave vanilla volumes untouched.
        if (boost <= 1.0F) return;

        class_310 client = class_310.method_1551();
        float musicVol = client.field_1690.method_71978(class_3419.field_15253);
        // Muted music stays muted; multiplying zero would change nothing anyway.
        if (musicVol <= 0.0F) return;

        class_1144 sm = client.method_1483();
        class_1140 ss = ((SoundManagerAccessor) sm).getSoundSystem();
        SoundSystemAccessor ssAcc = (SoundSystemAccessor) ss;

        // E.g. volume 0.8 with boost 2.5 gives 2.0; volume 1.0 with boost 4.0 is capped to 3.0.
        float target = Math.min(musicVol * boost, 3.0F);
        for (class_1113 sound : ssAcc.getSounds().get(class_3419.field_15253)) {
            ss.method_65257(sound, target);
        }
    }

    /**
     * Prevent the music tracker from stopping music while a sound is
     * protected during a world switch.
     */
    @Inject(method = "method_50025", at = @At("HEAD"), cancellable = true)
    private void onStop(CallbackInfo ci) {
        // Stops the tracker from ending the held sound while a world switch is in progress.
        if (MusicController.isProtectedMode()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_4858", at = @At("RETURN"))
    private void onPlay(class_5195 musicSound, CallbackInfo ci) {
        String selectedSong = MusicController.getSelectedSong();

        // If a specific song is selected, override the random selection
        if (selectedSong != null && !selectedSong.equals("auto")) {
            class_310 client = class_310.method_1551();
            if (field_5574 != null) {
                // The random song vanilla just started is stopped so only the selected song is
                // heard.
                client.method_1483().method_4870(field_5574);
            }

            class_2960 musicId = class_2960.method_60655("minecraft", selectedSong);
            class_3414 music = class_3414.method_47908(musicId);
            field_5574 = class_1109.method_4759(music, 1.0F);
            client.method_1483().method_4873(field_5574);
            MusicController.onPlay(music);
            return;
        }

        // Records the song vanilla chose so previous and looping can return to it.
        class_3414 music = musicSound.comp_4358().comp_349();
        MusicController.onPlay(music);
    }
}
