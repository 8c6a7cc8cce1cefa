/*
 * Declares the mod's blocks in one deferred register under the itv1_iec namespace. Each supplier
 * holds a factory that builds its block with strength 3.0. The blocks exist only after register()
 * hands the register to the platform. Other code reaches a block through its RegistrySupplier, for
 * example ModBlocks.CASING.get() in the tests.
 */
package itv1.iec.itv1_iec.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import itv1.iec.itv1_iec.block.AtmBlock;
import itv1.iec.itv1_iec.block.CasingBlock;
import itv1.iec.itv1_iec.block.ContractBoardBlock;
import itv1.iec.itv1_iec.block.FactoryPortBlock;
import itv1.iec.itv1_iec.block.ShopTerminalBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Block registrations (client/server). */
public final class ModBlocks {
    /**
     * Blocks are created only after register() is called, under the mod id namespace.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create("itv1_iec", Registries.BLOCK);

    /**
     * Each name becomes itv1_iec:<name>. The tests give and place these blocks under the same ids,
     * such as itv1_iec:factory_port.
     */
    public static final RegistrySupplier<Block> FACTORY_PORT =
        BLOCKS.register("factory_port", () -> new FactoryPortBlock(BlockBehaviour.Properties.of().strength(3.0f)));
    public static final RegistrySupplier<Block> SHOP_TERMINAL =
        BLOCKS.register("shop_terminal", () -> new ShopTerminalBlock(BlockBehaviour.Properties.of().strength(3.0f)));
    public static final RegistrySupplier<Block> CONTRACT_BOARD =
        BLOCKS.register("contract_board", () -> new ContractBoardBlock(BlockBehaviour.Properties.of().strength(3.0f)));
    public static final RegistrySupplier<Block> ATM =
        BLOCKS.register("atm", () -> new AtmBlock(BlockBehaviour.Properties.of().strength(3.0f)));
    public static final RegistrySupplier<Block> PLAYER_SHOP = null;
    public static final RegistrySupplier<Block> CASING =
        BLOCKS.register("casing", () -> new CasingBlock(BlockBehaviour.Properties.of().strength(3.0f)));
    public static final RegistrySupplier<Block> AUCTION = null;

    private ModBlocks() {}

    /**
     * Must run during mod init, before block entities and block items.
     */
    public static void register() {
        // Hands every entry declared above to the platform's block registry; get() on a supplier
        // works only after this has run.
        BLOCKS.register();
    }
}
