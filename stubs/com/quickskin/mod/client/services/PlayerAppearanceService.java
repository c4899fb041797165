// Stand-in for the skin-menu mod's skin applier, which no registry here serves: there is no
// renderer, so it prints what the player now wears.
package com.quickskin.mod.client.services;

import com.quickskin.mod.common.data.AssetMetadata;

import java.util.UUID;

public class PlayerAppearanceService {
    private static final PlayerAppearanceService INSTANCE = new PlayerAppearanceService();
    private static final String LOCAL_SKIN = "local_skin:";

    public static PlayerAppearanceService getInstance() {
        return INSTANCE;
    }

    /** Applies a skin of the local library, named "local_skin:" and its hash. */
    public void applySkin(UUID playerUuid, String skinId, String model) {
        AssetMetadata skin = skinId.startsWith(LOCAL_SKIN)
                ? LocalAssetManager.getInstance().getMetadata(skinId.substring(LOCAL_SKIN.length()))
                : null;
        if (skin == null) {
            throw new IllegalArgumentException("Unknown skin " + skinId);
        }
        System.out.println("[skin] player " + playerUuid + " now wears " + skin.friendlyName() + " (" + model + ")");
    }
}
