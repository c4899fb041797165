/*
 * Drives the skin menu in the child game with typed lines such as menu, click, type and drop, then
 * reads the screen dumps and the library folder on disk. Rows show as lines starting "| " and
 * buttons as [label], with (off) when disabled. Each test starts from Root.png at the library
 * root, Inner in a and the slim Deep in a/b.
 */
package fr.brivebex.quickskinplus;

import static fr.brivebex.quickskinplus.Game.run;
import static fr.brivebex.quickskinplus.Game.skin;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 10-13: folders in the skin menu, through the mixins as the start applies them. */
class SkinMenuTest {
    /**
     * The prefix the menu puts before folder rows; FOLDER.strip() drops the trailing space to name
     * the add-folder button.
     */
    private static final String FOLDER = "\uD83D\uDCC1 ";

    @TempDir
    Path dir;
    Path skins;

    @BeforeEach
    void library() throws Exception {
        skins = dir.resolve("quickskin/skins");
        skin(skins.resolve("Root.png"), 0xFFFF0000, false);
        skin(skins.resolve("a/Inner.png"), 0xFF00FF00, false);
        skin(skins.resolve("a/b/Deep.png"), 0xFF0000FF, true);
    }

    @Test
    void browsesFoldersAndAppliesSkinsAndReopensAtTheActiveSkin() throws Exception {
        // The lines show the root listing, then the inside of a, then Inner applied and Done
        // closing the menu. The menu then reopens in a because Inner is active, and going up
        // returns to the root.
        String[] out = run(dir, "Steve", "menu", "click " + FOLDER + "a", "click Inner", "click Done", "menu",
                "click " + FOLDER + ".. [Go Up]");
        assertTrue(out[1].contains("| " + FOLDER + "a\n") && out[1].contains("| Root\n"), out[1]);
        assertFalse(out[1].contains("Inner") || out[1].contains("Go Up"), out[1]);
        // Inside a, the up row comes first, then subfolder b, then Inner; Root and Deep, which sit
        // in other folders, are not shown.
        assertTrue(out[2].contains(FOLDER + ".. [Go Up]\n  | " + FOLDER + "b\n  | Inner\n"), out[2]);
        assertFalse(out[2].contains("Root") || out[2].contains("Deep"), out[2]);
        assertTrue(out[3].contains("now wears Inner (classic)") && out[3].contains("[Move]"), out[3]);
        assertTrue(out[4].contains("[screen] none open"), out[4]);
        assertTrue(out[5].contains("| Inner\n"), out[5]);
        assertTrue(out[6].contains("| Root\n"), out[6]);
    }

    @Test
    void goesUpOneLevelFromANestedFolderAndNeverMovesAFolderRow() throws Exception {
        String[] out = run(dir, "Steve", "menu", "click " + FOLDER + "a", "click " + FOLDER + "b", "click .. [Go Up]");
        // Clicking folder b selects nothing movable, so Move stays off.
        assertTrue(out[3].contains("| Deep\n") && out[3].contains("[Move (off)]"), out[3]);
        assertTrue(out[4].contains("| Inner\n") && !out[4].contains("Root"), out[4]);
    }

    @Test
    void createsAFolderInTheOpenFolder() throws Exception {
        String[] out = run(dir, "Steve", "menu", "click " + FOLDER + "a", "click +" + FOLDER.strip(), "type Hats", "click Create");
        assertTrue(out[4].contains("[Create]"), out[4]);
        assertTrue(out[5].contains("| " + FOLDER + "Hats\n") && out[5].contains("| Inner\n"), out[5]);
        assertTrue(Files.isDirectory(skins.resolve("a/Hats")));
    }

    @Test
    void acceptsOnlyPlainFolderNames() throws Exception {
        String add = "click +" + FOLDER.strip();
        // out[2] is the dialog with an empty name, out[3] follows x/y, out[6] follows x.y and
        // out[9] follows my hats. So empty names and names with / or . are refused, while a space
        // is allowed.
        String[] out = run(dir, "Steve", "menu", add, "type x/y", "click Cancel", add, "type x.y", "click Cancel", add, "type my hats");
        assertTrue(out[2].contains("[Create (off)]"), out[2]);
        assertTrue(out[3].contains("[Create (off)]"), out[3]);
        assertTrue(out[6].contains("[Create (off)]"), out[6]);
        assertTrue(out[9].contains("[Create]"), out[9]);
    }

    @Test
    void movesASkinBySelectAndMoveOrByDoubleClick() throws Exception {
        // Root is moved by selecting it, pressing Move, picking /a/b and pressing Move; Inner is
        // moved by clicking / (Root) twice in a row.
        String[] out = run(dir, "Steve", "menu", "click Root", "click Move", "click /a/b", "click Move",
                "click " + FOLDER + "a", "click Inner", "click Move", "click / (Root)", "click / (Root)");
        assertTrue(out[1].contains("[Move (off)]"), out[1]);
        // The target list shows each folder as a path from the library root, and Move stays off
        // until a target is picked.
        assertTrue(out[3].contains("| / (Root)\n  | /a\n  | /a/b\n") && out[3].contains("[Move (off)]"), out[3]);
        assertTrue(out[5].contains("[screen] Skin Menu") && !out[5].contains("Root\n"), out[5]);
        assertTrue(Files.exists(skins.resolve("a/b/Root.png")) && !Files.exists(skins.resolve("Root.png")));
        assertTrue(out[10].contains("[screen] Skin Menu"), out[10]);
        assertTrue(Files.exists(skins.resolve("Inner.png")) && !Files.exists(skins.resolve("a/Inner.png")));
    }

    @Test
    void importsDroppedAndStolenSkinsIntoTheOpenFolder() throws Exception {
        Path dropped = skin(dir.resolve("downloads/Drop.png"), 0xFF777777, false);
        skin(dir.resolve("skin-server/Notch.png"), 0xFF123456, false);
        String[] out = run(dir, "Steve", "menu", "click " + FOLDER + "a", "drop " + dropped, "/qsp steal Notch");
        assertTrue(out[3].contains("| Drop\n"), out[3]);
        // The dropped file and the stolen skin both go into a, the folder open at the time.
        assertTrue(Files.exists(skins.resolve("a/Drop.png")) && Files.exists(skins.resolve("a/Notch.png")));
        assertFalse(Files.exists(skins.resolve("Notch.png")));
    }
}
