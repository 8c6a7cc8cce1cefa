package itv1.iec.itv1_iec.fabric;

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

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3917;
import net.minecraft.class_3929;

/**
 * Client-only, because screen classes exist only on the client. Call register() only from the
 * client initializer.
 */
@Environment(EnvType.CLIENT)
public final class ModScreensFabric {

    private ModScreensFabric() {}

    public static void register() {
        // Binds each menu type to the factory that builds its screen. Each cast holds only if the
        // ModMenus entry was created for that same menu class. A mismatch would hand the screen
        // constructor the wrong menu type.
        class_3929.method_17542((class_3917<FactoryPortMenu>) ModMenus.FACTORY_PORT.get(),
                (menu, playerInventory, title) -> new FactoryPortScreen(menu, playerInventory, title));
        class_3929.method_17542((class_3917<ShopTerminalMenu>) ModMenus.SHOP_TERMINAL.get(),
                (menu, playerInventory, title) -> new ShopTerminalScreen(menu, playerInventory, title));
        class_3929.method_17542((class_3917<AtmMenu>) ModMenus.ATM.get(),
                (menu, playerInventory, title) -> new AtmScreen(menu, playerInventory, title));
        class_3929.method_17542((class_3917<ContractBoardMenu>) ModMenus.CONTRACT_BOARD.get(),
                (menu, playerInventory, title) -> new ContractBoardScreen(menu, playerInventory, title));
        class_3929.method_17542((class_3917<WalletMenu>) ModMenus.WALLET.get(),
                (menu, playerInventory, title) -> new WalletScreen(menu, playerInventory, title));
    }
}
