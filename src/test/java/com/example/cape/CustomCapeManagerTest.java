/*
 * Calls the CustomCapeManager singleton directly and checks the cape files it writes: saving
 * generated capes, importing PNGs, turning names into file names and reloading. Before each test a
 * client is started on a fresh temporary game directory, which points the shared manager at that
 * directory's custom-capes folder. The elsewhere directory holds files outside that folder.
 */
package com.example.cape;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1011;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomCapeManagerTest {
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;

    @TempDir
    Path gameDirectory;
    @TempDir
    Path elsewhere;
    private final CustomCapeManager manager = CustomCapeManager.getInstance();

    @BeforeEach
    void startTheClient() {
        new class_310(this.gameDirectory.toFile());
    }

    @Test
    void savesAGeneratedCapeWithThePatternOnItsFrontAndMirroredBack() throws IOException {
        CustomCapeManager.CapeEntry entry = this.manager.saveGeneratedCape("Sky", RED, BLUE, CapePattern.STRIPES);
        assertEquals(entry, this.manager.getSelectedCape().orElseThrow());
        try (class_1011 saved = read(entry.path());
             class_1011 created = CustomCapeManager.createCapeImage(RED, BLUE, CapePattern.STRIPES)) {
            assertEquals(64, saved.method_4307());
            assertEquals(32, saved.method_4323());
            // The 10 by 16 pattern sits at (1 + x, 1 + y) on the front and mirrored at (21 - x, 1
            // + y) on the back. So x 0 lands in columns 1 and 21, and x 9 in columns 10 and 12.
            // createCapeImage must give the same front.
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 10; x++) {
                    int color = CapePattern.STRIPES.colorAt(x, y, RED, BLUE);
                    assertEquals(color, saved.method_61940(1 + x, 1 + y));
                    assertEquals(color, saved.method_61940(21 - x, 1 + y));
                    assertEquals(color, created.method_61940(1 + x, 1 + y));
                }
            }
        }

        Set<CapePattern> seen = new HashSet<>();
        CapePattern pattern = CapePattern.DIAGONAL;
        // Six next() steps from DIAGONAL visit six different patterns and come back to DIAGONAL.
        for (int i = 0; i < 6; i++) {
            seen.add(pattern);
            pattern = pattern.next();
        }
        assertEquals(6, seen.size());
        assertEquals(CapePattern.DIAGONAL, pattern);
    }

    @Test
    void importsByNameOrPathCopyingCapeTexturesAndScalingOtherSizes() throws IOException {
        try (class_1011 texture = new class_1011(64, 32, true)) {
            texture.method_61941(40, 20, RED);
            texture.method_4314(this.gameDirectory.resolve("custom-capes/source.png"));
        }
        // A bare name is looked up in the custom-capes folder. A 64 by 32 file is copied pixel for
        // pixel, so the red pixel at (40, 20) stays and (1, 1) stays transparent 0.
        CustomCapeManager.CapeEntry copied = this.manager.importCapeTexture("Copy", "source.png");
        try (class_1011 image = read(copied.path())) {
            assertEquals(RED, image.method_61940(40, 20));
            assertEquals(0, image.method_61940(1, 1));
        }

        Path picture = this.elsewhere.resolve("Half Red.png");
        try (class_1011 image = new class_1011(20, 8, true)) {
            for (int x = 0; x < 20; x++) {
                for (int y = 0; y < 8; y++) {
                    image.method_61941(x, y, x < 10 ? RED : BLUE);
                }
            }
            image.method_4314(picture);
        }
        // The 20 by 8 picture, red where x is below 10, is scaled to the 10 by 16 face. Face
        // column 4 falls in its red left half and column 5 in its blue right half. The empty name
        // takes the file's name, so Half Red becomes half_red.
        CustomCapeManager.CapeEntry scaled = this.manager.importCapeTexture("", picture.toString());
        assertEquals("half_red.png", this.manager.getSelectedCape().orElseThrow().fileName());
        int[][] face = this.manager.loadCapeFace(scaled);
        assertEquals(RED, face[15][4]);
        assertEquals(BLUE, face[0][5]);
    }

    @Test
    void importRefusesMissingFilesAndFilesThatAreNotPng() throws IOException {
        IOException missing = assertThrows(IOException.class, () -> this.manager.importCapeTexture("x", "missing.png"));
        assertEquals("PNG file not found", missing.getMessage());

        Path text = Files.writeString(this.elsewhere.resolve("notes.png"), "not a picture");
        // A .png name alone is not enough: content that is not a picture fails, and neither a file
        // nor a selection is left behind.
        assertThrows(IOException.class, () -> this.manager.importCapeTexture("bad", text.toString()));
        assertFalse(Files.exists(this.gameDirectory.resolve("custom-capes/bad.png")));
        assertTrue(this.manager.getSelectedCape().isEmpty());
    }

    @Test
    void namesAreLowerCasedCleanedAndNumbered() throws IOException {
        for (String name : List.of("  My Cool Cape!! ", "", "***", "my cool cape")) {
            this.manager.saveGeneratedCape(name, RED, BLUE, CapePattern.CHECKER);
        }
        // Outer spaces and ! are dropped, inner spaces become underscores, and letters are
        // lower-cased. Both the empty name and *** fall back to custom-cape, so the second gets
        // -2. The expected order is plain string order, with '-' (0x2D) before '.' (0x2E).
        assertEquals(List.of("custom-cape-2.png", "custom-cape.png", "my_cool_cape-2.png", "my_cool_cape.png"),
                this.manager.getCapes().stream().map(CustomCapeManager.CapeEntry::fileName).toList());
    }

    @Test
    void reloadForgetsASelectionWhoseFileHasGone() throws IOException {
        Files.delete(this.manager.saveGeneratedCape("Gone", RED, BLUE, CapePattern.CROSS).path());
        this.manager.reload();
        assertTrue(this.manager.getSelectedCape().isEmpty());
        // Reload drops a selection whose file is gone and writes the cleared value back as an
        // empty selected= line.
        assertTrue(Files.readString(this.gameDirectory.resolve("custom-capes/custom-capes.properties")).contains("selected=\n"));
    }

    /**
     * Decodes the PNG through class_1011.method_4309. The stream closes on return, and callers
     * close the image in their try blocks.
     */
    private static class_1011 read(Path path) throws IOException {
        try (InputStream inputStream = Files.newInputStream(path)) {
            return class_1011.method_4309(inputStream);
        }
    }
}
