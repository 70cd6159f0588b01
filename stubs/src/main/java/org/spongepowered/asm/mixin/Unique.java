package org.spongepowered.asm.mixin;

/** Stand-in for Mixin's annotation: a member that the mixin adds to its target. */
public @interface Unique {}
