/*
 * Starts a client on a temporary game directory and checks what startup does for custom capes. It
 * creates the custom-capes folder, registers the open key, lists only the PNG files already in
 * that folder, and restores the selection and physics setting saved for that directory. The
 * CustomCapeManager singleton is shared across clients, so each new client has to point it at its
 * own directory.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.cape.CapePattern;
import com.example.cape.CustomCapeManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1011;
import net.minecraft.class_304;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientStartTest {
    @TempDir
    Path gameDirectory;

    @Test
    void startCreatesTheCapeFolderAndRegistersTheKey() {
        new class_310(this.gameDirectory.toFile());

        assertTrue(Files.isDirectory(this.gameDirectory.resolve("custom-capes")));
        assertNotNull(class_304.byId("key.modid.open_custom_capes"));
    }

    @Test
    void startListsTheCapesAlreadySaved() throws IOException {
        Path capes = Files.createDirectories(this.gameDirectory.resolve("custom-capes"));
        try (class_1011 image = new class_1011(64, 32, true)) {
            image.method_4314(capes.resolve("old_cape.png"));
        }
        Files.writeString(capes.resolve("notes.txt"), "not a cape");

        new class_310(this.gameDirectory.toFile());

        assertEquals(List.of("old_cape.png"), CustomCapeManager.getInstance().getCapes().stream()
                .map(CustomCapeManager.CapeEntry::fileName).toList());
    }

    @Test
    void selectedCapeAndPhysicsComeBackAfterARestart(@TempDir Path otherGame) throws IOException {
        new class_310(this.gameDirectory.toFile());
        CustomCapeManager.getInstance().saveGeneratedCape("Hero", 0xFFFF0000, 0xFF0000FF, CapePattern.DIAMOND);
        CustomCapeManager.getInstance().setCapePhysicsEnabled(false);

        // A second game directory has no saved settings, so physics falls back to on. Returning to
        // the first directory brings back hero.png and physics off, which shows both follow the
        // directory rather than the last value set.
        new class_310(otherGame.toFile());
        assertTrue(CustomCapeManager.getInstance().isCapePhysicsEnabled());
        new class_310(this.gameDirectory.toFile());

        assertEquals("hero.png", CustomCapeManager.getInstance().getSelectedCape().orElseThrow().fileName());
        assertFalse(CustomCapeManager.getInstance().isCapePhysicsEnabled());
    }
}
