/*
 * Adds an item's price line and, when it needs licenses, one more line listing them to a tooltip,
 * using the client's price calculator from EconomyCache and the license lookups in LicenseManager.
 */
package itv1.iec.itv1_iec.client;

import itv1.iec.itv1_iec.economy.EconomyCache;
import itv1.iec.itv1_iec.economy.PriceCalculator;
import itv1.iec.itv1_iec.license.LicenseManager;

import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

/** Client-only: шлёт в тултип iec цену + требуемые лицензии. */
public final class TooltipPrices {
	private TooltipPrices() {
	}

	public static void append(ItemStack stack, List<Component> lines) {
		// Any exception ends the method quietly, keeping lines already added, such as the price
		// line when the license lookup throws.
		try {
			// Returns without adding anything for an empty stack, no loaded level, no calculator
			// or a price of zero or less.
			if (stack.isEmpty())
				return;
			Minecraft mc = Minecraft.getInstance();
			if (mc.level == null)
				return;
			PriceCalculator calc = EconomyCache.client(mc);
			if (calc == null)
				return;
			long base = calc.getPrice(stack.getItem());
			if (base <= 0L)
				return;

			lines.add(Component.translatable("tooltip.itv1_iec.price",
					base, PriceCalculator.sellPrice(base))
					.withStyle(ChatFormatting.GRAY));

			Set<String> reqs = LicenseManager.requiredLicenses(stack.getItem());
			if (!reqs.isEmpty()) {
				MutableComponent need = Component.translatable("tooltip.itv1_iec.need_licenses")
						.withStyle(ChatFormatting.DARK_GRAY);
				// Entries after the first are prefixed with a newline and indent, so each license
				// sits on its own line under the heading.
				boolean first = true;
				for (String id : reqs) {
					if (!first)
						need.append(Component.literal("\n  "));
					Component name = LicenseManager.displayNameOf(id);
					Component desc = LicenseManager.licenseDescription(id);
					need.append(Component.literal("- ")).append(name.copy().withStyle(ChatFormatting.GRAY))
							.append(Component.literal(" — ")).append(desc.copy().withStyle(ChatFormatting.DARK_GRAY));
					first = false;
				}
				lines.add(need);
			}
		} catch (Exception ignored) {
		}
	}
}
