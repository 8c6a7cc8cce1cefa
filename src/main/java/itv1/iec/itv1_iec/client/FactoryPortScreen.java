/*
 * Shows the value of a port's contents, with two buttons that send ids 0 (mode) and 1 (sell now)
 * to the server through handleInventoryButtonClick. Clicking does not change the mode label
 * itself. Instead, render rewrites the label on each frame from menu.isPaused(), so it always
 * shows the state held by the menu.
 */
package itv1.iec.itv1_iec.client;

import itv1.iec.itv1_iec.menu.FactoryPortMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class FactoryPortScreen extends AbstractContainerScreen<FactoryPortMenu> {
    /**
     * Kept as a field so that render can relabel it. It stays null until init runs.
     */
    private Button modeButton;

    public FactoryPortScreen(FactoryPortMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.inventoryLabelY = 1000; // hide the default "Inventory" label
    }

    @Override
    protected void init() {
        super.init();
        // The button starts as AUTO; render then sets it to PAUSE or AUTO from the menu on each
        // frame.
        modeButton = Button.builder(Component.literal("AUTO"),
                        b -> { if (minecraft != null && minecraft.gameMode != null)
                            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0); })
                .bounds(leftPos + 96, topPos + 5, 40, 16)
                .tooltip(Tooltip.create(Component.translatable("gui.itv1_iec.portHint")))
                .build();
        addRenderableWidget(modeButton);
        addRenderableWidget(Button.builder(Component.translatable("gui.itv1_iec.sellNow"),
                        b -> { if (minecraft != null && minecraft.gameMode != null)
                            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 1); })
                .bounds(leftPos + 138, topPos + 5, 32, 16)
                .tooltip(Tooltip.create(Component.translatable("gui.itv1_iec.sellNowTip")))
                .build());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.render(g, mouseX, mouseY, partial);
        // The field is set only in init, so render checks it for null before relabelling.
        if (modeButton != null) {
            // The message is set after super.render, so a change becomes visible on the following
            // frame.
            modeButton.setMessage(Component.literal(menu.isPaused() ? "PAUSE" : "AUTO"));
        }
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
        // The texture size passed equals the panel size, so the image is drawn whole. The value
        // label sits at y 74.
        g.blit(ResourceLocation.parse("itv1_iec:textures/gui/gui_factory_port.png"),
                leftPos, topPos, 0, 0, imageWidth, imageHeight, imageWidth, imageHeight);
        // value of the port's contents
        g.drawString(font, Component.translatable("gui.itv1_iec.portValue", menu.getContentValue()),
                leftPos + 8, topPos + 74, 0x404040, false);
    }
}
