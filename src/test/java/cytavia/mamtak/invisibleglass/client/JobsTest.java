/*
 * Plays each job by launching the game in its own process through Game.play and typing commands,
 * clicks and ticks. It then checks the printed screen, how each block was last drawn and the saved
 * config/invisibleglass.json. Plays within one test share its directory, so a second play loads
 * what the first one saved.
 */
package cytavia.mamtak.invisibleglass.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job, played in the stand-in game started as the README does. Places on the settings screen,
 * as the screen prints them: Render tab 10,10, Targets tab 90,10; Render: Enabled 200,60, Render Mode
 * Vanilla 200,80, Custom 260,80, Invisible 320,80, Opacity track 200-299,100; Targets: Clear Glass
 * 200,60, Glass Panes 200,120, Modded Glass IDs 200,160, Refresh Chunks 200,200, Reset Defaults 200,220.
 */
class JobsTest {
    /**
     * Clear glass, stone and stained glass side by side at height 64, all in section 0 4 0.
     */
    private static final String GLASS_AND_STONE = "place 0 64 0 minecraft:glass\nplace 1 64 0 minecraft:stone\n"
        + "place 2 64 0 minecraft:red_stained_glass\n";

    /**
     * JUnit gives each test a new directory, so a config written in one test never reaches
     * another.
     */
    @TempDir
    Path gameDir;

    @Test
    void startsWithDefaultsKeyCommandAndEntrypoints() throws Exception {
        Game game = Game.play(gameDir, "");
        assertTrue(game.output().contains("entrypoint main of invisibleglass ran"));
        assertTrue(game.output().contains("entrypoint client of invisibleglass ran"));
        assertTrue(game.output().contains("key binding: Open Settings = U in InvisibleGlass (invisibleglass:main)"));
        assertTrue(game.output().contains("command: /invisibleglass"));
        String config = Files.readString(gameDir.resolve("config/invisibleglass.json"));
        assertTrue(config.contains("\"renderMode\": \"INVISIBLE\"") && config.contains("\"enabled\": true"), config);
    }

    @Test
    void opensSettingsByCommandKeyAndModMenu() throws Exception {
        Game game = Game.play(gameDir, "/invisibleglass\nkey ESCAPE\nkey U\ntick\nkey ESCAPE\n"
            + "modmenu invisibleglass\nkey ESCAPE\n");
        assertTrue(game.after("/invisibleglass").startsWith("screen: InvisibleGlass: InvisibleGlass Settings"));
        // The key alone prints nothing; the settings screen appears only with the following tick.
        assertEquals("", game.after("key U"));
        assertTrue(game.after("tick").startsWith("screen: InvisibleGlass: InvisibleGlass Settings"));
        assertTrue(game.after("modmenu invisibleglass").startsWith("screen: InvisibleGlass: InvisibleGlass Settings"));
        // The last ESCAPE, typed over the screen opened from the mods list, returns to the Mods
        // screen, which opened it with itself as parent.
        assertTrue(game.after("key ESCAPE").startsWith("screen: Mods"));
    }

    @Test
    void controlsSaveAtOnceAndRefreshOncePerBurst() throws Exception {
        // No tick and no closing screen: the click alone wrote the file.
        Game.play(gameDir, "/invisibleglass\nclick 90 10\nclick 200 60\n");
        assertTrue(Files.readString(gameDir.resolve("config/invisibleglass.json")).contains("\"includeClearGlass\": false"));

        // The first play leaves Clear Glass off; three clicks flip it on, off and on again, and
        // the chunk refresh waits for the burst to end.
        Game game = Game.play(gameDir, GLASS_AND_STONE + "/invisibleglass\nclick 90 10\nclick 200 60\n"
            + "click 200 60\nclick 200 60\ntick 4\ntick\nclick 200 200\nclick 220 220\ntick 5\n");
        // Four ticks after the last click nothing is rebuilt yet; the next tick prints exactly one
        // rebuilt line for all three clicks.
        assertFalse(game.after("tick 4").contains("rebuilt"));
        assertEquals(1, game.after("tick").split("rebuilt", -1).length - 1);
        assertTrue(game.after("click 200 200").startsWith("section 0 4 0 rebuilt"));
        // x 220 still falls inside Reset Defaults' 200-259 span; afterwards the Render tab is
        // selected again.
        assertTrue(game.after("click 220 220").contains("tab Render (selected)"));
        assertEquals("not drawn", game.drawn("minecraft:glass 0 64 0"));
        assertTrue(Files.readString(gameDir.resolve("config/invisibleglass.json")).contains("\"includeClearGlass\": true"));
    }

    @Test
    void invisibleModeHidesTargetedGlassUntilDisabled() throws Exception {
        Game game = Game.play(gameDir, GLASS_AND_STONE + "/invisibleglass\nclick 200 60\ntick 5\n");
        // Placing the third block printed the section: both glass blocks hidden by the default
        // Invisible mode.
        String placed = game.after("place 2 64 0 minecraft:red_stained_glass");
        assertTrue(placed.contains("minecraft:glass 0 64 0: not drawn\n  minecraft:stone 1 64 0: SOLID alpha ff\n"
            + "  minecraft:red_stained_glass 2 64 0: not drawn"), placed);
        assertEquals("CUTOUT alpha ff", game.drawn("minecraft:glass 0 64 0"));
        assertEquals("TRANSLUCENT alpha ff", game.drawn("minecraft:red_stained_glass 2 64 0"));
    }

    static final String CUSTOM_AT_HALF = "/invisibleglass\nclick 260 80\nclick 249 100\ntick 5\n";

    @Test
    void customModeDrawsTranslucentAtTheChosenOpacityOnlyOn1_21_11() throws Exception {
        Game game = Game.play(gameDir, GLASS_AND_STONE + CUSTOM_AT_HALF);
        // x 249 is 49 of the track's 99 pixels from its left end; the screen shows 50% and both
        // glass blocks get alpha 80 hex, about half of ff.
        assertTrue(game.after("click 249 100").contains("Opacity: 50% @200-299,100\n"));
        assertEquals("TRANSLUCENT alpha 80", game.drawn("minecraft:glass 0 64 0"));
        assertEquals("TRANSLUCENT alpha 80", game.drawn("minecraft:red_stained_glass 2 64 0"));
        assertEquals("SOLID alpha ff", game.drawn("minecraft:stone 1 64 0"));

        // Same directory, so the saved Custom setting loads again; on 1.21.10 the glass is drawn
        // as in vanilla and the screen offers neither Custom nor Opacity.
        game = Game.play(gameDir, GLASS_AND_STONE + "/invisibleglass\n", "standin.minecraft=1.21.10");
        assertEquals("CUTOUT alpha ff", game.drawn("minecraft:glass 0 64 0"));
        String screen = game.after("/invisibleglass");
        assertTrue(screen.contains("Render Mode: Vanilla (selected)") && !screen.contains("Custom")
            && !screen.contains("Opacity"), screen);
    }

    @Test
    void moddedGlassFollowsTheModdedAndPanesSwitches() throws Exception {
        // Glass Panes is switched off: the modded block with glass in its id is hidden, while its
        // pane and the modded stone are drawn normally.
        Game game = Game.play(gameDir, "place 0 64 0 somemod:dark_glass\nplace 1 64 0 somemod:dark_glass_pane\n"
            + "place 2 64 0 somemod:dark_stone\n/invisibleglass\nclick 90 10\nclick 200 120\ntick 5\n");
        assertEquals("not drawn", game.drawn("somemod:dark_glass 0 64 0"));
        assertEquals("SOLID alpha ff", game.drawn("somemod:dark_glass_pane 1 64 0"));
        assertEquals("SOLID alpha ff", game.drawn("somemod:dark_stone 2 64 0"));

        // Panes stay off from the run before; switching Modded Glass IDs off as well brings the
        // modded glass back.
        game = Game.play(gameDir, "place 0 64 0 somemod:dark_glass\n/invisibleglass\nclick 90 10\nclick 200 160\ntick 5\n");
        assertEquals("SOLID alpha ff", game.drawn("somemod:dark_glass 0 64 0"));
    }

    @Test
    void dataGenerationCreatesThePack() throws Exception {
        Path output = gameDir.resolve("generated");
        Game game = Game.play(gameDir, "", "fabric-api.datagen=true", "fabric-api.datagen.output-dir=" + output);
        assertTrue(game.output().contains("datagen: running invisibleglass"));
        assertTrue(Files.isDirectory(output));
        // With the datagen properties the run ends after generating the pack and never prints
        // ready.
        assertFalse(game.output().contains("ready"));
    }
}
