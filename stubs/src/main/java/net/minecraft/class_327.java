package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/** Stand-in for the game's text renderer: an AWT font with one fixed advance per character. */
public class class_327 {
    static final int ADVANCE = 6;
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 8);

    public int method_1727(String text) {
        return text.length() * ADVANCE;
    }

    void draw(Graphics2D graphics, String text, int x, int y, int argb) {
        graphics.setFont(FONT);
        graphics.setColor(new Color(argb, true));
        for (int i = 0; i < text.length(); i++) graphics.drawString(String.valueOf(text.charAt(i)), x + i * ADVANCE, y + 8);
    }
}
