// Stand-in for Minecraft's PlayerCapeModel (class_9950): the cape layer's model, body/cape posed from the
// render state's cape angles.
package net.minecraft;

public class class_9950 {
    private final class_630 field_52927;

    public class_9950(class_630 root) {
        this.field_52927 = root.method_32086("body").method_32086("cape");
    }

    public static class_5607 method_62108() {
        class_5609 modelData = class_591.method_32028(class_5605.field_27715, false);
        modelData.method_32111().method_72895().method_32116("body").method_32117("cape",
                class_5606.method_32108().method_32101(0, 0).method_32099(-5.0F, 0.0F, -1.0F, 10.0F, 16.0F, 1.0F, class_5605.field_27715, 1.0F, 0.5F),
                class_5603.method_32091(0.0F, 0.0F, 2.0F, 0.0F, (float) Math.PI, 0.0F));
        return class_5607.method_32110(modelData, 64, 64);
    }

    /**
     * Only the cape's pitch and roll are set here; the game's model also poses its other parts
     * from the state.
     */
    public void method_62110(class_10055 state) {
        this.field_52927.field_3654 = (6.0F + state.field_53537 / 2.0F + state.field_53536) * ((float) Math.PI / 180.0F);
        this.field_52927.field_3674 = state.field_53538 / 2.0F * ((float) Math.PI / 180.0F);
    }
}
