/*
 * Mod entry point. It loads the local configuration once, then attaches ClientEvents handlers so
 * they fire when the game posts its events.
 */
package fr.brivebex.quickskinplus;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Main entry point of QuickSkin+ Mod.
 */
@Mod(QuickSkinPlus.MOD_ID)
public class QuickSkinPlus {
    public static final String MOD_ID = "quickskinplus";
    public static final Logger LOGGER = LogManager.getLogger("QuickSkin+");

    public QuickSkinPlus(IEventBus modEventBus) {
        LOGGER.info("Initializing QuickSkin+ Mod...");

        // Load local configuration
        ModConfig.load();

        // Key-mapping registration is posted on the mod bus, while command registration and key
        // input are posted on the game bus, so the listeners are split between the two buses.
        modEventBus.addListener(ClientEvents::onRegisterKeyMappings);
        
        NeoForge.EVENT_BUS.addListener(ClientEvents::onRegisterClientCommands);
        NeoForge.EVENT_BUS.addListener(ClientEvents::onKeyInput);
    }
}
