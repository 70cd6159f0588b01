package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for the game client: its options, sound manager, music tracker, HUD, world and
 * screen, a tick, a world change and a frame drawn into a picture. No window, no audio.
 */
public class class_310 {
    /** The GUI size in pixels. */
    public static final int WIDTH = 480, HEIGHT = 270;

    private static class_310 instance;

    public class_638 field_1687;
    public final class_315 field_1690;
    public final File field_1697;
    public final class_327 field_1772 = new class_327();
    private final class_1144 soundManager;
    private final class_1142 musicTracker;
    private final class_329 hud = new class_329();
    private class_437 screen;

    public class_310(File runDirectory) {
        instance = this;
        field_1697 = runDirectory;
        field_1690 = new class_315(runDirectory);
        soundManager = new class_1144(field_1690);
        musicTracker = new class_1142(this);
        for (ModInitializer mod : FabricLoader.getEntrypoints("main", ModInitializer.class)) mod.onInitialize();
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1142 method_1538() {
        return musicTracker;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public float method_75759() {
        return (float) field_1690.method_1630(class_3419.field_15253);
    }

    /** Menu music with no world, game music in one. */
    class_5195 musicType() {
        return field_1687 == null ? class_5195.MENU : class_5195.GAME;
    }

    public class_437 screen() {
        return screen;
    }

    /**
     * Null leaves no screen open here, while with no world loaded the game opens the title screen.
     */
    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) screen.open(this, WIDTH, HEIGHT);
    }

    /** A world change: the current music type's song stops, the sounds with it, then the world is set. */
    public void method_18097(class_638 world, boolean stopSounds) {
        musicTracker.method_50025(musicType());
        if (stopSounds) soundManager.system().stopAll();
        field_1687 = world;
    }

    public void tick() {
        musicTracker.method_18669();
        soundManager.system().tick();
    }

    /** One frame: the HUD while a world is loaded, then the open screen. */
    public BufferedImage frame(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        class_332 context = new class_332(image);
        if (field_1687 != null) hud.method_1753(context, new class_9779());
        if (screen != null) screen.method_25394(context, mouseX, mouseY, 0);
        return image;
    }

    public String status() {
        return "world: " + (field_1687 == null ? "none" : "loaded") + "\nscreen: " + (screen == null ? "none" : screen)
                + "\n" + musicTracker.describe() + soundManager.system().describe();
    }
}
