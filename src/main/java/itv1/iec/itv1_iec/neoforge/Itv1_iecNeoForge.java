/*
 * Boots the mod under NeoForge. Shared initialisation runs on both sides, then client-only hooks
 * are added for menu screens, the license item's tint and price lines in item tooltips.
 */
package itv1.iec.itv1_iec.neoforge;

import itv1.iec.itv1_iec.Itv1_iec;
import itv1.iec.itv1_iec.client.DynamicTextureTintHandler;
import itv1.iec.itv1_iec.client.TooltipPrices;
import itv1.iec.itv1_iec.license.LicenseManager;
import itv1.iec.itv1_iec.registry.ModItems;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** NeoForge entry point: common init; on the client, screen factories, item tint for the generative license and price tooltips. */
@Mod("itv1_iec")
public final class Itv1_iecNeoForge {
    public Itv1_iecNeoForge(IEventBus modBus) {
        Itv1_iec.init();
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.addListener(ModScreensNeoForge::register);
            // Tint layer 0 of the license item takes a colour from the stack's hue; other layers
            // return opaque white, which leaves them untinted.
            modBus.addListener((RegisterColorHandlersEvent.Item event) ->
                event.register((stack, tint) -> tint == 0
                        ? DynamicTextureTintHandler.colorForHue(LicenseManager.hueOf(stack)) : 0xFFFFFFFF,
                    ModItems.LICENSE_BASE.get()));
            // Tooltips are a game event, so this listener goes on the NeoForge game bus, not the
            // mod bus.
            NeoForge.EVENT_BUS.addListener((ItemTooltipEvent event) ->
                TooltipPrices.append(event.getItemStack(), event.getToolTip()));
        }
    }
}
