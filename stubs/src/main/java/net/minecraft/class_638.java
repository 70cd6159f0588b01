package net.minecraft;

/** Stand-in for the game's loaded world: only a type here. */
public class class_638 {}
