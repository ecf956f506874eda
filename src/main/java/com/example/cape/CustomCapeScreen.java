/*
 * Provides a client-side pixel editor for a cape face: a grid canvas painted with an HSB colour
 * wheel and brightness bar, plus a name box and buttons that save, import, select, wear, delete
 * and animate capes through the shared CustomCapeManager. The pixels array is the face being
 * edited, and animationFrames keeps one separate copy per frame. storeCurrentFrame writes pixels
 * back into the current frame slot before each frame switch, new frame or animation save, so edits
 * are kept. Mouse clicks and left-button drags try the colour picker first, then the canvas, then
 * the superclass. Each action reports its outcome in the status string, which rendering draws near
 * the bottom, and the preview figure shows the manager's selected cape, cached by file name, or
 * the live canvas when nothing is selected.
 */
package com.example.cape;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

@Environment(EnvType.CLIENT)
public class CustomCapeScreen extends class_437 {
    private static final class_2561 TITLE = class_2561.method_43471("screen.modid.custom_capes");
    /**
     * Each canvas cell is drawn 14 screen pixels square, and paintAt divides by the same value to
     * map a mouse position back to a cell.
     */
    private static final int CELL_SIZE = 14;
    /**
     * Wheel radius in screen pixels; drawColorPicker and pickColorAt both use it, so the drawn
     * wheel and its clickable area match.
     */
    private static final int COLOR_WHEEL_RADIUS = 36;
    private static final int BRIGHTNESS_WIDTH = 154;
    private static final int BRIGHTNESS_HEIGHT = 8;

    private final class_437 parent;
    private final CustomCapeManager capeManager = CustomCapeManager.getInstance();
    /**
     * Indexed [row][column], height first; this is the live editing buffer, while each entry of
     * animationFrames is its own copy.
     */
    private final int[][] pixels = new int[CustomCapeManager.CAPE_FACE_HEIGHT][CustomCapeManager.CAPE_FACE_WIDTH];
    /**
     * Holds at least one frame from the end of the constructor onward, and currentFrame is an
     * index into it.
     */
    private final List<int[][]> animationFrames = new ArrayList<>();
    private class_342 nameBox;
    /**
     * File name whose face is cached in previewPixels; setting it to empty makes getPreviewPixels
     * reload on the next render.
     */
    private String previewFileName = "";
    private int[][] previewPixels;
    private float selectedHue = 0.55f;
    private float selectedSaturation = 0.82f;
    private float selectedBrightness = 1.0f;
    /**
     * Opaque ARGB paint colour; it is only recomputed from the three HSB fields above once the
     * picker is used.
     */
    private int selectedColor = 0xFF29ADFF;
    /**
     * Brush side length in cells, cycled through 1, 2 and 3 by its button.
     */
    private int brushSize = 1;
    private int currentFrame;
    private @NotNull String status = "";
    /**
     * When true, painting writes 0x00FFFFFF, whose alpha byte is zero, instead of selectedColor.
     */
    private boolean erasing;

    public CustomCapeScreen(class_437 parent) {
        super(TITLE);
        this.parent = parent;
        // fillCanvas calls storeCurrentFrame, which does nothing here because animationFrames is
        // still empty; the next line then adds the first frame.
        this.fillCanvas(0xFF29ADFF);
        this.animationFrames.add(this.copyPixels());
    }

    @Override
    protected void method_25426() {
        // Controls stack in one column right of the canvas, starting at y 42 and moving down 26 or
        // 28 pixels per row.
        int controlX = this.colorPickerX();
        int y = 42;

        this.nameBox = new class_342(this.field_22793, controlX, y, 154, 20, class_2561.method_43471("screen.modid.custom_capes.name"));
        this.nameBox.method_1880(32);
        this.nameBox.method_1852("my cape");
        this.method_37063(this.nameBox);

        y += 28;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.save"), button -> this.saveCape())
                .method_46434(controlX, y, 74, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.import"), button -> this.importCape())
                .method_46434(controlX + 80, y, 74, 20).method_46431());

        y += 26;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.fill"), button -> this.fillCanvas(this.selectedColor))
                .method_46434(controlX, y, 74, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.clear_canvas"), button -> this.fillCanvas(0x00FFFFFF))
                .method_46434(controlX + 80, y, 74, 20).method_46431());

        y += 26;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.eraser"), button -> {
            // The label shows the mode a further click would switch to, so it reads "draw" while
            // erasing.
            this.erasing = !this.erasing;
            button.method_25355(class_2561.method_43471(this.erasing ? "screen.modid.custom_capes.draw" : "screen.modid.custom_capes.eraser"));
        }).method_46434(controlX, y, 74, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43469("screen.modid.custom_capes.brush_size", this.brushSize), button -> {
            // brushSize % 3 + 1 cycles 1 to 2 to 3 and back, for example 3 % 3 + 1 = 1.
            this.brushSize = this.brushSize % 3 + 1;
            button.method_25355(class_2561.method_43469("screen.modid.custom_capes.brush_size", this.brushSize));
        }).method_46434(controlX + 80, y, 74, 20).method_46431());

        // The 118-pixel jump leaves the rows in between for the colour wheel and brightness bar
        // that drawColorPicker draws from y 140.
        y += 118;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("<"), button -> this.selectRelative(-1))
                .method_46434(controlX, y, 34, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.load"), button -> this.loadSelected())
                .method_46434(controlX + 42, y, 70, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470(">"), button -> this.selectRelative(1))
                .method_46434(controlX + 120, y, 34, 20).method_46431());

        y += 26;
        // Wear re-selects the manager's current selection through selectCurrent rather than the
        // canvas contents.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.wear"), button -> this.selectCurrent())
                .method_46434(controlX, y, 74, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.clear"), button -> {
            this.capeManager.clearSelection();
            this.status = "Cape removed.";
        }).method_46434(controlX + 80, y, 74, 20).method_46431());

        y += 26;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.delete"), button -> this.deleteSelected())
                .method_46434(controlX, y, 154, 20).method_46431());

        y += 26;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("<F"), button -> this.selectFrame(-1))
                .method_46434(controlX, y, 34, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.add_frame"), button -> this.addFrame())
                .method_46434(controlX + 42, y, 70, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("F>"), button -> this.selectFrame(1))
                .method_46434(controlX + 120, y, 34, 20).method_46431());

        y += 26;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.save_animation"), button -> this.saveAnimation())
                .method_46434(controlX, y, 154, 20).method_46431());

        y += 26;
        // The config screen receives this screen as its parent.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.config"), button -> this.field_22787.method_1507(new CustomCapeConfigScreen(this)))
                .method_46434(controlX, y, 154, 20).method_46431());

        // Closes through method_25419, which returns to the parent screen.
        this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20).method_46431());
    }

    @Override
    public void method_25394(@NotNull class_332 graphics, int mouseX, int mouseY, float delta) {
        // The canvas left edge sits 172 pixels left of the screen centre; paintAt and colorPickerX
        // repeat this formula, so all three must change together.
        int canvasX = this.field_22789 / 2 - 160 - 12;
        int canvasY = 42;
        int colorX = this.colorPickerX();

        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, 0xFFFFFFFF);
        graphics.method_27535(this.field_22793, class_2561.method_43471("screen.modid.custom_capes.draw_area"), canvasX, canvasY - 12, 0xFFD8D8D8);
        graphics.method_27535(this.field_22793, class_2561.method_43471("screen.modid.custom_capes.import_hint"), colorX, 30, 0xFFB8B8B8);

        this.drawCanvas(graphics, canvasX, canvasY);
        this.drawSelectedCape(graphics, canvasX, canvasY + CustomCapeManager.CAPE_FACE_HEIGHT * CELL_SIZE + 10);
        graphics.method_27535(this.field_22793, class_2561.method_43469("screen.modid.custom_capes.frame", this.currentFrame + 1, this.animationFrames.size()), canvasX, canvasY + CustomCapeManager.CAPE_FACE_HEIGHT * CELL_SIZE + 38, 0xFFD8D8D8);
        // The preview normally sits right of the controls; if its 56-pixel width would pass the
        // screen's right edge it is moved to canvasX + 36 instead.
        int previewX = canvasX + CustomCapeManager.CAPE_FACE_WIDTH * CELL_SIZE + 194;
        if (previewX + 56 > this.field_22789) {
            previewX = canvasX + 36;
        }
        this.drawWearingPreview(graphics, previewX, canvasY + 28);
        // The superclass draws the widgets first, so the colour picker is drawn after and sits on
        // top of them.
        super.method_25394(graphics, mouseX, mouseY, delta);
        this.drawColorPicker(graphics, colorX, this.colorPickerY());
        if (!this.status.isBlank()) {
            graphics.method_25300(this.field_22793, this.status, this.field_22789 / 2, this.field_22790 - 44, 0xFFD8F5C7);
        }
    }

    @Override
    public boolean method_25402(@NotNull class_11909 event, boolean doubleClick) {
        // The picker is tested before the canvas, so a click that hits both areas only changes the
        // colour.
        if (this.pickColorAt(event.comp_4798(), event.comp_4799())) {
            return true;
        }
        if (this.paintAt(event.comp_4798(), event.comp_4799())) {
            return true;
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25403(@NotNull class_11909 event, double dragX, double dragY) {
        // Drags only pick or paint when the event's button value is 0; other drags go to the
        // superclass.
        if (event.method_74245() == 0 && this.pickColorAt(event.comp_4798(), event.comp_4799())) {
            return true;
        }
        if (event.method_74245() == 0 && this.paintAt(event.comp_4798(), event.comp_4799())) {
            return true;
        }
        return super.method_25403(event, dragX, dragY);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }

    private void drawCanvas(class_332 graphics, int canvasX, int canvasY) {
        for (int y = 0; y < CustomCapeManager.CAPE_FACE_HEIGHT; y++) {
            for (int x = 0; x < CustomCapeManager.CAPE_FACE_WIDTH; x++) {
                int pixelX = canvasX + x * CELL_SIZE;
                int pixelY = canvasY + y * CELL_SIZE;
                int color = this.pixels[y][x];
                // Cells with zero alpha show a grey checkerboard; x + y & 1 parses as (x + y) & 1,
                // so neighbouring cells alternate.
                if (color >>> 24 == 0) {
                    color = (x + y & 1) == 0 ? 0xFF777777 : 0xFF999999;
                }
                graphics.method_25294(pixelX, pixelY, pixelX + CELL_SIZE, pixelY + CELL_SIZE, color);
                // A translucent outline is drawn around every cell so the grid stays visible.
                graphics.method_73198(pixelX, pixelY, CELL_SIZE, CELL_SIZE, 0x66202020);
            }
        }
        graphics.method_73198(canvasX, canvasY, CustomCapeManager.CAPE_FACE_WIDTH * CELL_SIZE, CustomCapeManager.CAPE_FACE_HEIGHT * CELL_SIZE, 0xFFFFFFFF);
    }

    private void drawColorPicker(class_332 graphics, int x, int y) {
        graphics.method_27535(this.field_22793, class_2561.method_43471("screen.modid.custom_capes.colors"), x, y - 14, 0xFFD8D8D8);
        int centerX = x + COLOR_WHEEL_RADIUS + 41;
        int centerY = y + COLOR_WHEEL_RADIUS;
        // Scans the 73 by 73 square around the centre and fills only the points within the radius,
        // one screen pixel at a time.
        for (int py = -COLOR_WHEEL_RADIUS; py <= COLOR_WHEEL_RADIUS; py++) {
            for (int px = -COLOR_WHEEL_RADIUS; px <= COLOR_WHEEL_RADIUS; px++) {
                double distance = Math.sqrt(px * px + py * py);
                if (distance <= COLOR_WHEEL_RADIUS) {
                    // atan2 gives -π to π; dividing by 2π, adding 1 and taking % 1 maps it to 0 to
                    // 1, for example px 0, py -1 gives -0.25 and then 0.75.
                    float hue = (float) ((Math.atan2(py, px) / (Math.PI * 2.0) + 1.0) % 1.0);
                    // Saturation grows linearly from 0 at the centre to 1 at the rim.
                    float saturation = (float) (distance / COLOR_WHEEL_RADIUS);
                    // & binds tighter than |, so the RGB bits are kept and the alpha byte is
                    // forced to 0xFF.
                    int color = 0xFF000000 | Color.HSBtoRGB(hue, saturation, this.selectedBrightness) & 0xFFFFFF;
                    graphics.method_25294(centerX + px, centerY + py, centerX + px + 1, centerY + py + 1, color);
                }
            }
        }
        // The marker inverts the picking mapping: the cosine and sine of hue times 2π, scaled by
        // saturation times radius, land on the clicked point.
        int markerX = centerX + Math.round((float) Math.cos(this.selectedHue * Math.PI * 2.0) * this.selectedSaturation * COLOR_WHEEL_RADIUS);
        int markerY = centerY + Math.round((float) Math.sin(this.selectedHue * Math.PI * 2.0) * this.selectedSaturation * COLOR_WHEEL_RADIUS);
        graphics.method_73198(markerX - 3, markerY - 3, 7, 7, 0xFFFFFFFF);

        int brightnessY = y + COLOR_WHEEL_RADIUS * 2 + 10;
        for (int px = 0; px < BRIGHTNESS_WIDTH; px++) {
            // Brightness runs from 0 at the left pixel to 1 at px 153.
            float brightness = px / (float) (BRIGHTNESS_WIDTH - 1);
            int color = 0xFF000000 | Color.HSBtoRGB(this.selectedHue, this.selectedSaturation, brightness) & 0xFFFFFF;
            graphics.method_25294(x + px, brightnessY, x + px + 1, brightnessY + BRIGHTNESS_HEIGHT, color);
        }
        // Inverse of the brightness mapping in pickColorAt, so the marker lands where the bar was
        // clicked.
        int markerBrightnessX = x + Math.round(this.selectedBrightness * (BRIGHTNESS_WIDTH - 1));
        graphics.method_73198(markerBrightnessX - 2, brightnessY - 2, 5, BRIGHTNESS_HEIGHT + 4, 0xFFFFFFFF);
        // Swatch of the current paint colour below the brightness bar, followed by the tool and
        // brush size text.
        graphics.method_25294(x, brightnessY + BRIGHTNESS_HEIGHT + 6, x + 28, brightnessY + BRIGHTNESS_HEIGHT + 18, this.selectedColor);
        graphics.method_73198(x, brightnessY + BRIGHTNESS_HEIGHT + 6, 28, 12, 0xFFFFFFFF);
        graphics.method_27535(this.field_22793, class_2561.method_43469("screen.modid.custom_capes.current_tool", this.erasing ? "Eraser" : "Draw", this.brushSize), x + 34, brightnessY + BRIGHTNESS_HEIGHT + 8, 0xFFD8D8D8);
    }

    private void drawSelectedCape(class_332 graphics, int x, int y) {
        List<CustomCapeManager.CapeEntry> capes = this.capeManager.getCapes();
        String selected = this.capeManager.getSelectedCape().map(CustomCapeManager.CapeEntry::displayName).orElse("None");
        // With an empty list the fixed text "0 saved capes" is used; otherwise the count is
        // prefixed.
        String count = capes.isEmpty() ? "0 saved capes" : capes.size() + " saved capes";
        graphics.method_27535(this.field_22793, class_2561.method_43469("screen.modid.custom_capes.selected", selected), x, y, 0xFFFFFFFF);
        graphics.method_25303(this.field_22793, count, x, y + 14, 0xFFB8B8B8);
    }

    private void drawWearingPreview(class_332 graphics, int x, int y) {
        // Either the cached face of the selected cape or the live pixels array itself, so with no
        // selection edits appear at once.
        int[][] capePixels = this.getPreviewPixels();
        int shadow = 0x66000000;
        // Fixed rectangles draw a simple front-facing figure (shadow, head, body, arms, legs) that
        // the cape is drawn over.
        graphics.method_25294(x + 3, y + 2, x + 45, y + 80, shadow);
        graphics.method_25294(x + 16, y, x + 32, y + 16, 0xFFE3B38B);
        graphics.method_25294(x + 10, y + 17, x + 38, y + 50, 0xFF2B314A);
        graphics.method_25294(x + 2, y + 19, x + 10, y + 48, 0xFF24293D);
        graphics.method_25294(x + 38, y + 19, x + 46, y + 48, 0xFF24293D);
        graphics.method_25294(x + 13, y + 50, x + 23, y + 76, 0xFF1E2234);
        graphics.method_25294(x + 25, y + 50, x + 35, y + 76, 0xFF1E2234);

        int capeX = x + 9;
        int capeY = y + 18;
        // Each cape cell becomes a 3 by 3 block, with the cape's top-left corner just below the
        // head.
        int scale = 3;
        for (int py = 0; py < CustomCapeManager.CAPE_FACE_HEIGHT; py++) {
            for (int px = 0; px < CustomCapeManager.CAPE_FACE_WIDTH; px++) {
                int color = capePixels[py][px];
                // Transparent cells are skipped so the body shows through them.
                if (color >>> 24 != 0) {
                    graphics.method_25294(capeX + px * scale, capeY + py * scale, capeX + (px + 1) * scale, capeY + (py + 1) * scale, color);
                }
            }
        }
        graphics.method_73198(capeX, capeY, CustomCapeManager.CAPE_FACE_WIDTH * scale, CustomCapeManager.CAPE_FACE_HEIGHT * scale, 0xFFFFFFFF);
        graphics.method_27534(this.field_22793, class_2561.method_43471("screen.modid.custom_capes.on_you"), x + 24, y + 84, 0xFFD8D8D8);
    }

    private boolean paintAt(double mouseX, double mouseY) {
        int canvasX = this.field_22789 / 2 - 160 - 12;
        int canvasY = 42;
        int x = (int) ((mouseX - canvasX) / CELL_SIZE);
        int y = (int) ((mouseY - canvasY) / CELL_SIZE);
        if (x < 0 || y < 0 || x >= CustomCapeManager.CAPE_FACE_WIDTH || y >= CustomCapeManager.CAPE_FACE_HEIGHT) {
            return false;
        }
        // The brush is anchored at the clicked cell and extends right and down; the inner check
        // drops cells past the edges, so a size-3 brush at the last column paints only that
        // column.
        for (int py = y; py < y + this.brushSize; py++) {
            for (int px = x; px < x + this.brushSize; px++) {
                if (px >= 0 && py >= 0 && px < CustomCapeManager.CAPE_FACE_WIDTH && py < CustomCapeManager.CAPE_FACE_HEIGHT) {
                    this.pixels[py][px] = this.erasing ? 0x00FFFFFF : this.selectedColor;
                }
            }
        }
        // Every painted event copies the whole face into the current frame, so frames never lag
        // behind the canvas.
        this.storeCurrentFrame();
        return true;
    }

    private boolean pickColorAt(double mouseX, double mouseY) {
        int x = this.colorPickerX();
        int y = this.colorPickerY();
        int centerX = x + COLOR_WHEEL_RADIUS + 41;
        int centerY = y + COLOR_WHEEL_RADIUS;
        double dx = mouseX - centerX;
        double dy = mouseY - centerY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        // Inside the wheel the click sets hue and saturation with the same angle and distance
        // mapping used for drawing.
        if (distance <= COLOR_WHEEL_RADIUS) {
            this.selectedHue = (float) ((Math.atan2(dy, dx) / (Math.PI * 2.0) + 1.0) % 1.0);
            this.selectedSaturation = (float) Math.min(1.0, distance / COLOR_WHEEL_RADIUS);
            this.updateSelectedColor();
            // Picking any colour switches back to drawing mode.
            this.erasing = false;
            return true;
        }

        int brightnessY = y + COLOR_WHEEL_RADIUS * 2 + 10;
        // The bar's hit area extends 3 pixels above and below it; at mouseX = x + 154 the ratio is
        // 154/153, which clamp01 caps at 1.
        if (mouseX >= x && mouseX <= x + BRIGHTNESS_WIDTH && mouseY >= brightnessY - 3 && mouseY <= brightnessY + BRIGHTNESS_HEIGHT + 3) {
            this.selectedBrightness = clamp01((float) ((mouseX - x) / (BRIGHTNESS_WIDTH - 1)));
            this.updateSelectedColor();
            this.erasing = false;
            return true;
        }
        return false;
    }

    private void saveCape() {
        try {
            // The manager is given a copy of the canvas and the current text of the name box.
            CustomCapeManager.CapeEntry entry = this.capeManager.savePaintedCape(this.nameBox.method_1882(), this.copyPixels());
            this.animationFrames.set(this.currentFrame, this.copyPixels());
            // Clearing the cached name makes the preview reload whatever the manager now has
            // selected.
            this.previewFileName = "";
            this.status = "Saved and wearing " + entry.displayName() + ".";
        } catch (IOException exception) {
            this.status = "Could not save cape: " + exception.getMessage();
        }
    }

    private void importCape() {
        try {
            // An empty or null result from the native dialog falls back to the AWT dialog; if both
            // give nothing the method returns without a status change.
            String selected = this.openTinyFileDialog();
            if (selected == null || selected.isBlank()) {
                selected = this.openAwtFileDialog();
            }
            if (selected == null || selected.isBlank()) {
                return;
            }

            this.importCape(Path.of(selected));
        } catch (Exception exception) {
            this.status = "Could not open file picker: " + exception.getMessage();
        }
    }

    private String openTinyFileDialog() {
        // Strings allocated on the stack frame stay valid only until the try block ends, so the
        // dialog is called inside it.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            ByteBuffer title = stack.UTF8("Import cape PNG");
            ByteBuffer filterDesc = stack.UTF8("PNG files");
            PointerBuffer filterPatterns = stack.pointers(stack.UTF8("*.png"));
            // No default path is given and only one file may be chosen.
            return TinyFileDialogs.tinyfd_openFileDialog(title, null, filterPatterns, filterDesc, false);
        }
    }

    private String openAwtFileDialog() {
        // An undecorated owner frame is shown to parent the dialog and disposed once it returns.
        Frame owner = new Frame();
        owner.setUndecorated(true);
        owner.setVisible(true);
        FileDialog fileDialog = new FileDialog(owner, "Import cape PNG", FileDialog.LOAD);
        fileDialog.setFilenameFilter((dir, name) -> name.toLowerCase(Locale.ROOT).endsWith(".png"));
        // For a LOAD dialog this call blocks until the user picks a file or cancels.
        fileDialog.setVisible(true);
        String directory = fileDialog.getDirectory();
        String file = fileDialog.getFile();
        owner.dispose();
        // A cancelled dialog returns null for both parts, reported to the caller as null.
        if (directory == null || file == null) {
            return null;
        }
        return Path.of(directory, file).toString();
    }

    private void importCape(Path path) {
        try {
            // The imported texture is stored under the name typed in the name box.
            CustomCapeManager.CapeEntry entry = this.capeManager.importCapeTexture(this.nameBox.method_1882(), path);
            this.previewFileName = "";
            this.status = "Imported and wearing " + entry.displayName() + ".";
        } catch (IOException exception) {
            this.status = "Could not import PNG: " + exception.getMessage();
        }
    }

    private void loadSelected() {
        try {
            CustomCapeManager.CapeEntry cape = this.capeManager.getSelectedCape().orElse(null);
            if (cape == null) {
                this.status = "No saved cape selected.";
                return;
            }
            // Rows are copied into the existing pixels array rather than replacing it, since other
            // fields may point at this array.
            int[][] loaded = this.capeManager.loadCapeFace(cape);
            for (int y = 0; y < this.pixels.length; y++) {
                System.arraycopy(loaded[y], 0, this.pixels[y], 0, this.pixels[y].length);
            }
            // Loading discards every animation frame and restarts with a single frame holding the
            // loaded face.
            this.animationFrames.clear();
            this.animationFrames.add(this.copyPixels());
            this.currentFrame = 0;
            this.nameBox.method_1852(cape.displayName());
            this.previewFileName = "";
            this.status = "Loaded " + cape.displayName() + ".";
        } catch (IOException exception) {
            this.status = "Could not load cape: " + exception.getMessage();
        }
    }

    private void selectCurrent() {
        this.capeManager.getSelectedCape().ifPresentOrElse(cape -> {
            // Selects the already-selected cape again by file name.
            this.capeManager.select(cape.fileName());
            this.previewFileName = "";
            this.status = "Wearing " + cape.displayName() + ".";
        }, () -> this.status = "No saved cape selected.");
    }

    private void selectRelative(int direction) {
        List<CustomCapeManager.CapeEntry> capes = this.capeManager.getCapes();
        if (capes.isEmpty()) {
            this.status = "No saved capes yet.";
            return;
        }
        String selectedFileName = this.capeManager.getSelectedCape().map(CustomCapeManager.CapeEntry::fileName).orElse("");
        int index = 0;
        // If no entry matches the selected file name, index stays 0 and stepping starts from the
        // first cape.
        for (int i = 0; i < capes.size(); i++) {
            if (capes.get(i).fileName().equals(selectedFileName)) {
                index = i;
                break;
            }
        }
        // floorMod wraps in both directions, for example index 0 with direction -1 over 4 capes
        // gives 3.
        index = Math.floorMod(index + direction, capes.size());
        CustomCapeManager.CapeEntry cape = capes.get(index);
        this.capeManager.select(cape.fileName());
        this.previewFileName = "";
        this.status = "Selected " + cape.displayName() + ".";
    }

    private void deleteSelected() {
        try {
            // IOException from the manager only changes the status text.
            this.capeManager.deleteSelected();
            this.status = "Deleted selected cape.";
        } catch (IOException exception) {
            this.status = "Could not delete cape: " + exception.getMessage();
        }
    }

    private void fillCanvas(int color) {
        for (int[] row : this.pixels) {
            Arrays.fill(row, color);
        }
        // The fill is saved into the current frame, and the preview cache is cleared.
        this.storeCurrentFrame();
        this.previewFileName = "";
    }

    private int[][] copyPixels() {
        // Sized from the first row, so it relies on pixels having at least one row.
        int[][] copy = new int[this.pixels.length][this.pixels[0].length];
        for (int y = 0; y < this.pixels.length; y++) {
            System.arraycopy(this.pixels[y], 0, copy[y], 0, this.pixels[y].length);
        }
        return copy;
    }

    private void addFrame() {
        // Edits go into the current frame first; the new frame starts as a copy of the canvas and
        // is appended at the end, for example becoming index 3 of 4 frames even when frame 0 was
        // current.
        this.storeCurrentFrame();
        this.animationFrames.add(this.copyPixels());
        this.currentFrame = this.animationFrames.size() - 1;
        this.status = "Added frame " + this.animationFrames.size() + ".";
    }

    private void selectFrame(int direction) {
        // Saving first keeps edits to the frame being left.
        this.storeCurrentFrame();
        // Wraps around, so stepping back from frame 0 goes to the last frame.
        this.currentFrame = Math.floorMod(this.currentFrame + direction, this.animationFrames.size());
        int[][] frame = this.animationFrames.get(this.currentFrame);
        for (int y = 0; y < this.pixels.length; y++) {
            System.arraycopy(frame[y], 0, this.pixels[y], 0, this.pixels[y].length);
        }
        this.previewFileName = "";
    }

    private void saveAnimation() {
        try {
            // Stores the live canvas first so the latest edits are part of the saved frames.
            this.storeCurrentFrame();
            this.capeManager.saveAnimatedCape(this.nameBox.method_1882(), this.animationFrames);
            this.previewFileName = "";
            this.status = "Saved animated cape with " + this.animationFrames.size() + " frames.";
        } catch (IOException exception) {
            this.status = "Could not save animation: " + exception.getMessage();
        }
    }

    private void storeCurrentFrame() {
        // Needed for the constructor's fillCanvas, which runs before the first frame exists.
        if (!this.animationFrames.isEmpty()) {
            this.animationFrames.set(this.currentFrame, this.copyPixels());
        }
    }

    private int[][] getPreviewPixels() {
        CustomCapeManager.CapeEntry selectedCape = this.capeManager.getSelectedCape().orElse(null);
        if (selectedCape == null) {
            return this.pixels;
        }
        // Reloads only when nothing is cached yet or the selected file name differs from the
        // cached one.
        if (this.previewPixels == null || !selectedCape.fileName().equals(this.previewFileName)) {
            try {
                this.previewPixels = this.capeManager.loadCapeFace(selectedCape);
                this.previewFileName = selectedCape.fileName();
            } catch (IOException exception) {
                // On a load failure the live canvas is shown and the cached name is cleared, so
                // the next render tries again.
                this.previewPixels = this.pixels;
                this.previewFileName = "";
            }
        }
        return this.previewPixels;
    }

    private int colorPickerX() {
        int canvasX = this.field_22789 / 2 - 160 - 12;
        // The control column starts 24 pixels right of the canvas's right edge.
        return canvasX + CustomCapeManager.CAPE_FACE_WIDTH * CELL_SIZE + 24;
    }

    private int colorPickerY() {
        return 140;
    }

    private void updateSelectedColor() {
        // Uses the same opaque ARGB conversion as the wheel drawing.
        this.selectedColor = 0xFF000000 | Color.HSBtoRGB(this.selectedHue, this.selectedSaturation, this.selectedBrightness) & 0xFFFFFF;
    }

    private static float clamp01(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }
}
