package itv1.iec.itv1_iec.client;

import java.awt.Color;

/** Client-only: turns a licence hue into the tint of the licence item. */
public final class DynamicTextureTintHandler {
    private DynamicTextureTintHandler() {}

    /** Opaque ARGB colour for a hue of 0..359 (full brightness, strong saturation). */
    public static int colorForHue(int hue) {
        return 0xFF000000 | (Color.HSBtoRGB(Math.floorMod(hue, 360) / 360f, 0.75f, 1.0f) & 0xFFFFFF);
    }
}
