// Stand-in for the game's command source (net.minecraft), which no registry here serves. Chat
// lines go to the console.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        System.out.println("[chat] " + message.get().plain());
    }

    public void sendFailure(Component message) {
        System.out.println("[chat] [failure] " + message.plain());
    }
}
