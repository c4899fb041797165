// Stand-in for Brigadier, the game's command library, which no registry here serves.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A literal word (type null) or an argument of a command tree.
 */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final CommandNode<S> redirect;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, CommandNode<S> redirect) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.redirect = redirect;
    }

    public void addChild(CommandNode<S> child) {
        children.put(child.name, child);
    }

    /** The literal child of that name, or null. */
    public CommandNode<S> getChild(String name) {
        CommandNode<S> child = children.get(name);
        return child != null && child.type == null ? child : null;
    }

    /** The first argument child, or null. */
    public CommandNode<S> getArgument() {
        return children.values().stream().filter(child -> child.type != null).findFirst().orElse(null);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public String getName() {
        return name;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public Command<S> getCommand() {
        return command;
    }

    public CommandNode<S> getRedirect() {
        return redirect;
    }
}
