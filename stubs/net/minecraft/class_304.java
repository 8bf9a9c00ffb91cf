// Stand-in for Minecraft 1.21.11's KeyBinding (class_304), in its 1.21.9+ shape: a category record
// holding an Identifier, kept in a static list and made by a static factory; presses are counted.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    /** The bindings that the game feeds key presses to. */
    public static final List<class_304> BOUND = new ArrayList<>();

    private final String translationKey;
    private final int code;
    private final Category category;
    private int timesPressed;

    public record Category(class_2960 id) {
        private static final List<Category> CATEGORIES = new ArrayList<>();

        public static Category create(class_2960 id) {
            for (Category category : CATEGORIES) {
                if (category.id.equals(id)) throw new IllegalArgumentException("Category " + id + " is already registered");
            }
            Category category = new Category(id);
            CATEGORIES.add(category);
            return category;
        }

        public String translationKey() {
            return "key.category." + id.method_12836() + "." + id.method_12832();
        }
    }

    public class_304(String translationKey, int code, Category category) {
        this(translationKey, class_3675.class_307.field_1668, code, category);
    }

    public class_304(String translationKey, class_3675.class_307 type, int code, Category category) {
        this(translationKey, type, code, category, 0);
    }

    public class_304(String translationKey, class_3675.class_307 type, int code, Category category, int order) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    /** True once for every press not yet handled. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public static void press(int code) {
        for (class_304 binding : BOUND) {
            if (binding.code == code) binding.timesPressed++;
        }
    }

    @Override
    public String toString() {
        return class_2561.method_43471(translationKey).getString() + " = " + class_3675.keyName(code) + " in "
            + class_2561.method_43471(category.translationKey()).getString() + " (" + category.id + ")";
    }
}
