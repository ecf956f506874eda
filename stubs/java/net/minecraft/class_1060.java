// Stand-in for Minecraft's TextureManager (class_1060): keeps textures by id and ticks the animated ones.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 implements class_1061 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    public void method_4616(class_2960 id, class_1044 texture) {
        class_1044 replaced = this.textures.put(id, texture);
        if (replaced != null && replaced != texture) {
            replaced.close();
        }
    }

    /**
     * An unknown id gives null here, while TextureManager loads the texture from resources.
     */
    public class_1044 method_4619(class_2960 id) {
        return this.textures.get(id);
    }

    @Override
    public void method_4622() {
        for (class_1044 texture : this.textures.values()) {
            if (texture instanceof class_1061 listener) {
                listener.method_4622();
            }
        }
    }
}
