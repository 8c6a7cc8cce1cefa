/*
 * Fabric's common entry point, which hands all mod setup to the shared Itv1_iec.init().
 */
package itv1.iec.itv1_iec.fabric;

import itv1.iec.itv1_iec.Itv1_iec;

import net.fabricmc.api.ModInitializer;

public final class Itv1_iecFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        Itv1_iec.init();
    }
}
