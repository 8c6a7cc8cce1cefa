package itv1.iec.itv1_iec.neoforge;

import itv1.iec.itv1_iec.client.AtmScreen;
import itv1.iec.itv1_iec.client.ContractBoardScreen;
import itv1.iec.itv1_iec.client.FactoryPortScreen;
import itv1.iec.itv1_iec.client.ShopTerminalScreen;
import itv1.iec.itv1_iec.client.WalletScreen;
import itv1.iec.itv1_iec.menu.AtmMenu;
import itv1.iec.itv1_iec.menu.ContractBoardMenu;
import itv1.iec.itv1_iec.menu.FactoryPortMenu;
import itv1.iec.itv1_iec.menu.ShopTerminalMenu;
import itv1.iec.itv1_iec.menu.WalletMenu;
import itv1.iec.itv1_iec.registry.ModMenus;

import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * NeoForge: register menu → screen factories via {@code RegisterMenuScreensEvent}.
 */
public final class ModScreensNeoForge {
    /**
     * Static holder only; no instances.
     */
    private ModScreensNeoForge() {}

    /**
     * Added as a mod-bus listener only on the client.
     */
    public static void register(RegisterMenuScreensEvent event) {
        // Each cast relies on the menu type building exactly that menu class. A mismatched pair
        // fails with ClassCastException when the screen opens.
        event.register(ModMenus.FACTORY_PORT.get(), (menu, inv, title) -> new FactoryPortScreen((FactoryPortMenu) menu, inv, title));
        event.register(ModMenus.SHOP_TERMINAL.get(), (menu, inv, title) -> new ShopTerminalScreen((ShopTerminalMenu) menu, inv, title));
        event.register(ModMenus.ATM.get(), (menu, inv, title) -> new AtmScreen((AtmMenu) menu, inv, title));
        event.register(ModMenus.CONTRACT_BOARD.get(), (menu, inv, title) -> new ContractBoardScreen((ContractBoardMenu) menu, inv, title));
        event.register(ModMenus.WALLET.get(), (menu, inv, title) -> new WalletScreen((WalletMenu) menu, inv, title));
    }
}
