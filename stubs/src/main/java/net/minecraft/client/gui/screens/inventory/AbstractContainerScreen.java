// Stand-in for Minecraft's AbstractContainerScreen: a centred panel showing a menu's slots, with labels,
// slot clicks sent to the server and the inventory key closing it.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /**
     * A fixed key code, where Minecraft matches the player's inventory key binding.
     */
    private static final int KEY_INVENTORY = 69;
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.inventoryLabelY = imageHeight - 94;
    }

    public T getMenu() { return menu; }
    public int getGuiLeft() { return leftPos; }
    public int getGuiTop() { return topPos; }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBg(g, partialTick, mouseX, mouseY);
        super.render(g, mouseX, mouseY, partialTick);
        for (Slot slot : menu.slots)
            if (slot.hasItem()) g.renderItem(slot.getItem(), leftPos + slot.x, topPos + slot.y);
        renderLabels(g, mouseX, mouseY);
    }

    protected abstract void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, leftPos + titleLabelX, topPos + titleLabelY, 0x404040, false);
        g.drawString(font, playerInventoryTitle, leftPos + inventoryLabelX, topPos + inventoryLabelY, 0x404040, false);
    }

    /** The hovered slot's item tooltip. */
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        for (Slot slot : menu.slots) {
            int x = leftPos + slot.x, y = topPos + slot.y;
            // Minecraft uses its tracked hovered slot and shows no tooltip while an item is
            // carried; here each slot's 16 by 16 area is tested.
            if (slot.hasItem() && mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16)
                g.renderTooltip(font, slot.getItem(), mouseX, mouseY);
        }
    }

    /** A click on slot slotId, sent to the server. */
    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        // The slot argument is ignored and slotId is sent as given; Minecraft sends slot.index
        // when a slot is passed.
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slotId, button, type, minecraft.player);
    }

    /** The console's slot click (shift for a shift-click). */
    public void clickSlot(int slotId, boolean shift) {
        slotClicked(menu.getSlot(slotId), slotId, 0, shift ? ClickType.QUICK_MOVE : ClickType.PICKUP);
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (super.keyPressed(key, scanCode, modifiers)) return true;
        if (key == KEY_INVENTORY) {
            onClose();
            return true;
        }
        return false;
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }
}
