/*
 * Shows a wallet panel with the menu's cash and its target player's name, plus four buttons whose
 * ids 0–3 go to the server menu as container button clicks.
 */
package itv1.iec.itv1_iec.client;

import itv1.iec.itv1_iec.menu.WalletMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class WalletScreen extends AbstractContainerScreen<WalletMenu> {

	public WalletScreen(WalletMenu menu, Inventory inv, Component title) {
		super(menu, inv, title);
		this.imageWidth = 176;
		this.imageHeight = 166;
	}

	@Override
	protected void init() {
		super.init();
		// Labels 10, 100, 1000 and ALL map to ids 0 to 3; buttons are 36 wide on a 44 step from
		// x+8 to x+140, so the last ends at x+176, the panel's right edge.
		addRenderableWidget(btn("10", 0, 8, 40));
		addRenderableWidget(btn("100", 1, 52, 40));
		addRenderableWidget(btn("1000", 2, 96, 40));
		addRenderableWidget(btn("ALL", 3, 140, 40));
	}

	private Button btn(String text, int id, int x, int y) {
		return Button.builder(Component.literal(text), b -> {
			// Clicks are dropped when the client or its game mode is absent.
			if (this.minecraft != null && this.minecraft.gameMode != null) {
				this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
			}
		}).bounds(this.leftPos + x, this.topPos + y, 36, 16).build();
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
		super.render(g, mouseX, mouseY, partial);
		this.renderTooltip(g, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
		// Drawn 1:1 because the texture size matches the 176×166 panel.
		g.blit(ResourceLocation.parse("itv1_iec:textures/gui/gui_wallet.png"),
				this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight,
				this.imageWidth, this.imageHeight);
		g.drawString(this.font,
				Component.translatable("gui.itv1_iec.walletCash", this.menu.getCash()),
				this.leftPos + 8, this.topPos + 8, 0x404040, false);

		// The target is found only among players in the client's loaded level; when it is absent,
		// or there is no level, the name shows as "???".
		Player target = this.minecraft != null && this.minecraft.level != null
				? this.minecraft.level.getPlayerByUUID(this.menu.getTargetId())
				: null;
		String name = target != null ? target.getGameProfile().getName() : "???";
		g.drawString(this.font,
				Component.translatable("gui.itv1_iec.target", name),
				this.leftPos + 8, this.topPos + 22, 0x404040, false);

		g.drawString(this.font, Component.translatable("gui.itv1_iec.walletHint"),
				this.leftPos + 8, this.topPos + 62, 0x404040, false);
	}
}
