/*
 * Drives the device blocks end to end through the Game console: each test joins a player, places a
 * block, opens it, moves stacks or presses buttons, then checks screen text, chat replies,
 * balances and block-entity state. The server boots once for the whole class and admin is made an
 * operator. Later tests therefore share one world, and each test keeps to its own player names and
 * block positions.
 */
package itv1.iec.itv1_iec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import itv1.iec.itv1_iec.blockentity.FactoryPortBE;
import itv1.iec.itv1_iec.blockentity.ShopTerminalBE;
import itv1.iec.itv1_iec.economy.EconomyCache;
import itv1.iec.itv1_iec.economy.EconomyConfig;
import itv1.iec.itv1_iec.money.BankAccounts;
import itv1.iec.itv1_iec.money.TeamAccounts;
import itv1.iec.itv1_iec.registry.ModBlocks;
import itv1.iec.itv1_iec.trade.ContractManager;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The device blocks through their block, menu and screen, as the console drives them. */
class BlocksTest {
    @BeforeAll
    static void boot() throws Exception {
        Game.boot(false);
        // admin is the operator the tests switch to with "as admin" for /itv1 admin commands,
        // before going back with "as <name>".
        Game.run("join admin", "op admin");
    }

    /**
     * Looks the balance up by the player's UUID, so that player must have joined first.
     */
    private static long balance(String name) { return BankAccounts.get(Game.server()).getBalance(Game.player(name).getUUID()); }

    private static void place(String item, String pos) {
        // Game.give returns the inventory slot the item went into, and that slot is held before
        // placing.
        Game.run("hold " + Game.give(item, 1), "place " + pos);
    }

    private static FactoryPortBE port(String pos) {
        // pos is the same space-separated "x y z" text the console commands take; the cast fails
        // if no factory port stands there.
        String[] p = pos.split(" ");
        return (FactoryPortBE) Game.server().overworld().getBlockEntity(
                new BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])));
    }

    @Test
    void factoryPortSellsForItsOwnerWithTheirCard() {
        Game.run("join port1");
        place("itv1_iec:factory_port", "0 64 0");
        // Placing the port makes the placing player its owner.
        assertEquals(Game.player("port1").getUUID(), port("0 64 0").getOwner());
        Game.run("use 0 64 0");
        // The menu slot index is the inventory slot from Game.give plus 54; a shift-click moves
        // the whole stack into the port.
        Game.run("slot " + (54 + Game.give("minecraft:stone", 10)) + " shift");
        String screen = Game.run("screen");
        // A value of 130 for 10 stone means a sell price of 13 each. A new port shows [PAUSE] and
        // sells nothing until Sell is pressed.
        assertTrue(screen.contains("text: Value: 130") && screen.contains("item 10 minecraft:stone in slot 0")
                && screen.contains("button [PAUSE]") && screen.contains("button [Sell]"), screen);
        // port1 joined without a card, so the sale is refused.
        assertTrue(Game.run("press Sell").contains("You need your own valid bank card"));
        int card = Game.give("itv1_iec:bank_card", 1);
        // The card is sneak-used in the main hand before the second Sell, and that Sell then
        // succeeds.
        Game.run("hold " + card, "sneak on", "useitem", "sneak off");
        String out = Game.run("press Sell");
        assertTrue(out.contains("Sold 10 x Stone for 130") && out.contains("Sold for 130 in all"), out);
        // port1 started at 0, so the 10 stone at 13 each leave 130 on the owner's account.
        assertEquals(130, balance("port1"));
        assertTrue(port("0 64 0").isEmpty());
        // unpaused, it sells on its own every 20 ticks
        Game.run("press PAUSE", "slot " + (54 + Game.give("minecraft:stone", 5)) + " shift", "tick 20");
        assertEquals(195, balance("port1"));
        assertTrue(Game.run("screen").contains("button [AUTO]"));
    }

    @Test
    void factoryPortRules() {
        // joinWithCard gives the player a card they can use at once, so the card check passes in
        // the steps below.
        Game.joinWithCard("port2");
        Game.run("tick 100");
        place("itv1_iec:factory_port", "0 64 4");
        Game.run("use 0 64 4");
        // cobblestone needs the basic licence: it stays, and the owner is told
        Game.run("slot " + (54 + Game.give("minecraft:cobblestone", 5)) + " shift");
        String out = Game.run("press Sell");
        assertTrue(out.contains("Licence needed: Basic") && out.contains("Nothing was sold"), out);
        // The refused cobblestone stays in slot 0 with all 5 items.
        assertEquals(5, port("0 64 4").getItem(0).getCount());
        // with a team tax, the team gets its share of each sale
        Game.run("team taxed");
        // The tax rate is shared static config, so it is set back to 0 right after this one sale.
        EconomyConfig.teamTaxRate = 0.1;
        Game.run("slot " + (54 + Game.give("minecraft:stone", 10)) + " shift", "press Sell");
        EconomyConfig.teamTaxRate = 0.0;
        // 10 stone at 13 each is 130: the team gets 10% of it, 13, and the owner keeps 117.
        assertEquals(13, TeamAccounts.get(Game.server()).getBalance("taxed"));
        assertEquals(117, balance("port2"));
        // an item whose sell price rounds to 0 is kept too
        Long dirt = EconomyConfig.overrides.put("minecraft:dirt", 1L);
        EconomyCache.invalidate(Game.server());
        Game.run("slot " + (54 + Game.give("minecraft:dirt", 3)) + " shift", "press Sell");
        // The dirt lands in slot 1 because slot 0 still holds the cobblestone.
        assertEquals(3, port("0 64 4").getItem(1).getCount());
        EconomyConfig.overrides.put("minecraft:dirt", dirt);
        EconomyCache.invalidate(Game.server());
        // only the owner toggles the mode
        Game.run("join other", "use 0 64 4", "press PAUSE");
        assertTrue(port("0 64 4").isPaused());
        // Both players close their menus before the insertion checks.
        Game.run("close", "as port2", "close");
        // hoppers: any face but the bottom
        Game.run("hold " + Game.give("minecraft:stone", 2));
        // Insertion through the bottom face is refused, while through the north face both stone go
        // in.
        assertTrue(Game.run("insert 0 64 4 down").contains("insert refused"));
        assertTrue(Game.run("insert 0 64 4 north").contains("inserted 2"));
    }

    @Test
    void shopTerminalBuysWithTheOwnCard() {
        Game.joinWithCard("shop1");
        place("itv1_iec:shop_terminal", "4 64 0");
        Game.run("use 4 64 0");
        String screen = Game.run("screen");
        assertTrue(screen.contains("Page 1/2") && screen.contains("item 1 minecraft:apple in slot 8"), screen);
        // Clicking grid slot 8 picks the apple with an amount of 1; +10 makes 11, and at 40 each
        // the total is 440.
        Game.run("slot 8", "press +10");
        assertTrue(Game.run("screen").contains("Amount: 11  Total: 440"));
        // shop1 has a card but no money yet, so the money check is the one that fails.
        assertTrue(Game.run("press Buy").contains("Not enough money"));
        Game.run("as admin", "/itv1 admin give shop1 1000", "as shop1");
        assertTrue(Game.run("press Buy").contains("Bought 11 for 440"));
        // 1000 - 440 = 560.
        assertEquals(560, balance("shop1"));
        assertTrue(Game.run("inv").contains("11 minecraft:apple"));
        // Typing narrows the grid, so bread is now the first grid item.
        assertTrue(Game.run("type bread", "screen").contains("item 1 minecraft:bread in slot 1"));
    }

    @Test
    void shopTerminalRules() {
        Game.run("join shop2");
        place("itv1_iec:shop_terminal", "4 64 4");
        Game.run("use 4 64 4");
        ShopTerminalBE be = (ShopTerminalBE) Game.server().overworld().getBlockEntity(new BlockPos(4, 64, 4));
        // amount stays within 1..1024
        Game.run("slot 8", "press -10");
        assertEquals(1, be.getAmount());
        be.setAmount(5000);
        assertEquals(1024, be.getAmount());
        // pages wrap around
        assertTrue(Game.run("press <", "screen").contains("Page 2/2"));
        assertTrue(Game.run("press >", "screen").contains("Page 1/2"));
        // checks in order: a blacklisted product is refused before the card is asked for
        be.setTemplate(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("minecraft:command_block"))));
        assertTrue(Game.run("press Buy").contains("This item cannot be bought"));
        be.setTemplate(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("minecraft:stone"))));
        assertTrue(Game.run("press Buy").contains("You need your own valid bank card"));
    }

    @Test
    void atmMovesMoneyAndSellsLicences() {
        Game.run("join atm1", "as admin", "/itv1 admin give atm1 5000000000", "as atm1");
        place("itv1_iec:atm", "2 64 0");
        Game.run("use 2 64 0");
        // a long balance arrives whole over its data slots
        assertTrue(Game.run("screen").contains("Balance: 5000000000"));
        assertTrue(Game.run("press Take 100").contains("You need your own valid bank card"));
        // Issuing a card passes the card check, and the next refusal is about the wallet.
        Game.run("press Issue card");
        assertTrue(Game.run("press Take 100").contains("Hold a wallet in your main hand"));
        Game.run("hold " + Game.give("itv1_iec:wallet", 1));
        // 10000 moves from the balance into the held wallet; putting 1000 back leaves 9000 cash,
        // and Put all returns the rest, so the balance is whole again.
        assertTrue(Game.run("press Take 10000").contains("Withdrew 10000 into the wallet"));
        assertTrue(Game.run("press Put 1000").contains("Deposited 1000"));
        assertTrue(Game.run("screen").contains("Cash: 9000"));
        assertTrue(Game.run("press Put all").contains("Deposited 9000"));
        assertEquals(5000000000L, balance("atm1"));
        // licence tab: paging stays within the pages, typing narrows the list, and pressing the
        // tab again keeps the search the server filters by
        String screen = Game.run("press Licences", "press <", "screen");
        // < on page 1 of 7 stays on page 1, and seven > presses from there stop at 7/7 without
        // wrapping.
        assertTrue(screen.contains("text: 1/7") && screen.contains("\"Basic\" (tint #"), screen);
        assertTrue(Game.run("press >", "press >", "press >", "press >", "press >", "press >", "press >", "screen").contains("text: 7/7"));
        screen = Game.run("type far", "press Licences", "screen");
        assertTrue(screen.contains("text: Farming") && !screen.contains("text: Basic"), screen);
        // Buying farming costs 3000 from the bank balance, after which its button shows Owned and
        // is inactive.
        assertTrue(Game.run("press Buy").contains("Bought licence farming for 3000"));
        assertTrue(Game.run("screen").contains("button [Owned] (inactive)"));
    }

    @Test
    void contractBoardFulfilsFromInputsThenInventory() {
        Game.joinWithCard("board1");
        place("itv1_iec:contract_board", "6 64 0");
        // the first item worth 30000 makes a pay past 16 bits (36000), which reaches the screen whole
        Game.run("as admin", "/itv1 contracts regen");
        // The first regen only finds out which item the first contract uses; the second regen, run
        // after that item's override is raised, rebuilds the contracts at the new price.
        String picked = ContractManager.active(Game.server()).get(0).itemId();
        Long old = EconomyConfig.overrides.put(picked, 30000L);
        EconomyCache.invalidate(Game.server());
        Game.run("/itv1 contracts regen", "as board1", "use 6 64 0");
        // The override is put back right after the regen, and the contract keeps the pay it was
        // created with.
        EconomyConfig.overrides.put(picked, old);
        EconomyCache.invalidate(Game.server());
        ContractManager.Contract c = ContractManager.active(Game.server()).get(0);
        String screen = Game.run("screen");
        // The pay of 36000 is shown on the screen as 36.0K.
        assertTrue(screen.contains("text: " + c.count() + "x ") && screen.contains("x 36.0K"), screen);
        assertTrue(Game.run("press Fulfil").contains("You need " + c.count() + " items"));
        int max = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(c.itemId()))).getMaxStackSize();
        // At most one full stack goes into the board's input slot (menu index 32 plus the
        // inventory slot); the rest of the count plus 3 extra stays in the inventory.
        int first = Game.give(c.itemId(), Math.min(max, c.count()));
        Game.run("slot " + (32 + first) + " shift");
        Game.give(c.itemId(), c.count() - Math.min(max, c.count()) + 3);
        // After pressing SEL, Fulfil takes the items from the input slot first and then from the
        // inventory, leaving exactly the 3 extra.
        String out = Game.run("press SEL", "press Fulfil");
        assertTrue(out.contains("Contract fulfilled: " + c.count() * c.payEach() + " paid"), out);
        assertEquals(c.count() * c.payEach(), balance("board1"));
        assertTrue(Game.run("inv").contains(": 3 " + c.itemId()));
        // A fulfilled contract is removed from the active list.
        assertFalse(ContractManager.active(Game.server()).contains(c));
    }

    @Test
    void casingPlacesAndWalkingAwayClosesAMenu() {
        Game.run("join walker");
        place("itv1_iec:casing", "1 64 0");
        assertTrue(Game.server().overworld().getBlockState(new BlockPos(1, 64, 0)).is(ModBlocks.CASING.get()));
        place("itv1_iec:atm", "2 64 6");
        Game.run("use 2 64 6");
        assertTrue(Game.run("screen").contains("ATM"));
        // Teleporting the player far from the ATM closes both the client screen and the
        // server-side menu.
        Game.run("tp 100 64 100");
        assertNull(Minecraft.getInstance().screen);
        assertNull(Game.player("walker").containerMenu);
    }
}
