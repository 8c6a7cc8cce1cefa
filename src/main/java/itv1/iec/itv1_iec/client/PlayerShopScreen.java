/*
 * Draws a player shop panel on the client and turns its buttons into numbered clicks sent to the
 * open menu, which acts on them on the server. The manager-only controls are added in init when
 * the menu reports the viewer as manager. Mode and price are read from the menu every frame, so
 * the screen keeps no state beyond the mode button reference.
 */
package itv1.iec.itv1_iec.client;

import itv1.iec.itv1_iec.blockentity.PlayerShopBE;
import itv1.iec.itv1_iec.menu.PlayerShopMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class PlayerShopScreen extends AbstractContainerScreen<PlayerShopMenu> {

	/**
	 * Stays null for non-managers, which is why render checks it before relabelling.
	 */
	private Button modeButton;

	public PlayerShopScreen(PlayerShopMenu menu, Inventory inv, Component title) {
		super(menu, inv, title);
		this.imageWidth = 176;
		this.imageHeight = 192;
	}

	@Override
	protected void init() {
		super.init();
		// The mode button and the four ±10/±100 buttons (ids 0–4) exist only for the manager; ids
		// 5–7 are added for every viewer.
		if (this.menu.isManager()) {
			modeButton = Button.builder(Component.translatable("gui.itv1_iec.mode"),
					b -> click(0)).bounds(this.leftPos + 130, this.topPos + 6, 38, 14).build();
			this.addRenderableWidget(modeButton);
			this.addRenderableWidget(btn("-100", 1, 8, 52, 34));
			this.addRenderableWidget(btn("-10", 2, 46, 52, 30));
			this.addRenderableWidget(btn("+10", 3, 80, 52, 30));
			this.addRenderableWidget(btn("+100", 4, 114, 52, 38));
		}
		this.addRenderableWidget(btn("-1", 5, 8, 70, 30));
		this.addRenderableWidget(btn("+1", 6, 42, 70, 30));
		this.addRenderableWidget(Button.builder(Component.translatable("gui.itv1_iec.confirm"),
				b -> click(7)).bounds(this.leftPos + 80, this.topPos + 70, 88, 16).build());
	}

	/**
	 * Keys starting with "gui." are translated and anything else is shown as typed, so "-100"
	 * appears literally; x and y are offsets from the panel's top-left corner.
	 */
	private Button btn(String key, int id, int x, int y, int w) {
		Component t = key.startsWith("gui.")
				? Component.translatable(key)
				: Component.literal(key);
		return Button.builder(t, b -> click(id))
				.bounds(this.leftPos + x, this.topPos + y, w, 14).build();
	}

	private void click(int id) {
		// Sends the id with this menu's container id; nothing is sent when the client or its game
		// mode is absent.
		if (this.minecraft != null && this.minecraft.gameMode != null)
			this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
		super.render(g, mouseX, mouseY, partial);
		if (modeButton != null) {
			// Relabelled every frame so the button follows the mode synced from the server; any
			// value other than pause or buy reads as sell.
			int m = this.menu.getMode();
			modeButton.setMessage(Component.translatable(m == PlayerShopBE.MODE_PAUSE ? "gui.itv1_iec.modePause"
					: m == PlayerShopBE.MODE_BUY ? "gui.itv1_iec.modeBuy" : "gui.itv1_iec.modeSell"));
		}
		this.renderTooltip(g, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
		// The texture is the size of the panel, 176×192, so it is drawn once at 1:1.
		g.blit(ResourceLocation.parse("itv1_iec:textures/gui/gui_player_shop.png"),
				this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight,
				this.imageWidth, this.imageHeight);
		int m = this.menu.getMode();
		g.drawString(this.font,
				Component.translatable(m == PlayerShopBE.MODE_PAUSE ? "gui.itv1_iec.modePause"
						: m == PlayerShopBE.MODE_BUY ? "gui.itv1_iec.buying" : "gui.itv1_iec.selling"),
				this.leftPos + 8, this.topPos + 8, 0x404040, false);
		g.drawString(this.font,
				Component.translatable("gui.itv1_iec.priceEach", this.menu.getPrice()),
				this.leftPos + 8, this.topPos + 22, 0x404040, false);
		g.drawString(this.font, Component.translatable("gui.itv1_iec.shopHintLong"),
				this.leftPos + 8, this.topPos + 88, 0x404040, false);
	}
}
