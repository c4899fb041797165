/*
 * Runs the client in a child process for each scenario, against a skin library built in a
 * temporary game directory. It types slash commands and the cycle key into the client, then checks
 * each line's printed output and the files the mod leaves behind. out[0] holds start-up output and
 * out[i] holds what the i-th typed line printed. Every run call starts a new process, so a later
 * run learns about favourites, the cycle position or the active skin only through
 * config/quickskinplus.json or config/quickskin-client.json.
 */
package fr.brivebex.quickskinplus;

import static fr.brivebex.quickskinplus.Game.hash;
import static fr.brivebex.quickskinplus.Game.run;
import static fr.brivebex.quickskinplus.Game.skin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 0-9: the slash commands and the cycle key, typed into the game stand-in. */
class CommandsTest {
    @TempDir
    Path dir;
    Path skins;
    Path alex;
    Path steve;

    @BeforeEach
    void library() throws Exception {
        skins = dir.resolve("quickskin/skins");
        // Alex is slim red and Steve classic green; the different colours make the two files, and
        // so their SHA-256 hashes, differ.
        alex = skin(skins.resolve("Alex.png"), 0xFFFF0000, true);
        steve = skin(skins.resolve("Steve.png"), 0xFF00FF00, false);
    }

    private String config() throws Exception {
        return Files.readString(dir.resolve("config/quickskinplus.json"));
    }

    private void writeConfig(String favorites, int cycleIndex) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Writes JSON with the field names of ModConfig.ConfigInstance, so it reads back as
        // favourites and a cycle position; favorites must already be quoted hashes joined by
        // commas.
        Files.writeString(dir.resolve("config/quickskinplus.json"), "{\"favoriteHashes\":[" + favorites + "],\"cycleIndex\":" + cycleIndex + "}");
    }

    @Test
    void loadsTheModWithItsConfigKeyAndCommands() throws Exception {
        writeConfig("\"" + hash(steve) + "\"", 0);
        String[] out = run(dir, "Steve", "/qsp list");
        assertTrue(out[0].contains("[loader] constructed mod quickskinplus (fr.brivebex.quickskinplus.QuickSkinPlus)"), out[0]);
        assertTrue(out[0].contains("[loader] key U: Cycle Skin (QuickSkin+)"));
        assertTrue(out[0].contains("client command /quickskinplus") && out[0].contains("client command /qsp"));
        assertTrue(out[1].contains("[★] Steve"), out[1]);
    }

    @Test
    void printsHelpForBothNames() throws Exception {
        String[] out = run(dir, "Steve", "/qsp", "/quickskinplus");
        assertTrue(out[1].contains("QuickSkin+ Help") && out[1].contains("/qsp favorite list"), out[1]);
        assertTrue(out[2].contains("QuickSkin+ Help"), out[2]);
    }

    @Test
    void listsTheLibrary() throws Exception {
        String[] out = run(dir, "Steve", "/qsp favorite add Steve", "/qsp list");
        // Entries are numbered from 1 and show only the first 8 hex digits of the hash; out[2] is
        // printed after Steve became a favourite.
        assertTrue(out[2].contains("[1] Alex (Model: slim, Hash: " + hash(alex).substring(0, 8) + ")"), out[2]);
        assertTrue(out[2].contains("[2] [★] Steve (Model: classic, Hash: " + hash(steve).substring(0, 8) + ")"), out[2]);
        Files.delete(alex);
        Files.delete(steve);
        assertTrue(run(dir, "Steve", "/qsp list")[1].contains("No skins found in local library"));
    }

    @Test
    void setsASkinByQuotedNameAndSavesItAsActive() throws Exception {
        // The name holds a space and sits in a subfolder; the quotes keep Red Cape as one command
        // word.
        Path cape = skin(skins.resolve("capes/Red Cape.png"), 0xFF0000FF, false);
        String[] out = run(dir, "Steve", "/qsp set \"Red Cape\"", "/qsp set nobody");
        assertTrue(out[1].contains("now wears Red Cape (classic)") && out[1].contains("Applied skin: Red Cape"), out[1]);
        assertTrue(out[2].contains("[failure] No skin found matching: nobody"), out[2]);
        String clientConfig = Files.readString(dir.resolve("config/quickskin-client.json"));
        assertTrue(clientConfig.contains(hash(cape)) && clientConfig.contains("classic"), clientConfig);
    }

    @Test
    void reloadFindsANewFile() throws Exception {
        Game game = new Game(dir, "Steve");
        game.send("/qsp list");
        // Waiting for the first listing makes sure it ran before Zed.png exists, so Zed can only
        // appear through reload.
        game.await("(2 skins)");
        skin(skins.resolve("Zed.png"), 0xFF123456, false);
        game.send("/qsp reload", "/qsp list");
        String[] out = game.finish();
        assertTrue(out[2].contains("Reloaded"), out[2]);
        assertTrue(out[3].contains("[3] Zed"), out[3]);
    }

    @Test
    void addsAFavoriteOnce() throws Exception {
        String[] out = run(dir, "Steve", "/qsp favorite add alex", "/qsp favorite add alex");
        assertTrue(out[1].contains("Added to favorites: Alex"), out[1]);
        assertTrue(out[2].contains("[failure] Skin is already in favorites: Alex"), out[2]);
        assertTrue(config().contains(hash(alex)));
    }

    @Test
    void removesAFavorite() throws Exception {
        String[] out = run(dir, "Steve", "/qsp favorite add alex", "/qsp favorite remove alex", "/qsp favorite remove alex");
        assertTrue(out[2].contains("Removed from favorites: Alex"), out[2]);
        assertTrue(out[3].contains("[failure] Skin is not in favorites: alex"), out[3]);
        assertFalse(config().contains(hash(alex)));
    }

    @Test
    void listsFavoritesAndTheHashOfAMissingOne() throws Exception {
        assertTrue(run(dir, "Steve", "/qsp favorite list")[1].contains("No favorites defined"));
        writeConfig("\"" + hash(alex) + "\",\"0123456789abcdef\"", 0);
        String[] out = run(dir, "Steve", "/qsp favorite list");
        assertTrue(out[1].contains("[1] ★ Alex (slim)") && out[1].contains("[2] ★ [Missing Skin] (Hash: 01234567)"), out[1]);
    }

    @Test
    void cyclesAllSkinsByCommandAndKeyAcrossRestarts() throws Exception {
        // With no favourites the whole library is cycled from index 0, which is Alex. The saved
        // position then makes the next run start at Steve and wrap back to Alex.
        assertTrue(run(dir, "Steve", "/qsp cycle")[1].contains("[action bar] Cycled to skin: Alex"));
        String[] out = run(dir, "Steve", "key U", "key U");
        assertTrue(out[1].contains("now wears Steve (classic)") && out[1].contains("[action bar] Cycled to skin: Steve"), out[1]);
        assertTrue(out[2].contains("Cycled to skin: Alex"), out[2]);
        assertTrue(Files.readString(dir.resolve("config/quickskin-client.json")).contains(hash(alex)));
        Files.delete(alex);
        Files.delete(steve);
        assertTrue(run(dir, "Steve", "key U")[1].contains("[action bar] No skins available to cycle!"));
    }

    @Test
    void stealsAPlayersSkin() throws Exception {
        // The test expects the game to fetch Notch's skin from this file; the copy is saved as
        // Notch.png even though notch was typed in lower case.
        skin(dir.resolve("skin-server/Notch.png"), 0xFF345678, true);
        String[] out = run(dir, "Steve", "/qsp steal notch", "/qsp steal ghost");
        Path saved = skins.resolve("Notch.png");
        assertTrue(out[1].contains("now wears Notch (slim)") && out[1].contains("Successfully stole and applied Notch's skin!"), out[1]);
        assertTrue(Files.readString(dir.resolve("config/quickskin-client.json")).contains(hash(saved)));
        assertTrue(out[2].contains("[failure] Could not fetch skin for ghost"), out[2]);
    }

    @Test
    void findsSkinsByExactNameThenNamePrefixThenHashPrefixThenIndex() throws Exception {
        // Alexander, Bob and a file named after Bob's first 4 hash digits plus x are added to Alex
        // and Steve, so names and hash prefixes overlap.
        skin(skins.resolve("a/Alexander.png"), 0xFF0000AA, false);
        String bobHash = hash(skin(skins.resolve("z/Bob.png"), 0xFF00AA00, false));
        skin(skins.resolve("z/" + bobHash.substring(0, 4) + "x.png"), 0xFF00AA01, false);
        // A skin whose hash starts with a digit that no other hash or name starts with is found by
        // that digit before the skin at that index.
        StringBuilder taken = new StringBuilder(bobHash.substring(0, 1));
        try (var files = Files.walk(skins)) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                taken.append(hash(file).charAt(0));
            }
        }
        // free keeps, in order, the digits 1 to 5 that start no hash or name; the first serves as
        // a hash prefix and the second as an index.
        List<String> free = "12345".chars().mapToObj(c -> String.valueOf((char) c)).filter(d -> taken.indexOf(d) < 0).toList();
        String digit = free.get(0);
        String index = free.get(1);
        String atIndex = List.of("Alexander", "Alex", "Steve", bobHash.substring(0, 4) + "x", "Bob").get(Integer.parseInt(index) - 1);
        Path one = null;
        // Rewrites z/One.png with a new colour each pass until its hash starts with the chosen
        // digit; each try has about a 1 in 16 chance.
        for (int colour = 0; one == null || !hash(one).startsWith(digit); colour++) {
            one = skin(skins.resolve("z/One.png"), 0xFF000000 | colour, false);
        }
        // alex is an exact name and ALEXA only a name prefix of Alexander. Four hash digits are a
        // name prefix of the x file, while five are not, so they match Bob's hash. The digit
        // matches One by hash prefix ahead of its index, and index is a plain index.
        String[] out = run(dir, "Steve", "/qsp set alex", "/qsp set ALEXA", "/qsp set " + bobHash.substring(0, 4),
                "/qsp set " + bobHash.substring(0, 5), "/qsp set " + digit, "/qsp set " + index, "/qsp set 9");
        // endsWith is used because contains would also pass for Applied skin: Alexander; the same
        // holds when index lands on Alex.
        assertTrue(out[1].endsWith("Applied skin: Alex"), out[1]);
        assertTrue(out[2].contains("Applied skin: Alexander"), out[2]);
        assertTrue(out[3].contains("Applied skin: " + bobHash.substring(0, 4) + "x"), out[3]);
        assertTrue(out[4].contains("Applied skin: Bob"), out[4]);
        assertTrue(out[5].contains("Applied skin: One"), out[5]);
        assertTrue(out[6].endsWith("Applied skin: " + atIndex), out[6]);
        assertTrue(out[7].contains("No skin found matching: 9"), out[7]);
    }

    @Test
    void removesAFavoriteFoundByIndexButNoOtherSkin() throws Exception {
        writeConfig("\"" + hash(steve) + "\"", 0);
        // Steve is the only favourite; index 1 is Alex and index 2 is Steve, so indexes count the
        // whole library, not the favourites list.
        String[] out = run(dir, "Steve", "/qsp favorite remove 1", "/qsp favorite remove 2");
        assertTrue(out[1].contains("[failure] Skin is not in favorites: 1"), out[1]);
        assertTrue(out[2].contains("Removed from favorites: Steve"), out[2]);
    }

    @Test
    void restartsTheCycleWhenTheListShrank() throws Exception {
        // The favourites are Steve then Alex, with a stored position of 5, past that two-entry
        // list. The cycle restarts at 0 and follows favourite order.
        writeConfig("\"" + hash(steve) + "\",\"" + hash(alex) + "\"", 5);
        String[] out = run(dir, "Steve", "/qsp cycle", "/qsp cycle", "/qsp cycle");
        assertTrue(out[1].contains("Cycled to skin: Steve"), out[1]);
        assertTrue(out[2].contains("Cycled to skin: Alex"), out[2]);
        assertTrue(out[3].contains("Cycled to skin: Steve"), out[3]);
        // After Steve, Alex, Steve the next position is 1; the space after the colon comes from
        // Gson's pretty printing.
        assertTrue(config().contains("\"cycleIndex\": 1"), config());
    }

    @Test
    void refusesToApplyOrStealWhenNotInGame() throws Exception {
        String[] out = run(dir, null, "/qsp set alex", "/qsp steal Notch", "/qsp cycle");
        assertTrue(out[1].contains("[failure] You must be in-game"), out[1]);
        assertTrue(out[2].contains("[failure] You must be in-game"), out[2]);
        assertEquals("/qsp cycle\n", out[3]);
    }
}
