/*
 * Runs the /itv1 command tree and its /itv1_iec root through the Game console as named players,
 * checking chat replies and the bank, team, licence and contract state behind them. The server
 * boots once and admin is made an operator. Tests switch the acting player with "as <name>", so
 * operator-only commands parse only after "as admin". Each test uses its own player names, and a
 * newly joined player's balance starts at 0.
 */
package itv1.iec.itv1_iec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import itv1.iec.itv1_iec.license.LicenseManager;
import itv1.iec.itv1_iec.money.BankAccounts;
import itv1.iec.itv1_iec.money.TeamAccounts;
import itv1.iec.itv1_iec.trade.ContractManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The /itv1_iec commands (and /itv1) through the tree ModCommands registers. */
class CommandsTest {
    @BeforeAll
    static void boot() throws Exception {
        Game.boot(false);
        Game.run("join admin", "op admin");
    }

    private static BankAccounts bank() { return BankAccounts.get(Game.server()); }

    private static long balance(String name) { return bank().getBalance(Game.player(name).getUUID()); }

    @Test
    void balanceNeedsAPlayer() {
        // With no acting player the command runs from the server source, which has no player, so
        // the balance command reports an error.
        Game.host.acting = null;
        assertTrue(Game.run("/itv1 balance").contains("[Server] (error) A player is required"));
        Game.run("join bal1", "as admin", "/itv1 admin give bal1 5000", "as bal1");
        // The /itv1_iec root gives the same balance command as /itv1.
        assertTrue(Game.run("/itv1_iec balance").contains("[bal1] Balance: 5000"));
    }

    @Test
    void payTakesOneDebitForAllTargets() {
        Game.run("join pay1", "join pay2", "join pay3", "as admin", "/itv1 admin give pay1 1000", "as pay1");
        assertTrue(Game.run("/itv1 pay pay2 300").contains("Paid 300"));
        assertEquals(700, balance("pay1"));
        // 1000 - 300 leaves 700 with pay1, and pay2 receives 300.
        assertEquals(300, balance("pay2"));
        // 2 x 400 is more than 700: nothing moves at all
        assertTrue(Game.run("/itv1 pay @a 400").contains("Not enough money"));
        assertEquals(700, balance("pay1"));
        // An amount of 0 is refused by the argument's minimum of 1 before the command body runs.
        assertTrue(Game.run("/itv1 pay pay2 0").contains("Long must not be less than 1"));
        assertTrue(Game.run("/itv1 pay nobody 5").contains("That player does not exist"));
    }

    @Test
    void payToManyTargetsOverflowingIsABadAmount() {
        Game.run("join over1", "join over2", "as admin", "/itv1 admin give over1 100", "as over1");
        // Long.MAX_VALUE times two or more targets overflows the total, which is reported as a bad
        // amount, and the 100 stays untouched.
        assertTrue(Game.run("/itv1 pay @a " + Long.MAX_VALUE).contains("Bad amount"));
        assertEquals(100, balance("over1"));
    }

    @Test
    void priceShowsBaseSellContractAndLicences() {
        Game.run("join price1", "give minecraft:diamond", "hold 1");
        String out = Game.run("/itv1 price");
        // The sell price 990 is 0.9 of the 1100 price, and the contract pay is given as 1300.
        assertTrue(out.contains("Price: 1100, sell: 990, contract: 1300"), out);
        assertTrue(out.contains("Licences needed: tag:c:gems/diamond"), out);
        // "leggings" holds "egg" but needs no farming licence
        out = Game.run("hold " + Game.give("minecraft:iron_leggings", 1), "/itv1 price");
        // The newline after equipment checks that it is the only licence listed.
        assertTrue(out.contains("Licences needed: equipment\n"), out);
        assertTrue(Game.run("hold 5", "/itv1 price").contains("(error) Hold an item"));
    }

    @Test
    void licenceListSearchBuyAndGive() {
        Game.run("join lic1", "join lic2", "as admin", "/itv1 admin give lic1 3500", "as lic1");
        assertTrue(Game.run("/itv1 license list").contains("radioactive, farming, equipment"));
        assertTrue(Game.run("/itv1 license search farm").contains("Found: farming=Farming"));
        assertTrue(Game.run("/itv1 license buy farming").contains("Bought licence farming for 3000"));
        // 3500 - 3000 = 500.
        assertEquals(500, balance("lic1"));
        assertTrue(Game.run("/itv1 license buy farming").contains("already own"));
        assertTrue(Game.run("/itv1 license buy nosuch").contains("No such licence: nosuch"));
        // not enough money left: refused before anything is granted
        assertTrue(Game.run("/itv1 license buy tools").contains("Not enough money"));
        var licences = LicenseManager.LicensesState.get(Game.server());
        // The refused purchase granted nothing: lic1 still does not own tools.
        assertFalse(licences.owns(Game.player("lic1").getUUID(), "tools"));
        // Without operator rights the give form of the licence command does not parse.
        assertTrue(Game.run("/itv1 license lic2 tools").contains("Incorrect argument"));
        assertTrue(Game.run("as admin", "/itv1 license lic2 tools").contains("Licence tools given"));
        assertTrue(licences.owns(Game.player("lic2").getUUID(), "tools"));
    }

    @Test
    void shopAsksToLookAtAShop() {
        Game.run("join shop1");
        assertTrue(Game.run("/itv1 shop addmanager admin").contains("Look at a player shop"));
    }

    @Test
    void contractsRegenIsForOperators() {
        Game.run("join con1");
        // For a player who is not an operator, regen does not parse.
        assertTrue(Game.run("/itv1 contracts regen").contains("Incorrect argument"));
        assertTrue(Game.run("as admin", "/itv1 contracts regen").contains("Contracts regenerated"));
        // A regen leaves exactly three active contracts.
        assertEquals(3, ContractManager.active(Game.server()).size());
    }

    @Test
    void topListsFiveHighestFirst() {
        for (int i = 1; i <= 6; i++) {
            Game.run("join top" + i);
            // The six balances differ only in their last digit, so the expected order is fixed.
            bank().setBalance(Game.player("top" + i).getUUID(), 1_000_000L + i);
        }
        String out = Game.run("/itv1 top");
        // Only five lines are listed, highest first, so top1, the lowest, is left out.
        assertTrue(out.contains("1. top6: 1000006\n2. top5: 1000005\n3. top4: 1000004\n4. top3: 1000003\n5. top2: 1000002\n"), out);
        assertFalse(out.contains("top1"), out);
    }

    @Test
    void teamVaultDepositWithdrawAndRollback() {
        Game.run("join team1", "join team2", "as admin", "/itv1 admin give team1 1000", "as team1", "team blue");
        assertTrue(Game.run("/itv1 team deposit 100").contains("Deposited 100 into team blue"));
        assertTrue(Game.run("/itv1 team withdraw 40").contains("Withdrew 40 from team blue"));
        assertTrue(Game.run("/itv1 team balance").contains("Team blue has 60"));
        // 1000 - 100 + 40 = 940.
        assertEquals(940, balance("team1"));
        // a vault that cannot take more: the player's debit is rolled back
        TeamAccounts.get(Game.server()).setBalance("blue", Long.MAX_VALUE);
        assertTrue(Game.run("/itv1 team deposit 100").contains("Bad amount"));
        assertEquals(940, balance("team1"));
        // a player who cannot take more: the vault's debit is rolled back
        bank().setBalance(Game.player("team1").getUUID(), Long.MAX_VALUE);
        // With the player at Long.MAX_VALUE, 10 cannot be added, so the vault keeps its full
        // balance.
        assertTrue(Game.run("/itv1 team withdraw 10").contains("Bad amount"));
        assertEquals(Long.MAX_VALUE, TeamAccounts.get(Game.server()).getBalance("blue"));
        // team2 has not joined any team.
        assertTrue(Game.run("as team2", "/itv1 team balance").contains("You are not in a team"));
    }

    @Test
    void adminGiveSetTakeCountOnlyThePlayersCharged() {
        Game.run("join adm1", "join adm2", "as adm1");
        // adm1 is not an operator, so admin commands do not parse for them.
        assertTrue(Game.run("/itv1 admin give adm1 5").contains("Incorrect argument"));
        Game.run("as admin");
        assertTrue(Game.run("/itv1 admin give adm1 500").contains("Money given to 1 player(s)"));
        assertTrue(Game.run("/itv1 admin set adm2 50").contains("Balance set for 1 player(s)"));
        Game.run("/itv1 admin give adm2 1");
        assertTrue(Game.run("/itv1 admin take adm1 100").contains("Money taken from 1 player(s)"));
        // adm2 has 51: not charged, not counted
        assertTrue(Game.run("/itv1 admin take adm2 100").contains("Money taken from 0 player(s)"));
        assertEquals(400, balance("adm1"));
        assertEquals(51, balance("adm2"));
    }
}
