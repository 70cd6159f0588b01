package org.spongepowered.asm.mixin.injection;

/** Stand-in for Mixin's annotation: calls the handler in the named target methods. */
public @interface Inject {
    /**
     * method has no default here, unlike Mixin, where it defaults to empty.
     */
    String[] method();

    At[] at();

    boolean cancellable() default false;
}
