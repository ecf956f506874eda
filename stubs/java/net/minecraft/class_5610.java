// Stand-in for Minecraft's ModelPartData (class_5610): a part with a transform and named children.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5610 {
    private final class_5603 transform;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610(class_5603 transform) {
        this.transform = transform;
    }

    /**
     * Replacing a child drops its children, which Minecraft carries over.
     */
    public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
        class_5610 child = new class_5610(transform);
        this.children.put(name, child);
        return child;
    }

    public class_5610 method_32116(String name) {
        return this.children.get(name);
    }

    /** Resets the parts' cuboids, which are not kept here, and keeps the children. */
    public class_5610 method_72895() {
        return this;
    }

    class_630 bake() {
        class_630 part = new class_630(this.transform);
        this.children.forEach((name, child) -> part.children.put(name, child.bake()));
        return part;
    }
}
