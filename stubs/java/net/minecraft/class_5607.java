// Stand-in for Minecraft's TexturedModelData (class_5607): a model's part tree and texture size; the host
// bakes it into ModelParts with method_32109.
package net.minecraft;

public class class_5607 {
    private final class_5609 modelData;

    private class_5607(class_5609 modelData) {
        this.modelData = modelData;
    }

    public static class_5607 method_32110(class_5609 modelData, int textureWidth, int textureHeight) {
        return new class_5607(modelData);
    }

    public class_630 method_32109() {
        return this.modelData.method_32111().bake();
    }
}
