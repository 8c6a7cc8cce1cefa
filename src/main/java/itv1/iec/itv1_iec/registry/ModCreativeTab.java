/*
 * Defines one creative-inventory tab for the mod through an Architectury deferred register. It is
 * shown in the top row at column 0, with the wallet as its icon.
 */
package itv1.iec.itv1_iec.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** Creative tab with mod items. */
public final class ModCreativeTab {
    public static final DeferredRegister<CreativeModeTab> TABS =
        DeferredRegister.create("itv1_iec", Registries.CREATIVE_MODE_TAB);

    public static final RegistrySupplier<CreativeModeTab> MAIN =
        TABS.register("main", () -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
            .title(Component.literal("[ITV1] Industrial Economy & Contracts"))
            .icon(() -> new ItemStack(ModItems.WALLET.get()))
            .displayItems((params, out) -> {
                // Runs when the tab's contents are built and lists items in this order; anything
                // not accepted here stays out of the tab.
                out.accept(ModItems.FACTORY_PORT.get());
                out.accept(ModItems.SHOP_TERMINAL.get());
                out.accept(ModItems.CONTRACT_BOARD.get());
                out.accept(ModItems.ATM.get());
                out.accept(ModItems.CASING.get());
                out.accept(ModItems.BANK_CARD.get());
                out.accept(ModItems.WALLET.get());
                out.accept(ModItems.LICENSE_BASE.get());
            }).build());

    private ModCreativeTab() {}

    /**
     * Hooks the tab register to the game registry; the items must be registered too, since the
     * display lambda reads their suppliers.
     */
    public static void register() {
        TABS.register();
    }
}
