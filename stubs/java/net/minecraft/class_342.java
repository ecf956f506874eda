// Stand-in for Minecraft's TextFieldWidget (class_342): one line of text, cut to its max length; typing
// appends, '\b' erases the last character.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        this.method_1852(this.text);
    }

    public void method_1852(String text) {
        this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
    }

    public String method_1882() {
        return this.text;
    }

    /**
     * Text is only appended at the end, and '\b' deletes the last character. TextFieldWidget's
     * cursor, selection and text predicate are absent.
     */
    void type(String typed) {
        StringBuilder builder = new StringBuilder(this.text);
        for (char character : typed.toCharArray()) {
            if (character != '\b') {
                builder.append(character);
            } else if (builder.length() > 0) {
                builder.setLength(builder.length() - 1);
            }
        }
        this.method_1852(builder.toString());
    }

    @Override
    void render(class_332 context) {
        context.method_25294(this.x, this.y, this.x + this.width, this.y + this.height, 0xFF000000);
        context.method_73198(this.x, this.y, this.width, this.height, 0xFFA0A0A0);
        context.method_25303(null, this.text, this.x + 4, this.y + (this.height - 8) / 2, 0xFFE0E0E0);
    }
}
