/*
 * Checks the mod's rules in this JVM: config loading, which blocks GlassTargets.matches accepts,
 * and what GlassRenderController.wrap returns. The static temp directory serves the whole class
 * and is set as the game directory before any test, so every InvisibleGlassConfig.load reads and
 * rewrites the same file. Config tests write that file first; the wrapping test sets the shared
 * client config itself.
 */
package cytavia.mamtak.invisibleglass.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_287;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cytavia.mamtak.invisibleglass.client.config.InvisibleGlassConfig;
import cytavia.mamtak.invisibleglass.client.config.InvisibleGlassConfig.RenderMode;
import cytavia.mamtak.invisibleglass.client.render.GlassRenderController;
import cytavia.mamtak.invisibleglass.client.render.GlassTargets;

/** The rules the jobs rest on, in-process through the mod's own classes. */
class RulesTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void useGameDir() {
        System.setProperty("standin.gameDir", gameDir.toString());
    }

    /**
     * Each call replaces the whole file before loading, so no test sees a file an earlier test
     * left.
     */
    private static InvisibleGlassConfig loadFrom(String json) throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/invisibleglass.json"), json);
        return InvisibleGlassConfig.load();
    }

    @Test
    void keptValuesLoad() throws IOException {
        InvisibleGlassConfig config = loadFrom("{\"enabled\": false, \"renderMode\": \"CUSTOM\", \"opacity\": 0.3,"
            + " \"includeTintedGlass\": false}");
        assertFalse(config.enabled);
        assertEquals(RenderMode.CUSTOM, config.renderMode);
        assertEquals(0.3F, config.opacity);
        assertFalse(config.includeTintedGlass);
        // A switch the file leaves out keeps its default, here on.
        assertTrue(config.includeClearGlass);
    }

    @Test
    void opacityIsForcedByModeAndClamped() throws IOException {
        // Vanilla and Invisible fix the opacity at 1.0 and 0.01 whatever the file says; only
        // Custom keeps it, clamped to 0.01-1.0, so 1.5 becomes 1.0 and 0 becomes 0.01.
        assertEquals(1.0F, loadFrom("{\"renderMode\": \"VANILLA\", \"opacity\": 0.3}").opacity);
        assertEquals(0.01F, loadFrom("{\"renderMode\": \"INVISIBLE\", \"opacity\": 0.5}").opacity);
        assertEquals(1.0F, loadFrom("{\"renderMode\": \"CUSTOM\", \"opacity\": 1.5}").opacity);
        assertEquals(0.01F, loadFrom("{\"renderMode\": \"CUSTOM\", \"opacity\": 0}").opacity);
    }

    @Test
    void brokenFileIsRewrittenWithDefaults() throws IOException {
        InvisibleGlassConfig config = loadFrom("{\"renderMode\": ");
        assertEquals(RenderMode.INVISIBLE, config.renderMode);
        assertTrue(config.enabled);
        // The first load replaced the broken file with defaults, which the second load and the
        // file's text both show.
        assertEquals(RenderMode.INVISIBLE, InvisibleGlassConfig.load().renderMode);
        assertTrue(Files.readString(gameDir.resolve("config/invisibleglass.json")).contains("\"INVISIBLE\""));
    }

    @Test
    void emptyFileGivesDefaults() throws IOException {
        InvisibleGlassConfig config = loadFrom("");
        assertEquals(RenderMode.INVISIBLE, config.renderMode);
        // An empty file gives the defaults; the opacity is Invisible's fixed 0.01.
        assertEquals(0.01F, config.opacity);
        assertTrue(config.includeModdedGlass);
    }

    /**
     * Finds a block by id, registering a plain block on first use, so later calls from other tests
     * get the same block; returns its default state.
     */
    private static class_2680 block(String id) {
        class_2960 identifier = class_2960.method_60654(id);
        class_2248 block = class_7923.field_41175.get(identifier);
        if (block == null) block = class_7923.field_41175.register(identifier, new class_2248());
        return block.method_9564();
    }

    @Test
    void eachTargetFollowsItsSwitch() {
        InvisibleGlassConfig config = new InvisibleGlassConfig();
        class_2680 glass = class_2246.field_10033.method_9564();
        class_2680 stained = class_2246.field_10272.method_9564();
        class_2680 tinted = class_2246.field_27115.method_9564();
        class_2680 modded = block("somemod:dark_glass");
        // A fresh config has all four switches on, so each kind matches, including the other mod's
        // dark_glass.
        assertTrue(GlassTargets.matches(glass, config) && GlassTargets.matches(stained, config)
            && GlassTargets.matches(tinted, config) && GlassTargets.matches(modded, config));

        config.includeClearGlass = false;
        config.includeStainedGlass = false;
        config.includeTintedGlass = false;
        config.includeModdedGlass = false;
        assertFalse(GlassTargets.matches(glass, config));
        assertFalse(GlassTargets.matches(stained, config));
        assertFalse(GlassTargets.matches(tinted, config));
        assertFalse(GlassTargets.matches(modded, config));
    }

    @Test
    void panesNeedTheirGlassSwitchAndThePanesSwitch() {
        InvisibleGlassConfig config = new InvisibleGlassConfig();
        class_2680 pane = class_2246.field_10285.method_9564();
        class_2680 stainedPane = class_2246.field_10070.method_9564();
        class_2680 moddedPane = block("somemod:dark_glass_pane");
        assertTrue(GlassTargets.matches(pane, config) && GlassTargets.matches(stainedPane, config)
            && GlassTargets.matches(moddedPane, config));

        config.includeClearGlass = false;
        // With Clear Glass off the clear pane stops matching but the stained pane still does: a
        // pane follows its own glass kind's switch.
        assertFalse(GlassTargets.matches(pane, config));
        assertTrue(GlassTargets.matches(stainedPane, config));

        config.includeClearGlass = true;
        config.includeGlassPanes = false;
        // Glass Panes off removes every pane, modded ones too, while a full modded glass block
        // still matches.
        assertFalse(GlassTargets.matches(pane, config));
        assertFalse(GlassTargets.matches(stainedPane, config));
        assertFalse(GlassTargets.matches(moddedPane, config));
        assertTrue(GlassTargets.matches(block("somemod:dark_glass"), config));
    }

    @Test
    void onlyOtherModsIdsWithGlassCount() {
        InvisibleGlassConfig config = new InvisibleGlassConfig();
        // glass_bottle has glass in its id but is the game's own; dark_stone is another mod's but
        // has no glass in its id; neither matches.
        assertFalse(GlassTargets.matches(block("minecraft:glass_bottle"), config));
        assertFalse(GlassTargets.matches(block("somemod:dark_stone"), config));
        assertFalse(GlassTargets.matches(class_2246.field_10340.method_9564(), config));
    }

    @Test
    void opacityScalesVertexAlphaAndClearGlassFromFullAlpha() {
        // The controller is expected to read this shared client config, so it is reset first and
        // then set to Custom at half opacity.
        InvisibleGlassConfig config = InvisibleGlassClient.config();
        config.reset();
        config.renderMode = RenderMode.CUSTOM;
        config.opacity = 0.5F;
        class_287 buffer = new class_287();

        // Stained glass keeps its colour's own alpha: 0x80 times 0.5 gives 0x40, with the red,
        // green and blue bytes unchanged.
        GlassRenderController.wrap(class_2246.field_10272.method_9564(), buffer).method_22912(0, 0, 0).method_39415(0x80FF0000);
        // Clear glass ignores the given alpha 0x10 and scales full alpha instead: ff times 0.5 is
        // 127.5, stored as 0x80.
        GlassRenderController.wrap(class_2246.field_10033.method_9564(), buffer).method_22912(0, 0, 0).method_1336(1, 2, 3, 0x10);
        assertEquals(0x40FF0000, buffer.color(0));
        assertEquals(0x80010203, buffer.color(1));

        // A non-targeted block gets the same buffer back, unwrapped.
        assertSame(buffer, GlassRenderController.wrap(class_2246.field_10340.method_9564(), buffer));
        config.renderMode = RenderMode.INVISIBLE;
        // In Invisible mode even targeted glass is not wrapped.
        assertSame(buffer, GlassRenderController.wrap(class_2246.field_10033.method_9564(), buffer));
    }
}
