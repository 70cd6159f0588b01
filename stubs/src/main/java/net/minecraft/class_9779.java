package net.minecraft;

/** Stand-in for the game's render tick counter: only a type here. */
public class class_9779 {}
