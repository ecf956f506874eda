// Stand-in for Minecraft's ScreenTexts (class_5244).
package net.minecraft;

public final class class_5244 {
    /**
     * Fixed English text here; the game's texts are translated.
     */
    public static final class_2561 field_24334 = class_2561.method_43470("Done");
    public static final class_2561 field_24332 = class_2561.method_43470("ON");
    public static final class_2561 field_24333 = class_2561.method_43470("OFF");

    private class_5244() {
    }
}
