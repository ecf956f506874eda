/*
 * Cape texture that cycles through image files on disk, starting from an image that is already
 * loaded. Every sixth tick it reads the next path in the list, replaces its image and calls
 * method_4524. The index wraps around. A read failure only logs an error and keeps the current
 * image.
 */
package com.example.cape;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1061;

@Environment(EnvType.CLIENT)
public class AnimatedCapeTexture extends class_1043 implements class_1061 {
    private static final int TICKS_PER_FRAME = 6;

    private final List<Path> frames;
    private int ticks;
    private int frameIndex;

    public AnimatedCapeTexture(String label, List<Path> frames, class_1011 firstFrame) {
        super(() -> label, firstFrame);
        // The list is copied so later changes to the caller's list cannot alter the frame order or
        // the size used by the modulo below.
        this.frames = List.copyOf(frames);
    }

    @Override
    public void method_4622() {
        // With fewer than two frames it never animates, and the short-circuit skips the counter.
        // Otherwise ticks 1 through 5 return early and the sixth swaps the frame.
        if (frames.size() < 2 || ++ticks < TICKS_PER_FRAME) {
            return;
        }

        ticks = 0;
        // The index wraps, so with 3 frames it goes 1, 2, 0, 1. It advances before the read, so a
        // failed read still moves the position.
        frameIndex = (frameIndex + 1) % frames.size();
        try (InputStream inputStream = Files.newInputStream(frames.get(frameIndex))) {
            method_4526(class_1011.method_4309(inputStream));
            method_4524();
        } catch (IOException exception) {
            System.err.println("Custom Capes could not animate cape frame: " + exception.getMessage());
        }
    }
}
