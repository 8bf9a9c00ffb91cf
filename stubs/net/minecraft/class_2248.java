// Stand-in for Minecraft 1.21.11's Block (class_2248): a block with its one default state.
package net.minecraft;

public class class_2248 extends class_4970 {
    private final class_2680 defaultState = new class_2680(this);

    public class_2680 method_9564() {
        return defaultState;
    }
}
