/*
 * Draws a full-screen music settings page with a song-list sidebar, a now-playing panel with a
 * draggable widget preview, and a bottom bar of playback buttons plus boost and volume sliders.
 * method_25426 lays out the controls from the width left of the sidebar and may collapse the
 * sidebar first. Each frame the render pass draws sidebar, center panel and bottom bar, then lets
 * the superclass draw on top. The mouse handlers reuse the sidebar geometry, scroll offset and
 * preview bounds that rendering computes, so constants such as the list top of 65 must stay in
 * step between them. Edits go through the shared MusicConfig instance and playback actions go to
 * MusicController.
 */
package org.talrevio.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3419;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ModConfigScreen extends class_437 {
    private final class_437 parent;
    /**
     * True only between a left press on the preview and the matching release; the two offsets
     * record where inside the widget the press landed, so the widget keeps that point under the
     * cursor instead of snapping its corner to it.
     */
    private boolean dragging = false;
    private int dragOffsetX, dragOffsetY;
    /**
     * Unscaled preview width measured in method_25426; render, click hit-testing and drag clamping
     * all multiply it by config.scale, so it must be set before any of them run.
     */
    private int previewWidth;

    // Sidebar collapse state
    private boolean sidebarCollapsed = false;

    // ── Color constants (dark theme) ──────────────────────────────
    private static final int ACCENT_PURPLE = 0xFF8B5CF6;
    private static final int ACCENT_PINK = 0xFFEC4899;
    private static final int BG_DARK = 0xFF0D0D1A;
    private static final int SIDEBAR_DARK = 0xFF1A1A2E;
    private static final int BOTTOMBAR_DARK = 0xFF16162A;
    private static final int TEXT_WHITE = 0xFFFFFFFF;
    private static final int TEXT_GRAY = 0xFFAAAAAA;
    private static final int TEXT_DIM = 0xFF666680;

    private static final int SIDEBAR_W = 160;
    private static final int SIDEBAR_W_COLLAPSED = 36;
    /**
     * The song list height, the collapsed reset glyph and the list click bounds all stop this many
     * pixels above the screen bottom.
     */
    private static final int BOTTOMBAR_H = 60;
    private static final int SONG_ENTRY_HEIGHT = 14;
    /**
     * Pixel offset into the song list, kept within 0..maxScroll by both renderSidebar and the
     * scroll handler; render re-clamps it each frame so a stale value stays valid after a resize.
     */
    private int songListScrollOffset = 0;
    /**
     * Path of the non-selected song row under the cursor during the last expanded sidebar draw, or
     * null; the selected row is never recorded.
     */
    private String hoveredSongPath = null;

    /**
     * The parent screen is reopened by method_25419.
     */
    public ModConfigScreen(class_437 parent) {
        super(class_2561.method_43471("talrevio.config.title"));
        this.parent = parent;
    }

    /**
     * Gives 160 expanded or 36 collapsed; layout, rendering and click handling read it so they
     * agree with the flag.
     */
    private int getSidebarW() { return sidebarCollapsed ? SIDEBAR_W_COLLAPSED : SIDEBAR_W; }

    /**
     * All control positions derive from availW, the width right of the sidebar, so this layout has
     * to run again whenever the sidebar width changes.
     */
    @Override
    protected void method_25426() {
        MusicConfig config = MusicConfig.get();
        // Measured for the strings "C418" and "Sweden", so the preview keeps this width whatever
        // song title is later drawn in it.
        previewWidth = MusicNowPlayingRenderer.calculateWidgetWidth(this.field_22793, "C418", "Sweden");

        int sidebarW = getSidebarW();
        int availW = this.field_22789 - sidebarW;

        // If not enough width for the bottom bar controls, auto-collapse sidebar
        if (availW < 220 && !sidebarCollapsed) { sidebarCollapsed = true; sidebarW = getSidebarW(); availW = this.field_22789 - sidebarW; }

        int sidebarEndX = sidebarW;
        int bottomStartY = this.field_22790 - BOTTOMBAR_H;
        int btnY = bottomStartY + 8;
        int btnH = 18;

        // Dynamic button sizing based on available width
        int btnW = Math.min(36, Math.max(20, (availW - 40) / 11));
        int pad = Math.min(6, Math.max(2, availW / 80));
        // At availW 320: btnW = min(36, max(20, 280 / 11 = 25)) = 25 and pad = min(6, max(2, 320 /
        // 80 = 4)) = 4, so four buttons with three gaps take 4*25 + 3*4 = 112.
        int totalBtnW = 4 * btnW + 3 * pad;
        // Each slider gets a third of what remains after the buttons and 40 px of gaps, held
        // within 60..120; at availW 320 that is (320 - 112 - 40) / 3 = 56, raised to 60.
        int sliderW = Math.max(60, Math.min(120, (availW - totalBtnW - 40) / 3));

        // Calculate positions with guaranteed gaps
        int totalW = totalBtnW + 20 + sliderW + 20 + sliderW;
        // Centers the control row in the area right of the sidebar; a negative (availW - totalW)
        // pushes startX left, which btnStartX pulls back.
        int startX = sidebarEndX + (availW - totalW) / 2;
        // At availW 320 totalW is 112 + 20 + 60 + 20 + 60 = 272, so startX = 160 + 24 = 184; the
        // clamp keeps the row at least 4 px clear of the sidebar.
        int btnStartX = Math.max(startX, sidebarEndX + 4);

        // The four transport buttons sit btnW + pad apart, at 184, 213, 242 and 271 in the availW
        // 320 example, and each click calls straight into MusicController.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("\u25c0\u25c0"), b -> MusicController.previous())
                .method_46434(btnStartX, btnY, btnW, btnH).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("\u25b6"), b -> MusicController.togglePause())
                .method_46434(btnStartX + btnW + pad, btnY, btnW, btnH).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("\u25b6\u25b6"), b -> MusicController.skip())
                .method_46434(btnStartX + 2*(btnW + pad), btnY, btnW, btnH).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("\u21bb"), b -> MusicController.toggleLoop())
                .method_46434(btnStartX + 3*(btnW + pad), btnY, btnW, btnH).method_46431());

        // Boost slider – with proper gap from buttons
        int boostX = btnStartX + 4*(btnW + pad) + Math.min(20, availW / 8);
        // The gaps use min(20, availW / 8) while totalW assumed 20, so below availW 160 the gaps
        // shrink. At availW 320 boostX = 184 + 4*29 + 20 = 320. The initial slider value is (boost
        // - 1) / 2, so a stored boost of 2.0 starts at 0.5.
        this.method_37063(new BoostSlider(boostX, btnY, sliderW, btnH,
                class_2561.method_43470("Boost"), (config.musicBoost - 1.0) / 2.0));

        // Volume slider
        int volX = boostX + sliderW + Math.min(20, availW / 8);
        // The starting volume is the game's stored option for sound category
        // class_3419.field_15253, the same option VolumeSlider writes to.
        double currentVolume = this.field_22787.field_1690.method_1630(class_3419.field_15253);
        // In the availW 320 example volX = 320 + 60 + 20 = 400, and the slider ends at 460 on a
        // 480 wide screen.
        this.method_37063(new VolumeSlider(volX, btnY, sliderW, btnH,
                class_2561.method_43471("talrevio.config.volume_label"), currentVolume));
    }

    /**
     * Draws back to front: dark fill, sidebar, center panel, bottom bar, then the superclass call
     * last so anything it draws sits above these panels.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, BG_DARK);
        MusicConfig config = MusicConfig.get();
        int sidebarW = getSidebarW();
        // The sidebar starts at x 0, so its width is also where the center panel begins.
        int sidebarEndX = sidebarW;

        // ═══ LEFT SIDEBAR (Song List) ═══
        renderSidebar(context, mouseX, mouseY, config, sidebarW);

        // ═══ CENTER PANEL (Now Playing + live widget preview + drag) ═══
        renderMainContent(context, mouseX, mouseY, config, sidebarEndX);

        // ═══ BOTTOM BAR ═══
        renderBottomBar(context, config);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Besides drawing, this clamps songListScrollOffset and updates hoveredSongPath, so those
     * values reflect the latest frame only when the sidebar is expanded.
     */
    private void renderSidebar(class_332 context, int mouseX, int mouseY, MusicConfig config, int w) {
        context.method_25294(0, 0, w, this.field_22790, SIDEBAR_DARK);
        context.method_25294(0, 0, w, 1, ACCENT_PURPLE);
        context.method_25294(0, 1, w, 2, ACCENT_PINK);
        // Right border
        context.method_25294(w - 1, 0, w, this.field_22790, 0x33000000);

        // The collapsed view draws only the note icon and a reset glyph and returns early, so the
        // scroll offset is not clamped and hoveredSongPath keeps whatever it last held.
        if (sidebarCollapsed) {
            // Collapsed sidebar: just show music note icon and reset button
            context.method_27534(this.field_22793, class_2561.method_43470("\u266b"), w / 2, 8, TEXT_WHITE);
            // Small reset button at bottom of collapsed sidebar
            int resetX = (w - 14) / 2;
            // The glyph sits 20 px above the bottom bar, at y 160 on a 240 high screen; its hover
            // box extends 4 px left of and above the glyph's 14 px square.
            int resetY = this.field_22790 - BOTTOMBAR_H - 20;
            boolean resetHovered = mouseX >= resetX - 4 && mouseX < resetX + 14
                    && mouseY >= resetY - 4 && mouseY < resetY + 14;
            int resetColor = resetHovered ? TEXT_WHITE : ACCENT_PURPLE;
            if (resetHovered) context.method_25294(resetX - 4, resetY - 4, resetX + 14, resetY + 14, 0x338B5CF6);
            context.method_51439(this.field_22793, class_2561.method_43470("\u21ba"), resetX, resetY, resetColor, false);
            return;
        }

        // Header
        context.method_27534(this.field_22793, class_2561.method_43470("\u266b Your Library"), w / 2, 8, TEXT_WHITE);

        // Reset button in top-right
        int resetX = w - 16;
        // The hover box covers x resetX-4..resetX+14 and y 6..22, which is x 140..158 when w is
        // 160; method_25402 tests the same box with inclusive edges.
        boolean resetHovered = mouseX >= resetX - 4 && mouseX < resetX + 14 && mouseY >= 6 && mouseY < 22;
        int resetColor = resetHovered ? TEXT_WHITE : ACCENT_PURPLE;
        if (resetHovered) context.method_25294(resetX - 4, 6, resetX + 14, 22, 0x338B5CF6);
        context.method_51439(this.field_22793, class_2561.method_43470("\u21ba"), resetX, 10, resetColor, false);

        // "Liked Songs" entry (always at top)
        int likedY = 27;
        // The Liked Songs row spans y 27..45 with a divider at 47, and that spacing places the
        // SONGS header at listTop 53.
        boolean likedHovered = mouseX >= 8 && mouseX <= w - 8 && mouseY >= likedY && mouseY < likedY + 18;
        int likedBg = likedHovered ? 0x228B5CF6 : 0x00000000;
        context.method_25294(8, likedY, w - 8, likedY + 18, likedBg);
        context.method_51439(this.field_22793, class_2561.method_43470("\u2661 Liked Songs"), 12, likedY + 4, ACCENT_PINK, false);
        context.method_25294(12, likedY + 20, w - 12, likedY + 21, 0x22404050);

        // Songs list header
        int listTop = likedY + 26;
        context.method_51439(this.field_22793, class_2561.method_43470("SONGS"), 12, listTop, TEXT_DIM, false);

        // Scrollable song list
        List<MusicController.SongEntry> songs = MusicController.AVAILABLE_SONGS;
        // 53 + 12 puts the first row at y 65, the value method_25401 and method_25402 use directly
        // for the list top.
        int listY = listTop + 12;
        int listHeight = this.field_22790 - listY - BOTTOMBAR_H - 4;
        // With 30 songs and listHeight 200 the content is 420 px and maxScroll 220; a list that
        // fits yields 0, which also hides the scrollbar below.
        int maxScroll = Math.max(0, songs.size() * SONG_ENTRY_HEIGHT - listHeight);
        songListScrollOffset = Math.max(0, Math.min(songListScrollOffset, maxScroll));

        // Drawing is restricted to the list rectangle between x 4 and w - 4, so rows scrolled
        // partly out of view are cut at its edges until method_44380 ends the restriction.
        context.method_44379(4, listY, w - 4, listY + listHeight);

        int hoveredIdx = -1;
        for (int i = 0; i < songs.size(); i++) {
            MusicController.SongEntry song = songs.get(i);
            int entryY = listY + i * SONG_ENTRY_HEIGHT - songListScrollOffset;
            // Rows wholly outside the list area are skipped; the tests admit rows that overlap an
            // edge, and clipping trims them.
            if (entryY + SONG_ENTRY_HEIGHT < listY || entryY > listY + listHeight) continue; // cull off-screen

            // Selection is an exact path match against config.selectedSong; selected styling wins
            // over hover, and hoveredIdx is only set for rows that are not selected.
            boolean isSelected = config.selectedSong.equals(song.path());
            boolean isHovered = mouseX >= 4 && mouseX <= w - 4 && mouseY >= entryY && mouseY < entryY + SONG_ENTRY_HEIGHT;

            if (isSelected) {
                context.method_25294(4, entryY, w - 4, entryY + SONG_ENTRY_HEIGHT, 0x448B5CF6);
            } else if (isHovered) {
                hoveredIdx = i;
                context.method_25294(4, entryY, w - 4, entryY + SONG_ENTRY_HEIGHT, 0x22333355);
            }

            int color = isSelected ? ACCENT_PINK : (isHovered ? TEXT_WHITE : TEXT_GRAY);
            // The first entry is drawn green whenever it is not selected, ignoring hover.
            if (i == 0) color = isSelected ? ACCENT_PINK : 0xFF55FF55;

            context.method_51439(this.field_22793, class_2561.method_43470(song.displayName()), 10, entryY + 3, color, false);
        }

        // Must pair with the method_44379 call above, or later sidebar drawing would stay clipped.
        context.method_44380();

        // Store hovered song
        if (hoveredIdx >= 0) {
            this.hoveredSongPath = songs.get(hoveredIdx).path();
        } else {
            this.hoveredSongPath = null;
        }

        // Scrollbar
        if (maxScroll > 0) {
            // The thumb height is the visible fraction of the list times its height, at least 10:
            // 200 / 420 * 200 = 95. At offset 110 of 220 it sits 0.5 * (200 - 95) = 52 px below
            // listY.
            int sbH = Math.max(10, (int)((float)listHeight / (songs.size() * SONG_ENTRY_HEIGHT) * listHeight));
            int sbY = listY + (int)((float)songListScrollOffset / maxScroll * (listHeight - sbH));
            context.method_25294(w - 3, sbY, w - 1, sbY + sbH, ACCENT_PURPLE);
        }
    }

    /**
     * cx centers content in the area right of the sidebar and cy puts the block 60 px above
     * mid-height; the title, art, song text and status line are all offset from these two values.
     */
    private void renderMainContent(class_332 context, int mouseX, int mouseY, MusicConfig config, int sidebarEndX) {
        int cx = sidebarEndX + (this.field_22789 - sidebarEndX) / 2;
        int cy = this.field_22790 / 2 - 60;

        // Title
        context.method_27534(this.field_22793, class_2561.method_43470("\u266b Now Playing"), cx, cy - 40, TEXT_WHITE);

        // ── Album art placeholder ────────────────────────
        int artSize = 80;
        int artX = cx - artSize / 2;
        int artY = cy - 10;
        // Fills the 80 px square one row at a time, blending each color channel linearly from
        // purple to pink; t runs from 0 to 79/80, so the last row stops just short of pure pink.
        for (int i = 0; i < artSize; i++) {
            float t = (float) i / artSize;
            int r = (int)((1-t)*((ACCENT_PURPLE>>16)&0xFF) + t*((ACCENT_PINK>>16)&0xFF));
            int g = (int)((1-t)*((ACCENT_PURPLE>>8)&0xFF) + t*((ACCENT_PINK>>8)&0xFF));
            int b = (int)((1-t)*(ACCENT_PURPLE&0xFF) + t*(ACCENT_PINK&0xFF));
            int color = 0xFF000000 | (r << 16) | (g << 8) | b;
            context.method_25294(artX, artY + i, artX + artSize, artY + i + 1, color);
        }
        // Four 2 px translucent strips darken the square's edges over the gradient.
        context.method_25294(artX, artY, artX + artSize, artY + 2, 0x55000000);
        context.method_25294(artX, artY + artSize - 2, artX + artSize, artY + artSize, 0x55000000);
        context.method_25294(artX, artY, artX + 2, artY + artSize, 0x55000000);
        context.method_25294(artX + artSize - 2, artY, artX + artSize, artY + artSize, 0x55000000);
        context.method_27534(this.field_22793, class_2561.method_43470("\u266b"), cx, artY + artSize/2 - 4, 0x44FFFFFF);

        // ── Now playing song info ─────────────────────────────────────
        int songInfoY = artY + artSize + 12;
        // The title comes from MusicController's selection, not config.selectedSong; null, "auto"
        // or a path missing from AVAILABLE_SONGS all leave "Auto (Random)".
        String selectedSong = MusicController.getSelectedSong();
        String display = "Auto (Random)";
        if (selectedSong != null && !selectedSong.equals("auto")) {
            for (MusicController.SongEntry s : MusicController.AVAILABLE_SONGS)
                if (s.path().equals(selectedSong)) { display = s.displayName(); break; }
        }
        context.method_27534(this.field_22793, class_2561.method_43470("C418"), cx, songInfoY, TEXT_GRAY);
        context.method_27534(this.field_22793, class_2561.method_43470(display), cx, songInfoY + 12, TEXT_WHITE);

        // Status line
        boolean isPaused = MusicController.isPaused();
        boolean isLooping = MusicController.isLooping();
        String status = isPaused ? "\u23f8 Paused" : "\u25b6 Playing";
        String loopStr = isLooping ? "\u21bb Loop ON" : "";
        // The two-space join is kept even when loopStr is empty.
        context.method_27534(this.field_22793, class_2561.method_43470(status + "  " + loopStr), cx, songInfoY + 28,
            isPaused ? ACCENT_PINK : 0xFF55FF55);

        // ── Live widget preview (draggable) ────────────────────────────
        int widgetX = (int)(config.posX * this.field_22789);
        int widgetY = (int)(config.posY * this.field_22790);
        int scaledW = (int)(previewWidth * config.scale);
        int scaledH = (int)(32 * config.scale);
        widgetX = Math.max(0, Math.min(this.field_22789 - scaledW, widgetX));
        widgetY = Math.max(0, Math.min(this.field_22790 - scaledH, widgetY));

        // After translating to the widget corner and scaling, the shadow and widget below are
        // drawn in unscaled local units; popMatrix must follow so later drawing is unaffected.
        context.method_51448().pushMatrix();
        context.method_51448().translate(widgetX, widgetY);
        context.method_51448().scale(config.scale, config.scale);

        // Drop shadow
        context.method_25294(-2, -2, previewWidth + 2, 34, 0x88666680);
        MusicNowPlayingRenderer.drawWidget(context, this.field_22793, "C418", display, previewWidth, 32);

        context.method_51448().popMatrix();
    }

    /**
     * Only a background and a 2 px gradient line drawn one column per screen pixel with t = i /
     * width; the controls inside the bar are the widgets placed in method_25426.
     */
    private void renderBottomBar(class_332 context, MusicConfig config) {
        int y = this.field_22790 - BOTTOMBAR_H;
        context.method_25294(0, y, this.field_22789, this.field_22790, BOTTOMBAR_DARK);
        for (int i = 0; i < this.field_22789; i++) {
            float t = (float) i / this.field_22789;
            int r = (int)((1-t)*((ACCENT_PURPLE>>16)&0xFF) + t*((ACCENT_PINK>>16)&0xFF));
            int g = (int)((1-t)*((ACCENT_PURPLE>>8)&0xFF) + t*((ACCENT_PINK>>8)&0xFF));
            int b = (int)((1-t)*(ACCENT_PURPLE&0xFF) + t*(ACCENT_PINK&0xFF));
            int color = 0xFF000000 | (r << 16) | (g << 8) | b;
            context.method_25294(i, y, i + 1, y + 2, color);
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling moves the list only while the sidebar is expanded and the cursor x is within
        // 0..160; the cursor's vertical position is not checked.
        if (!sidebarCollapsed && mouseX >= 0 && mouseX <= SIDEBAR_W) {
            List<MusicController.SongEntry> songs = MusicController.AVAILABLE_SONGS;
            // 65 equals listY in renderSidebar (27 + 26 + 12), and listHeight and maxScroll repeat
            // its formulas, so both clamps agree.
            int listTop = 65;
            int listHeight = this.field_22790 - listTop - BOTTOMBAR_H - 4;
            int maxScroll = Math.max(0, songs.size() * SONG_ENTRY_HEIGHT - listHeight);
            // One scroll unit moves one row: scrollY 1 lowers the offset by 14, toward the top of
            // the list; any fractional part of scrollY * 14 is dropped.
            songListScrollOffset -= (int)(scrollY * SONG_ENTRY_HEIGHT);
            songListScrollOffset = Math.max(0, Math.min(songListScrollOffset, maxScroll));
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Left clicks (button index 0) are tried in order: sidebar controls, song rows, then a drag
     * start on the preview; anything not consumed goes to the superclass.
     */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        int mx = (int)click.comp_4798(), my = (int)click.comp_4799();
        int sidebarW = getSidebarW();
        // Sidebar clicks
        if (click.method_74245() == 0 && mx >= 0 && mx <= sidebarW) {
            if (sidebarCollapsed) {
                // Collapsed: click the header to expand
                if (my >= 2 && my <= 22) {
                    sidebarCollapsed = false;
                    this.method_41843();
                    return true;
                }
                // Reset button at bottom
                int resetY = this.field_22790 - BOTTOMBAR_H - 20;
                // The reset band spans y resetY-6..resetY+16 across the whole 36 px width, larger
                // than the hover box drawn in renderSidebar.
                if (my >= resetY - 6 && my <= resetY + 16) {
                    MusicConfig.get().reset();
                    return true;
                }
                // Any other left click on the collapsed sidebar is consumed, so it never reaches
                // the preview drag check.
                return true; // consume click on sidebar
            }

            // Reset button in top-right
            int resetX = sidebarW - 16;
            if (my >= 6 && my <= 22 && mx >= resetX - 4 && mx <= resetX + 14) {
                // Reset restores every MusicConfig field to its default and saves at once.
                MusicConfig.get().reset();
                return true;
            }

            // Collapse button in header area
            if (mx <= 100 && my >= 2 && my <= 22) {
                sidebarCollapsed = true;
                this.method_41843();
                return true;
            }

            // Song list clicks
            List<MusicController.SongEntry> songs = MusicController.AVAILABLE_SONGS;
            int listTop = 65;
            // Converts the click's y into a list index using the current scroll; the my >= listTop
            // test below is needed because negative offsets would round toward zero to index 0, and
            // the upper one keeps clicks below the visible list from picking a hidden song.
            int index = (my - listTop + songListScrollOffset) / SONG_ENTRY_HEIGHT;
            // Example: my 100 with offset 14 gives (100 - 65 + 14) / 14 = 3, the fourth song.
            // Sidebar clicks matching no zone fall through to the drag check.
            if (my >= listTop && my < this.field_22790 - BOTTOMBAR_H - 4 && index >= 0 && index < songs.size()) {
                MusicController.selectSong(songs.get(index).path());
                return true;
            }
        }
        // Drag start on widget preview
        if (click.method_74245() == 0) {
            MusicConfig config = MusicConfig.get();
            // The box is recomputed exactly as renderMainContent draws it so the hit area matches
            // the preview; edges here are inclusive.
            int widgetX = (int)(config.posX * this.field_22789);
            int widgetY = (int)(config.posY * this.field_22790);
            int scaledW = (int)(previewWidth * config.scale);
            int scaledH = (int)(32 * config.scale);
            widgetX = Math.max(0, Math.min(this.field_22789 - scaledW, widgetX));
            widgetY = Math.max(0, Math.min(this.field_22790 - scaledH, widgetY));
            if (mx >= widgetX && mx <= widgetX + scaledW && my >= widgetY && my <= widgetY + scaledH) {
                dragging = true;
                dragOffsetX = mx - widgetX;
                dragOffsetY = my - widgetY;
                return true;
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        // The new position comes from the absolute cursor minus the press offset rather than the
        // per-event deltas, so no error builds up; only memory changes here, and the release
        // writes the file.
        if (dragging && click.method_74245() == 0) {
            MusicConfig config = MusicConfig.get();
            int scaledW = (int)(previewWidth * config.scale);
            int scaledH = (int)(32 * config.scale);
            // Example: width 480, cursor x 300 and dragOffsetX 20 give newX 280 / 480, about
            // 0.583. The upper clamp 1 - scaledW / width keeps the widget's right edge on screen.
            float newX = (float)((click.comp_4798() - dragOffsetX) / this.field_22789);
            float newY = (float)((click.comp_4799() - dragOffsetY) / this.field_22790);
            config.posX = Math.max(0, Math.min(1.0f - ((float)scaledW / this.field_22789), newX));
            config.posY = Math.max(0, Math.min(1.0f - ((float)scaledH / this.field_22790), newY));
            return true;
        }
        return super.method_25403(click, offsetX, offsetY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Ends the drag and saves the final position once; releases that end no drag go to the
        // superclass.
        if (dragging && click.method_74245() == 0) {
            dragging = false;
            MusicConfig.get().save();
            return true;
        }
        return super.method_25406(click);
    }

    @Override
    public void method_25419() {
        // Persists any unsaved changes, such as scroll-independent config edits and the volume
        // slider's game option, before returning to the parent screen.
        MusicConfig.get().save();
        this.field_22787.field_1690.method_1640();
        this.field_22787.method_1507(parent);
    }

    /**
     * Maps the 0..1 slider value to a boost of 1 + value * 2, shown with one decimal, so 0.25
     * reads "1.5x"; each applied change writes musicBoost and saves immediately.
     */
    @Environment(EnvType.CLIENT)
    private class BoostSlider extends class_357 {
        BoostSlider(int x, int y, int width, int height, class_2561 text, double value) { super(x, y, width, height, text, value); }
        protected void method_25346() { this.method_25355(class_2561.method_43470(String.format("%.1fx", 1.0 + this.field_22753 * 2.0))); }
        protected void method_25344() { MusicConfig config = MusicConfig.get(); config.musicBoost = (float)(1.0 + this.field_22753 * 2.0); config.save(); }
    }

    /**
     * Shows the value as a whole percent, 0.75 as "75%", and writes it to the game option for the
     * sound category read in method_25426; method_25419 then saves the game options.
     */
    @Environment(EnvType.CLIENT)
    private class VolumeSlider extends class_357 {
        VolumeSlider(int x, int y, int width, int height, class_2561 text, double value) { super(x, y, width, height, text, value); }
        protected void method_25346() { this.method_25355(class_2561.method_43470(String.format("%.0f%%", this.field_22753 * 100.0))); }
        protected void method_25344() { ModConfigScreen.this.field_22787.field_1690.method_45578(class_3419.field_15253).method_41748(this.field_22753); }
    }
}
