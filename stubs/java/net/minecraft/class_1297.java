// Stand-in for Minecraft's Entity (class_1297): id, age in ticks (field_6012) and velocity.
package net.minecraft;

public class class_1297 {
    private final int id;
    private final class_243 velocity = new class_243(0.0, 0.0, 0.0);
    public int field_6012;

    public class_1297(int id) {
        this.id = id;
    }

    public int method_5628() {
        return this.id;
    }

    public class_243 method_18798() {
        return this.velocity;
    }
}
