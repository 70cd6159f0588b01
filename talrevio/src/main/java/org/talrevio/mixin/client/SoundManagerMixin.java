/*
 * Blocks method_4870 on class_1144 for a single sound. When MusicController is in protected mode
 * and the argument is the very instance returned by getProtectedSound, the call is cancelled at
 * its head; any other sound stops as usual.
 */
package org.talrevio.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1144;

import org.talrevio.client.MusicController;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1144.class)
public class SoundManagerMixin {

    @Inject(method = "method_4870(Lnet/minecraft/class_1113;)V", at = @At("HEAD"), cancellable = true)
    private void onStop(class_1113 sound, CallbackInfo ci) {
        // The == comparison means an equal but distinct instance is still stopped.
        if (MusicController.isProtectedMode() && sound == MusicController.getProtectedSound()) {
            ci.cancel();
        }
    }
}
