// Stand-in for Minecraft's AssetInfo (class_12079) and its texture assets.
package net.minecraft;

public interface class_12079 {
    interface class_12081 {
        class_2960 comp_3627();
    }

    record class_10726(class_2960 id, class_2960 comp_3627) implements class_12081 {
    }
}
