/*
 * Runs the mod's common setup by calling each registry and server class's register step in a fixed
 * order. It also holds the mod id and two feature switches.
 */
package itv1.iec.itv1_iec;

import itv1.iec.itv1_iec.registry.ModBlockEntities;
import itv1.iec.itv1_iec.registry.ModBlocks;
import itv1.iec.itv1_iec.registry.ModCreativeTab;
import itv1.iec.itv1_iec.registry.ModItems;
import itv1.iec.itv1_iec.registry.ModMenus;
import itv1.iec.itv1_iec.server.ModCommands;
import itv1.iec.itv1_iec.server.ServerHooks;

/**
 * Common entry point.
 */
public final class Itv1_iec {

    public static final String MOD_ID = "itv1_iec";

    /**
     * Both switches are compile-time constants set to false, and init does not read either of
     * them.
     */
    public static final boolean ENABLE_PLAYER_SHOP = false;
    public static final boolean ENABLE_AUCTION     = false;


    public static void init() {
        // Blocks -> BlockEntities -> Items -> CreativeTab -> Menus -> Hooks -> Commands

        ModBlocks.register();
        ModBlockEntities.register();

        ModItems.register();

        ModCreativeTab.register();
        ModMenus.register();

        ServerHooks.register();
        ModCommands.register();
    }
}
