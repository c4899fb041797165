/*
 * Implements the library commands on top of LocalAssetManager's skin list and the favorites in
 * ModConfig. Queries are resolved by findSkin in a fixed order of precedence. A skin is applied by
 * passing "local_skin:" plus its hash and a model to PlayerAppearanceService, and the hash and
 * model are then stored in ClientConfig. favoriteHashes and cycleIndex are shared ModConfig state,
 * and ModConfig.save is called after each change. Positions shown by listSkins and numeric queries
 * in findSkin both count from 1 through getAllSkins.
 */
package fr.brivebex.quickskinplus;

import com.quickskin.mod.client.services.LocalAssetManager;
import com.quickskin.mod.client.services.PlayerAppearanceService;
import com.quickskin.mod.common.data.AssetMetadata;
import com.quickskin.mod.config.ClientConfig;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

public class SkinSetter {

    /**
     * The lookup runs on the calling thread and the application is deferred with mc.execute, so
     * the returned 1 only means the skin was found and queued.
     */
    public static int setSkin(CommandSourceStack source, String query) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            source.sendFailure(Component.literal("§cYou must be in-game to run this command."));
            return 0;
        }

        LocalAssetManager assetManager = LocalAssetManager.getInstance();
        List<AssetMetadata> skins = assetManager.getAllSkins();

        AssetMetadata targetSkin = findSkin(skins, query);

        if (targetSkin == null) {
            source.sendFailure(Component.literal("§cNo skin found matching: " + query));
            return 0;
        }

        UUID playerUuid = mc.player.getUUID();
        // Skins with no model in their metadata are applied as "classic".
        String model = targetSkin.skinModel() != null ? targetSkin.skinModel() : "classic";

        mc.execute(() -> {
            try {
                PlayerAppearanceService.getInstance().applySkin(
                        playerUuid,
                        "local_skin:" + targetSkin.hash(),
                        model
                );

                // ClientConfig is updated only after applySkin returns without throwing, so a
                // failed application leaves the stored active skin as it was.
                ClientConfig config = ClientConfig.getInstance();
                config.activeSkinHash = targetSkin.hash();
                config.activeModelType = model;
                config.save();

                source.sendSuccess(() -> Component.literal("§aApplied skin: " + targetSkin.friendlyName()), false);
            } catch (Exception e) {
                QuickSkinPlus.LOGGER.error("Error setting skin", e);
                source.sendFailure(Component.literal("§cFailed to apply skin: " + e.getMessage()));
            }
        });
        return 1;
    }

    public static int listSkins(CommandSourceStack source) {
        LocalAssetManager assetManager = LocalAssetManager.getInstance();
        List<AssetMetadata> skins = assetManager.getAllSkins();

        if (skins.isEmpty()) {
            source.sendSuccess(() -> Component.literal("§eNo skins found in local library. Drop PNGs in your quickskin skins folder!"), false);
            return 1;
        }

        source.sendSuccess(() -> Component.literal("§6--- QuickSkin+ Library (" + skins.size() + " skins) ---"), false);
        for (int i = 0; i < skins.size(); i++) {
            AssetMetadata skin = skins.get(i);
            // Favorites are marked with a star; contains scans the favorites list once for each
            // skin.
            String isFav = ModConfig.get().favoriteHashes.contains(skin.hash()) ? "§e[★] " : "";
            // Numbering starts at 1 to match findSkin, which subtracts 1 from a numeric query.
            int index = i + 1;
            source.sendSuccess(() -> Component.literal("§7[" + index + "] " + isFav + "§b" + skin.friendlyName() + " §8(Model: " + skin.skinModel() + ", Hash: " + skin.hash().substring(0, 8) + ")"), false);
        }
        return 1;
    }

    /**
     * Any exception from reload is reported to the player and returns 0 instead of escaping the
     * command.
     */
    public static int reloadSkins(CommandSourceStack source) {
        try {
            LocalAssetManager.getInstance().reload();
            source.sendSuccess(() -> Component.literal("§aReloaded QuickSkin asset library."), false);
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.literal("§cFailed to reload library: " + e.getMessage()));
            return 0;
        }
    }

    public static int addFavorite(CommandSourceStack source, String query) {
        LocalAssetManager assetManager = LocalAssetManager.getInstance();
        List<AssetMetadata> skins = assetManager.getAllSkins();

        AssetMetadata skin = findSkin(skins, query);

        if (skin == null) {
            source.sendFailure(Component.literal("§cNo skin found matching: " + query));
            return 0;
        }

        // This check means a hash added through this command appears in favorites only once.
        if (ModConfig.get().favoriteHashes.contains(skin.hash())) {
            source.sendFailure(Component.literal("§cSkin is already in favorites: " + skin.friendlyName()));
            return 0;
        }

        ModConfig.get().favoriteHashes.add(skin.hash());
        ModConfig.save();
        source.sendSuccess(() -> Component.literal("§aAdded to favorites: " + skin.friendlyName()), false);
        return 1;
    }

    /**
     * Matching runs in two passes. The first pass checks only favorites, in list order, by exact
     * name ignoring case or by case-sensitive hash prefix. The second uses findSkin over the whole
     * library and accepts its result only if that skin is a favorite. Example: library [Alpha,
     * Alligator] with only Alligator favorited, query "al": no favorite name equals "al", and
     * findSkin returns Alpha, which is not a favorite, so the command reports a failure.
     */
    public static int removeFavorite(CommandSourceStack source, String query) {
        LocalAssetManager assetManager = LocalAssetManager.getInstance();
        List<AssetMetadata> skins = assetManager.getAllSkins();

        String hashToRemove = null;
        for (String hash : ModConfig.get().favoriteHashes) {
            // Favorites whose hash has no metadata in the library return null and are skipped in
            // this pass.
            AssetMetadata skin = assetManager.getMetadata(hash);
            if (skin != null && (skin.friendlyName().equalsIgnoreCase(query) || skin.hash().startsWith(query))) {
                hashToRemove = hash;
                break;
            }
        }

        if (hashToRemove == null) {
            AssetMetadata skin = findSkin(skins, query);
            if (skin != null && ModConfig.get().favoriteHashes.contains(skin.hash())) {
                hashToRemove = skin.hash();
            }
        }

        if (hashToRemove == null) {
            source.sendFailure(Component.literal("§cSkin is not in favorites: " + query));
            return 0;
        }

        // List.remove(Object) removes only the first matching entry.
        ModConfig.get().favoriteHashes.remove(hashToRemove);
        ModConfig.save();

        AssetMetadata removedSkin = assetManager.getMetadata(hashToRemove);
        // Falls back to the raw hash when the removed favorite has no metadata in the library.
        String name = removedSkin != null ? removedSkin.friendlyName() : hashToRemove;
        source.sendSuccess(() -> Component.literal("§aRemoved from favorites: " + name), false);
        return 1;
    }

    public static int listFavorites(CommandSourceStack source) {
        List<String> favs = ModConfig.get().favoriteHashes;
        if (favs.isEmpty()) {
            source.sendSuccess(() -> Component.literal("§eNo favorites defined. Add some with /qsp favorite add <name>"), false);
            return 1;
        }

        LocalAssetManager assetManager = LocalAssetManager.getInstance();
        source.sendSuccess(() -> Component.literal("§6--- QuickSkin+ Favorites (" + favs.size() + " skins) ---"), false);
        // These numbers are positions in the favorites list. A numeric query to set or favorite
        // goes through findSkin over the whole library, so [2] here is not necessarily skin 2
        // there.
        for (int i = 0; i < favs.size(); i++) {
            String hash = favs.get(i);
            AssetMetadata skin = assetManager.getMetadata(hash);
            int index = i + 1;
            if (skin != null) {
                source.sendSuccess(() -> Component.literal("§7[" + index + "] §e★ §b" + skin.friendlyName() + " §8(" + skin.skinModel() + ")"), false);
            } else {
                source.sendSuccess(() -> Component.literal("§7[" + index + "] §e★ §c[Missing Skin] §8(Hash: " + hash.substring(0, 8) + ")"), false);
            }
        }
        return 1;
    }

    /**
     * Runs synchronously on whichever thread calls it and reports through the action bar, since
     * there is no command source.
     */
    public static void cycleSkin() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }

        LocalAssetManager assetManager = LocalAssetManager.getInstance();
        List<String> favs = ModConfig.get().favoriteHashes;
        List<AssetMetadata> skinsToCycle;

        // Favorites without metadata are dropped, so the cycle can be shorter than the favorites
        // list. The whole library is used only when there are no favorites at all, not when every
        // favorite is missing.
        if (!favs.isEmpty()) {
            skinsToCycle = favs.stream()
                    .map(assetManager::getMetadata)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
        } else {
            skinsToCycle = assetManager.getAllSkins();
        }

        if (skinsToCycle.isEmpty()) {
            mc.player.displayClientMessage(Component.literal("§cNo skins available to cycle! Add skins or favorites."), true);
            return;
        }

        ModConfig.ConfigInstance config = ModConfig.get();
        // The stored index may be out of range after the list shrinks. Example: an index of 4 with
        // 3 skins available restarts at 0.
        if (config.cycleIndex >= skinsToCycle.size()) {
            config.cycleIndex = 0;
        }

        AssetMetadata nextSkin = skinsToCycle.get(config.cycleIndex);
        // The index advances and wraps around. Example: with 3 skins and index 2, the third skin
        // is chosen and 0 is stored. The new index is saved before the skin is applied, so a
        // failed application still moves the cycle forward.
        config.cycleIndex = (config.cycleIndex + 1) % skinsToCycle.size();
        ModConfig.save();

        try {
            String model = nextSkin.skinModel() != null ? nextSkin.skinModel() : "classic";
            PlayerAppearanceService.getInstance().applySkin(
                    mc.player.getUUID(),
                    "local_skin:" + nextSkin.hash(),
                    model
            );

            ClientConfig clientConfig = ClientConfig.getInstance();
            clientConfig.activeSkinHash = nextSkin.hash();
            clientConfig.activeModelType = model;
            clientConfig.save();

            mc.player.displayClientMessage(Component.literal("§aCycled to skin: §b" + nextSkin.friendlyName()), true);
        } catch (Exception e) {
            mc.player.displayClientMessage(Component.literal("§cFailed to cycle skin: " + e.getMessage()), true);
        }
    }

    /**
     * Precedence runs in this order: exact name ignoring case, then name prefix, then hash prefix,
     * then a 1-based number; at each step the first match in list order wins. Because the number
     * is tried last, the query "2" picks a skin whose name or hash starts with "2" before the
     * second skin.
     */
    private static AssetMetadata findSkin(List<AssetMetadata> skins, String query) {
        for (AssetMetadata skin : skins) {
            if (skin.friendlyName().equalsIgnoreCase(query)) return skin;
        }
        for (AssetMetadata skin : skins) {
            if (skin.friendlyName().toLowerCase().startsWith(query.toLowerCase())) return skin;
        }
        for (AssetMetadata skin : skins) {
            if (skin.hash().toLowerCase().startsWith(query.toLowerCase())) return skin;
        }
        try {
            // A non-numeric query throws here and is ignored, giving null. "0" becomes -1 and is
            // rejected by the range check.
            int idx = Integer.parseInt(query) - 1;
            if (idx >= 0 && idx < skins.size()) {
                return skins.get(idx);
            }
        } catch (NumberFormatException ignored) {
        }
        return null;
    }
}
