// Stand-in for Brigadier's CommandDispatcher: literal commands by name, run from typed input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CommandDispatcher<S> {
    private final Map<String, Command<S>> commands = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.getLiteral(), command.getCommand());
    }

    public int execute(String input, S source) {
        // Only the whole stripped input is looked up as one literal, so there are no arguments or
        // nested nodes, and an unknown name throws IllegalArgumentException, where Brigadier
        // parses a node tree and reports a CommandSyntaxException.
        Command<S> command = commands.get(input.strip());
        if (command == null) throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source));
    }

    /**
     * Brigadier's dispatcher has no such method; it exposes its root node instead.
     */
    public Set<String> names() {
        return commands.keySet();
    }
}
