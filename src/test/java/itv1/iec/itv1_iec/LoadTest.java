/*
 * Holds the registration checks shared by the Fabric and NeoForge load tests, which call them
 * after Game.boot so the console exists. It looks up blocks, block entity types and menus by
 * registry id, then checks the creative tab's exact item order and icon and the tab listing the
 * console prints. A loader that misses or reorders any entry fails here.
 */
package itv1.iec.itv1_iec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import itv1.iec.itv1_iec.registry.ModBlockEntities;
import itv1.iec.itv1_iec.registry.ModBlocks;
import itv1.iec.itv1_iec.registry.ModCreativeTab;
import itv1.iec.itv1_iec.registry.ModItems;
import itv1.iec.itv1_iec.registry.ModMenus;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** What both loaders must have registered once the mod is loaded. */
final class LoadTest {
    private LoadTest() {}

    static void assertRegistered() {
        // Each id doubles as the assertion message, so a failure names the missing block.
        for (String id : List.of("factory_port", "shop_terminal", "contract_board", "atm", "casing"))
            assertTrue(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.fromNamespaceAndPath("itv1_iec", id)), id);
        for (var be : List.of(ModBlockEntities.FACTORY_PORT, ModBlockEntities.SHOP_TERMINAL, ModBlockEntities.CONTRACT_BOARD, ModBlockEntities.ATM))
            assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(be.getId()));
        for (var m : List.of(ModMenus.FACTORY_PORT, ModMenus.SHOP_TERMINAL, ModMenus.ATM, ModMenus.CONTRACT_BOARD, ModMenus.WALLET))
            assertNotNull(BuiltInRegistries.MENU.get(m.getId()));
        // The registry must hand back the very block the ModBlocks holder gives, not just some
        // block under that id.
        assertEquals(ModBlocks.ATM.get(), BuiltInRegistries.BLOCK.get(ModBlocks.ATM.getId()));
        // Tab items are read as registry paths in display order: the five blocks first, then bank
        // card, wallet and licence base.
        List<String> tab = ModCreativeTab.MAIN.get().getDisplayItems().stream()
                .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
        assertEquals(List.of("factory_port", "shop_terminal", "contract_board", "atm", "casing", "bank_card", "wallet", "license_base"), tab);
        for (String id : tab) assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("itv1_iec", id)), id);
        assertEquals(ModItems.WALLET.get(), ModCreativeTab.MAIN.get().getIconItem().getItem());
        // The tabs command must print the tab's title and the same eight ids in the same order.
        String out = Game.run("tabs");
        assertTrue(out.contains("\"[ITV1] Industrial Economy & Contracts\": itv1_iec:factory_port, itv1_iec:shop_terminal, "
                + "itv1_iec:contract_board, itv1_iec:atm, itv1_iec:casing, itv1_iec:bank_card, itv1_iec:wallet, itv1_iec:license_base"), out);
    }
}
