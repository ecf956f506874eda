// Stand-in for Minecraft's PlayerLikeEntity (class_11890): an entity with a player skin.
package net.minecraft;

public abstract class class_11890 extends class_1297 {
    protected class_11890(int id) {
        super(id);
    }

    public abstract class_8685 method_52814();
}
