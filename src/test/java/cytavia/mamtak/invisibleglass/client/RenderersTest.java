package cytavia.mamtak.invisibleglass.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The same play through each renderer's own hook: hidden, shown again when disabled, and at half opacity. */
class RenderersTest {
    @TempDir
    Path gameDir;

    @ParameterizedTest
    @ValueSource(strings = {"indigo", "sodium"})
    void sameResultsThroughTheRenderer(String renderer) throws Exception {
        String mods = "standin.mods=" + renderer;
        Game game = Game.play(gameDir, "place 0 64 0 minecraft:glass\nplace 1 64 0 minecraft:stone\n"
            + "place 2 64 0 minecraft:red_stained_glass\n/invisibleglass\nclick 200 60\ntick 5\n", mods);
        assertTrue(game.after("place 2 64 0 minecraft:red_stained_glass").contains("minecraft:glass 0 64 0: not drawn\n"));
        assertEquals("SOLID alpha ff", game.drawn("minecraft:stone 1 64 0"));
        assertEquals("CUTOUT alpha ff", game.drawn("minecraft:glass 0 64 0"));

        // Enabled is off from the run before; it is switched on again before Custom is chosen.
        game = Game.play(gameDir, "place 0 64 0 minecraft:glass\nplace 2 64 0 minecraft:red_stained_glass\n"
            + "/invisibleglass\nclick 200 60\n" + JobsTest.CUSTOM_AT_HALF, mods);
        assertEquals("TRANSLUCENT alpha 80", game.drawn("minecraft:glass 0 64 0"));
        assertEquals("TRANSLUCENT alpha 80", game.drawn("minecraft:red_stained_glass 2 64 0"));
    }
}
