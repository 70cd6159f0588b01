package org.talrevio.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * The now-playing panel: artist over title on the config screen's dark theme. It draws at 0,0 of
 * the current matrix, so callers place and scale it with a translate and a scale.
 */
@Environment(EnvType.CLIENT)
public final class MusicNowPlayingRenderer {
    /**
     * ARGB colours with full alpha, so the panel is opaque.
     */
    private static final int ACCENT_PURPLE = 0xFF8B5CF6;
    private static final int PANEL_DARK = 0xFF1A1A2E;
    private static final int TEXT_WHITE = 0xFFFFFFFF;
    private static final int TEXT_GRAY = 0xFFAAAAAA;

    private static final int ACCENT_W = 3;
    private static final int PADDING = 8;

    private MusicNowPlayingRenderer() {}

    /** Fits the wider of the two lines, with padding on both sides and the accent bar at the left. */
    public static int calculateWidgetWidth(class_327 font, String artist, String title) {
        return ACCENT_W + PADDING + Math.max(font.method_1727(artist), font.method_1727(title)) + PADDING;
    }

    public static void drawWidget(class_332 context, class_327 font, String artist, String title, int width, int height) {
        context.method_25294(0, 0, width, height, PANEL_DARK);
        context.method_25294(0, 0, ACCENT_W, height, ACCENT_PURPLE);
        // Two 9-pixel lines with a 3-pixel gap, centred in the height.
        int top = (height - 21) / 2;
        context.method_51439(font, class_2561.method_43470(artist), ACCENT_W + PADDING, top, TEXT_GRAY, false);
        context.method_51439(font, class_2561.method_43470(title), ACCENT_W + PADDING, top + 12, TEXT_WHITE, false);
    }

    /**
     * The in-game widget while music plays, at the position and scale that the config screen's
     * preview saved; the title is the song's catalogue name, or "Auto (Random)" for the game's own
     * music, as the preview shows.
     */
    public static void drawHud(class_332 context, class_327 font) {
        class_2960 playing = MusicController.getCurrentMusicId();
        if (playing == null) return;
        String title = "Auto (Random)";
        // There is no break, so the last match wins; this is harmless only while every path is
        // distinct.
        for (MusicController.SongEntry song : MusicController.AVAILABLE_SONGS)
            if (playing.equals(class_2960.method_60655("minecraft", song.path()))) title = song.displayName();

        MusicConfig config = MusicConfig.get();
        // The artist is always "C418" here, and its width counts toward the panel as well.
        int width = calculateWidgetWidth(font, "C418", title);
        int screenW = context.method_51421(), screenH = context.method_51443();
        // Kept wholly on screen at its scaled size, as the preview keeps it.
        int x = Math.max(0, Math.min(screenW - (int) (width * config.scale), (int) (config.posX * screenW)));
        // 32 is the same height passed to drawWidget below.
        int y = Math.max(0, Math.min(screenH - (int) (32 * config.scale), (int) (config.posY * screenH)));

        // Push and pop are paired so the translate and scale apply only to this widget.
        context.method_51448().pushMatrix();
        context.method_51448().translate(x, y);
        context.method_51448().scale(config.scale, config.scale);
        drawWidget(context, font, "C418", title, width, 32);
        context.method_51448().popMatrix();
    }
}
