package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.joml.Matrix3x2fStack;

/** Stand-in for the game's draw context: draws into a picture, every draw through the matrix stack. */
public class class_332 {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public class_332(BufferedImage image) {
        this.image = image;
        this.graphics = image.createGraphics();
        graphics.setComposite(AlphaComposite.SrcOver);
    }

    private Graphics2D transformed(int argb) {
        graphics.setTransform(new AffineTransform(matrices.m00(), matrices.m01(), matrices.m10(), matrices.m11(), matrices.m20(), matrices.m21()));
        graphics.setColor(new Color(argb, true));
        return graphics;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        transformed(argb).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int argb) {
        // Passes no shadow, unlike the game's centered-text call, which draws one.
        method_51439(font, text, centerX - font.method_1727(text.getString()) / 2, y, argb, false);
    }

    public void method_51439(class_327 font, class_2561 text, int x, int y, int argb, boolean shadow) {
        if (shadow) font.draw(transformed(argb), text.getString(), x + 1, y + 1, argb & 0xFF000000 | (argb & 0xFCFCFC) >> 2);
        font.draw(transformed(argb), text.getString(), x, y, argb);
    }

    /** Draws from here on only inside this rectangle of the screen. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        // Replaces any earlier clip instead of nesting in it, and method_44380 drops all clipping;
        // the game's scissor stack intersects and pops.
        graphics.setTransform(new AffineTransform());
        graphics.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void method_44380() {
        graphics.setClip(null);
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public int method_51421() {
        return image.getWidth();
    }

    public int method_51443() {
        return image.getHeight();
    }
}
