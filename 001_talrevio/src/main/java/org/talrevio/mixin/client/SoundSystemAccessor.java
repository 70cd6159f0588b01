package org.talrevio.mixin.client;

import com.google.common.collect.Multimap;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_1140.class)
public interface SoundSystemAccessor {
    /**
     * Playing sounds grouped by category; the mixins add to and remove from it directly.
     */
    @Accessor("field_18951")
    Multimap<class_3419, class_1113> getSounds();

    /**
     * Exposed as untyped Map; callers must know the real key and value types.
     */
    @Accessor("field_18950")
    Map<Object, Object> getSources();
}
