/*
 * Runs MusicNowPlayingRenderer.drawHud before every return of class_329's method_1753. Because
 * afterRender takes more than one parameter, the weaver loads method_1753's own arguments ahead of
 * the CallbackInfo, so its class_332 and class_9779 parameters must match that method's types in
 * order.
 */
package org.talrevio.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.talrevio.client.MusicNowPlayingRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class InGameHudMixin {

    /**
     * Drawn after the rest of the HUD, so the now-playing widget sits on top of it.
     */
    @Inject(method = "method_1753", at = @At("RETURN"))
    private void afterRender(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // drawHud itself draws nothing while getCurrentMusicId gives null.
        MusicNowPlayingRenderer.drawHud(context, class_310.method_1551().field_1772);
    }
}
