/*
 * Drives the cape editor screen through the client's simulated input (a key press, clicks, drags
 * and typing). It checks the rendered frame by pixel colour and drawn text, along with the files
 * and CustomCapeManager state left behind. Positions are derived from CANVAS_X: cells are 14
 * pixels square with the top row at y 42, so cell (x, y) is hit at its centre, CANVAS_X + 14x + 7
 * by 42 + 14y + 7. Each test starts a new client, shows parent, presses C and ticks once, which
 * leaves the editor open over parent.
 */
package com.example.cape;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class CapeEditorTest {
    private static final int CANVAS_X = class_310.WIDTH / 2 - 172;
    /**
     * The canvas is 10 cells (140 pixels) wide, so the controls start 24 pixels past its right
     * edge.
     */
    private static final int CONTROL_X = CANVAS_X + 164;
    private static final int WHEEL_X = CONTROL_X + 77;
    private static final int WHEEL_Y = 176;
    /**
     * This is hue 0, saturation 30/36 and full brightness, giving 0xFFFF2B2B. It is the colour a
     * click 30 pixels right of (WHEEL_X, WHEEL_Y) is expected to pick.
     */
    private static final int RED = 0xFF000000 | Color.HSBtoRGB(0.0F, 30 / 36.0F, 1.0F);
    /**
     * This is the canvas colour when the editor opens: unpainted cells, and a cape saved without
     * painting, both read this value.
     */
    private static final int BLUE = 0xFF29ADFF;

    @TempDir
    Path gameDirectory;
    private class_310 client;
    private final class_437 parent = new class_437(class_2561.method_43470("Game menu")) {
    };

    @BeforeEach
    void openEditorWithTheKey() {
        this.client = new class_310(this.gameDirectory.toFile());
        this.client.method_1507(this.parent);
        this.client.pressKey(GLFW.GLFW_KEY_C);
        this.client.tick();
    }

    @Test
    void keyOpensTheEditorOverTheOpenScreenAndDoneReturnsToIt() {
        assertInstanceOf(CustomCapeScreen.class, this.client.field_1755);
        this.client.tick();
        this.client.clickButton("Done");
        assertSame(this.parent, this.client.field_1755);
    }

    @Test
    void paintsByClickAndDragWithEachBrushAndErases() {
        this.client.click(WHEEL_X + 30, WHEEL_Y);
        this.clickCell(0, 0);
        assertEquals(RED, this.cell(0, 0));
        // Cell (1, 1) staying BLUE shows that a size 1 brush paints only the clicked cell.
        assertEquals(BLUE, this.cell(1, 1));

        // The label shows the current size, and each click advances it from 1 to 2 to 3 and back
        // to 1, so this drag is painted at size 3.
        this.client.clickButton("Brush: 1");
        this.client.clickButton("Brush: 2");
        this.client.drag(CANVAS_X + 4 * 14 + 7, 42 + 4 * 14 + 7);
        // Size 3 reaches two cells beyond the cell under the pointer at (4, 4): (6, 6) is painted
        // but (7, 7) is not.
        assertEquals(RED, this.cell(6, 6));
        assertEquals(BLUE, this.cell(7, 7));
        this.client.clickButton("Brush: 3");
        assertTrue(this.text().contains("Draw, size 1"));

        this.client.clickButton("Eraser");
        this.clickCell(0, 0);
        // Erasing gives the same opaque grey that Clear canvas leaves at (0, 0).
        assertEquals(0xFF777777, this.cell(0, 0));
        assertTrue(this.text().contains("Eraser, size 1"));
        this.client.clickButton("Draw");
    }

    @Test
    void wheelAndBrightnessBarPickTheColourAndEndErasing() {
        this.client.clickButton("Eraser");
        // Picking on the wheel also ends eraser mode. The pixel at (CONTROL_X + 5, 240) shows the
        // current colour.
        this.client.click(WHEEL_X + 30, WHEEL_Y);
        assertEquals(RED, this.client.render().colorAt(CONTROL_X + 5, 240));
        assertTrue(this.text().contains("Draw, size 1"));

        // Dragging to x = CONTROL_X at y 226 moves the brightness bar to the end that gives opaque
        // black.
        this.client.drag(CONTROL_X, 226);
        assertEquals(0xFF000000, this.client.render().colorAt(CONTROL_X + 5, 240));
    }

    @Test
    void fillsAndClearsTheCanvas() {
        this.client.click(WHEEL_X + 30, WHEEL_Y);
        this.client.clickButton("Fill");
        assertEquals(RED, this.cell(0, 0));
        // Cell (9, 15) is the bottom-right cell of the 10 by 16 canvas, so Fill covers the whole
        // face.
        assertEquals(RED, this.cell(9, 15));

        this.client.clickButton("Clear canvas");
        assertEquals(0xFF777777, this.cell(0, 0));
        assertEquals(0xFF999999, this.cell(9, 14));
    }

    @Test
    void savesTheNamedCapeAndWearsIt() throws IOException {
        this.typeName("Sunset Cape");
        this.client.clickButton("Save");
        // Sunset Cape is saved as sunset_cape.png and worn. The canvas was never painted, so the
        // saved face's [0][0] is BLUE.
        assertEquals("sunset_cape.png", CustomCapeManager.getInstance().getSelectedCape().orElseThrow().fileName());
        assertEquals(BLUE, CustomCapeManager.getInstance().loadCapeFace(CustomCapeManager.getInstance().getCapes().get(0))[0][0]);
        assertTrue(this.text().contains("Saved and wearing sunset cape."));
    }

    @Test
    void aSaveThatFailsEndsInTheStatusLine() throws IOException {
        Files.delete(this.capes());
        Files.writeString(this.capes(), "in the way");
        this.client.clickButton("Save");
        assertTrue(this.text().stream().anyMatch(line -> line.startsWith("Could not save cape: ")));
    }

    @Test
    void browsesLoadsWearsClearsAndDeletesSavedCapes() {
        this.client.clickButton("<");
        assertTrue(this.text().contains("No saved capes yet."));
        this.client.clickButton("Load");
        assertTrue(this.text().contains("No saved cape selected."));
        this.client.clickButton("Wear");
        assertTrue(this.text().contains("No saved cape selected."));

        // Cape a is saved from the untouched BLUE canvas and b after a red Fill. Loading a is
        // therefore proven by cell (0, 0) turning from red back to BLUE.
        this.typeName("a");
        this.client.clickButton("Save");
        this.client.click(WHEEL_X + 30, WHEEL_Y);
        this.client.clickButton("Fill");
        this.typeName("b");
        this.client.clickButton("Save");

        this.client.clickButton(">");
        assertTrue(this.text().contains("Selected a."));
        this.client.clickButton("Load");
        assertEquals(BLUE, this.cell(0, 0));
        assertTrue(this.text().contains("Loaded a."));
        this.client.clickButton("<");
        this.client.clickButton("Wear");
        assertTrue(this.text().contains("Wearing b."));

        // Clear only stops wearing the cape; no file is removed. Delete then removes b.png, and a
        // remains as the one cape left.
        this.client.clickButton("Clear");
        assertTrue(CustomCapeManager.getInstance().getSelectedCape().isEmpty());
        this.client.clickButton(">");
        this.client.clickButton("Delete");
        assertFalse(Files.exists(this.capes().resolve("b.png")));
        assertEquals(1, CustomCapeManager.getInstance().getCapes().size());
    }

    @Test
    void buildsAndSavesAnAnimation() {
        this.client.clickButton("Add frame");
        this.client.click(WHEEL_X + 30, WHEEL_Y);
        this.client.clickButton("Fill");
        assertTrue(this.text().contains("Frame 2 of 2"));

        // Only frame 2 was filled red, so frame 1 still shows BLUE when <F goes back to it.
        this.client.clickButton("<F");
        assertEquals(BLUE, this.cell(0, 0));
        this.client.clickButton("F>");
        assertEquals(RED, this.cell(0, 0));

        this.client.clickButton("Save animation");
        assertTrue(this.text().contains("Saved animated cape with 2 frames."));
        // With no name typed, the default saves as my_cape.png, and the frames go into a
        // my_cape_frames folder beside it.
        assertTrue(Files.exists(this.capes().resolve("my_cape.png")));
        assertTrue(Files.exists(this.capes().resolve("my_cape_frames/frame_001.png")));
    }

    @Test
    void settingsToggleCapePhysicsAndReturn() throws IOException {
        CustomCapeScreen editor = (CustomCapeScreen) this.client.field_1755;
        this.client.clickButton("Cape Settings");
        // Three clicks starting from ON end on OFF, which is written as physics=false in
        // custom-capes.properties inside the capes folder.
        this.client.clickButton("Cape physics: ON");
        this.client.clickButton("Cape physics: OFF");
        this.client.clickButton("Cape physics: ON");
        assertTrue(Files.readString(this.capes().resolve("custom-capes.properties")).contains("physics=false"));
        this.client.clickButton("Done");
        assertSame(editor, this.client.field_1755);

        // The settings screen is also reached through the modmenu entrypoint's factory. Done then
        // returns to the parent it was given.
        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        this.client.method_1507(modMenu.getModConfigScreenFactory().create(this.parent));
        assertTrue(this.text().contains("Cape Settings"));
        this.client.clickButton("Done");
        assertSame(this.parent, this.client.field_1755);
    }

    @Test
    void showsItsStateAndTheSelectedCapeOnYou() {
        this.client.click(WHEEL_X + 30, WHEEL_Y);
        this.client.clickButton("Fill");
        this.client.clickButton("Save");
        // Clear canvas comes after the save, so red at the preview point (CANVAS_X + 344, 89)
        // shows the worn cape rather than the grey canvas.
        this.client.clickButton("Clear canvas");

        List<String> text = this.text();
        for (String line : List.of("Custom Capes", "Paint your cape", "Import takes any PNG", "Colors", "On you",
                "Selected: my cape", "1 saved capes", "Frame 1 of 1", "Saved and wearing my cape.")) {
            assertTrue(text.contains(line), line);
        }
        int previewX = CANVAS_X + 10 * 14 + 194;
        assertEquals(RED, this.client.render().colorAt(previewX + 10, 42 + 28 + 19));
    }

    private void typeName(String name) {
        this.client.click(CONTROL_X + 10, 52);
        // Clicks the name field, then sends 32 backspaces to empty it before typing. This removes
        // the default name that otherwise saves as my_cape.png.
        this.client.type("\b".repeat(32) + name);
    }

    private void clickCell(int x, int y) {
        this.client.click(CANVAS_X + x * 14 + 7, 42 + y * 14 + 7);
    }

    private int cell(int x, int y) {
        return this.client.render().colorAt(CANVAS_X + x * 14 + 7, 42 + y * 14 + 7);
    }

    private List<String> text() {
        return this.client.render().drawnText();
    }

    private Path capes() {
        return this.gameDirectory.resolve("custom-capes");
    }
}
