/*
 * Keeps one PriceCalculator per server in a WeakHashMap, so an entry can go once its server is no
 * longer strongly referenced. The client gets a single calculator, rebuilt whenever the loaded
 * level object changes.
 */
package itv1.iec.itv1_iec.economy;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;

public final class EconomyCache {

    private static final Map<MinecraftServer, PriceCalculator> CALC = new WeakHashMap<>();

    private EconomyCache() {}

    public static PriceCalculator calc(MinecraftServer server) {
        return CALC.computeIfAbsent(server, PriceCalculator::new);
    }

    private static PriceCalculator clientCalc = null;
    private static ClientLevel clientLevel = null;

    public static PriceCalculator client(Minecraft mc) {
        // With no level loaded there are no registries or recipes, so null is returned.
        if (mc.level == null) return null;
        // Levels are compared by identity, so joining another world builds a fresh calculator.
        if (mc.level != clientLevel || clientCalc == null) {
            clientLevel = mc.level;
            clientCalc = new PriceCalculator(mc.level.registryAccess(), mc.level.getRecipeManager());
        }
        return clientCalc;
    }

    public static void invalidate(MinecraftServer server) {
        // The abundance cache is cleared even if no calculator exists for that server yet.
        PriceCalculator c = CALC.get(server);
        if (c != null) c.invalidate();
        else AssetAnalyzer.invalidateCache();
    }
}
