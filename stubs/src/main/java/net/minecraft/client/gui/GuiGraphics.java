// Stand-in for Minecraft's GuiGraphics: records what a screen draws; blit loads the texture from the
// classpath and fails when it is missing.
package net.minecraft.client.gui;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** One drawn thing: kind is blit, text, centered, fill, item or tooltip. */
    public record Drawn(String kind, String text, int x, int y) {}

    private final List<Drawn> drawn = new ArrayList<>();

    public List<Drawn> drawn() { return drawn; }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
            // Throws for a missing or unreadable image, where Minecraft draws its missing-texture
            // pattern instead.
            if (in == null || ImageIO.read(in) == null) throw new IllegalStateException("Missing texture " + texture);
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable texture " + texture, e);
        }
        drawn.add(new Drawn("blit", texture.toString(), x, y));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn("text", text, x, y));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawn.add(new Drawn("centered", text.getString(), x, y));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        // Records only the colour and first corner; x2 and y2 are ignored, where Minecraft fills
        // the whole rectangle.
        drawn.add(new Drawn("fill", Integer.toHexString(color), x1, y1));
    }

    /** Items are drawn tinted by the colours registered for them. */
    public void renderItem(ItemStack stack, int x, int y) {
        String text = stack.toString();
        if (stack.has(DataComponents.CUSTOM_NAME)) text += " \"" + stack.getHoverName().getString() + "\"";
        // Only the tint of layer 0 is looked up and noted.
        int tint = Minecraft.getInstance().getItemColors().getColor(stack, 0);
        if (tint != -1) text += String.format(" (tint #%08X)", tint);
        drawn.add(new Drawn("item", text, x, y));
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
        StringBuilder sb = new StringBuilder();
        for (FormattedCharSequence l : lines) sb.append(sb.length() > 0 ? " / " : "").append(l.text());
        drawn.add(new Drawn("tooltip", sb.toString(), x, y));
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        drawn.add(new Drawn("tooltip", stack.getHoverName().getString(), x, y));
    }
}
