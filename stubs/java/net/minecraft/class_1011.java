// Stand-in for Minecraft's NativeImage (class_1011): real ARGB pixels in a BufferedImage, read and written as PNG.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;

public final class class_1011 implements AutoCloseable {
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    private final BufferedImage image;

    /**
     * useStb is ignored, and the pixels sit in a heap BufferedImage rather than in native memory
     * as in NativeImage.
     */
    public class_1011(int width, int height, boolean useStb) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public static class_1011 method_4309(InputStream inputStream) throws IOException {
        byte[] bytes = inputStream.readAllBytes();
        if (bytes.length < PNG_SIGNATURE.length || !Arrays.equals(bytes, 0, PNG_SIGNATURE.length, PNG_SIGNATURE, 0, PNG_SIGNATURE.length)) {
            throw new IOException("Bad PNG Signature");
        }
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(bytes));
        if (read == null) {
            throw new IOException("Could not read PNG");
        }
        int width = read.getWidth();
        int height = read.getHeight();
        class_1011 result = new class_1011(width, height, true);
        result.image.setRGB(0, 0, width, height, read.getRGB(0, 0, width, height, null, 0, width), 0, width);
        return result;
    }

    public void method_4314(Path path) throws IOException {
        ImageIO.write(this.image, "png", path.toFile());
    }

    public int method_4307() {
        return this.image.getWidth();
    }

    public int method_4323() {
        return this.image.getHeight();
    }

    public int method_61940(int x, int y) {
        return this.image.getRGB(x, y);
    }

    public void method_61941(int x, int y, int color) {
        this.image.setRGB(x, y, color);
    }

    /**
     * Nothing is freed here, while NativeImage's close releases its native pixel buffer.
     */
    @Override
    public void close() {
    }
}
