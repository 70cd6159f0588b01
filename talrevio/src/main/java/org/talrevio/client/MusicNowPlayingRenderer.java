package org.talrevio.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * The now-playing panel: artist over title on the config screen's dark theme. It draws at 0,0 of
 * the current matrix, so callers place and scale it with a translate and a scale.
 */
@Environment(EnvType.CLIENT)
public final class MusicNowPlayingRenderer {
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
}
