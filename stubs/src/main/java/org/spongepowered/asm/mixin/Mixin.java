package org.spongepowered.asm.mixin;

/** Stand-in for Mixin's annotation: the classes a mixin is woven into. */
public @interface Mixin {
    /**
     * value has no default here, unlike Mixin, where it defaults to empty.
     */
    Class<?>[] value();
}
