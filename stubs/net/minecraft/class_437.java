// Stand-in for Minecraft 1.21.11's Screen (class_437): a title, the client it was opened in, ESC to
// close, and its content as text.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_437 {
    protected final class_2561 title;
    public class_310 field_22787;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public void init(class_310 client) {
        field_22787 = client;
    }

    /** Close. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** Should pause the game. */
    public boolean method_25421() {
        return true;
    }

    public boolean keyPressed(int key) {
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean mouseClicked(double x, double y) {
        return false;
    }

    public String text() {
        return title.getString();
    }
}
