package net.minecraft;

/** Stand-in for the game's sound categories; the mod uses only MUSIC. */
public enum class_3419 {
    field_15253;

    @Override
    public String toString() {
        return "music";
    }
}
