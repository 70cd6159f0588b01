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

/**
 * Prevents music from stopping during world switches by saving the current
 * sound before the world is unloaded and re-registering it afterward.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class MinecraftClientMixin {

    @Unique
    private static class_1113 talrevio_savedSound = null;

    @Inject(method = "method_18097(Lnet/minecraft/class_638;)V", at = @At("HEAD"))
    private void beforeSetWorld(class_638 world, CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;

        // Only protect if there's already a world loaded (not initial load)
        if (client.field_1687 == null) return;

        MusicTrackerAccessor tracker = (MusicTrackerAccessor) client.method_1538();
        class_1113 current = tracker.getCurrentSound();
        if (current == null) return;

        // Kept in a static because the RETURN hook runs on a separate invocation and needs the
        // same sound.
        talrevio_savedSound = current;
        MusicController.protectSound(current);

        // Remove the sound from the sound system's category map immediately
        var sm = client.method_1483();
        var smAcc = (SoundManagerAccessor) sm;
        var ss = smAcc.getSoundSystem();
        var ssAcc = (SoundSystemAccessor) ss;
        // Removing it from the category map keeps world teardown from finding and stopping it,
        // while the source itself keeps playing.
        ssAcc.getSounds().values().remove(current);
    }

    @Inject(method = "method_18097(Lnet/minecraft/class_638;)V", at = @At("RETURN"))
    private void afterSetWorld(class_638 world, CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;

        // Cleared and unprotected first so protection never outlives the switch, even when
        // restoration is skipped below.
        class_1113 saved = talrevio_savedSound;
        talrevio_savedSound = null;
        MusicController.unprotectSound();

        // Leaving to no world (e.g. disconnect) drops the sound instead of re-registering it.
        if (client.field_1687 == null || saved == null) return;

        // Re-register the sound in the MUSIC category
        var sm = client.method_1483();
        var smAcc = (SoundManagerAccessor) sm;
        var ss = smAcc.getSoundSystem();
        var ssAcc = (SoundSystemAccessor) ss;
        // Puts it back under MUSIC so volume changes and later stops reach it again.
        ssAcc.getSounds().put(class_3419.field_15253, saved);

        // Also restore the tracker's current sound and hold off the next song
        var tracker = (MusicTrackerAccessor) client.method_1538();
        tracker.setCurrentSound(saved);
        tracker.setTimeUntilNextSong(Integer.MAX_VALUE);
    }
}
