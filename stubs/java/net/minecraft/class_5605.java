// Stand-in for Minecraft's Dilation (class_5605).
package net.minecraft;

/**
 * Minecraft's Dilation holds x, y and z growth; this one holds none.
 */
public class class_5605 {
    public static final class_5605 field_27715 = new class_5605();
}
