/*
 * Fetches a named player's skin through MojangApiService, saves the image with SkinImporter,
 * reloads the library, and hashes the saved file to get its library id. It then applies and
 * records that skin the same way SkinSetter does. The network fetch is started off the client
 * thread. Saving, reloading, hashing and applying are all posted back with mc.execute. The command
 * returns 1 once the task is scheduled, and every outcome is reported later through the source.
 */
package fr.brivebex.quickskinplus;

import com.quickskin.mod.client.gui.util.SkinImporter;
import com.quickskin.mod.client.services.LocalAssetManager;
import com.quickskin.mod.client.services.MojangApiService;
import com.quickskin.mod.client.services.PlayerAppearanceService;
import com.quickskin.mod.config.ClientConfig;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

/**
 * Logic to fetch, save, hash, and apply a player skin from a given username.
 */
public class SkinStealer {

    public static int stealSkin(CommandSourceStack source, String targetPlayer) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            source.sendFailure(Component.literal("§cYou must be in-game to run this command."));
            return 0;
        }

        // This is sent before any work starts, so the player gets feedback while the fetch is
        // pending.
        source.sendSuccess(() -> Component.literal("§6Fetching " + targetPlayer + "'s skin from Mojang..."), false);

        // runAsync only starts the fetch on a background thread; the fetch returns its own future,
        // and the rest of the steps are chained onto it.
        CompletableFuture.runAsync(() -> {
            try {
                MojangApiService.getInstance().fetchSkinByUsername(targetPlayer).thenAccept(data -> {
                    // A missing result or image counts as a failed lookup, and the message is
                    // posted back to the client thread.
                    if (data == null || data.image == null) {
                        mc.execute(() -> source.sendFailure(Component.literal("§cCould not fetch skin for " + targetPlayer + ". Make sure the name is correct and premium.")));
                        return;
                    }

                    mc.execute(() -> {
                        try {
                            // Save custom fetched skin locally
                            java.nio.file.Path savedPath = SkinImporter.saveSkinImage(data.image, data.username);
                            // A null path from the importer means nothing was written, so the
                            // steps that follow are not run.
                            if (savedPath == null) {
                                source.sendFailure(Component.literal("§cFailed to save " + targetPlayer + "'s skin locally."));
                                return;
                            }

                            // Reload library
                            LocalAssetManager.getInstance().reload();

                            // Compute hash of the saved file
                            String hash = com.quickskin.mod.common.util.HashUtil.computeFileHash(savedPath);
                            // The file hash is the key the library uses, both for getMetadata and
                            // for the "local_skin:" id passed to applySkin.
                            if (hash == null) {
                                source.sendFailure(Component.literal("§cFailed to compute hash for stolen skin."));
                                return;
                            }

                            // Looked up after the reload so the scan includes the new file. A null
                            // result only affects the display name, which then falls back to the
                            // requested player name.
                            com.quickskin.mod.common.data.AssetMetadata metadata = LocalAssetManager.getInstance().getMetadata(hash);
                            String model = data.modelType != null ? data.modelType : "classic";

                            // Apply skin
                            java.util.UUID playerUuid = mc.player.getUUID();
                            PlayerAppearanceService.getInstance().applySkin(
                                    playerUuid,
                                    "local_skin:" + hash,
                                    model
                            );

                            // The active skin and model are stored just as SkinSetter stores them,
                            // so a stolen skin is recorded the same way as one chosen from the
                            // library.
                            ClientConfig config = ClientConfig.getInstance();
                            config.activeSkinHash = hash;
                            config.activeModelType = model;
                            config.save();

                            String displayName = metadata != null ? metadata.friendlyName() : targetPlayer;
                            source.sendSuccess(() -> Component.literal("§aSuccessfully stole and applied " + displayName + "'s skin!"), false);
                        } catch (Exception e) {
                            QuickSkinPlus.LOGGER.error("Failed to save/apply stolen skin", e);
                            source.sendFailure(Component.literal("§cFailed to apply stolen skin: " + e.getMessage()));
                        }
                    });
                }).exceptionally(ex -> {
                    // exceptionally is chained after thenAccept, so it receives failures of the
                    // fetch itself and exceptions thrown by the callback above. It returns null so
                    // the chain completes normally.
                    mc.execute(() -> source.sendFailure(Component.literal("§cError fetching skin: " + ex.getMessage())));
                    return null;
                });
            } catch (Exception e) {
                // Catches only exceptions thrown synchronously while the fetch is being started.
                // Later failures are handled by exceptionally.
                QuickSkinPlus.LOGGER.error("Error starting skin fetch task", e);
                source.sendFailure(Component.literal("§cFailed to start skin fetch: " + e.getMessage()));
            }
        });

        return 1;
    }
}
