// Stand-in for Minecraft's KeyBinding (class_304) and its category (class_11900). A binding is known by its id
// once created; the host's key press counts for every binding on that key, and method_1436 takes one press.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_304 {
    private static final Map<String, class_304> KEYS_BY_ID = new LinkedHashMap<>();

    private final int code;
    private int timesPressed;

    /**
     * The type and category are ignored in this stub.
     */
    public class_304(String id, class_3675.class_307 type, int code, class_11900 category) {
        this.code = code;
        KEYS_BY_ID.put(id, this);
    }

    public static class_304 byId(String id) {
        return KEYS_BY_ID.get(id);
    }

    static void onKeyPressed(int code) {
        for (class_304 keyBinding : KEYS_BY_ID.values()) {
            if (keyBinding.code == code) {
                keyBinding.timesPressed++;
            }
        }
    }

    public boolean method_1436() {
        if (this.timesPressed == 0) {
            return false;
        }
        this.timesPressed--;
        return true;
    }

    public static final class class_11900 {
        public static final class_11900 field_62556 = new class_11900();

        private class_11900() {
        }
    }
}
