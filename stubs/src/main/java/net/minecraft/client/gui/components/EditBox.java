// Stand-in for Minecraft's EditBox: a one-line text field that reports each change to its responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /**
     * Ignored, unlike Minecraft; text uses the fixed colours below.
     */
    public void setTextColor(int color) {}
    public void setHint(Component hint) { this.hint = hint; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    /**
     * Unlike Minecraft, an existing longer value is not cut down here.
     */
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public String getValue() { return value; }

    public void setValue(String text) {
        String next = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (next.equals(value)) return;
        value = next;
        if (responder != null) responder.accept(value);
    }

    public boolean canConsumeInput() { return isVisible() && isFocused() && active; }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // Always appends, with no cursor; Minecraft inserts at the cursor and also rejects the
        // section sign.
        if (!canConsumeInput() || c < ' ' || c == 127) return false;
        if (value.length() < maxLength) setValue(value + c);
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        if (key == KEY_BACKSPACE && !value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return key == KEY_BACKSPACE;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (value.isEmpty() && hint != null && !isFocused()) g.drawString(font, hint, getX() + 4, getY() + 4, 0x707070, false);
        else g.drawString(font, value, getX() + 4, getY() + 4, 0xE0E0E0, false);
    }
}
