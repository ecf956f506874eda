// Stand-in for Minecraft's ModelPart (class_630): pose (pitch, roll, origin x) and named children.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class class_630 {
    final Map<String, class_630> children = new HashMap<>();
    public float field_3654;
    public float field_3674;
    public float field_3657;

    /**
     * Keeps only pivot x, pitch and roll; the game's part also has yaw, pivot y and z, and
     * cuboids.
     */
    class_630(class_5603 transform) {
        this.field_3657 = transform.pivotX();
        this.field_3654 = transform.pitch();
        this.field_3674 = transform.roll();
    }

    public boolean method_41919(String name) {
        return this.children.containsKey(name);
    }

    public class_630 method_32086(String name) {
        class_630 child = this.children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }
}
