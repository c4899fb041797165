/*
 * Lets the user pick a destination folder for one skin file and moves the file there. init builds
 * a scrolling list with a root entry plus one entry for every directory at any depth under the
 * skins directory, and a Move button that is enabled only while an entry is selected. A single
 * click selects an entry, and a second click on the same entry within 250 ms moves at once. onMove
 * moves the file with Files.move and reloads the asset manager; like Cancel, it ends in onClose,
 * which returns to the parent menu and refreshes its skin list.
 */
package fr.brivebex.quickskinplus.gui;

import com.quickskin.mod.client.gui.screen.PlayerSkinMenuScreen;
import com.quickskin.mod.client.services.LocalAssetManager;
import com.quickskin.mod.common.data.AssetMetadata;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MoveToFolderScreen extends Screen {
    private final PlayerSkinMenuScreen parent;
    private final AssetMetadata skinMetadata;
    private FolderSelectionList folderList;
    private Button moveButton;

    public MoveToFolderScreen(PlayerSkinMenuScreen parent, AssetMetadata skinMetadata) {
        super(Component.literal("Move Skin to Folder"));
        this.parent = parent;
        this.skinMetadata = skinMetadata;
    }

    @Override
    protected void init() {
        // Clearing stops a repeated init from adding a second list and button pair; the list is
        // rebuilt and the selection starts empty.
        this.clearWidgets();
        int centerX = this.width / 2;
        int listWidth = 240;
        // Leaves 50 pixels above the list for the title and the "Moving:" line, and 50 below it,
        // where the buttons sit at height - 35.
        int listHeight = this.height - 100;
        int listY = 50;

        this.folderList = new FolderSelectionList(this.minecraft, listWidth, listHeight, listY, 20);
        this.folderList.setX(centerX - listWidth / 2);
        this.addRenderableWidget(this.folderList);

        this.populateFolders();

        int buttonWidth = 100;
        int buttonHeight = 20;
        int y = this.height - 35;
        // Centers two 100-wide buttons with a 10 pixel gap: the pair is 210 wide, so startX =
        // centerX - 105.
        int startX = centerX - (buttonWidth * 2 + 10) / 2;

        this.moveButton = Button.builder(Component.literal("Move"), b -> onMove())
            .bounds(startX, y, buttonWidth, buttonHeight)
            .build();
        this.moveButton.active = false;
        this.addRenderableWidget(this.moveButton);

        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> this.onClose())
            .bounds(startX + buttonWidth + 10, y, buttonWidth, buttonHeight)
            .build());

        // Nothing is selected after a fresh populate, so this leaves Move disabled.
        updateButtonState();
    }

    private void populateFolders() {
        LocalAssetManager lam = LocalAssetManager.getInstance();
        Path skinsDir = lam.getSkinsDirectory();
        // With no skins directory the list stays empty and Move can never be enabled.
        if (skinsDir == null || !Files.exists(skinsDir)) return;

        List<String> folders = new ArrayList<>();
        // The empty string stands for the skins directory itself; onMove resolves it to skinsDir.
        folders.add(""); // Root

        // Files.walk recurses to every depth, so nested folders appear as entries such as "a/b".
        try (Stream<Path> paths = Files.walk(skinsDir)) {
            paths.filter(Files::isDirectory)
                    .forEach(p -> {
                        if (!p.equals(skinsDir)) {
                            // Separators are turned into forward slashes, so a Windows path "a\b"
                            // is shown and sorted as "a/b".
                            String rel = skinsDir.relativize(p).toString().replace('\\', '/');
                            folders.add(rel);
                        }
                    });
        } catch (Exception e) {
            // A walk failure keeps any folders gathered before it, and always the root entry.
            e.printStackTrace();
        }

        // Root always sorts first; the rest compare without regard to case, so "Beta" comes after
        // "alpha".
        folders.sort((a, b) -> {
            if (a.isEmpty()) return -1;
            if (b.isEmpty()) return 1;
            return a.compareToIgnoreCase(b);
        });

        for (String folder : folders) {
            String displayName = folder.isEmpty() ? "/ (Root)" : "/" + folder;
            this.folderList.addEntry(new FolderEntry(folder, displayName));
        }
    }

    public void updateButtonState() {
        // Both fields are null until init has created them.
        if (this.moveButton != null && this.folderList != null) {
            FolderEntry selected = this.folderList.getSelected();
            this.moveButton.active = selected != null;
        }
    }

    private void onMove() {
        FolderEntry selected = this.folderList.getSelected();
        if (selected != null && skinMetadata != null) {
            Path sourcePath = skinMetadata.path();
            if (sourcePath != null && Files.exists(sourcePath)) {
                try {
                    LocalAssetManager lam = LocalAssetManager.getInstance();
                    Path skinsDir = lam.getSkinsDirectory();
                    if (skinsDir != null) {
                        // The root entry maps to skinsDir itself; any other entry resolves its
                        // slash path beneath it.
                        Path targetDir = selected.folderPath.isEmpty() ? skinsDir : skinsDir.resolve(selected.folderPath);
                        // Creates the target if it has vanished since the list was built; this
                        // does not fail when it exists.
                        Files.createDirectories(targetDir);

                        // Keeps the file's name, so moving "steve.png" into "a/b" targets
                        // skinsDir/a/b/steve.png.
                        Path targetPath = targetDir.resolve(sourcePath.getFileName().toString());
                        // Choosing the folder the skin already lives in skips both the move and
                        // the reload.
                        if (!sourcePath.equals(targetPath)) {
                            // REPLACE_EXISTING overwrites a file of the same name already in the
                            // target folder.
                            Files.move(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
                            lam.reload();
                        }
                    }
                } catch (IOException e) {
                    // Failures are only printed; the screen still closes below.
                    e.printStackTrace();
                }
            }
        }

        // Reached on every path, including no selection or a source file that no longer exists.
        this.onClose();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        int centerX = this.width / 2;
        guiGraphics.drawCenteredString(this.font, this.title, centerX, 15, 0xFFFFFF);
        if (skinMetadata != null) {
            // The subtitle sits at y 30, between the title at 15 and the list at 50.
            guiGraphics.drawCenteredString(this.font, "Moving: " + skinMetadata.friendlyName(), centerX, 30, 0xAAAAAA);
        }
    }

    @Override
    public void onClose() {
        if (this.minecraft != null) {
            this.minecraft.setScreen(parent);
            parent.refreshSkinList();
        }
    }

    /**
     * Both overrides just delegate to the base list; populateFolders and the entries call them
     * from outside the list.
     */
    public class FolderSelectionList extends ContainerObjectSelectionList<FolderEntry> {
        public FolderSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
        }

        @Override
        public int addEntry(FolderEntry entry) {
            return super.addEntry(entry);
        }

        @Override
        public FolderEntry getSelected() {
            return super.getSelected();
        }
    }

    /**
     * Holds the relative folder path that onMove resolves, "" for root, and the label drawn for
     * the row.
     */
    public class FolderEntry extends ContainerObjectSelectionList.Entry<FolderEntry> {
        public final String folderPath;
        public final String displayName;
        /**
         * Each entry keeps its own click time, so a double click counts only when both clicks land
         * on the same entry.
         */
        private long lastClickTime = 0;

        public FolderEntry(String folderPath, String displayName) {
            this.folderPath = folderPath;
            this.displayName = displayName;
        }

        @Override
        public void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
            // The selected entry is drawn in a different color from the rest.
            boolean isSelected = MoveToFolderScreen.this.folderList.getSelected() == this;
            int color = isSelected ? 0xFFFFFF00 : 0xFFFFFF;
            // (height - 8) / 2 centers text taken as 8 pixels tall: in a 20-pixel row the text
            // starts 6 pixels below the top.
            guiGraphics.drawString(MoveToFolderScreen.this.font, displayName, left + 5, top + (height - 8) / 2, color, false);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            long now = System.currentTimeMillis();
            // A second click within 250 ms moves at once: clicks at t and t + 200 select this
            // entry and call onMove, which closes the screen.
            if (now - lastClickTime < 250) {
                MoveToFolderScreen.this.folderList.setSelected(this);
                MoveToFolderScreen.this.onMove();
                return true;
            }
            lastClickTime = now;
            // A slower click only records its time, selects the entry and enables Move.
            MoveToFolderScreen.this.folderList.setSelected(this);
            MoveToFolderScreen.this.updateButtonState();
            return true;
        }

        @Override
        public List<? extends GuiEventListener> children() {
            // The row has no child widgets; mouseClicked handles the whole row.
            return Collections.emptyList();
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return List.of();
        }
    }
}
