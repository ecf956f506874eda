// Stand-in for Minecraft's DrawContext (class_332): draws into an image at a pixel scale, text in the system
// font with a shadow. Like the game since 1.21.6, it skips text whose colour has alpha 0. The host reads the
// pixels and the text drawn.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class class_332 {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final int scale;
    private final List<String> drawnText = new ArrayList<>();

    /**
     * The pixel scale is fixed by the caller rather than taken from the window's GUI scale. The
     * font is the system sans-serif, not the game's.
     */
    public class_332(int width, int height, int scale) {
        this.image = new BufferedImage(width * scale, height * scale, BufferedImage.TYPE_INT_ARGB);
        this.graphics = this.image.createGraphics();
        this.scale = scale;
        this.graphics.scale(scale, scale);
        this.graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 8));
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        this.graphics.setColor(new Color(color, true));
        this.graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_73198(int x, int y, int width, int height, int color) {
        this.method_25294(x, y, x + width, y + 1, color);
        this.method_25294(x, y + height - 1, x + width, y + height, color);
        this.method_25294(x, y + 1, x + 1, y + height - 1, color);
        this.method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        this.method_25300(textRenderer, text.getString(), centerX, y, color);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        // The width comes from the system font, and textRenderer is ignored, so centring can be a
        // few pixels off from the game's.
        this.method_25303(textRenderer, text, centerX - this.graphics.getFontMetrics().stringWidth(text) / 2, y, color);
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        this.method_25303(textRenderer, text.getString(), x, y, color);
    }

    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        if (color >>> 24 == 0) {
            return;
        }
        this.drawnText.add(text);
        this.graphics.setColor(new Color(color & 0xFF000000 | (color & 0xFCFCFC) >> 2, true));
        this.graphics.drawString(text, x + 1, y + 8);
        this.graphics.setColor(new Color(color, true));
        this.graphics.drawString(text, x, y + 7);
    }

    public int colorAt(int x, int y) {
        return this.image.getRGB(x * this.scale, y * this.scale);
    }

    public List<String> drawnText() {
        return this.drawnText;
    }

    public void writePng(Path path) throws IOException {
        ImageIO.write(this.image, "png", path.toFile());
    }
}
