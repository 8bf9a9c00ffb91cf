// Stand-in for Minecraft 1.21.11's main class: with -Dfabric-api.datagen it runs data generation and
// exits; else it plays the game by typed input, one line each, and prints what changed after each.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.terraformersmc.modmenu.gui.ModsScreen;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.impl.datagen.FabricDataGenHelper;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_7923;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws IOException {
        if (Boolean.getBoolean("fabric-api.datagen")) {
            FabricDataGenHelper.run();
            return;
        }
        // Bootstrap: registers the vanilla blocks before any typed id is looked up.
        System.out.println("blocks: " + class_7923.field_41175.method_10221(class_2246.field_10124) + " and on");
        class_310 client = class_310.method_1551();
        FabricClientCommandSource source = () -> client;
        class_304.BOUND.forEach(binding -> System.out.println("key binding: " + binding));
        ClientCommandManager.getActiveDispatcher().names().forEach(name -> System.out.println("command: /" + name));
        System.out.println("ready");

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        class_437 shownScreen = null;
        String shownText = null;
        for (String line; (line = input.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            try {
                play(client, source, line);
            } catch (RuntimeException exception) {
                System.out.println("error: " + exception.getMessage());
            }
            class_437 screen = client.field_1755;
            String text = screen == null ? null : screen.text();
            if (screen != shownScreen || text != null && !text.equals(shownText)) {
                System.out.println(screen == null ? "no screen" : "screen: " + text);
            }
            shownScreen = screen;
            shownText = text;
        }
    }

    private static void play(class_310 client, FabricClientCommandSource source, String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "key" -> {
                int code = class_3675.keyCode(words[1]);
                if (client.field_1755 != null) {
                    client.field_1755.keyPressed(code);
                } else {
                    class_304.press(code);
                }
            }
            case "tick" -> {
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int tick = 0; tick < ticks; tick++) {
                    // A tick here fires only Fabric's end-of-tick event; a real client tick also
                    // fires the start event and advances the world.
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
            }
            case "click" -> {
                if (client.field_1755 == null) throw new IllegalStateException("No screen is open");
                client.field_1755.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            }
            case "place" -> {
                class_2338 pos = new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                class_2960 id = class_2960.method_60654(words[4]);
                class_2248 block = class_7923.field_41175.get(id);
                // An unknown id is registered as another mod's block.
                if (block == null) block = class_7923.field_41175.register(id, new class_2248());
                client.field_1687.setBlock(pos, block.method_9564());
                // Rebuilds the section at once, where Minecraft only marks it and rebuilds it on a
                // later frame.
                client.field_1769.blockChanged(pos);
            }
            case "modmenu" -> {
                ModsScreen mods = new ModsScreen(client.field_1755);
                client.method_1507(mods);
                mods.openConfig(words[1]);
            }
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown input: " + line);
                ClientCommandManager.getActiveDispatcher().execute(line.substring(1), source);
            }
        }
    }
}
