// Stand-in for Minecraft's PlayerEntityRenderState (class_10055): skin, entity id and cape angles.
package net.minecraft;

public class class_10055 extends class_10017 {
    public class_8685 field_53520;
    public int field_53528;
    public float field_53536;
    public float field_53537;
    public float field_53538;
}
