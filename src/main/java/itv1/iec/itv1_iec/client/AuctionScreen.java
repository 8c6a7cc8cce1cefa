/*
 * Draws the auction panel and turns every click into a numbered button event, sent to the server
 * through handleInventoryButtonClick; the screen keeps no state of its own. The prices, the
 * selected lot and the current bid are read from AuctionMenu on each frame and drawn as labels.
 * The button ids are 0–3 and 4–7 for the dials of the two price rows, 8–10 for the actions and
 * 11–19 for the lots.
 */
package itv1.iec.itv1_iec.client;

import itv1.iec.itv1_iec.menu.AuctionMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** An auction "calculator": dials (-100/-10/+10/+100) + action buttons + slots. */
public class AuctionScreen extends AbstractContainerScreen<AuctionMenu> {

    /**
     * The panel is 206 pixels tall, so a label Y of 1000 puts the inventory caption far below it,
     * where it is never seen.
     */
    public AuctionScreen(AuctionMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 206;
        this.inventoryLabelY = 1000; // hide the default "Inventory" label
    }

    @Override
    protected void init() {
        super.init();
        // +/- dials for both rows (-100, -10, +10, +100)
        addRenderableWidget(btn("-100", 0, 30, 40, 34));
        addRenderableWidget(btn("-10",  1,  68, 40, 30));
        addRenderableWidget(btn("+10",  2,   102, 40, 30));
        addRenderableWidget(btn("+100", 3,  136, 40, 32));

        // The second dial row sends ids 4–7. It uses the same x offsets and widths as the first
        // row but sits 18 pixels lower, in line with the bid label drawn in render.
        addRenderableWidget(btn("-100", 4, 30, 58, 34));
        addRenderableWidget(btn("-10",  5,  68, 58, 30));
        addRenderableWidget(btn("+10",  6,   102, 58, 30));
        addRenderableWidget(btn("+100", 7,  136, 58, 32));

        // action buttons — one row of three (create lot / bid / take)
        int rowY = 76;
        // All three action buttons sit at y 76 and send ids 8, 9 and 10. Their tooltips come from
        // translation keys.
        addRenderableWidget(Button.builder(Component.translatable("gui.itv1_iec.lotCreate"),
                        b -> click(8))
                .bounds(leftPos + 8, topPos + rowY, 52, 16)
                .tooltip(Tooltip.create(Component.translatable("gui.itv1_iec.lotCreateTip")))
                .build());
        addRenderableWidget(Button.builder(Component.translatable("gui.itv1_iec.bid"),
                        b -> click(9))
                .bounds(leftPos + 64, topPos + rowY, 52, 16)
                .tooltip(Tooltip.create(Component.translatable("gui.itv1_iec.bidTip")))
                .build());
        addRenderableWidget(Button.builder(Component.translatable("gui.itv1_iec.take"),
                        b -> click(10))
                .bounds(leftPos + 120, topPos + rowY, 48, 16)
                .tooltip(Tooltip.create(Component.translatable("gui.itv1_iec.takeTip")))
                .build());

        // 9 lot selection buttons 1..9
        for (int i = 0; i < 9; i++) {
            // Lot i+1 sends id 11+i, so the ids run from 11 to 19. The 18-pixel step between
            // buttons matches the highlight box drawn in render.
            final int id = 11 + i;
            addRenderableWidget(Button.builder(Component.literal(String.valueOf(i + 1)),
                            b -> click(id))
                    .bounds(leftPos + 8 + i * 18, topPos + 94, 16, 12).build());
        }
    }

    private Button btn(String text, int id, int dx, int dy, int w) {
        return Button.builder(Component.literal(text), b -> click(id))
                .bounds(leftPos + dx, topPos + dy, w, 16).build();
    }

    /**
     * Nothing is sent while there is no client or game mode, so a click at that point does
     * nothing.
     */
    private void click(int id) {
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.render(g, mouseX, mouseY, partial);
        // start/bid fields, drawn over the dial buttons so they stay readable
        g.drawString(font, Component.translatable("gui.itv1_iec.startPrice", menu.getStartPrice()),
                leftPos + 30, topPos + 42, 0x404040, false);
        g.drawString(font, Component.translatable("gui.itv1_iec.bidAmount", menu.getBidAmount()),
                leftPos + 30, topPos + 60, 0x404040, false);
        // Only a selection from 0 to 8 gets a highlight; a negative or larger index draws no box.
        if (menu.getSelected() >= 0 && menu.getSelected() < 9) {
            // Example: a selection of 2 gives sx = leftPos+45, so the box spans leftPos+44 to
            // leftPos+62 (18 pixels wide) and y 18 to 38.
            int sx = leftPos + 9 + menu.getSelected() * 18;
            g.fill(sx - 1, topPos + 18, sx + 17, topPos + 38, 0x8060A040); // highlight over the selected lot slot
        }
        // Tooltips come after the labels and the highlight so they are drawn on top.
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
        // The texture size passed equals the panel size, so the image is drawn whole and unscaled.
        // The bid line below shows selected+1, so selection 0 reads as lot 1 and -1 reads as lot
        // 0.
        g.blit(ResourceLocation.parse("itv1_iec:textures/gui/gui_auction.png"),
                leftPos, topPos, 0, 0, imageWidth, imageHeight, imageWidth, imageHeight);
        // current price of the selected lot
        g.drawString(font, Component.translatable("gui.itv1_iec.curBid",
                menu.getSelected() + 1, menu.getCurBid()), leftPos + 8, topPos + 108, 0x404040, false);
    }
}
