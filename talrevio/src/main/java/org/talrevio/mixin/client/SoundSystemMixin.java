/*
 * Applies the same guard as SoundManagerMixin to method_19753 of class_1140. In protected mode, a
 * call whose argument is exactly MusicController's protected sound is cancelled at its head, so a
 * stop that reaches class_1140 directly is also blocked.
 */
package org.talrevio.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1140;

import org.talrevio.client.MusicController;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1140.class)
public class SoundSystemMixin {

    @Inject(method = "method_19753(Lnet/minecraft/class_1113;)V", at = @At("HEAD"), cancellable = true)
    private void onStop(class_1113 sound, CallbackInfo ci) {
        if (MusicController.isProtectedMode() && sound == MusicController.getProtectedSound()) {
            ci.cancel();
        }
    }
}
