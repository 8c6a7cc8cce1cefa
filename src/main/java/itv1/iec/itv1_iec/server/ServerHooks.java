/*
 * Connects the mod's server-side behaviour to Architectury events: server start loads config and
 * resets the browser, license and price caches; every 2400 server ticks the current market day
 * drives contract upkeep and bank interest; every 40 player ticks a wallet or bank-card holder
 * sees cash or balance in the action bar. Joining players are handled by the guide book, and
 * stopping the server clears the dynamic license data.
 */
package itv1.iec.itv1_iec.server;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.platform.Platform;

import itv1.iec.itv1_iec.economy.EconomyCache;
import itv1.iec.itv1_iec.economy.EconomyConfig;
import itv1.iec.itv1_iec.economy.MarketState;
import itv1.iec.itv1_iec.item.BankCardItem;
import itv1.iec.itv1_iec.item.WalletItem;
import itv1.iec.itv1_iec.license.LicenseManager;
import itv1.iec.itv1_iec.menu.ShopTerminalMenu;
import itv1.iec.itv1_iec.money.BankAccounts;
import itv1.iec.itv1_iec.registry.ModItems;
import itv1.iec.itv1_iec.trade.ContractManager;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class ServerHooks {
    private ServerHooks() {}

    public static void register() {
        LifecycleEvent.SERVER_STARTED.register(server -> {
            // Config is read from the itv1_iec subfolder of the platform config folder, and this
            // happens first in the handler, before the caches below are reset.
            EconomyConfig.load(Platform.getConfigFolder().resolve("itv1_iec"));
            ShopTerminalMenu.invalidateBrowser();
            LicenseManager.scanTags(server);
            LicenseManager.scanMods(Platform.getModIds());
            EconomyCache.invalidate(server);
        });

        // каждые 120 сек (2400 тиков): обновление "дня", контракты, проценты
        TickEvent.SERVER_POST.register(server -> {
            if (server.getTickCount() % 2400 == 0) {
                // The day is computed once so that contracts and interest both use the same value
                // in this cycle.
                long day = MarketState.dayOf(server.overworld());
                // A price calculator is taken from the cache on every cycle, so contract prices
                // follow the current cache state.
                ContractManager.tick(server, EconomyCache.calc(server), day);
                BankAccounts.get(server).applyInterestIfNewDay(day, EconomyConfig.dailyInterestRate,
                        EconomyConfig.dailyInterestCap);
            }
        });

        // HUD: показываем наличку/баланс в actionbar удерживающему кошелёк/карту (раз в 2 секунды)
        TickEvent.PLAYER_POST.register(player -> {
            if (player.level().isClientSide || !(player instanceof ServerPlayer sp)) return;
            // tickCount belongs to each player, so refreshes follow the player's own age rather
            // than server time, and players are not all refreshed on the same tick.
            if (sp.tickCount % 40 != 0) return;
            ItemStack hand = sp.getMainHandItem();
            // A wallet in the main hand takes priority, and cards are not checked in that case.
            if (hand.is(ModItems.WALLET.get())) {
                sp.displayClientMessage(Component.translatable("hud.itv1_iec.cash",
                        WalletItem.getCash(hand)), true);
            } else {
                // The balance shown is always the player's own account; a card only has to be
                // valid for this owner.
                UUID owner = sp.getUUID();
                // The main inventory is scanned before the offhand; the first valid card shows the
                // balance and returns, so at most one message is sent per tick.
                for (ItemStack s : sp.getInventory().items) {
                    if (s.is(ModItems.BANK_CARD.get()) && BankCardItem.isValidCard(sp.getServer(), s, owner)) {
                        sp.displayClientMessage(Component.translatable("hud.itv1_iec.balance",
                                BankAccounts.get(sp.getServer()).getBalance(owner)), true);
                        return;
                    }
                }
                for (ItemStack s : sp.getInventory().offhand) {
                    if (s.is(ModItems.BANK_CARD.get()) && BankCardItem.isValidCard(sp.getServer(), s, owner)) {
                        sp.displayClientMessage(Component.translatable("hud.itv1_iec.balance",
                                BankAccounts.get(sp.getServer()).getBalance(owner)), true);
                        return;
                    }
                }
            }
        });

        PlayerEvent.PLAYER_JOIN.register(GuideBook::giveOnJoin);

        LifecycleEvent.SERVER_STOPPING.register(server -> LicenseManager.clearDynamic());
    }
}
