// Stand-in for Minecraft's TextRenderer (class_327): the stand-in DrawContext draws text itself.
package net.minecraft;

public class class_327 {
}
