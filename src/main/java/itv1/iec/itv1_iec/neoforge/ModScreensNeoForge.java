/*
 * Links each of the mod's menu types to the client screen that draws it; NeoForge calls it through
 * its screen-registration event on the mod bus.
 */
package itv1.iec.itv1_iec.neoforge;

import itv1.iec.itv1_iec.client.AtmScreen;
import itv1.iec.itv1_iec.client.ContractBoardScreen;
import itv1.iec.itv1_iec.client.FactoryPortScreen;
import itv1.iec.itv1_iec.client.ShopTerminalScreen;
import itv1.iec.itv1_iec.client.WalletScreen;
import itv1.iec.itv1_iec.registry.ModMenus;

import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * NeoForge: register menu → screen factories via {@code RegisterMenuScreensEvent}.
 */
public final class ModScreensNeoForge {
    private ModScreensNeoForge() {}

    /**
     * Menu types are read with get() here, so their registry must already be filled when this
     * event fires. Each factory receives the synced menu, player inventory and title and passes
     * them straight to the screen.
     */
    public static void register(RegisterMenuScreensEvent event) {
        event.register(ModMenus.FACTORY_PORT.get(), (menu, inv, title) -> new FactoryPortScreen(menu, inv, title));
        event.register(ModMenus.SHOP_TERMINAL.get(), (menu, inv, title) -> new ShopTerminalScreen(menu, inv, title));
        event.register(ModMenus.ATM.get(), (menu, inv, title) -> new AtmScreen(menu, inv, title));
        event.register(ModMenus.CONTRACT_BOARD.get(), (menu, inv, title) -> new ContractBoardScreen(menu, inv, title));
        event.register(ModMenus.WALLET.get(), (menu, inv, title) -> new WalletScreen(menu, inv, title));
    }
}
