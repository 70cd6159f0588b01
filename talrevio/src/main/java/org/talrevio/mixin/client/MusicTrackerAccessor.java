/*
 * Exposes two private fields of class_1142 to the other mixins through getter and setter pairs.
 * field_5574 is the sound the tracker holds, and field_5572 is the int that the mixins set to
 * Integer.MAX_VALUE to hold off a new song.
 */
package org.talrevio.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1142;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_1142.class)
public interface MusicTrackerAccessor {
    @Accessor("field_5574")
    class_1113 getCurrentSound();

    @Accessor("field_5574")
    void setCurrentSound(class_1113 sound);

    @Accessor("field_5572")
    int getTimeUntilNextSong();

    @Accessor("field_5572")
    void setTimeUntilNextSong(int ticks);
}
