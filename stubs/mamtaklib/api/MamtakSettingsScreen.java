// Stand-in for MamtakLib's MamtakSettingsScreen (the maker's own library, not to be had here): a
// settings screen with a tab per category that draws the selected category's controls as text, each
// clickable part with its place (x0-x1,y), and turns clicks into the controls' callbacks.
package mamtaklib.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public abstract class MamtakSettingsScreen extends class_437 {
    private static final int TAB_WIDTH = 80;
    private static final int FIRST_ROW_Y = 40;
    private static final int ROW_HEIGHT = 20;
    private static final int CONTROL_X = 200;

    private final String brand;
    private final List<Category> categories;
    private int selectedCategory;

    protected MamtakSettingsScreen(class_2561 title, String brand, List<Category> categories) {
        super(title);
        this.brand = brand;
        this.categories = categories;
    }

    /** One line of the screen; it is clickable where it has an action. */
    private record Part(String text, int x0, int x1, int y, boolean enabled, IntConsumer action) {
        boolean contains(double x, double y) {
            return action != null && x >= x0 && x <= x1 && Math.abs(y - this.y) < ROW_HEIGHT / 2.0;
        }

        @Override
        public String toString() {
            return "  " + text + (action == null ? "" : " @" + x0 + "-" + x1 + "," + y) + (enabled ? "" : " (disabled)");
        }
    }

    private List<Part> parts() {
        List<Part> parts = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            int index = i;
            String marker = i == selectedCategory ? " (selected)" : "";
            parts.add(new Part("tab " + categories.get(i).name + marker, 10 + i * TAB_WIDTH, 10 + i * TAB_WIDTH + 69, 10,
                true, x -> selectedCategory = index));
        }
        List<Control> controls = categories.get(selectedCategory).controls;
        for (int row = 0; row < controls.size(); row++) {
            controls.get(row).addParts(parts, FIRST_ROW_Y + row * ROW_HEIGHT);
        }
        return parts;
    }

    @Override
    public boolean mouseClicked(double x, double y) {
        for (Part part : parts()) {
            if (part.contains(x, y)) {
                if (part.enabled) part.action.accept((int) x);
                return true;
            }
        }
        return false;
    }

    @Override
    public String text() {
        StringBuilder text = new StringBuilder(brand + ": " + title.getString());
        parts().forEach(part -> text.append('\n').append(part));
        return text.toString();
    }

    public static final class Category {
        private final String name;
        private final List<Control> controls;

        public Category(String name, String description, int color, List<Control> controls) {
            this.name = name;
            this.controls = controls;
        }
    }

    public abstract static class Control {
        protected final String label;
        private boolean enabled = true;

        protected Control(String label) {
            this.label = label;
        }

        public Control enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        abstract void addParts(List<Part> parts, int y);

        void addPart(List<Part> parts, String text, int x0, int x1, int y, IntConsumer action) {
            parts.add(new Part(label + ": " + text, x0, x1, y, enabled, action));
        }
    }

    public static final class SectionControl extends Control {
        public SectionControl(String title) {
            super(title);
        }

        @Override
        void addParts(List<Part> parts, int y) {
            parts.add(new Part("== " + label + " ==", 0, 0, y, true, null));
        }
    }

    public static final class SwitchControl extends Control {
        private final Consumer<Boolean> onChange;
        private boolean value;

        public SwitchControl(String label, String description, boolean value, int color, Consumer<Boolean> onChange) {
            super(label);
            this.value = value;
            this.onChange = onChange;
        }

        @Override
        void addParts(List<Part> parts, int y) {
            addPart(parts, value ? "on" : "off", CONTROL_X, CONTROL_X + 39, y, x -> {
                value = !value;
                onChange.accept(value);
            });
        }
    }

    public static final class SegmentControl extends Control {
        private final String[] options;
        private final IntConsumer onSelect;
        private int selected;

        public SegmentControl(String label, String description, String[] options, int selected, int color,
                              IntConsumer onSelect) {
            super(label);
            this.options = options;
            this.selected = selected;
            this.onSelect = onSelect;
        }

        @Override
        void addParts(List<Part> parts, int y) {
            for (int i = 0; i < options.length; i++) {
                int index = i;
                int x0 = CONTROL_X + i * 60;
                addPart(parts, options[i] + (i == selected ? " (selected)" : ""), x0, x0 + 54, y, x -> {
                    selected = index;
                    onSelect.accept(index);
                });
            }
        }
    }

    public static final class SliderControl extends Control {
        private static final int TRACK_WIDTH = 99;
        private final float min;
        private final float max;
        private final String suffix;
        private final Consumer<Float> onChange;
        private float value;

        public SliderControl(String label, String description, float value, float min, float max, int color,
                             String suffix, Consumer<Float> onChange) {
            super(label);
            this.value = value;
            this.min = min;
            this.max = max;
            this.suffix = suffix;
            this.onChange = onChange;
        }

        /** The track runs from min at its left end to max at its right end. */
        @Override
        void addParts(List<Part> parts, int y) {
            addPart(parts, String.format("%.0f%s", value, suffix), CONTROL_X, CONTROL_X + TRACK_WIDTH, y, x -> {
                value = min + (max - min) * (x - CONTROL_X) / TRACK_WIDTH;
                onChange.accept(value);
            });
        }
    }

    public static final class ButtonControl extends Control {
        private final String buttonLabel;
        private final Runnable action;

        public ButtonControl(String label, String description, String buttonLabel, int color, Runnable action) {
            super(label);
            this.buttonLabel = buttonLabel;
            this.action = action;
        }

        @Override
        void addParts(List<Part> parts, int y) {
            addPart(parts, buttonLabel, CONTROL_X, CONTROL_X + 59, y, x -> action.run());
        }
    }
}
