/*
 * Registers the mod's menu types through Architectury. Each uses MenuRegistry.ofExtended, so the
 * client builds its menu from an id, the player inventory and a buffer of extra data the server
 * writes when opening it. The menu constructors must take that form.
 */
package itv1.iec.itv1_iec.registry;

import dev.architectury.registry.menu.MenuRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import itv1.iec.itv1_iec.menu.AtmMenu;
import itv1.iec.itv1_iec.menu.AuctionMenu;
import itv1.iec.itv1_iec.menu.ContractBoardMenu;
import itv1.iec.itv1_iec.menu.FactoryPortMenu;
import itv1.iec.itv1_iec.menu.PlayerShopMenu;
import itv1.iec.itv1_iec.menu.ShopTerminalMenu;
import itv1.iec.itv1_iec.menu.WalletMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

/** Menu registrations (server types; client screen factories are registered per loader). */
public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> TYPES =
        DeferredRegister.create("itv1_iec", Registries.MENU);

    /**
     * The factory is invoked with that buffer on the client, so the menu's constructor must read
     * the server's data in the order it was written.
     */
    public static final RegistrySupplier<MenuType<FactoryPortMenu>> FACTORY_PORT =
        TYPES.register("factory_port", () -> MenuRegistry.ofExtended(FactoryPortMenu::new));
    public static final RegistrySupplier<MenuType<ShopTerminalMenu>> SHOP_TERMINAL =
        TYPES.register("shop_terminal", () -> MenuRegistry.ofExtended(ShopTerminalMenu::new));
    public static final RegistrySupplier<MenuType<AtmMenu>> ATM =
        TYPES.register("atm", () -> MenuRegistry.ofExtended(AtmMenu::new));
    public static final RegistrySupplier<MenuType<AuctionMenu>> AUCTION = null;
    public static final RegistrySupplier<MenuType<PlayerShopMenu>> PLAYER_SHOP = null;
    public static final RegistrySupplier<MenuType<ContractBoardMenu>> CONTRACT_BOARD =
        TYPES.register("contract_board", () -> MenuRegistry.ofExtended(ContractBoardMenu::new));
    public static final RegistrySupplier<MenuType<WalletMenu>> WALLET =
        TYPES.register("wallet", () -> MenuRegistry.ofExtended(WalletMenu::new));

    private ModMenus() {}

    /**
     * Must run before the client screen registration reads these suppliers.
     */
    public static void register() {
        TYPES.register();
    }
}
