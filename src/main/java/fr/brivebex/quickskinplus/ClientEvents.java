/*
 * Registers the mod's key binding and its client command tree, and routes both to SkinSetter and
 * SkinStealer. Each command node unpacks its string argument and passes it, with the command
 * source, to a handler whose int result becomes the command's result. The key binding is created
 * during key-mapping registration and kept in a static field. onKeyInput reads that field and does
 * nothing until it is set. The "qsp" alias redirects to the root child named "quickskinplus", so
 * it has to be registered after that tree.
 */
package fr.brivebex.quickskinplus;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.client.KeyMapping;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Event subscriber handling key mappings and slash client commands registration.
 */
public class ClientEvents {

    /**
     * Assigned only in onRegisterKeyMappings; it stays null until then, which onKeyInput checks
     * for.
     */
    public static KeyMapping cycleKeyMapping;

    /**
     * The binding defaults to the U key; the two strings are translation keys for the binding's
     * name and its category in the controls screen.
     */
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Register 'U' key for cycling
        cycleKeyMapping = new KeyMapping(
                "key.quickskinplus.cycle",
                GLFW.GLFW_KEY_U,
                "key.categories.quickskinplus"
        );
        event.register(cycleKeyMapping);
    }

    /**
     * Every handler reports success as 1 and failure as 0, and Brigadier passes that number back
     * as the command result.
     */
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        var dispatcher = event.getDispatcher();

        // StringArgumentType.string() takes a single word or a quoted phrase, so a skin name
        // containing spaces has to be quoted.
        dispatcher.register(Commands.literal("quickskinplus")
            .then(Commands.literal("steal")
                .then(Commands.argument("player", StringArgumentType.string())
                    .executes(context -> {
                        String target = StringArgumentType.getString(context, "player");
                        // stealSkin returns as soon as the fetch has been started, so 1 here means
                        // the request went out, not that a skin was applied.
                        return SkinStealer.stealSkin(context.getSource(), target);
                    })))
            .then(Commands.literal("set")
                .then(Commands.argument("skin", StringArgumentType.string())
                    .executes(context -> {
                        String query = StringArgumentType.getString(context, "skin");
                        // setSkin likewise returns 1 once the skin has been found and its
                        // application queued on the client thread.
                        return SkinSetter.setSkin(context.getSource(), query);
                    })))
            .then(Commands.literal("list")
                .executes(context -> SkinSetter.listSkins(context.getSource())))
            .then(Commands.literal("reload")
                .executes(context -> SkinSetter.reloadSkins(context.getSource())))
            .then(Commands.literal("favorite")
                .then(Commands.literal("add")
                    .then(Commands.argument("skin", StringArgumentType.string())
                        .executes(context -> {
                            String query = StringArgumentType.getString(context, "skin");
                            return SkinSetter.addFavorite(context.getSource(), query);
                        })))
                .then(Commands.literal("remove")
                    .then(Commands.argument("skin", StringArgumentType.string())
                        .executes(context -> {
                            String query = StringArgumentType.getString(context, "skin");
                            return SkinSetter.removeFavorite(context.getSource(), query);
                        })))
                .then(Commands.literal("list")
                    .executes(context -> SkinSetter.listFavorites(context.getSource()))))
            .then(Commands.literal("cycle")
                .executes(context -> {
                    // cycleSkin is posted to the client executor instead of run inline, and the
                    // command returns 1 even when nothing can be cycled, because cycleSkin reports
                    // its result in the action bar.
                    net.minecraft.client.Minecraft.getInstance().execute(SkinSetter::cycleSkin);
                    return 1;
                }))
            .executes(context -> {
                sendHelpMessage(context.getSource());
                return 1;
            })
        );

        // Also register "qsp" shortcut. A redirect is only followed when more input comes, so the
        // bare alias prints the help itself.
        dispatcher.register(Commands.literal("qsp")
            .redirect(dispatcher.getRoot().getChild("quickskinplus"))
            .executes(context -> {
                sendHelpMessage(context.getSource());
                return 1;
            }));
    }

    /**
     * consumeClick uses up one recorded press of the binding per call, so each key event triggers
     * at most one cycle.
     */
    public static void onKeyInput(InputEvent.Key event) {
        if (cycleKeyMapping != null && cycleKeyMapping.consumeClick()) {
            SkinSetter.cycleSkin();
        }
    }

    /**
     * Each line is sent as its own chat message; false keeps the messages from being broadcast to
     * other operators.
     */
    private static void sendHelpMessage(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("§6================ QuickSkin+ Help ================"), false);
        source.sendSuccess(() -> Component.literal("§b/qsp steal <player> §7- Copy and apply any premium player's skin."), false);
        source.sendSuccess(() -> Component.literal("§b/qsp set <name|index|hash> §7- Apply a local skin by name, list index, or hash."), false);
        source.sendSuccess(() -> Component.literal("§b/qsp list §7- List all local skins in your library."), false);
        source.sendSuccess(() -> Component.literal("§b/qsp reload §7- Reload local skin files."), false);
        source.sendSuccess(() -> Component.literal("§b/qsp favorite add <name|index|hash> §7- Add skin to quick cycle presets."), false);
        source.sendSuccess(() -> Component.literal("§b/qsp favorite remove <name|index|hash> §7- Remove skin from presets."), false);
        source.sendSuccess(() -> Component.literal("§b/qsp favorite list §7- List your preset skins."), false);
        source.sendSuccess(() -> Component.literal("§b/qsp cycle §7- Cycle to the next preset skin (or hotkey: U)."), false);
        source.sendSuccess(() -> Component.literal("§6================================================="), false);
    }
}
