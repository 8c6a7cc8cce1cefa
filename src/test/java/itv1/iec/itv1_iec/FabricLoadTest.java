/*
 * Boots the mod once through the Fabric entry points, then runs the shared registration check and
 * the licence tint and tooltip check.
 */
package itv1.iec.itv1_iec;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FabricLoadTest {
    @BeforeAll
    static void boot() throws Exception {
        Game.boot(true);
    }

    @Test
    void loadsThroughTheFabricEntrypoints() {
        LoadTest.assertRegistered();
    }

    @Test
    void tintsLicencesAndShowsPriceTooltips() {
        ClientListeners.assertTintAndTooltip();
    }
}
