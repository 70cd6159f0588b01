package net.fabricmc.api;

/** Stand-in for Fabric's API: marks a class as belonging to one side only. */
public @interface Environment {
    EnvType value();
}
