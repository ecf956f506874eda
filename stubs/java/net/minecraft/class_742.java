// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a player on the client, with its own skin.
package net.minecraft;

public class class_742 extends class_11890 {
    private final class_8685 skinTextures;

    public class_742(int id, class_8685 skinTextures) {
        super(id);
        this.skinTextures = skinTextures;
    }

    @Override
    public class_8685 method_52814() {
        return this.skinTextures;
    }
}
