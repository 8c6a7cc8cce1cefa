/*
 * Declares the mod's block-entity types on an Architectury deferred register under the itv1_iec
 * namespace. Each entry is a supplier that builds its type lazily, binding a block-entity
 * constructor to one block from ModBlocks. Nothing is registered until register() attaches the
 * register to the game's registry.
 */
package itv1.iec.itv1_iec.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import itv1.iec.itv1_iec.blockentity.AtmBE;
import itv1.iec.itv1_iec.blockentity.AuctionBE;
import itv1.iec.itv1_iec.blockentity.ContractBoardBE;
import itv1.iec.itv1_iec.blockentity.FactoryPortBE;
import itv1.iec.itv1_iec.blockentity.PlayerShopBE;
import itv1.iec.itv1_iec.blockentity.ShopTerminalBE;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Block-entity type registrations (client/server). */
public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> TYPES =
        DeferredRegister.create("itv1_iec", Registries.BLOCK_ENTITY_TYPE);

    /**
     * The builder lambda runs only when the registry is filled, so the ModBlocks lookup happens
     * then rather than at class load; build(null) attaches no data-fixer type.
     */
    public static final RegistrySupplier<BlockEntityType<FactoryPortBE>> FACTORY_PORT =
        TYPES.register("factory_port", () -> BlockEntityType.Builder.of(FactoryPortBE::new, ModBlocks.FACTORY_PORT.get()).build(null));
    public static final RegistrySupplier<BlockEntityType<ShopTerminalBE>> SHOP_TERMINAL =
        TYPES.register("shop_terminal", () -> BlockEntityType.Builder.of(ShopTerminalBE::new, ModBlocks.SHOP_TERMINAL.get()).build(null));
    public static final RegistrySupplier<BlockEntityType<ContractBoardBE>> CONTRACT_BOARD =
        TYPES.register("contract_board", () -> BlockEntityType.Builder.of(ContractBoardBE::new, ModBlocks.CONTRACT_BOARD.get()).build(null));
    public static final RegistrySupplier<BlockEntityType<AtmBE>> ATM =
        TYPES.register("atm", () -> BlockEntityType.Builder.of(AtmBE::new, ModBlocks.ATM.get()).build(null));
    public static final RegistrySupplier<BlockEntityType<AuctionBE>> AUCTION = null;
    public static final RegistrySupplier<BlockEntityType<PlayerShopBE>> PLAYER_SHOP = null;

    private ModBlockEntities() {}

    /**
     * Must be called during mod setup, before any of these suppliers is read.
     */
    public static void register() {
        TYPES.register();
    }
}
