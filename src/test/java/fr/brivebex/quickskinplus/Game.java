/*
 * Starts net.minecraft.client.main.Main in a child JVM with the game directory and an optional
 * player name. It writes typed lines to the child's standard input and gathers its merged output
 * on a reader thread. Calls go construct, then send and await as often as needed, then finish
 * once, since finish closes the input. finish splits the text at each newline followed by "> ", so
 * each element after the first begins with a typed line.
 */
package fr.brivebex.quickskinplus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * The game stand-in's start in a child JVM, fed typed lines as a user types them. Its output is
 * split at each echoed line, so block(i) is what the i-th line printed and block(0) the start.
 */
final class Game {
    private final Process process;
    private final Writer input;
    /**
     * A StringBuffer, since the reader thread appends while await reads on the test thread.
     */
    private final StringBuffer output = new StringBuffer();
    private final Thread reader;

    Game(Path gameDir, String player) throws IOException {
        // Uses the java launcher of the running JVM and the class path Maven Surefire exposes in
        // surefire.test.class.path.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("surefire.test.class.path"), "net.minecraft.client.main.Main", "--gameDir", gameDir.toString()));
        if (player != null) {
            command.add(player);
        }
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        reader = new Thread(() -> {
            try (Reader in = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
                char[] chars = new char[4096];
                for (int n; (n = in.read(chars)) > 0; ) {
                    output.append(chars, 0, n);
                }
            } catch (IOException e) {
                output.append(e);
            }
        });
        reader.start();
    }

    static String[] run(Path gameDir, String player, String... lines) throws Exception {
        Game game = new Game(gameDir, player);
        game.send(lines);
        return game.finish();
    }

    void send(String... lines) throws IOException {
        for (String line : lines) {
            input.write(line + "\n");
        }
        // Without the flush the lines may stay in the writer's buffer, unseen by the child.
        input.flush();
    }

    /** Waits until the game has printed that text. */
    void await(String text) throws InterruptedException {
        // Polls every 50 ms for at most 600 tries, about 30 seconds.
        for (int i = 0; i < 600 && output.indexOf(text) < 0; i++) {
            Thread.sleep(50);
        }
        assertTrue(output.indexOf(text) >= 0, "the game never printed " + text);
    }

    String[] finish() throws Exception {
        // Closing standard input tells the child no more lines will come; it then has 60 seconds
        // to exit.
        input.close();
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the game did not end");
        // Joining the reader makes sure all output is in the buffer before it is split.
        reader.join();
        return output.toString().split("\n> ");
    }

    /** Writes a 64x64 skin of one colour; a slim one leaves the unused arm columns transparent. */
    static Path skin(Path file, int argb, boolean slim) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // Slim skins leave x 54-55, y 20-31 fully transparent, 2 by 12 = 24 pixels; every
                // other pixel gets argb.
                image.setRGB(x, y, slim && x >= 54 && x < 56 && y >= 20 && y < 32 ? 0 : argb);
            }
        }
        Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
        return file;
    }

    static String hash(Path file) throws Exception {
        // Lower-case hex SHA-256 of the file bytes, 64 characters long.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file)));
    }
}
