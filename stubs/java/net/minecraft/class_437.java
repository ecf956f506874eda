// Stand-in for Minecraft's Screen (class_437): holds its widgets, draws them and hands clicks and typing to them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = new class_327();
        this.children.clear();
        this.focused = null;
        this.method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : this.children) {
            child.render(context);
        }
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    protected <T extends class_339> T method_37063(T child) {
        this.children.add(child);
        return child;
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 child : this.children) {
            if (child.isMouseOver(click.comp_4798(), click.comp_4799())) {
                this.focused = child;
                child.onClick();
                return true;
            }
        }
        return false;
    }

    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        // This always returns false, while Screen forwards a drag with the left button to the
        // focused child.
        return false;
    }

    public List<class_339> children() {
        return this.children;
    }

    public void type(String text) {
        if (this.focused instanceof class_342 textField) {
            textField.type(text);
        }
    }
}
