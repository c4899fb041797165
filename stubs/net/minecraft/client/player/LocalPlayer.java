// Stand-in for the game's player (net.minecraft), which no registry here serves. Messages go to the
// console.
package net.minecraft.client.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    private final UUID uuid;

    public LocalPlayer(String name) {
        // An offline player's UUID, derived from the name.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUUID() {
        return uuid;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.plain());
    }
}
