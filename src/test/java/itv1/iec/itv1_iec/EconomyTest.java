/*
 * Checks the economy across the server's life and its pricing rules, booting once with an example
 * content stub that adds othermod and create items. Tests edit economy.json and restart through
 * Game.host to see how the config is loaded, checked or left alone. They stop and start the server
 * to see scanned licences go and return, and set the time and tick to see daily interest and
 * contract renewal. They also restart to see saved accounts and blocks survive, and call
 * PriceCalculator and MarketState directly. Tests that change the file or static config put the
 * old value back.
 */
package itv1.iec.itv1_iec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import itv1.iec.itv1_iec.blockentity.ContractBoardBE;
import itv1.iec.itv1_iec.blockentity.FactoryPortBE;
import itv1.iec.itv1_iec.blockentity.ShopTerminalBE;
import itv1.iec.itv1_iec.economy.EconomyConfig;
import itv1.iec.itv1_iec.economy.MarketState;
import itv1.iec.itv1_iec.economy.PriceCalculator;
import itv1.iec.itv1_iec.license.LicenseManager;
import itv1.iec.itv1_iec.money.BankAccounts;
import itv1.iec.itv1_iec.money.TeamAccounts;
import itv1.iec.itv1_iec.server.GuideBook;
import itv1.iec.itv1_iec.trade.ContractManager;

import dev.architectury.platform.Platform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapelessRecipe;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Server life and the economy rules: config, licence scan, day tick, restart and pricing (with stubs/example-content.json). */
class EconomyTest {
    @BeforeAll
    static void boot() throws Exception {
        Game.boot(false, "stubs/example-content.json");
    }

    private static Item item(String id) { return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)); }

    /**
     * The economy config file inside the platform's config folder; the tests read it, edit it and
     * write it back.
     */
    private static Path config() { return Platform.getConfigFolder().resolve("itv1_iec/economy.json"); }

    private static String price(String player, String item) {
        Game.run("join " + player);
        Game.run("hold " + Game.give(item, 1));
        // Joins the player, holds one of the item and returns the reply to /itv1 price.
        return Game.run("/itv1 price");
    }

    @Test
    void configIsWrittenEditedValidatedAndLeftAloneWhenBroken() throws Exception {
        String json = Files.readString(config());
        // Each listed key must be present in the config file the mod wrote.
        for (String key : List.of("craftMult", "sellRate", "teamTaxRate", "anchors", "overrides", "shopBlacklist", "shopRequireLicense"))
            assertTrue(json.contains("\"" + key + "\""), key);
        Files.writeString(config(), json.replace("\"sellRate\": 0.9", "\"sellRate\": 0.5"));
        Game.host.restart();
        // After the restart, a sellRate of 0.5 gives the diamond, priced 1100, a sell price of
        // 550.
        assertTrue(price("cfg1", "minecraft:diamond").contains("sell: 550"));
        // A sell rate of 1.5 and an ore multiplier of -5 are both refused: each falls back to its
        // default, 0.9 and 1.4, and the defaults are written back to the file.
        Files.writeString(config(), json.replace("\"sellRate\": 0.9", "\"sellRate\": 1.5")
                .replace("\"oreTagMult\": 1.4", "\"oreTagMult\": -5"));
        Game.host.restart();
        assertEquals(0.9, EconomyConfig.sellRate);
        assertTrue(Files.readString(config()).contains("\"sellRate\": 0.9"));
        assertTrue(Files.readString(config()).contains("\"oreTagMult\": 1.4"));
        // The titanium ore's price of 3800 shows that the 1.4 ore multiplier is in use again.
        assertTrue(price("cfg2", "othermod:titanium_ore").contains("Price: 3800"));
        Files.writeString(config(), "{broken");
        Game.host.restart();
        // A file that cannot be parsed is left exactly as it was, and the test then writes back
        // the original JSON.
        assertEquals("{broken", Files.readString(config()));
        Files.writeString(config(), json);
    }

    @Test
    void oreAbundanceIsWorkedOutAgainAtEachStart() throws Exception {
        String json = Files.readString(config());
        assertTrue(price("ab1", "othermod:titanium_ore").contains("Price: 3800"));
        Files.writeString(config(), json.replace("\"abundanceRef\": 30.0", "\"abundanceRef\": 60.0"));
        Game.host.restart();
        // 600 x 1.4 x 1.2 x 60 / 8 = 7560, which rounds to the nearest 50 as 7550; at 30 the same
        // steps give 3780, which rounds to 3800.
        assertTrue(price("ab2", "othermod:titanium_ore").contains("Price: 7550"));
        Files.writeString(config(), json);
        Game.host.restart();
    }

    @Test
    void licencesAreScannedOnStartAndClearedOnStop() throws Exception {
        Game.run("join scan1");
        String list = Game.run("/itv1 license list");
        assertTrue(list.contains("sell_othermod") && list.contains("tag:c:gems/ruby") && list.contains("sell_create"), list);
        Game.host.stopServer();
        // Stopping the server drops the licences found by scanning, the mod and tag ones, but
        // farming is still known.
        assertNull(LicenseManager.get("sell_othermod"));
        assertNull(LicenseManager.get("tag:c:gems/ruby"));
        assertNotNull(LicenseManager.get("farming"));
        Game.host.startServer();
        assertNotNull(LicenseManager.get("sell_othermod"));
    }

    @Test
    void dayTickPaysInterestOnceAndRenewsContracts() {
        Game.run("join rich", "join poor");
        BankAccounts bank = BankAccounts.get(Game.server());
        UUID rich = Game.player("rich").getUUID(), poor = Game.player("poor").getUUID();
        bank.setBalance(rich, 1_000_000);
        bank.setBalance(poor, 5000);
        Game.run("time 1000", "tick 2400");
        // Both players start the day tick with set balances: 1,000,000 gains 1000 and 5000 gains
        // 50, which is 1%.
        assertEquals(1_001_000, bank.getBalance(rich));
        assertEquals(5050, bank.getBalance(poor));
        Game.run("tick 2400");
        // A second day tick on the same day pays nothing more.
        assertEquals(5050, bank.getBalance(poor));
        // contracts came with the first day tick; they expire after contractEveryDays
        List<ContractManager.Contract> first = ContractManager.active(Game.server());
        assertEquals(3, first.size());
        assertEquals(1000 + EconomyConfig.contractEveryDays, first.get(0).expiresDay());
        int every = EconomyConfig.contractEveryDays;
        EconomyConfig.contractEveryDays = 10;
        Game.run("time 1004", "tick 2400");
        // Day 1004 is past the first contracts' expiry, so the list is empty; new ones appear on
        // day 1010, ten days after day 1000 at the new setting.
        assertTrue(ContractManager.active(Game.server()).isEmpty());
        Game.run("time 1010", "tick 2400");
        assertEquals(3, ContractManager.active(Game.server()).size());
        // contractEveryDays is shared static config and is put back here.
        EconomyConfig.contractEveryDays = every;
    }

    @Test
    void restartKeepsEveryAccountAndEveryBlock() throws Exception {
        var server = Game.server();
        // keeper is given 777 and deposits 77 into the vault, leaving 700.
        Game.run("join keeper", "op keeper", "/itv1 admin give keeper 777", "team vault", "/itv1 team deposit 77");
        UUID id = Game.player("keeper").getUUID();
        BankAccounts.get(server).bumpCardGen(id);
        // The interest call for day 99 takes 700 to 707; after the restart the same call adds
        // nothing, which shows the paid day was saved.
        BankAccounts.get(server).applyInterestIfNewDay(99, 0.01, 1000);
        LicenseManager.LicensesState.get(server).grant(id, "tools");
        // Selling 600 stone on day 0 puts stone at the floor modifier of 0.5, which must survive
        // the restart.
        MarketState.get(server).recordSale("minecraft:stone", 600, 0);
        Game.run("/itv1 contracts regen");
        List<ContractManager.Contract> contracts = ContractManager.active(server);
        Game.run("hold " + Game.give("itv1_iec:factory_port", 1), "place 0 64 8", "use 0 64 8", "press PAUSE", "close");
        Game.run("hold " + Game.give("minecraft:stone", 7));
        // The 7 stone go in from the top into slot 0; no ticks pass before the restart, so the
        // port, now automatic, has not sold them.
        Game.run("insert 0 64 8 up");
        Game.run("hold " + Game.give("itv1_iec:shop_terminal", 1), "place 2 64 8");
        Game.run("hold " + Game.give("itv1_iec:contract_board", 1), "place 4 64 8");
        var level = server.overworld();
        ((ShopTerminalBE) level.getBlockEntity(new BlockPos(2, 64, 8))).setTemplate(new ItemStack(item("minecraft:apple")));
        ((ShopTerminalBE) level.getBlockEntity(new BlockPos(2, 64, 8))).setAmount(12);
        ((ContractBoardBE) level.getBlockEntity(new BlockPos(4, 64, 8))).setItem(1, new ItemStack(item("minecraft:wheat"), 9));

        Game.run("restart", "join keeper");
        // The restart makes a new server and level, so both are fetched again.
        server = Game.server();
        level = server.overworld();
        assertEquals(707, BankAccounts.get(server).getBalance(id));
        assertEquals(1, BankAccounts.get(server).cardGen(id));
        BankAccounts.get(server).applyInterestIfNewDay(99, 0.01, 1000);
        assertEquals(707, BankAccounts.get(server).getBalance(id));
        assertTrue(LicenseManager.LicensesState.get(server).owns(id, "tools"));
        assertEquals(contracts, ContractManager.active(server));
        assertEquals(0.5, MarketState.get(server).getModifier("minecraft:stone", 0));
        assertEquals(77, TeamAccounts.get(server).getBalance("vault"));
        assertEquals(GuideBook.GUIDE_VERSION, GuideBook.GuideState.get(server).version(id));
        FactoryPortBE port = (FactoryPortBE) level.getBlockEntity(new BlockPos(0, 64, 8));
        assertEquals(id, port.getOwner());
        // The owner's PAUSE press before the restart made the port automatic, and that setting is
        // kept.
        assertEquals(false, port.isPaused());
        assertEquals(7, port.getItem(0).getCount());
        ShopTerminalBE terminal = (ShopTerminalBE) level.getBlockEntity(new BlockPos(2, 64, 8));
        assertTrue(terminal.getTemplate().is(item("minecraft:apple")));
        assertEquals(12, terminal.getAmount());
        assertEquals(9, ((ContractBoardBE) level.getBlockEntity(new BlockPos(4, 64, 8))).getItem(1).getCount());
    }

    @Test
    void pricesComeFromOverrideTagRecipeCreateOrEstimate() {
        // gizmo is priced at 400 and sells for 360 at 0.9.
        assertTrue(price("pr2", "othermod:gizmo").contains("Price: 400, sell: 360"));
        // (140 + 140 + 400) x 1.25 + 10, shared by the 2 the recipe makes
        assertTrue(price("pr3", "othermod:gear_box").contains("Price: 430, sell: 387"));
        // golden sheet 300 + 5 loops x (cogwheel 20 + iron nugget 16), x 1.25 + 10
        assertTrue(price("pr4", "create:precision_mechanism").contains("Price: 610, sell: 549"));
        // titanium anchor 600 x ore tag 1.4 x medium hardness 1.2 x abundance 30 / (2 x 4), rounded
        assertTrue(price("pr5", "othermod:titanium_ore").contains("Price: 3800"));
        assertTrue(price("pr6", "minecraft:crafting_table").contains("Price: 70"));
        // "upgrade" holds "rad" but is not radioactive: the plain estimate
        assertTrue(price("pr7", "othermod:speed_upgrade").contains("Price: 20,"));
    }

    @Test
    void terminalFiltersItsGridByMod() {
        Game.run("join modder");
        Game.run("hold " + Game.give("itv1_iec:shop_terminal", 1), "place 4 64 2", "use 4 64 2");
        String screen = Game.run("screen");
        // The mod filter buttons include the stub content's create and othermod.
        assertTrue(screen.contains("button [create]") && screen.contains("button [othermod]"), screen);
        screen = Game.run("press othermod", "screen");
        assertTrue(screen.contains("Mod: othermod") && screen.contains("item 1 othermod:gear_box in slot 1")
                && !screen.contains("itv1_iec:atm in slot"), screen);
        // the server's grid holds what was found, so a click picks the item shown
        screen = Game.run("type gizmo", "slot 1", "screen");
        assertTrue(screen.contains("item 1 othermod:gizmo in slot 0"), screen);
        Game.run("close");
    }

    @Test
    void pricingRulesRoundingRatesAndCycles() {
        // Worked rounding: 49 stays 49, 123 goes to the nearest 5 (125), 1234 to the nearest 50
        // (1250), and 12345 to the nearest 250 (12250).
        assertEquals(49, PriceCalculator.smartRound(49));
        assertEquals(125, PriceCalculator.smartRound(123));
        assertEquals(1250, PriceCalculator.smartRound(1234));
        assertEquals(12250, PriceCalculator.smartRound(12345));
        // The buy price equals the base price, and 99 x 0.9 = 89.1 is rounded down to 89.
        assertEquals(100, PriceCalculator.buyPrice(100));
        assertEquals(89, PriceCalculator.sellPrice(99));
        // gear box and cogwheel made from each other: inside the gear box's cycle the cogwheel is
        // estimated (20); priced on its own it is made from the gear box (35 x 1.25 + 10)
        Item gear = item("othermod:gear_box"), cog = item("create:cogwheel");
        // Two recipes each make one item from the other, a cycle the calculator has to break.
        RecipeManager cycle = new RecipeManager(List.of(recipe("test:a", gear, cog), recipe("test:b", cog, gear)));
        PriceCalculator calc = new PriceCalculator(Game.server().registryAccess(), cycle);
        // Gear box: 20 x 1.25 + 10 = 35. Cogwheel: 35 x 1.25 + 10 = 53.75, which smartRound takes
        // to the nearest 5, 55.
        assertEquals(35, calc.getPrice(gear));
        assertEquals(55, calc.getPrice(cog));
    }

    private static RecipeHolder<?> recipe(String id, Item result, Item from) {
        // Builds a shapeless recipe with one ingredient, from, that makes one result.
        NonNullList<Ingredient> in = NonNullList.create();
        in.add(Ingredient.of(from));
        return new RecipeHolder<>(ResourceLocation.parse(id), new ShapelessRecipe(new ItemStack(result), in));
    }

    @Test
    void marketLowersPricesToTheFloorAndRecovers() {
        MarketState market = MarketState.get(Game.server());
        // 576 units sold on one day reach the floor modifier of 0.5.
        market.recordSale("test:flood", 576, 0);
        assertEquals(0.5, market.getModifier("test:flood", 0), 1e-9);
        market.recordSale("test:half", 64 + 512, 0);
        // two days (one half-life) later the volume is 288: 1 / (1 + 224 / 512)
        assertEquals(1 / (1 + 224.0 / 512), market.getModifier("test:half", 2), 1e-9);
        market.recordSale("test:calm", 1, 0);
        // volume decayed below 1 after 20 idle days: the bonus is capped
        assertEquals(EconomyConfig.marketCap, market.getModifier("test:calm", 20), 1e-9);
        // the port's sales feed the market the terminal shows
        Game.joinWithCard("seller");
        Game.run("hold " + Game.give("itv1_iec:factory_port", 1), "place 6 64 2", "use 6 64 2");
        // Three stacks of 64 sand, 192 items, go into the port and are sold with one press.
        for (int i = 0; i < 3; i++) Game.run("slot " + (54 + Game.give("minecraft:sand", 64)) + " shift");
        Game.run("press Sell", "close");
        // After that sale, today's modifier for sand is below 1.
        assertTrue(market.getModifier("minecraft:sand", MarketState.dayOf(Game.server().overworld())) < 1.0);
    }
}
