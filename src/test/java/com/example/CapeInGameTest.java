/*
 * Checks custom capes as the running client sees them: the cape id in what method_52814 returns
 * for the local player, the texture registered under that id, frame changes as the client ticks,
 * and the cape fields of the render state. Each test starts a new client in a temporary game
 * directory with a local player of id 1 wearing SKIN. The CustomCapeManager singleton then saves
 * and selects capes for that client.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.cape.AnimatedCapeTexture;
import com.example.cape.CapePattern;
import com.example.cape.CustomCapeManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1007;
import net.minecraft.class_10055;
import net.minecraft.class_1043;
import net.minecraft.class_12079;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_8685;
import net.minecraft.class_9950;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CapeInGameTest {
    private static final class_2960 VANILLA_CAPE = class_2960.method_60655("minecraft", "capes/migrator");
    /**
     * Both cape slots hold the same vanilla id, so any modid id read back later can only come from
     * the selected custom cape.
     */
    private static final class_8685 SKIN = new class_8685(null, new class_12079.class_10726(VANILLA_CAPE, VANILLA_CAPE), null);

    @TempDir
    Path gameDirectory;
    private class_310 client;
    private final CustomCapeManager manager = CustomCapeManager.getInstance();

    @BeforeEach
    void startWithPlayers() {
        this.client = new class_310(this.gameDirectory.toFile());
        this.client.field_1724 = new class_746(1, SKIN);
        // This age reaches the render state: renderState passes a tick delta of 0.5, so
        // field_53328 becomes 40.5.
        this.client.field_1724.field_6012 = 40;
    }

    @Test
    void localPlayerWearsTheSelectedCapeAndOthersKeepTheirs() throws IOException {
        assertSame(SKIN, this.client.field_1724.method_52814());

        this.manager.saveGeneratedCape("Hero", 0xFFFF0000, 0xFF0000FF, CapePattern.CROSS);
        // Saving also selects the cape. Its id is the lower-cased name under dynamic_capes, so
        // Hero becomes hero.
        class_2960 cape = this.client.field_1724.method_52814().comp_1627().comp_3627();
        assertEquals("modid:dynamic_capes/hero", cape.toString());
        // The texture registered for the id must be a class_1043 whose image gives 64 from
        // method_4307, as the saved 64 by 32 files do in CustomCapeManagerTest.
        assertEquals(64, assertInstanceOf(class_1043.class, this.client.method_1531().method_4619(cape)).method_4525().method_4307());
        assertSame(SKIN, new class_742(2, SKIN).method_52814());

        Path capes = this.gameDirectory.resolve("custom-capes");
        // A file copied into the folder by hand is only listed after reload. The space in My Cape
        // becomes an underscore in the id my_cape.
        Files.copy(capes.resolve("hero.png"), capes.resolve("My Cape.png"));
        this.manager.reload();
        this.manager.select("My Cape.png");
        assertEquals("modid:dynamic_capes/my_cape", this.client.field_1724.method_52814().comp_1627().comp_3627().toString());
    }

    @Test
    void animatedCapeShowsTheNextFrameEverySixTicks() throws IOException {
        this.manager.saveAnimatedCape("Flag", List.of(face(0xFFFF0000), face(0xFF0000FF)));
        class_2960 cape = this.client.field_1724.method_52814().comp_1627().comp_3627();
        AnimatedCapeTexture texture = assertInstanceOf(AnimatedCapeTexture.class, this.client.method_1531().method_4619(cape));

        List<Integer> shown = new ArrayList<>();
        // List index i holds the pixel after tick i + 1. Pixel (1, 1) is the first front pixel, as
        // the manager test shows.
        for (int tick = 1; tick <= 12; tick++) {
            this.client.tick();
            shown.add(texture.method_4525().method_61940(1, 1));
        }
        // Indexes 4 and 5 are ticks 5 and 6, so the switch to the blue frame lands on the sixth
        // tick. Indexes 10 and 11 show the switch back to red on the twelfth tick, six ticks
        // later.
        assertEquals(0xFFFF0000, shown.get(4));
        assertEquals(0xFF0000FF, shown.get(5));
        assertEquals(0xFF0000FF, shown.get(10));
        assertEquals(0xFFFF0000, shown.get(11));

        this.manager.deleteSelected();
        this.manager.saveGeneratedCape("Flag", 0xFFFF0000, 0xFF0000FF, CapePattern.CROSS);
        cape = this.client.field_1724.method_52814().comp_1627().comp_3627();
        // This compares the exact class rather than using instanceof. After the animated Flag is
        // deleted, a still cape saved under the same name, and so the same id, must get a plain
        // class_1043.
        assertEquals(class_1043.class, this.client.method_1531().method_4619(cape).getClass());
    }

    @Test
    void capeFluttersOnlyWithPhysicsAndACustomCape() throws IOException {
        // A player without a custom cape keeps field_53537 at 0. The shown method_62604 body sets
        // only the age, id and skin, so the nonzero cape angles below come from code applied on
        // top of it.
        assertEquals(0.0F, this.renderState(new class_742(2, SKIN)).field_53537);

        this.manager.saveGeneratedCape("Hero", 0xFFFF0000, 0xFF0000FF, CapePattern.STRIPES);
        class_10055 state = this.renderState(this.client.field_1724);
        assertNotEquals(0.0F, state.field_53536);
        assertNotEquals(0.0F, state.field_53537);
        assertNotEquals(0.0F, state.field_53538);

        this.manager.setCapePhysicsEnabled(false);
        assertEquals(0.0F, this.renderState(this.client.field_1724).field_53537);
    }

    @Test
    void clothCapeModelWavesItsSegmentsWithPhysics() throws IOException {
        this.manager.saveGeneratedCape("Hero", 0xFFFF0000, 0xFF0000FF, CapePattern.BORDER);
        class_10055 state = this.renderState(this.client.field_1724);
        class_630 root = class_9950.method_62108().method_32109();
        class_630 cape = root.method_32086("body").method_32086("cape");
        for (int segment = 0; segment < 8; segment++) {
            assertTrue(cape.method_41919("cloth_segment_" + segment));
        }

        this.manager.setCapePhysicsEnabled(false);
        // The same state object is passed with physics off and then on. This shows that
        // method_62110 reads the setting when it runs, not only when the state was filled.
        new class_9950(root).method_62110(state);
        assertEquals(0.0F, cape.method_32086("cloth_segment_7").field_3654);

        this.manager.setCapePhysicsEnabled(true);
        new class_9950(root).method_62110(state);
        assertNotEquals(0.0F, cape.method_32086("cloth_segment_7").field_3654);
        assertNotEquals(0.0F, cape.method_32086("cloth_segment_7").field_3657);
    }

    private class_10055 renderState(class_742 player) {
        class_10055 state = new class_10055();
        new class_1007().method_62604(player, state, 0.5F);
        return state;
    }

    private static int[][] face(int color) {
        // The array is 16 rows of 10, indexed [y][x], which is the shape loadCapeFace returns.
        int[][] pixels = new int[16][10];
        for (int[] row : pixels) {
            Arrays.fill(row, color);
        }
        return pixels;
    }
}
