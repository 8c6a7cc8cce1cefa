/*
 * Fabric client entry point that sets up screens, item tinting and tooltips. It registers the menu
 * screens, colors LICENSE_BASE items from each stack's hue, and adds price lines to item tooltips.
 */
package itv1.iec.itv1_iec.fabric.client;

import itv1.iec.itv1_iec.client.DynamicTextureTintHandler;
import itv1.iec.itv1_iec.client.TooltipPrices;
import itv1.iec.itv1_iec.fabric.ModScreensFabric;
import itv1.iec.itv1_iec.license.LicenseManager;
import itv1.iec.itv1_iec.registry.ModItems;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;

public final class Itv1_iecFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ModScreensFabric.register();
        // Only tint layer 0 takes the stack's hue color; other layers return opaque white, which
        // leaves their texture color as drawn.
        ColorProviderRegistry.ITEM.register(
                (stack, tintIndex) -> tintIndex == 0
                        ? DynamicTextureTintHandler.colorForHue(LicenseManager.hueOf(stack))
                        : 0xFFFFFFFF,
                ModItems.LICENSE_BASE.get());
        // This event fires for every item's tooltip, and TooltipPrices.append decides what to add
        // to the lines.
        ItemTooltipCallback.EVENT.register((stack, tooltipContext, tooltipFlag, lines) ->
                TooltipPrices.append(stack, lines));
    }
}
