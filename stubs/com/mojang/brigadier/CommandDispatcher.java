// Stand-in for Brigadier, the game's command library, which no registry here serves.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the registered command trees and runs a typed line through them. Words are separated by
 * spaces; a word in double quotes may hold spaces.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (String word : split(input)) {
            // A redirect is followed only when more input comes after the redirecting word.
            CommandNode<S> parent = node.getRedirect() != null ? node.getRedirect() : node;
            node = parent.getChild(word);
            if (node == null) {
                // Only the first argument child is tried; Brigadier tries every matching child and
                // keeps the best parse.
                node = parent.getArgument();
                if (node == null) {
                    throw new CommandSyntaxException("Unknown command at '" + word + "': " + input);
                }
                arguments.put(node.getName(), node.getType().parse(word));
            }
        }
        if (node.getCommand() == null) {
            CommandNode<S> argument = node.getArgument();
            throw new CommandSyntaxException(argument != null
                    ? "Missing argument <" + argument.getName() + ">: " + input
                    : "Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private static List<String> split(String input) throws CommandSyntaxException {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < input.length()) {
            if (input.charAt(i) == ' ') {
                i++;
            } else if (input.charAt(i) == '"') {
                // Brigadier reads backslash escapes inside quotes; this stub does not.
                int end = input.indexOf('"', i + 1);
                if (end < 0) {
                    throw new CommandSyntaxException("Unclosed quoted string: " + input);
                }
                words.add(input.substring(i + 1, end));
                i = end + 1;
            } else {
                // Any non-space run is one word here; Brigadier's unquoted strings allow only
                // letters, digits and _ - . +.
                int end = input.indexOf(' ', i);
                end = end < 0 ? input.length() : end;
                words.add(input.substring(i, end));
                i = end;
            }
        }
        return words;
    }
}
