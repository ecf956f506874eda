// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): fills the render state from the player.
package net.minecraft;

public class class_1007 {
    public void method_62604(class_11890 player, class_10055 state, float tickDelta) {
        state.field_53328 = player.field_6012 + tickDelta;
        state.field_53528 = player.method_5628();
        state.field_53520 = player.method_52814();
    }
}
