// Stand-in for Minecraft's ModelPartBuilder (class_5606): collects cuboids.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5606 {
    final List<float[]> cuboids = new ArrayList<>();

    public static class_5606 method_32108() {
        return new class_5606();
    }

    public class_5606 method_32101(int u, int v) {
        return this;
    }

    public class_5606 method_32099(float x, float y, float z, float sizeX, float sizeY, float sizeZ, class_5605 dilation, float textureScaleX, float textureScaleY) {
        this.cuboids.add(new float[] {x, y, z, sizeX, sizeY, sizeZ});
        return this;
    }
}
