// Stand-in for Minecraft's Identifier (class_2960): namespace:path; like the game, it refuses a path outside [a-z0-9/._-].
package net.minecraft;

public record class_2960(String method_12836, String method_12832) {
    public static class_2960 method_60655(String namespace, String path) {
        // The namespace goes unchecked here, unlike Minecraft.
        if (!path.matches("[a-z0-9/._-]*")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        return new class_2960(namespace, path);
    }

    @Override
    public String toString() {
        return this.method_12836 + ":" + this.method_12832;
    }
}
