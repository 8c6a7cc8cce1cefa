package itv1.iec.itv1_iec;

import org.junit.jupiter.api.Test;

class FabricLoadTest {
    @Test
    void loadsThroughTheFabricEntrypoints() throws Exception {
        Game.boot(true);
        LoadTest.assertRegistered();
    }
}
