package org.spongepowered.asm.mixin.injection;

/** Stand-in for Mixin's annotation: where a handler is called, {@code HEAD} or {@code RETURN}. */
public @interface At {
    String value();
}
