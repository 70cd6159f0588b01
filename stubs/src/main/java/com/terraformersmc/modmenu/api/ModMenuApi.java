package com.terraformersmc.modmenu.api;

/** Stand-in for Mod Menu's API: a mod's {@code modmenu} entrypoint. */
public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
