// Stand-in for Minecraft 1.21.11's AbstractBlock (class_4970) and its AbstractBlockState (class_4971).
package net.minecraft;

public abstract class class_4970 {
    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) {
            this.block = block;
        }

        public class_2248 method_26204() {
            return block;
        }

        /** Air is invisible; every other block is drawn from its model. */
        public class_2464 method_26217() {
            return block == class_2246.field_10124 ? class_2464.field_11455 : class_2464.field_11458;
        }
    }
}
