/*
 * Boots the mod through NeoForge once for the class, then drives one shared server by console
 * lines through Game. Each test checks what the lines print and, where output cannot show it, the
 * stacks and saved state directly. All tests share the server and its players, so each test joins
 * its own names, and the wallet tests use separate spots so the nearest-player search never finds
 * a player from another test. Game.host.restart() followed by a fresh join reruns the join-time
 * guide delivery.
 */
package itv1.iec.itv1_iec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import itv1.iec.itv1_iec.item.BankCardItem;
import itv1.iec.itv1_iec.item.WalletItem;
import itv1.iec.itv1_iec.registry.ModItems;
import itv1.iec.itv1_iec.server.GuideBook;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Wallet, bank card, HUD and guide book through the item uses and the player listeners of ServerHooks. */
class ItemsTest {
    @BeforeAll
    static void boot() throws Exception {
        Game.boot(false);
    }

    /**
     * The live main-hand stack, so WalletItem calls on it change what the player holds; the card
     * test copies it where a detached stack is needed.
     */
    private static ItemStack held(String name) { return Game.player(name).getMainHandItem(); }

    @Test
    void guideBookOncePerVersionDroppedWhenFull() throws Exception {
        String inv = Game.run("join reader", "inv");
        // The first join puts the book in slot 0, and inv lists it with its title, author and page
        // count.
        assertTrue(inv.contains("0: 1 minecraft:written_book book=\"ITV1 Guide\" by ITV1, 6 pages"), inv);
        Game.host.restart();
        inv = Game.run("join reader", "inv");
        // After a restart, the same join must not add a second book; splitting on the item name
        // gives occurrences plus one, so one book gives two pieces.
        assertEquals(1, inv.split("written_book").length - 1, inv);
        // an older guide version: the old copy goes, a new one comes
        var state = GuideBook.GuideState.get(Game.server());
        // Recording one version below GUIDE_VERSION makes the next join treat the held book as
        // outdated; the count of one shows it was replaced, not joined by a second copy.
        state.setVersion(Game.player("reader").getUUID(), GuideBook.GUIDE_VERSION - 1);
        Game.host.restart();
        inv = Game.run("join reader", "inv");
        assertEquals(1, inv.split("written_book").length - 1, inv);
        // a full inventory: the book is dropped, and the player still counts as served
        Game.run("join full");
        var player = Game.player("full");
        // Filling all 36 main slots leaves no room, and version 0 forces a new delivery after the
        // restart.
        for (int i = 0; i < 36; i++) player.getInventory().items.set(i, new ItemStack(ModItems.WALLET.get()));
        GuideBook.GuideState.get(Game.server()).setVersion(player.getUUID(), 0);
        Game.host.restart();
        assertTrue(Game.run("join full").contains("[full] (dropped) 1 minecraft:written_book"));
        // The stored version is brought up to date even though the book went to the ground.
        assertEquals(GuideBook.GUIDE_VERSION, GuideBook.GuideState.get(Game.server()).version(player.getUUID()));
    }

    @Test
    void bankCardBindsToItsFirstSneakingUser() {
        Game.run("join cardA");
        // Using the card without sneaking leaves it unbound.
        Game.run("hold " + Game.give("itv1_iec:bank_card", 1), "useitem");
        assertFalse(BankCardItem.hasOwner(held("cardA")));
        assertTrue(Game.run("sneak on", "useitem").contains("The card is now bound to you"));
        assertTrue(held("cardA").getHoverName().getString().contains("cardA"));
        assertTrue(Game.run("useitem").contains("This card is yours"));
        ItemStack card = held("cardA").copy();
        Game.run("join cardB");
        // The copy goes to cardB, whose guide book already holds slot 0, so the card lands in slot
        // 1.
        Game.player("cardB").getInventory().add(card);
        assertTrue(Game.run("hold 1", "sneak on", "useitem").contains("This is not your card"));
    }

    @Test
    void newCardGenerationInvalidatesOlderCards() {
        Game.run("join gen1");
        Game.run("hold " + Game.give("itv1_iec:bank_card", 1), "sneak on", "useitem");
        var server = Game.server();
        var id = Game.player("gen1").getUUID();
        ItemStack old = held("gen1");
        assertTrue(BankCardItem.isValidCard(server, old, id));
        // Raising the account's card generation invalidates a card bound before it, though the
        // stack itself is unchanged.
        itv1.iec.itv1_iec.money.BankAccounts.get(server).bumpCardGen(id);
        assertFalse(BankCardItem.isValidCard(server, old, id));
    }

    @Test
    void walletHandsCashToTheNearestPlayer() {
        Game.run("join payee", "tp 20 64 20");
        Game.run("hold " + Game.give("itv1_iec:wallet", 1));
        // The payer stands one block from the payee, and the following lines act as payer.
        Game.run("join payer", "tp 20 64 21");
        Game.run("hold " + Game.give("itv1_iec:wallet", 1));
        WalletItem.give(held("payer"), 40000);
        // Without sneaking, using the wallet prints nothing; sneaking opens the pay menu aimed at
        // the nearest player.
        assertTrue(Game.run("useitem").isEmpty());
        Game.run("sneak on", "useitem");
        // a balance past 16 bits reaches the screen whole
        String screen = Game.run("screen");
        assertTrue(screen.contains("To: payee") && screen.contains("Cash: 40000"), screen);
        String out = Game.run("press 100");
        assertTrue(out.contains("[payer] (action bar) Gave 100 to payee") && out.contains("[payee] (action bar) Got 100 from payer"), out);
        // ALL moves the remaining 39900, so the payee ends with the full 40000 and the empty
        // wallet refuses further presses.
        Game.run("press ALL");
        assertEquals(0, WalletItem.getCash(held("payer")));
        assertTrue(Game.run("press 10").contains("No cash in the wallet"));
        assertEquals(40000, WalletItem.getCash(held("payee")));
        // the target walks away: the menu closes
        Game.run("as payee", "tp 25 64 25", "as payer");
        assertNull(Minecraft.getInstance().screen);
        assertTrue(Game.run("useitem").contains("No player close enough"));
    }

    @Test
    void walletRules() {
        Game.run("join far1", "tp 50 64 50");
        Game.run("hold " + Game.give("itv1_iec:wallet", 1));
        Game.run("join near1", "tp 50 64 51");
        // near2 acts; near1, one block away, is nearest and holds no wallet, while far1 is two
        // blocks off.
        Game.run("join near2", "tp 50 64 52");
        Game.run("hold " + Game.give("itv1_iec:wallet", 1));
        WalletItem.give(held("near2"), 500);
        // the nearest player has no wallet: the cash comes back
        Game.run("sneak on", "useitem");
        assertTrue(Game.run("press 100").contains("The other player has no wallet"));
        assertEquals(500, WalletItem.getCash(held("near2")));
        // give saturates, take refuses nothing or less
        ItemStack w = new ItemStack(ModItems.WALLET.get());
        // Giving to a wallet already at Long.MAX_VALUE keeps it at Long.MAX_VALUE instead of
        // wrapping negative.
        WalletItem.give(w, Long.MAX_VALUE);
        WalletItem.give(w, 5);
        assertEquals(Long.MAX_VALUE, WalletItem.getCash(w));
        assertFalse(WalletItem.take(w, 0));
        assertFalse(WalletItem.take(w, -5));
        // a receiver that would overflow is refused before anything moves
        Game.run("close", "as far1", "tp 50 64 51.5", "as near2");
        WalletItem.setCash(held("far1"), Long.MAX_VALUE);
        Game.run("useitem");
        assertTrue(Game.run("press 10").contains("Bad amount"));
        assertEquals(500, WalletItem.getCash(held("near2")));
    }

    @Test
    void hudShowsCashOrBalanceEveryFortyTicks() {
        Game.run("join hud");
        Game.run("hold " + Game.give("itv1_iec:wallet", 1));
        WalletItem.give(held("hud"), 42);
        // Forty ticks bring one HUD update showing the held wallet's cash.
        assertTrue(Game.run("tick 40").contains("[hud] (action bar) Wallet: 42"));
        Game.run("hold " + Game.give("itv1_iec:bank_card", 1), "sneak on", "useitem", "hold 8");
        // The balance is written straight to the account, and the next update shows it as Bank.
        itv1.iec.itv1_iec.money.BankAccounts.get(Game.server()).setBalance(Game.player("hud").getUUID(), 7);
        assertTrue(Game.run("tick 40").contains("[hud] (action bar) Bank: 7"));
    }
}
