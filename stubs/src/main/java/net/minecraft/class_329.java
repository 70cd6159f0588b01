package net.minecraft;

/** Stand-in for the game's in-game HUD: draws nothing of its own; mods add to it. */
public class class_329 {
    public void method_1753(class_332 context, class_9779 tickCounter) {}
}
