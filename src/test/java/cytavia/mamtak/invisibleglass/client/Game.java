package cytavia.mamtak.invisibleglass.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts the stand-in game with the mod as the README does, feeds it typed input and reads what it prints. */
final class Game {
    private final String output;

    private Game(String output) {
        this.output = output;
    }

    static Game play(Path gameDir, String input, String... properties) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(
            Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dstandin.gameDir=" + gameDir));
        for (String property : properties) {
            command.add("-D" + property);
        }
        command.addAll(List.of("-cp", "target/classes" + File.pathSeparator + "target/lib/*",
            "net.fabricmc.loader.impl.launch.Launcher"));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (Writer writer = process.outputWriter(StandardCharsets.UTF_8)) {
            writer.write(input);
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), output);
        assertEquals(0, process.exitValue(), output);
        assertTrue(!output.contains("error:") && !output.contains("WARN"), output);
        return new Game(output);
    }

    String output() {
        return output;
    }

    /** What the game printed after the last time the given line was typed, up to the next line typed. */
    String after(String line) {
        int start = output.lastIndexOf("> " + line + "\n");
        assertTrue(start >= 0, output);
        start = output.indexOf('\n', start) + 1;
        int end = output.indexOf("\n> ", start - 1);
        return output.substring(start, end < 0 ? output.length() : end + 1);
    }

    /** How the block at the position was last drawn: its layer and alphas, or "not drawn". */
    String drawn(String block) {
        int start = output.lastIndexOf("  " + block + ": ");
        assertTrue(start >= 0, output);
        start += block.length() + 4;
        return output.substring(start, output.indexOf('\n', start));
    }
}
