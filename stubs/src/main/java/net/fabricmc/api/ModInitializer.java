package net.fabricmc.api;

/** Stand-in for Fabric's API: a mod's {@code main} entrypoint. */
public interface ModInitializer {
    void onInitialize();
}
