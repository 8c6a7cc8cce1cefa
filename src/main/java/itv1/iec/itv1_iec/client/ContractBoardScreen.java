/*
 * Shows up to three contracts and lets the player pick one and fulfil it; each button only sends
 * its id to the server through handleInventoryButtonClick, with 0–2 to select and 3 to fulfil. The
 * selection, the counts and the pay are read from ContractBoardMenu on each frame, so the
 * highlight and the labels follow the menu's values.
 */
package itv1.iec.itv1_iec.client;

import itv1.iec.itv1_iec.menu.ContractBoardMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ContractBoardScreen extends AbstractContainerScreen<ContractBoardMenu> {
    public ContractBoardScreen(ContractBoardMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.inventoryLabelY = 1000; // hide the default "Inventory" label
    }

    @Override
    protected void init() {
        super.init();
        // selection buttons 1..3 under the contract slots, fulfill button below them
        for (int i = 0; i < 3; i++) {
            // Slot i sends id i. The buttons step 36 pixels apart, the same spacing as the count
            // labels and the highlight.
            final int id = i;
            addRenderableWidget(Button.builder(Component.literal("SEL"), b -> click(id))
                    .bounds(leftPos + 62 + i * 36, topPos + 40, 32, 14).build());
        }
        addRenderableWidget(Button.builder(Component.translatable("gui.itv1_iec.fulfill"),
                        b -> click(3))
                .bounds(leftPos + 8, topPos + 70, 160, 14).build());
    }

    private void click(int id) {
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.render(g, mouseX, mouseY, partial);
        // highlight the selected available contract over its slot
        if (menu.getSelected() >= 0 && menu.getSelected() < 3 && menu.contractCount(menu.getSelected()) > 0) {
            // A box is drawn only for a selection from 0 to 2 whose contract count is above zero.
            // A selection of 1 gives sx = leftPos+99, so the box spans leftPos+98 to leftPos+116.
            int sx = leftPos + 63 + menu.getSelected() * 36;
            g.fill(sx - 1, topPos + 20, sx + 17, topPos + 40, 0x8060A040);
        }
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
        g.blit(ResourceLocation.parse("itv1_iec:textures/gui/gui_contract.png"),
                leftPos, topPos, 0, 0, imageWidth, imageHeight, imageWidth, imageHeight);
        // contract count and pay under the slots
        for (int i = 0; i < 3; i++) {
            int count = menu.contractCount(i);
            // Empty slots get no label.
            if (count > 0) {
                g.drawString(font, count + "x " + compact(menu.contractPay(i)),
                        leftPos + 62 + i * 36, topPos + 56, 0x404040, false);
            }
        }
    }

    private static String compact(long v) {
        // Values are cut to one decimal, not rounded. For example, 1,234,567 becomes 12 and then
        // "1.2M", 15,550 becomes 155 and then "15.5K", and 9,999 stays "9999".
        if (v >= 1_000_000) return (v / 100_000) / 10.0 + "M";
        if (v >= 10_000) return (v / 100) / 10.0 + "K";
        return String.valueOf(v);
    }
}
