/*
 * Helper that checks the client's item-colour and tooltip handlers once the client is running; it
 * is not a test class on its own. A farming licence must be tinted from its hue on layer 0 and
 * left plain on layer 1. The tooltip must show the buy and sell price, and the licences or
 * category, of the item held.
 */
package itv1.iec.itv1_iec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import itv1.iec.itv1_iec.client.DynamicTextureTintHandler;
import itv1.iec.itv1_iec.license.LicenseManager;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

/** The tint and tooltip listeners an entry point registered, as the client calls them. */
final class ClientListeners {
    private ClientListeners() {}

    static void assertTintAndTooltip() {
        ItemStack licence = LicenseManager.makeLicense("farming");
        int hue = LicenseManager.get("farming").hue();
        assertEquals(DynamicTextureTintHandler.colorForHue(hue), Minecraft.getInstance().getItemColors().getColor(licence, 0));
        // 0xFFFFFFFF is opaque white, so layer 1 is drawn untinted.
        assertEquals(0xFFFFFFFF, Minecraft.getInstance().getItemColors().getColor(licence, 1));
        Game.run("join viewer");
        Game.run("hold " + Game.give("minecraft:diamond", 1));
        String out = Game.run("tooltip");
        // The diamond's sell price, 990, is 0.9 of its 1100 price.
        assertTrue(out.contains("Price: 1100, sell: 990") && out.contains("Licences needed: - c:gems/diamond"), out);
        Game.run("hold " + Game.give("minecraft:iron_sword", 1));
        out = Game.run("tooltip");
        assertTrue(out.contains("Price: 370, sell: 333") && out.contains("Equipment — Weapons"), out);
        // Slot 8 is held while empty, which gives the empty-hand text.
        assertTrue(Game.run("hold 8", "tooltip").contains("(empty hand)"));
    }
}
