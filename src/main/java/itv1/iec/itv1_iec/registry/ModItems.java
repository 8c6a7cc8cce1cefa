/*
 * Registers the mod's items on an Architectury deferred register: block items for the placeable
 * machines and the casing, plus the bank card, the wallet and a license base limited to one per
 * stack. Block items read their blocks from ModBlocks inside the supplier, so each lookup waits
 * until the item registry is filled, which happens after blocks.
 */
package itv1.iec.itv1_iec.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import itv1.iec.itv1_iec.item.BankCardItem;
import itv1.iec.itv1_iec.item.WalletItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

/** Item registrations (client/server). */
public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create("itv1_iec", Registries.ITEM);

    /**
     * Default properties give the standard stack size of 64.
     */
    public static final RegistrySupplier<Item> FACTORY_PORT =
        ITEMS.register("factory_port", () -> new BlockItem(ModBlocks.FACTORY_PORT.get(), new Item.Properties()));
    public static final RegistrySupplier<Item> SHOP_TERMINAL =
        ITEMS.register("shop_terminal", () -> new BlockItem(ModBlocks.SHOP_TERMINAL.get(), new Item.Properties()));
    public static final RegistrySupplier<Item> CONTRACT_BOARD =
        ITEMS.register("contract_board", () -> new BlockItem(ModBlocks.CONTRACT_BOARD.get(), new Item.Properties()));
    public static final RegistrySupplier<Item> ATM =
        ITEMS.register("atm", () -> new BlockItem(ModBlocks.ATM.get(), new Item.Properties()));
    public static final RegistrySupplier<Item> PLAYER_SHOP = null;
    public static final RegistrySupplier<Item> CASING =
        ITEMS.register("casing", () -> new BlockItem(ModBlocks.CASING.get(), new Item.Properties()));
    public static final RegistrySupplier<Item> AUCTION = null;

    public static final RegistrySupplier<Item> BANK_CARD =
        ITEMS.register("bank_card", BankCardItem::new);
    public static final RegistrySupplier<Item> WALLET =
        ITEMS.register("wallet", WalletItem::new);

    /** Generative licence base item; tinted per stack on the client. */
    public static final RegistrySupplier<Item> LICENSE_BASE =
        ITEMS.register("license_base", () -> new Item(new Item.Properties().stacksTo(1)));

    private ModItems() {}

    /**
     * Must be called during mod setup for any of these items to exist in the game.
     */
    public static void register() {
        ITEMS.register();
    }
}
