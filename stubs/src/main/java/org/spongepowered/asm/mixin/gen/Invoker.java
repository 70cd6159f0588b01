package org.spongepowered.asm.mixin.gen;

/** Stand-in for Mixin's annotation: calls the named method of the target. */
public @interface Invoker {
    /**
     * value has no default here, unlike Mixin, where it defaults to empty.
     */
    String value();
}
