/*
 * Keeps a list of PNG capes found in a custom-capes folder under the game directory, and records
 * the selected cape and a physics flag in a properties file there. It also builds capes from
 * painted pixels, colour patterns, imported pictures or frame lists. initialize must run first to
 * set the folder and config path, and the save and import methods call it themselves when the
 * folder is unset. Each save or import writes a new uniquely named file, rescans with reload, then
 * selects the file, which writes the config. getSelectedCapeTexture uploads the selected file
 * lazily and remembers which file it last uploaded, so select resets that record.
 */
package com.example.cape;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_12079;
import net.minecraft.class_2960;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class CustomCapeManager {
    /**
     * The full texture is 64 by 32, while only a 10 by 16 face is painted; createCapeImage places
     * two copies of the face and their edges inside it.
     */
    public static final int TEXTURE_WIDTH = 64;
    public static final int TEXTURE_HEIGHT = 32;
    public static final int CAPE_FACE_WIDTH = 10;
    public static final int CAPE_FACE_HEIGHT = 16;

    private static final String MOD_ID = "modid";
    private static final String CONFIG_FILE = "custom-capes.properties";
    private static final CustomCapeManager INSTANCE = new CustomCapeManager();

    /**
     * Rebuilt from the folder on every reload and sorted by file name; getCapes hands out an
     * unmodifiable copy.
     */
    private final List<CapeEntry> capes = new ArrayList<>();

    private Path capeDirectory;
    private Path configPath;
    private String selectedFileName = "";
    private class_2960 selectedTextureId;
    /**
     * Names the file whose texture was last uploaded under selectedTextureId; an empty value
     * forces the next getSelectedCapeTexture call to upload again.
     */
    private String uploadedFileName = "";
    private boolean capePhysicsEnabled = true;

    private CustomCapeManager() {
    }

    public static CustomCapeManager getInstance() {
        return INSTANCE;
    }

    public void initialize(class_310 minecraft) {
        // The cape folder sits under the path taken from minecraft.field_1697, and the config file
        // lives inside that folder.
        capeDirectory = minecraft.field_1697.toPath().resolve("custom-capes");
        configPath = capeDirectory.resolve(CONFIG_FILE);

        // IO failures are printed and swallowed. Running reload after loadConfig lets it clear a
        // stale selection that was read from the config.
        try {
            Files.createDirectories(capeDirectory);
            loadConfig();
            reload();
        } catch (IOException exception) {
            System.err.println("Custom Capes could not initialize: " + exception.getMessage());
        }
    }

    public void reload() throws IOException {
        // Clearing first means a missing folder leaves an empty list rather than stale entries.
        capes.clear();

        if (capeDirectory == null) {
            return;
        }

        try (Stream<Path> stream = Files.list(capeDirectory)) {
            // Only the file extension is matched, ignoring case, so frame subfolders and the
            // properties file are skipped; sorting by name keeps the list order stable.
            stream.filter(path -> path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png"))
                    .sorted(Comparator.comparing(path -> path.getFileName().toString()))
                    .map(this::toCapeEntry)
                    .forEach(capes::add);
        }

        // A selection whose file vanished is dropped and saved, so the config stops naming a
        // deleted cape after a rescan.
        if (!selectedFileName.isBlank() && capes.stream().noneMatch(cape -> cape.fileName().equals(selectedFileName))) {
            selectedFileName = "";
            saveConfigQuietly();
        }
    }

    public List<CapeEntry> getCapes() {
        return List.copyOf(capes);
    }

    public Optional<CapeEntry> getSelectedCape() {
        return capes.stream().filter(cape -> cape.fileName().equals(selectedFileName)).findFirst();
    }

    public Optional<class_12079.class_10726> getSelectedCapeTexture(class_310 minecraft) {
        // No selection, an unknown entry, or a path that is no longer a regular file all yield
        // empty rather than an error.
        if (selectedFileName.isBlank()) {
            return Optional.empty();
        }

        CapeEntry cape = getSelectedCape().orElse(null);
        if (cape == null || !Files.isRegularFile(cape.path())) {
            return Optional.empty();
        }

        try {
            // Upload only when the selection changed since the last upload; otherwise the cached
            // id is reused on every call.
            if (!selectedFileName.equals(uploadedFileName)) {
                // The id path comes from the sanitized base name, e.g. "My Cape.png" gives
                // dynamic_capes/my_cape.
                selectedTextureId = class_2960.method_60655(MOD_ID, "dynamic_capes/" + sanitizeName(stripExtension(selectedFileName)));
                List<Path> animationFrames = getAnimationFrames(cape);
                // The first frame, when frames exist, supplies the initial image; with no frame
                // folder the main PNG is read.
                try (InputStream inputStream = Files.newInputStream(animationFrames.isEmpty() ? cape.path() : animationFrames.get(0))) {
                    class_1011 image = class_1011.method_4309(inputStream);
                    // A single frame is treated as a still cape; two or more go to
                    // AnimatedCapeTexture with the full frame list.
                    if (animationFrames.size() > 1) {
                        minecraft.method_1531().method_4616(selectedTextureId,
                                new AnimatedCapeTexture("Animated custom cape " + cape.displayName(), animationFrames, image));
                    } else {
                        minecraft.method_1531().method_4616(selectedTextureId,
                                new class_1043(() -> "Custom cape " + cape.displayName(), image));
                    }
                }
                // Recorded only after a successful upload, so a failed read is tried again on the
                // next call.
                uploadedFileName = selectedFileName;
            }

            // The same id is passed for both constructor arguments.
            return Optional.of(new class_12079.class_10726(selectedTextureId, selectedTextureId));
        } catch (IOException exception) {
            System.err.println("Custom Capes could not upload cape " + cape.fileName() + ": " + exception.getMessage());
            return Optional.empty();
        }
    }

    public void select(String fileName) {
        // Null is stored as empty, which means no selection. Clearing uploadedFileName forces a
        // fresh upload even when the same file is selected again.
        selectedFileName = fileName == null ? "" : fileName;
        uploadedFileName = "";
        saveConfigQuietly();
    }

    public void clearSelection() {
        select("");
    }

    /**
     * pattern.colorAt is asked once per face pixel, stored as [y][x], before the painted-cape path
     * saves it.
     */
    public CapeEntry saveGeneratedCape(String requestedName, int primaryColor, int accentColor, CapePattern pattern) throws IOException {
        int[][] pixels = new int[CAPE_FACE_HEIGHT][CAPE_FACE_WIDTH];
        for (int y = 0; y < CAPE_FACE_HEIGHT; y++) {
            for (int x = 0; x < CAPE_FACE_WIDTH; x++) {
                pixels[y][x] = pattern.colorAt(x, y, primaryColor, accentColor);
            }
        }
        return savePaintedCape(requestedName, pixels);
    }

    public CapeEntry savePaintedCape(String requestedName, int[][] pixels) throws IOException {
        // Initializes with the running client when called before initialize.
        if (capeDirectory == null) {
            initialize(class_310.method_1551());
        }
        Files.createDirectories(capeDirectory);

        // A blank request falls back to custom-cape, and uniqueCapePath then adds -2, -3 and so on
        // if the name is taken.
        String baseName = sanitizeName(requestedName.isBlank() ? "custom-cape" : requestedName);
        Path target = uniqueCapePath(baseName);

        try (class_1011 image = createCapeImage(pixels)) {
            image.method_4314(target);
        }

        // The rescan puts the new file in the list, so getSelectedCape finds it after select.
        reload();
        CapeEntry entry = toCapeEntry(target);
        select(entry.fileName());
        return entry;
    }

    public CapeEntry saveAnimatedCape(String requestedName, List<int[][]> frames) throws IOException {
        if (frames.isEmpty()) {
            throw new IOException("Animation needs at least one frame");
        }

        // Frame 0 doubles as the main PNG; every frame, frame 0 included, is then also written
        // into the folder named after the saved file.
        CapeEntry entry = savePaintedCape(requestedName, frames.get(0));
        Path frameDirectory = animationDirectory(entry);
        Files.createDirectories(frameDirectory);

        for (int i = 0; i < frames.size(); i++) {
            try (class_1011 image = createCapeImage(frames.get(i))) {
                // Three-digit zero padding keeps name order equal to frame order up to frame_999,
                // which matters because getAnimationFrames sorts by name.
                image.method_4314(frameDirectory.resolve(String.format(Locale.ROOT, "frame_%03d.png", i)));
            }
        }

        // Selecting again resets uploadedFileName, so a texture uploaded between the first select
        // and the frame writes is rebuilt with the frames.
        select(entry.fileName());
        return entry;
    }

    public CapeEntry importCapeTexture(String requestedName, String fileNameOrPath) throws IOException {
        if (capeDirectory == null) {
            initialize(class_310.method_1551());
        }

        // Text is trimmed; an absolute path is used as given, and a relative one resolves against
        // the cape folder.
        return importCapeTexture(requestedName, resolveImportPath(fileNameOrPath));
    }

    public CapeEntry importCapeTexture(String requestedName, Path source) throws IOException {
        if (capeDirectory == null) {
            initialize(class_310.method_1551());
        }
        if (!Files.isRegularFile(source)) {
            throw new IOException("PNG file not found");
        }
        Files.createDirectories(capeDirectory);

        // Without a requested name, the source file's base name is reused after sanitizing.
        String baseName = sanitizeName(requestedName.isBlank() ? stripExtension(source.getFileName().toString()) : requestedName);
        Path target = uniqueCapePath(baseName);
        try (InputStream inputStream = Files.newInputStream(source);
             class_1011 imported = class_1011.method_4309(inputStream);
             class_1011 normalized = normalizeImportedCape(imported)) {
            normalized.method_4314(target);
        }

        reload();
        CapeEntry entry = toCapeEntry(target);
        select(entry.fileName());
        return entry;
    }

    /**
     * The main PNG may already be gone, which deleteIfExists tolerates. Each listed frame is
     * deleted with Files.delete, and a failure stops the loop with the selection still set.
     */
    public void deleteSelected() throws IOException {
        CapeEntry cape = getSelectedCape().orElse(null);
        if (cape == null) {
            return;
        }
        Files.deleteIfExists(cape.path());
        for (Path frame : getAnimationFrames(cape)) {
            Files.delete(frame);
        }
        // Clearing before reload saves the config once with an empty selection.
        clearSelection();
        reload();
    }

    /**
     * Reads back the front face that createCapeImage writes at offset (1,1). Pixels beyond a
     * too-small image become 0xFFFFFFFF; e.g. a 5 by 5 picture supplies only x and y 0 to 3.
     */
    public int[][] loadCapeFace(CapeEntry cape) throws IOException {
        int[][] pixels = new int[CAPE_FACE_HEIGHT][CAPE_FACE_WIDTH];
        try (InputStream inputStream = Files.newInputStream(cape.path());
             class_1011 image = class_1011.method_4309(inputStream)) {
            for (int y = 0; y < CAPE_FACE_HEIGHT; y++) {
                for (int x = 0; x < CAPE_FACE_WIDTH; x++) {
                    if (image.method_4307() > x + 1 && image.method_4323() > y + 1) {
                        pixels[y][x] = image.method_61940(x + 1, y + 1);
                    } else {
                        pixels[y][x] = 0xFFFFFFFF;
                    }
                }
            }
        }
        return pixels;
    }

    public boolean isCapePhysicsEnabled() {
        return capePhysicsEnabled;
    }

    public void setCapePhysicsEnabled(boolean capePhysicsEnabled) {
        this.capePhysicsEnabled = capePhysicsEnabled;
        saveConfigQuietly();
    }

    /**
     * Static twin of saveGeneratedCape that returns the image without writing a file.
     */
    public static class_1011 createCapeImage(int primaryColor, int accentColor, CapePattern pattern) {
        int[][] pixels = new int[CAPE_FACE_HEIGHT][CAPE_FACE_WIDTH];
        for (int y = 0; y < CAPE_FACE_HEIGHT; y++) {
            for (int x = 0; x < CAPE_FACE_WIDTH; x++) {
                pixels[y][x] = pattern.colorAt(x, y, primaryColor, accentColor);
            }
        }
        return createCapeImage(pixels);
    }

    public static class_1011 createCapeImage(int[][] pixels) {
        // The front face covers x 1 to 10 and the mirrored back face x 12 to 21, both on rows 1 to
        // 16. Column 0 takes the top-left face pixel and column 11 the top-right one. Row 0 gets
        // the top-left colour over x 1 to 10 and the top-right colour over x 11 to 20.
        class_1011 image = new class_1011(TEXTURE_WIDTH, TEXTURE_HEIGHT, true);

        // Front face, then the mirrored back face
        fillCapeFace(image, pixels, 1, 1, false);
        fillCapeFace(image, pixels, 12, 1, true);

        fillSolid(image, 0, 1, 1, CAPE_FACE_HEIGHT, edgeColor(pixels, 0, 0));
        fillSolid(image, CAPE_FACE_WIDTH + 1, 1, 1, CAPE_FACE_HEIGHT, edgeColor(pixels, CAPE_FACE_WIDTH - 1, 0));

        fillSolid(image, 1, 0, CAPE_FACE_WIDTH, 1, edgeColor(pixels, 0, 0));
        fillSolid(image, CAPE_FACE_WIDTH + 1, 0, CAPE_FACE_WIDTH, 1, edgeColor(pixels, CAPE_FACE_WIDTH - 1, 0));

        return image;
    }

    private static class_1011 normalizeImportedCape(class_1011 imported) {
        // A 64 by 32 import is copied pixel for pixel as a complete texture; any other size is
        // treated as a face picture and scaled.
        class_1011 image = new class_1011(TEXTURE_WIDTH, TEXTURE_HEIGHT, true);
        if (imported.method_4307() == TEXTURE_WIDTH && imported.method_4323() == TEXTURE_HEIGHT) {
            for (int y = 0; y < TEXTURE_HEIGHT; y++) {
                for (int x = 0; x < TEXTURE_WIDTH; x++) {
                    image.method_61941(x, y, imported.method_61940(x, y));
                }
            }
            return image;
        }

        int[][] pixels = new int[CAPE_FACE_HEIGHT][CAPE_FACE_WIDTH];
        for (int y = 0; y < CAPE_FACE_HEIGHT; y++) {
            for (int x = 0; x < CAPE_FACE_WIDTH; x++) {
                // Nearest-neighbour sampling: for a 20 pixel wide source, face column 3 reads
                // source column 3*20/10 = 6, and the min keeps the index inside the image.
                int sourceX = Math.min(imported.method_4307() - 1, x * imported.method_4307() / CAPE_FACE_WIDTH);
                int sourceY = Math.min(imported.method_4323() - 1, y * imported.method_4323() / CAPE_FACE_HEIGHT);
                pixels[y][x] = imported.method_61940(sourceX, sourceY);
            }
        }

        // The temporary layout is copied into the returned image and then closed, so the caller
        // owns only the returned image.
        try (class_1011 capeImage = createCapeImage(pixels)) {
            for (int y = 0; y < TEXTURE_HEIGHT; y++) {
                for (int x = 0; x < TEXTURE_WIDTH; x++) {
                    image.method_61941(x, y, capeImage.method_61940(x, y));
                }
            }
        }
        return image;
    }

    private static void fillCapeFace(class_1011 image, int[][] pixels, int startX, int startY, boolean mirror) {
        for (int y = 0; y < CAPE_FACE_HEIGHT; y++) {
            for (int x = 0; x < CAPE_FACE_WIDTH; x++) {
                // Mirroring reverses the columns, e.g. back-face column 0 shows front column 9.
                int sourceX = mirror ? CAPE_FACE_WIDTH - 1 - x : x;
                int color = pixels[y][sourceX];
                image.method_61941(startX + x, startY + y, color);
            }
        }
    }

    private static void fillSolid(class_1011 image, int x, int y, int width, int height, int color) {
        for (int pixelY = y; pixelY < y + height; pixelY++) {
            for (int pixelX = x; pixelX < x + width; pixelX++) {
                image.method_61941(pixelX, pixelY, color);
            }
        }
    }

    private static int edgeColor(int[][] pixels, int x, int y) {
        // An empty array falls back to 0xFFFFFFFF; otherwise the coordinates are clamped to the
        // array bounds.
        if (pixels.length == 0 || pixels[0].length == 0) {
            return 0xFFFFFFFF;
        }
        return pixels[Math.min(y, pixels.length - 1)][Math.min(x, pixels[0].length - 1)];
    }

    private CapeEntry toCapeEntry(Path path) {
        String fileName = path.getFileName().toString();
        // The display name drops the extension and turns underscores into spaces, e.g. my_cape.png
        // shows as "my cape".
        return new CapeEntry(fileName, stripExtension(fileName).replace('_', ' '), path);
    }

    private Path uniqueCapePath(String baseName) {
        // Probes my-cape.png, then my-cape-2.png, my-cape-3.png and so on until the name is free.
        Path path = capeDirectory.resolve(baseName + ".png");
        int index = 2;
        while (Files.exists(path)) {
            path = capeDirectory.resolve(baseName + "-" + index + ".png");
            index++;
        }
        return path;
    }

    /**
     * Frames are the PNGs in the cape's _frames folder, sorted by name; a missing folder means a
     * still cape.
     */
    private List<Path> getAnimationFrames(CapeEntry cape) throws IOException {
        Path frameDirectory = animationDirectory(cape);
        if (!Files.isDirectory(frameDirectory)) {
            return List.of();
        }

        try (Stream<Path> stream = Files.list(frameDirectory)) {
            return stream.filter(path -> path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png"))
                    .sorted(Comparator.comparing(path -> path.getFileName().toString()))
                    .toList();
        }
    }

    private Path animationDirectory(CapeEntry cape) {
        // e.g. my_cape.png maps to a my_cape_frames folder beside it.
        return capeDirectory.resolve(stripExtension(cape.fileName()) + "_frames");
    }

    private Path resolveImportPath(String fileNameOrPath) {
        Path path = Path.of(fileNameOrPath.trim());
        if (path.isAbsolute()) {
            return path;
        }

        return capeDirectory.resolve(path);
    }

    /**
     * A missing file leaves the defaults of no selection and physics on. Any stored value other
     * than true, ignoring case, turns physics off.
     */
    private void loadConfig() throws IOException {
        Properties properties = new Properties();
        if (Files.isRegularFile(configPath)) {
            try (InputStream inputStream = Files.newInputStream(configPath)) {
                properties.load(inputStream);
            }
        }

        selectedFileName = properties.getProperty("selected", "");
        capePhysicsEnabled = Boolean.parseBoolean(properties.getProperty("physics", "true"));
    }

    /**
     * Failures are only printed, so select and the setter never throw; the folder is created again
     * if it was removed.
     */
    private void saveConfigQuietly() {
        try {
            Properties properties = new Properties();
            properties.setProperty("selected", selectedFileName);
            properties.setProperty("physics", Boolean.toString(capePhysicsEnabled));
            Files.createDirectories(capeDirectory);
            try (OutputStream outputStream = Files.newOutputStream(configPath)) {
                properties.store(outputStream, "Custom Capes settings");
            }
        } catch (IOException exception) {
            System.err.println("Custom Capes could not save settings: " + exception.getMessage());
        }
    }

    private static String sanitizeName(String name) {
        // Lowercases, turns each run of other characters into one underscore and trims underscores
        // at both ends, e.g. "  Red Cape!" becomes red_cape. Dots and hyphens are kept, and a name
        // left empty becomes custom-cape.
        String sanitized = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]+", "_").replaceAll("_+", "_");
        sanitized = sanitized.replaceAll("^_+", "").replaceAll("_+$", "");
        return sanitized.isBlank() ? "custom-cape" : sanitized;
    }

    private static String stripExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // The dot > 0 check keeps a name like ".png" whole instead of reducing it to empty.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * Pairs the file name, which is the selection key, with a display label and the full path.
     */
    @Environment(EnvType.CLIENT)
    public record CapeEntry(String fileName, String displayName, Path path) {}
}
