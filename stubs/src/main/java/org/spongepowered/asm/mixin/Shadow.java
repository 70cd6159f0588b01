package org.spongepowered.asm.mixin;

/** Stand-in for Mixin's annotation: a member that stands for the target's own. */
public @interface Shadow {}
