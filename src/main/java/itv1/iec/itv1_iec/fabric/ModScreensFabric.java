/*
 * Client-only registration that pairs each of five menu types from ModMenus with the constructor
 * of its screen class, so the client can build the matching screen when one of those menus is
 * opened. Each get() reads the menu type from ModMenus when register() runs, so those entries must
 * already be available then.
 */
package itv1.iec.itv1_iec.fabric;

import itv1.iec.itv1_iec.client.AtmScreen;
import itv1.iec.itv1_iec.client.ContractBoardScreen;
import itv1.iec.itv1_iec.client.FactoryPortScreen;
import itv1.iec.itv1_iec.client.ShopTerminalScreen;
import itv1.iec.itv1_iec.client.WalletScreen;
import itv1.iec.itv1_iec.registry.ModMenus;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.screens.MenuScreens;

/**
 * Client-only because MenuScreens exists only on the client; the Fabric client initializer calls
 * register().
 */
@Environment(EnvType.CLIENT)
public final class ModScreensFabric {

    /**
     * No instances are needed; the class only offers the static register().
     */
    private ModScreensFabric() {}

    public static void register() {
        // Binds each menu type to the factory that builds its screen.
        MenuScreens.register(ModMenus.FACTORY_PORT.get(),
                (menu, playerInventory, title) -> new FactoryPortScreen(menu, playerInventory, title));
        // Each lambda just passes menu, inventory and title straight to the screen constructor.
        MenuScreens.register(ModMenus.SHOP_TERMINAL.get(),
                (menu, playerInventory, title) -> new ShopTerminalScreen(menu, playerInventory, title));
        MenuScreens.register(ModMenus.ATM.get(),
                (menu, playerInventory, title) -> new AtmScreen(menu, playerInventory, title));
        MenuScreens.register(ModMenus.CONTRACT_BOARD.get(),
                (menu, playerInventory, title) -> new ContractBoardScreen(menu, playerInventory, title));
        MenuScreens.register(ModMenus.WALLET.get(),
                (menu, playerInventory, title) -> new WalletScreen(menu, playerInventory, title));
    }
}
