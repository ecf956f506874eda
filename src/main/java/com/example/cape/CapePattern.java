/*
 * Procedural cape designs, each mapping a pixel coordinate to either an accent color or a primary
 * color shaded by row. next() steps through the constants in declaration order.
 */
package com.example.cape;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum CapePattern {
    DIAGONAL("Diagonal"),
    CROSS("Cross"),
    STRIPES("Stripes"),
    BORDER("Border"),
    DIAMOND("Diamond"),
    CHECKER("Checker");

    private final String displayName;

    CapePattern(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }

    public CapePattern next() {
        CapePattern[] values = values();
        // The modulo wraps the last constant back to the first, so CHECKER.next() returns
        // DIAGONAL.
        return values[(ordinal() + 1) % values.length];
    }

    /**
     * Colors are packed ARGB ints, and each case tests fixed bounds. For example, DIAMOND uses the
     * accent within a Manhattan distance of 14 from (31, 15), and BORDER uses the accent outside x
     * 5..58 and y 4..27.
     */
    public int colorAt(int x, int y, int primaryColor, int accentColor) {
        return switch (this) {
            case DIAGONAL -> x + y > 36 && x + y < 48 ? accentColor : shaded(primaryColor, y);
            case CROSS -> x >= 28 && x <= 35 || y >= 13 && y <= 18 ? accentColor : shaded(primaryColor, y);
            case STRIPES -> (x / 8) % 2 == 0 ? shaded(primaryColor, y) : accentColor;
            case BORDER -> x >= 5 && x <= 58 && y >= 4 && y <= 27 ? shaded(primaryColor, y) : accentColor;
            case DIAMOND -> Math.abs(x - 31) + Math.abs(y - 15) < 15 ? accentColor : shaded(primaryColor, y);
            case CHECKER -> ((x / 8) + (y / 8)) % 2 == 0 ? shaded(primaryColor, y) : accentColor;
        };
    }

    private static int shaded(int color, int y) {
        // The shade rises linearly from 0.82 at y = 0 to 1.0 at y = 31, so row 0 is darkest. For
        // example, red 200 at y = 0 becomes 164.
        float shade = 0.82f + y / 31.0f * 0.18f;
        // Alpha passes through unscaled. Math.min caps the channels for y above 31, where the
        // shade exceeds 1.
        int a = color & 0xFF000000;
        int r = Math.min(255, (int) ((color >> 16 & 255) * shade));
        int g = Math.min(255, (int) ((color >> 8 & 255) * shade));
        int b = Math.min(255, (int) ((color & 255) * shade));
        return a | r << 16 | g << 8 | b;
    }
}
