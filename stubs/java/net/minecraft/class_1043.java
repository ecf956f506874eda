// Stand-in for Minecraft's NativeImageBackedTexture (class_1043): holds its image; uploading is a no-op here.
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 extends class_1044 {
    private class_1011 image;

    /**
     * The label is ignored in this stub; the game uses it to name the GPU texture.
     */
    public class_1043(Supplier<String> label, class_1011 image) {
        this.image = image;
        this.method_4524();
    }

    public void method_4526(class_1011 image) {
        this.image.close();
        this.image = image;
    }

    public void method_4524() {
    }

    public class_1011 method_4525() {
        return this.image;
    }

    @Override
    public void close() {
        this.image.close();
    }
}
