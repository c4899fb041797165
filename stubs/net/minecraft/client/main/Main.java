// Stand-in for the game's own start, with NeoForge's loading of the mods: it applies the mods'
// mixins, constructs each mod with its event bus, registers its keys and client commands, then
// plays the game from typed lines (see README).
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.quickskin.mod.client.gui.screen.PlayerSkinMenuScreen;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

public class Main {
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    /** Typed lines that act on the open screen, which is printed after them. */
    private static final List<String> SCREEN_INPUT = List.of("click", "type", "drop");

    /** Usage: Main [--gameDir DIR] [PLAYER]; without a player the game stays on its title screen. */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        // With one worker, CompletableFuture's async work would run on threads of its own, which
        // settle() can't wait for; with two or more it runs in the common pool.
        System.setProperty("java.util.concurrent.ForkJoinPool.common.parallelism", "2");
        ClassLoader modLoader = ModLoader.createModClassLoader();
        Thread.currentThread().setContextClassLoader(modLoader);
        modLoader.loadClass(Main.class.getName()).getMethod("run", String[].class).invoke(null, (Object) args);
    }

    /** Runs inside the mod class loader. */
    public static void run(String[] args) throws Exception {
        File gameDir = new File(".");
        String playerName = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = new File(args[++i]);
            } else {
                playerName = args[i];
            }
        }
        Minecraft mc = new Minecraft(gameDir, playerName != null ? new LocalPlayer(playerName) : null);

        IEventBus modBus = BusBuilder.builder().build();
        constructMods(modBus);
        List<KeyMapping> keyMappings = new ArrayList<>();
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        for (KeyMapping key : keyMappings) {
            System.out.println("[loader] key " + (char) key.getKey() + ": " + translate(key.getName()) + " (" + translate(key.getCategory()) + ")");
        }
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
        dispatcher.getRoot().getChildren().forEach(command -> System.out.println("[loader] client command /" + command.getName()));
        System.out.println(playerName != null ? "[game] in game as " + playerName : "[game] on the title screen, not in game");

        CommandSourceStack source = new CommandSourceStack();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String word = line.split(" ")[0];
            String rest = line.substring(word.length()).strip();
            try {
                if (line.startsWith("/")) {
                    dispatcher.execute(line.substring(1), source);
                } else if (word.equals("key") && !rest.isEmpty()) {
                    int key = Character.toUpperCase(rest.charAt(0));
                    keyMappings.stream().filter(mapping -> mapping.getKey() == key).forEach(KeyMapping::click);
                    NeoForge.EVENT_BUS.post(new InputEvent.Key(key));
                } else if (word.equals("menu")) {
                    mc.setScreen(new PlayerSkinMenuScreen());
                } else if (mc.screen == null && SCREEN_INPUT.contains(word)) {
                    System.out.println("[game] no screen is open");
                } else if (word.equals("click")) {
                    click(mc.screen, rest);
                } else if (word.equals("type")) {
                    rest.chars().forEach(c -> mc.screen.charTyped((char) c, 0));
                } else if (word.equals("drop")) {
                    mc.screen.onFilesDrop(List.of(Path.of(rest).toAbsolutePath()));
                } else {
                    System.out.println("[game] unknown input; type /<command>, key <key>, menu, click <label>, type <text> or drop <file>");
                }
            } catch (CommandSyntaxException e) {
                System.out.println("[chat] [failure] " + e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
            settle(mc);
            if (word.equals("menu") || SCREEN_INPUT.contains(word)) {
                if (mc.screen != null) {
                    mc.screen.tick();
                }
                print(mc.screen);
            }
        }
        settle(mc);
    }

    /** Constructs the @Mod class of each mod on the class path with the mod bus, as NeoForge does. */
    private static void constructMods(IEventBus modBus) throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        for (URL modFile : ModLoader.modFiles(ModLoader.class.getClassLoader())) {
            String modId = ModLoader.tomlValue(ModLoader.read(modFile), "mods", "modId");
            URL lang = loader.getResource("assets/" + modId + "/lang/en_us.json");
            if (lang != null) {
                LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(ModLoader.read(lang), Map.class));
            }
            if ("jar".equals(modFile.getProtocol())) {
                FileSystems.newFileSystem(modFile.toURI(), Map.of());
            }
            Path root = Path.of(modFile.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    if (Optional.ofNullable(node.visibleAnnotations).orElse(List.of()).stream()
                            .anyMatch(a -> a.desc.equals(MOD_ANNOTATION) && modId.equals(a.values.get(1)))) {
                        String className = node.name.replace('/', '.');
                        loader.loadClass(className).getConstructor(IEventBus.class).newInstance(modBus);
                        System.out.println("[loader] constructed mod " + modId + " (" + className + ")");
                    }
                }
            }
        }
    }

    private static String translate(String key) {
        return LANGUAGE.getOrDefault(key, key);
    }

    /** Runs the client tasks and waits for the background work, until neither is left. */
    private static void settle(Minecraft mc) {
        do {
            ForkJoinPool.commonPool().awaitQuiescence(30, TimeUnit.SECONDS);
        } while (mc.runAllTasks());
    }

    /** Clicks the button with that label, or else the drawn string with (or ending in) that text. */
    private static void click(Screen screen, String label) {
        for (var child : screen.children()) {
            if (child instanceof Button button && button.getMessage().getString().equals(label)) {
                if (!button.active) {
                    System.out.println("[game] " + label + " is off");
                }
                screen.mouseClicked(button.getX() + 1, button.getY() + 1, 0);
                return;
            }
        }
        List<GuiGraphics.Text> drawn = render(screen).drawn();
        Optional<GuiGraphics.Text> text = drawn.stream().filter(t -> t.text().equals(label)).findFirst()
                .or(() -> drawn.stream().filter(t -> t.text().endsWith(label)).findFirst());
        if (text.isEmpty()) {
            System.out.println("[game] nothing labelled '" + label + "'");
            return;
        }
        screen.mouseClicked(text.get().x() + 1, text.get().y() + 1, 0);
    }

    private static GuiGraphics render(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, -1, -1, 0);
        return graphics;
    }

    /** Prints the screen as text: its drawn strings, then its buttons. */
    private static void print(Screen screen) {
        if (screen == null) {
            System.out.println("[screen] none open");
            return;
        }
        System.out.println("[screen] " + screen.getTitle().getString());
        render(screen).drawn().forEach(text -> System.out.println("  | " + text.text()));
        StringBuilder buttons = new StringBuilder("  buttons:");
        for (var child : screen.children()) {
            if (child instanceof Button button) {
                buttons.append(" [").append(button.getMessage().getString()).append(button.active ? "]" : " (off)]");
            }
        }
        System.out.println(buttons);
    }
}
