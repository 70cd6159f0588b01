/*
 * Keeps the music tracker's current sound alive across a call to method_18097 on class_310. The
 * HEAD hook stores that sound in a static field, marks it protected in MusicController and removes
 * it from the sound system's multimap. The RETURN hook always clears the saved field and the
 * protection. When field_1687 is non-null, it also puts the sound back under the
 * class_3419.field_15253 key and hands it back to the tracker. The two hooks must run as a pair
 * around the same call, because the static field is their only link.
 */
package org.talrevio.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_1144;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_638;

import org.talrevio.client.MusicController;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class MinecraftClientMixin {

    /**
     * Holds the sound between the two hooks and is null outside that span; it also stays null when
     * the HEAD hook returned early, which makes the RETURN hook skip restoring.
     */
    @Unique
    private static class_1113 talrevio_savedSound = null;

    /**
     * Before the world is changed:
     * - Capture the sound the music tracker is currently playing
     * - Protect it from being stopped
     * - Remove it from the SoundSystem's sound map
     */
    @Inject(method = "method_18097(Lnet/minecraft/class_638;Z)V", at = @At("HEAD"))
    private void beforeSetWorld(class_638 world, boolean stopSounds, CallbackInfo ci) {
        class_310 self = (class_310) (Object) this;
        // Nothing is captured when field_1687 is null before the change, so there is nothing to
        // restore afterwards.
        if (self.field_1687 == null) return;

        MusicTrackerAccessor tracker = (MusicTrackerAccessor) self.method_1538();
        class_1113 current = tracker.getCurrentSound();
        if (current == null) return;

        talrevio_savedSound = current;
        MusicController.protectSound(current);

        class_1144 sm = self.method_1483();
        SoundManagerAccessor smAcc = (SoundManagerAccessor) sm;
        class_1140 ss = smAcc.getSoundSystem();
        SoundSystemAccessor ssAcc = (SoundSystemAccessor) ss;
        // Removing through values() takes out one entry holding this sound whatever its key, so
        // the sound system no longer holds it while the world changes.
        ssAcc.getSounds().values().remove(current);
    }

    /**
     * After the world change, if a world is loaded, put the saved sound back
     * and keep the music tracker from starting a new song.
     */
    @Inject(method = "method_18097(Lnet/minecraft/class_638;Z)V", at = @At("RETURN"))
    private void afterSetWorld(class_638 world, boolean stopSounds, CallbackInfo ci) {
        class_310 self = (class_310) (Object) this;
        class_1113 saved = talrevio_savedSound;
        // Clearing and unprotecting happen before the null check, so protection never outlives
        // this call, even when no world is loaded afterwards.
        talrevio_savedSound = null;
        MusicController.unprotectSound();
        if (self.field_1687 == null || saved == null) return;

        class_1144 sm = self.method_1483();
        SoundManagerAccessor smAcc = (SoundManagerAccessor) sm;
        class_1140 ss = smAcc.getSoundSystem();
        SoundSystemAccessor ssAcc = (SoundSystemAccessor) ss;

        ssAcc.getSounds().put(class_3419.field_15253, saved);

        MusicTrackerAccessor trAcc = (MusicTrackerAccessor) self.method_1538();
        trAcc.setCurrentSound(saved);
        trAcc.setTimeUntilNextSong(Integer.MAX_VALUE);
    }
}
