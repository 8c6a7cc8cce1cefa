/*
 * Boots the mod once through NeoForge and runs the shared registration check and the licence tint
 * and tooltip check, and also expects itv1_iec/economy.json in the config folder.
 */
package itv1.iec.itv1_iec;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import dev.architectury.platform.Platform;

class NeoForgeLoadTest {
    @BeforeAll
    static void boot() throws Exception {
        Game.boot(false);
    }

    @Test
    void loadsThroughTheModAnnotationAndStartsTheServer() {
        LoadTest.assertRegistered();
        assertTrue(Files.exists(Platform.getConfigFolder().resolve("itv1_iec/economy.json")));
    }

    @Test
    void tintsLicencesAndShowsPriceTooltips() {
        ClientListeners.assertTintAndTooltip();
    }
}
