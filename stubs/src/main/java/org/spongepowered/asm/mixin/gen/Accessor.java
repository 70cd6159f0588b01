package org.spongepowered.asm.mixin.gen;

/** Stand-in for Mixin's annotation: gets or sets the named field of the target. */
public @interface Accessor {
    /**
     * value has no default here, unlike Mixin, where it defaults to empty.
     */
    String value();
}
