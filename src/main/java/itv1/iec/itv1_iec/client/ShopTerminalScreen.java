/*
 * Runs the client screen of a shop terminal: quantity, buy and paging buttons send numbered clicks
 * to the server menu, while a search box and a set of mod filter buttons choose which items the
 * grid lists. Typing calls onSearchChanged and a filter click calls refreshBrowser; both end in
 * showFound, which sets the item list on this menu and, when reachable with the same container id,
 * on the player's menu on the server too. Filter buttons are made on the first background draw
 * after init, and labels and totals are read from the menu every frame.
 */
package itv1.iec.itv1_iec.client;

import itv1.iec.itv1_iec.menu.ShopTerminalMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;

public class ShopTerminalScreen extends AbstractContainerScreen<ShopTerminalMenu> {

	private EditBox searchBox;
	/**
	 * True while the trimmed search text is non-empty; renderBg then shows the query line.
	 */
	private boolean searchActive = false;

	private final java.util.List<net.minecraft.client.gui.components.Button> modFilterButtons = new java.util.ArrayList<>();
	/**
	 * Gates the one-time filter build in renderBg.
	 */
	private boolean modFiltersBuilt = false;

	public ShopTerminalScreen(ShopTerminalMenu menu, Inventory inv, Component title) {
		super(menu, inv, title);
		this.imageWidth = 176;
		this.imageHeight = 256;

		// Moves the default title and inventory labels far below the 256-pixel panel; renderBg
		// draws the title itself at y+1.
		this.titleLabelY = 1000;
		this.inventoryLabelY = 1000;
	}

	@Override
	protected void init() {
		super.init();
		// A resize clears the widgets and runs init again, so the filter buttons are built anew.
		modFilterButtons.clear();
		modFiltersBuilt = false;
		int x = this.leftPos + 8;

		searchBox = new EditBox(this.font, x + 19, this.topPos + 36, 142, 16, Component.literal("Поиск"));
		searchBox.setTextColor(0xFFFFFF);
		searchBox.setHint(Component.translatable("gui.itv1_iec.search_tip"));
		searchBox.setResponder(text -> onSearchChanged(text));
		this.addRenderableWidget(searchBox);

		// Ids 0–3 carry the −10 to +10 labels, 4 is buy and 5–6 the arrows; what each id does is
		// decided by the server menu's button handler.
		int btnY = this.topPos + 122;
		this.addRenderableWidget(btn("-10", 0, x + 1, btnY, 30));
		this.addRenderableWidget(btn("-1", 1, x + 33, btnY, 22));
		this.addRenderableWidget(btn("+1", 2, x + 57, btnY, 22));
		this.addRenderableWidget(btn("+10", 3, x + 81, btnY, 30));

		this.addRenderableWidget(net.minecraft.client.gui.components.Button.builder(
				Component.translatable("gui.itv1_iec.buy"), b -> click(4))
				.bounds(this.leftPos + 121, this.topPos + 122, 48, 16).build());

		this.addRenderableWidget(btn("<", 5, x + 1, this.topPos + 142, 22));
		this.addRenderableWidget(btn(">", 6, x + 25, this.topPos + 142, 22));
	}

	@Override
	public boolean keyPressed(int key, int scanCode, int modifiers) {
		// While the box has focus, keys go to it first; returning canConsumeInput keeps keys it
		// ignores from reaching the screen's own shortcuts.
		if (searchBox.isFocused()) {
			// 256 is the GLFW Escape key: it drops focus from the box rather than closing the
			// screen.
			if (key == 256) {
				setFocused(null);
				return true;
			}
			return searchBox.keyPressed(key, scanCode, modifiers) || searchBox.canConsumeInput();
		}
		return super.keyPressed(key, scanCode, modifiers);
	}

	@Override
	public boolean charTyped(char ch, int modifiers) {
		if (searchBox.isFocused()) {
			return searchBox.charTyped(ch, modifiers);
		}
		return super.charTyped(ch, modifiers);
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
		super.render(g, mouseX, mouseY, partial);
		this.renderTooltip(g, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
		com.mojang.blaze3d.systems.RenderSystem.setShaderTexture(0,
				net.minecraft.resources.ResourceLocation
						.parse("itv1_iec:textures/gui/gui_shop_terminal.png"));

		g.blit(net.minecraft.resources.ResourceLocation
				.parse("itv1_iec:textures/gui/gui_shop_terminal.png"),
				this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, 176, 256);

		g.drawString(this.font, this.title, this.leftPos + 8, this.topPos + 1, 0x404040, false);

		net.minecraft.network.chat.Component pageInfo = net.minecraft.network.chat.Component
				.translatable("gui.itv1_iec.page", menu.getPage(), menu.getPages())
				.copy().append(net.minecraft.network.chat.Component.literal(" • " + menu.getMarketPct() + "%"));
		g.drawString(this.font, pageInfo, this.leftPos + 8, this.topPos + 12, 0x404040, false);

		net.minecraft.network.chat.Component amtTotal = net.minecraft.network.chat.Component
				.translatable("gui.itv1_iec.amount", menu.getAmount()).copy()
				.append(net.minecraft.network.chat.Component.literal("  "))
				.append(net.minecraft.network.chat.Component.translatable("gui.itv1_iec.total", menu.getTotal()));
		g.drawString(this.font, amtTotal, this.leftPos + 8, this.topPos + 21, 0x404040, false);

		// Mod filter buttons are built lazily on the first frame, once the server is reachable
		if (!modFiltersBuilt) {
			MinecraftServer server = this.minecraft.player.getServer();
			if (server != null) {
				java.util.List<String> mods = ShopTerminalMenu.getModFilterList(server);
				int fx = this.leftPos + 8;
				int fy = this.topPos + 48;
				// Buttons are 74 wide on a 78 step: the first sits at x+8, the second at x+86, and
				// then fx is 164 and 164+74 exceeds 172, so the row wraps to y+62; the next wrap
				// gives y+76, past y+62, so at most four buttons are made.
				for (String mod : mods) {
					net.minecraft.client.gui.components.Button b = net.minecraft.client.gui.components.Button
							.builder(net.minecraft.network.chat.Component.literal(mod), bb -> {
								// Clicking the selected filter clears it and drops the bullet;
								// clicking another resets every label to its plain name, selects
								// that mod and marks its button with " •".
								String cur = menu.getModFilter();
								if (cur != null && cur.equals(mod)) {
									menu.setModFilter(null);
									bb.setMessage(net.minecraft.network.chat.Component.literal(mod));
								} else {
									// Button k was built from mods.get(k), since buttons are added
									// in list order and the loop only stops early, never skips.
									for (int k = 0; k < modFilterButtons.size(); k++)
										modFilterButtons.get(k).setMessage(net.minecraft.network.chat.Component.literal(mods.get(k)));
									menu.setModFilter(mod);
									bb.setMessage(net.minecraft.network.chat.Component.literal(mod + " •"));
								}
								// Sends the changed filter and the current search result through
								// showFound.
								refreshBrowser();
							}).bounds(fx, fy, 74, 12).build();
					modFilterButtons.add(b);
					this.addRenderableWidget(b);
					fx += 78;
					if (fx + 74 > this.leftPos + this.imageWidth - 4) {
						fx = this.leftPos + 8;
						fy += 14;
						if (fy > this.topPos + 62)
							break;
					}
				}
			}
			// Set even when no server was found, so the build is tried only once per init.
			modFiltersBuilt = true;
		}

		// The status lines sit at y+240 and y+252, the second in a lighter grey, and appear only
		// while a query or filter is set.
		if (searchActive) {
			g.drawString(this.font, Component.translatable("gui.itv1_iec.search_active", searchBox.getValue()),
					this.leftPos + 8, this.topPos + 240, 0x404040, false);
		}
		String modFilter = menu.getModFilter();
		if (modFilter != null) {
			g.drawString(this.font, Component.translatable("gui.itv1_iec.mod_filter", modFilter),
					this.leftPos + 8, this.topPos + 252, 0x7F7F7F, false);
		}
	}

	private void refreshBrowser() {
		// Blank text shows the full browser list; otherwise the trimmed, lower-cased text is
		// searched, by the same rules as onSearchChanged but read straight from the box.
		if (searchBox.getValue().trim().isEmpty()) {
			showFound(ShopTerminalMenu.browserItems());
		} else {
			var found = ShopTerminalMenu.searchItems(searchBox.getValue().trim().toLowerCase());
			showFound(found.isEmpty() ? java.util.List.of() : found);
		}
	}

	private void onSearchChanged(String text) {
		String q = text.trim().toLowerCase();
		searchActive = !q.isEmpty();
		if (q.isEmpty()) {
			showFound(ShopTerminalMenu.browserItems());
			return;
		}
		var found = ShopTerminalMenu.searchItems(q);
		showFound(found.isEmpty() ? java.util.List.of() : found);
	}

	/**
	 * Shows the items in this grid and in this player's menu on the server running in this
	 * client, so that a click in the grid picks the item shown.
	 */
	private void showFound(java.util.List<net.minecraft.world.item.Item> items) {
		menu.setBrowserSearch(items);
		MinecraftServer server = this.minecraft.player.getServer();
		// Looks the player up on the server by UUID; with no server or no match sp is null and
		// only the local menu changes.
		net.minecraft.server.level.ServerPlayer sp = server == null ? null
				: server.getPlayerList().getPlayer(this.minecraft.player.getUUID());
		if (sp != null && sp.containerMenu instanceof ShopTerminalMenu m && m.containerId == menu.containerId) {
			// The server menu gets the local filter as well as the items, so both menus hold the
			// same selection.
			m.setModFilter(menu.getModFilter());
			m.setBrowserSearch(items);
		}
	}

	private net.minecraft.client.gui.components.Button btn(String text, int id, int x, int y, int w) {
		return net.minecraft.client.gui.components.Button
				.builder(Component.literal(text), b -> click(id))
				.bounds(x, y, w, 16).build();
	}

	private void click(int id) {
		if (this.minecraft != null && this.minecraft.gameMode != null) {
			this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
		}
	}
}
