package net.minecraft;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/** Stand-in for the game's text: a literal, or a key translated from the mods' en_us.json. */
public final class class_2561 {
    private static Map<String, String> lang;

    private final String string;

    private class_2561(String string) {
        this.string = string;
    }

    public static class_2561 method_43470(String string) {
        return new class_2561(string);
    }

    public static class_2561 method_43471(String key) {
        // Translates once, at creation, and only from the mods' en_us.json files; the game's
        // translatable text looks up the key in its selected language.
        return new class_2561(lang().getOrDefault(key, key));
    }

    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            lang = new HashMap<>();
            try {
                for (JsonObject mod : FabricLoader.mods())
                    for (URL url : Collections.list(ClassLoader.getSystemResources("assets/" + mod.get("id").getAsString() + "/lang/en_us.json")))
                        FabricLoader.readJson(url).getAsJsonObject().entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return lang;
    }

    public String getString() {
        return string;
    }
}
