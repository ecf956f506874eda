// Stand-in for Minecraft's PlayerEntityModel (class_591): the player's parts (head and body here).
package net.minecraft;

public class class_591 {
    /**
     * Builds only head and body and ignores slim, unlike the game's full player model.
     */
    public static class_5609 method_32028(class_5605 dilation, boolean slim) {
        class_5609 modelData = new class_5609();
        class_5610 root = modelData.method_32111();
        root.method_32117("head", class_5606.method_32108().method_32101(0, 0).method_32099(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, dilation, 1.0F, 1.0F), class_5603.field_27701);
        root.method_32117("body", class_5606.method_32108().method_32101(16, 16).method_32099(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, dilation, 1.0F, 1.0F), class_5603.field_27701);
        return modelData;
    }
}
