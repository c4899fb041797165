// Stand-in for Brigadier, the game's command library, which no registry here serves.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Reads one typed word, already stripped of its quotes. */
    T parse(String word) throws CommandSyntaxException;
}
