// Stand-in for Minecraft's ClickableWidget (class_339): a labelled box on a screen.
package net.minecraft;

public abstract class class_339 {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 getMessage() {
        return this.message;
    }

    /**
     * Unlike ClickableWidget, there is no active or visible check, so a hidden or inactive widget
     * still counts as under the mouse.
     */
    boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
    }

    void onClick() {
    }

    void render(class_332 context) {
        context.method_25294(this.x, this.y, this.x + this.width, this.y + this.height, 0xFF3C3C3C);
        context.method_73198(this.x, this.y, this.width, this.height, 0xFFA0A0A0);
        context.method_27534(null, this.message, this.x + this.width / 2, this.y + (this.height - 8) / 2, 0xFFFFFFFF);
    }
}
