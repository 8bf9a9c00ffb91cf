// Stand-in for Minecraft 1.21.11's MinecraftClient (class_310): the client singleton with its open
// screen, world renderer and world.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public class_437 field_1755;
    public class_761 field_1769 = new class_761();
    public class_638 field_1687 = new class_638();

    public static class_310 method_1551() {
        if (instance == null) instance = new class_310();
        return instance;
    }

    /** Opens a screen, or none, and inits it with this client. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this);
    }
}
