/*
 * Reaches into class_1140 for the multimap of sounds keyed by class_3419, the per-key float
 * volumes, the sources map and method_76566. MinecraftClientMixin edits the multimap to hide and
 * restore the saved song. MusicTrackerMixin writes a volume and then calls the invoker.
 */
package org.talrevio.mixin.client;

import com.google.common.collect.Multimap;

import it.unimi.dsi.fastutil.objects.Object2FloatMap;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_1140.class)
public interface SoundSystemAccessor {
    @Accessor("field_18951")
    Multimap<class_3419, class_1113> getSounds();

    @Accessor("field_64473")
    Object2FloatMap<class_3419> getVolumes();

    @Accessor("field_18950")
    Map<Object, Object> getSources();

    @Invoker("method_76566")
    void callRefreshSoundVolumes(class_3419 category);
}
