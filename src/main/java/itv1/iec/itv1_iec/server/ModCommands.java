/*
 * Registers a command tree under itv1_iec plus an itv1 alias that redirects to the same root node.
 * Handlers read or change server-wide saved state: BankAccounts for player money, TeamAccounts for
 * team money, LicenseManager for licenses, PlayerShopBE for shop access lists, and ContractManager
 * for contracts. Money moves through add calls that return false on refusal. Two-sided transfers
 * debit one account first and credit the other afterwards, reversing the debit if the credit is
 * refused. Operator branches are gated with permission level 2 through requires. Handlers return 1
 * or a count of affected targets on success, and 0 after sending a failure message.
 */
package itv1.iec.itv1_iec.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import itv1.iec.itv1_iec.blockentity.PlayerShopBE;
import itv1.iec.itv1_iec.economy.EconomyCache;
import itv1.iec.itv1_iec.economy.EconomyConfig;
import itv1.iec.itv1_iec.economy.PriceCalculator;
import itv1.iec.itv1_iec.license.LicenseManager;
import itv1.iec.itv1_iec.money.BankAccounts;
import itv1.iec.itv1_iec.money.TeamAccounts;
import itv1.iec.itv1_iec.trade.ContractManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Brigadier commands registered under /itv1_iec, with /itv1 redirecting to it.
 */
public final class ModCommands {

    private ModCommands() {}

    public static void register() {
        // The tree is built inside the callback, so it is attached to whichever dispatcher the
        // event supplies.
        CommandRegistrationEvent.EVENT.register((dispatcher, access, selection) -> {
            LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("itv1_iec");
            build(root);
            LiteralCommandNode<CommandSourceStack> rootNode = dispatcher.register(root);
            // The redirect forwards everything after "itv1" to the root's children, so /itv1 pay
            // runs exactly the same handler as /itv1_iec pay.
            dispatcher.register(Commands.literal("itv1").redirect(rootNode));
        });
    }

    private static void build(LiteralArgumentBuilder<CommandSourceStack> root) {
        root
            // balance
            .then(Commands.literal("balance")
                .executes(ctx -> {
                    // getPlayerOrException throws for non-player sources such as the console, and
                    // the dispatcher reports that as a command error.
                    ServerPlayer sp = ctx.getSource().getPlayerOrException();
                    long bal = BankAccounts.get(sp.getServer()).getBalance(sp.getUUID());
                    ctx.getSource().sendSuccess(
                            () -> Component.translatable("cmd.itv1_iec.balance", bal), false);
                    return 1;
                }))

            // pay
            .then(Commands.literal("pay")
                .then(Commands.argument("target", GameProfileArgument.gameProfile())
                    .then(Commands.argument("amount", LongArgumentType.longArg(1))
                        .executes(ctx -> pay(ctx.getSource(),
                                GameProfileArgument.getGameProfiles(ctx, "target"),
                                LongArgumentType.getLong(ctx, "amount"))))))

            // price of the item in the hand + licenses
            .then(Commands.literal("price")
                .executes(ctx -> {
                    ServerPlayer sp = ctx.getSource().getPlayerOrException();
                    ItemStack hand = sp.getMainHandItem();
                    if (hand.isEmpty()) {
                        ctx.getSource().sendFailure(Component.translatable("cmd.itv1_iec.empty_hand"));
                        return 0;
                    }
                    MinecraftServer server = sp.getServer();
                    long base = EconomyCache.calc(server).getPrice(hand.getItem());
                    // Shows three values: the base price, the sell price derived from it, and the
                    // contract price, which is base times contractRate truncated to a long and
                    // then passed through smartRound; base 100 with a rate of 1.5 gives 150 before
                    // rounding.
                    ctx.getSource().sendSuccess(() -> Component.translatable("cmd.itv1_iec.price",
                            base, PriceCalculator.sellPrice(base),
                            PriceCalculator.smartRound((long) (base * EconomyConfig.contractRate))), false);
                    Set<String> need = LicenseManager.requiredLicenses(hand.getItem());
                    ctx.getSource().sendSuccess(() -> Component.translatable("cmd.itv1_iec.licenses",
                            need.isEmpty() ? "-" : String.join(", ", need)), false);
                    return 1;
                }))

            // licenses
            .then(Commands.literal("license")
                .then(Commands.literal("list")
                    .executes(ctx -> {
                        String ids = String.join(", ", LicenseManager.all().stream()
                                .map(LicenseManager.LicenseType::id).toList());
                        ctx.getSource().sendSuccess(() -> Component.translatable("cmd.itv1_iec.license_list", ids), false);
                        return 1;
                    }))
                .then(Commands.literal("buy")
                    .then(Commands.argument("id", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            ServerPlayer sp;
                            try { sp = ctx.getSource().getPlayerOrException(); }
                            catch (Exception e) { ctx.getSource().sendFailure(Component.translatable("cmd.itv1_iec.players_only")); return 0; }
                            String id = StringArgumentType.getString(ctx, "id");
                            if (LicenseManager.get(id) == null) {
                                ctx.getSource().sendFailure(Component.translatable("cmd.itv1_iec.no_license", id));
                                return 0;
                            }
                            // One configured price applies to every license id.
                            long price = EconomyConfig.licensePrice;
                            // Ownership is checked before charging, so buying a license the player
                            // already holds never debits the account.
                            if (LicenseManager.LicensesState.get(sp.getServer()).owns(sp.getUUID(), id)) {
                                ctx.getSource().sendFailure(Component.translatable("msg.itv1_iec.lic_have"));
                                return 0;
                            }
                            // A negative add is the debit, and false means it was refused, so
                            // nothing is granted and the balance check and charge happen in one
                            // call.
                            if (!BankAccounts.get(sp.getServer()).add(sp.getUUID(), -price)) {
                                ctx.getSource().sendFailure(Component.translatable("msg.itv1_iec.no_funds"));
                                return 0;
                            }
                            LicenseManager.grant(sp, id);
                            ctx.getSource().sendSuccess(() -> Component.translatable("cmd.itv1_iec.license_bought", id, price), false);
                            return 1;
                        })))
                // search licenses by id or display name
                .then(Commands.literal("search")
                    .then(Commands.argument("id", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            // The query is lowercased and matched as a substring against both the
                            // id and the display name; matches are joined as "id=name" separated
                            // by commas, and no match yields an empty list string.
                            String q = StringArgumentType.getString(ctx, "id").toLowerCase();
                            StringBuilder sb = new StringBuilder();
                            boolean first = true;
                            for (LicenseManager.LicenseType t : LicenseManager.all()) {
                                if (t.id().toLowerCase().contains(q)
                                        || LicenseManager.displayNameOf(t.id()).getString().toLowerCase().contains(q)) {
                                    if (!first) sb.append(", ");
                                    sb.append(t.id()).append("=").append(LicenseManager.displayNameOf(t.id()).getString());
                                    first = false;
                                }
                            }
                            ctx.getSource().sendSuccess(() -> Component.translatable("cmd.itv1_iec.license_search", sb.toString()), false);
                            return 1;
                        })))
                .then(Commands.argument("target", GameProfileArgument.gameProfile())
                    .then(Commands.argument("id", StringArgumentType.greedyString())
                        .requires(s -> s.hasPermission(2))
                        .executes(ctx -> {
                            Collection<GameProfile> targets = GameProfileArgument.getGameProfiles(ctx, "target");
                            String id = StringArgumentType.getString(ctx, "id");
                            if (LicenseManager.get(id) == null) {
                                ctx.getSource().sendFailure(Component.translatable("cmd.itv1_iec.no_license", id));
                                return 0;
                            }
                            MinecraftServer server = ctx.getSource().getServer();
                            for (GameProfile p : targets) {
                                LicenseManager.LicensesState.get(server).grant(p.getId(), id);
                            }
                            ctx.getSource().sendSuccess(() -> Component.translatable("cmd.itv1_iec.license_given", id), true);
                            // The result is the number of profiles the selector resolved to.
                            return targets.size();
                        }))))

            // shop manager/buyer management
            .then(Commands.literal("shop")
                .then(Commands.argument("op", StringArgumentType.word())
                    .then(Commands.argument("target", GameProfileArgument.gameProfile())
                        .executes(ctx -> shopOp(ctx.getSource(),
                                StringArgumentType.getString(ctx, "op"),
                                GameProfileArgument.getGameProfiles(ctx, "target"))))))

            // operator — manual contract regeneration
            .then(Commands.literal("contracts")
                .then(Commands.literal("regen").requires(s -> s.hasPermission(2))
                    .executes(ctx -> {
                        MinecraftServer server = ctx.getSource().getServer();
                        // Regeneration uses the current price calculation from EconomyCache.
                        ContractManager.forceRegen(server, EconomyCache.calc(server));
                        ctx.getSource().sendSuccess(() -> Component.translatable("cmd.itv1_iec.contracts_regen"), true);
                        return 1;
                    })))

            // top money
            .then(Commands.literal("top")
                .executes(ctx -> {
                    ArrayList<Map.Entry<UUID, Long>> list =
                            new ArrayList<>(BankAccounts.get(ctx.getSource().getServer()).balances().entrySet());
                    // Sorting compares b to a, which puts the highest balance first.
                    list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
                    StringBuilder sb = new StringBuilder();
                    MinecraftServer server = ctx.getSource().getServer();
                    int n = 0;
                    for (Map.Entry<UUID, Long> e : list) {
                        if (n >= 5) break;
                        // Null keys are skipped without counting, so up to five named entries are
                        // still collected after them.
                        if (e.getKey() == null) continue;
                        // Names come from the profile cache, and UUIDs not cached show as "???".
                        Optional<GameProfile> profile = server.getProfileCache().get(e.getKey());
                        sb.append(n + 1).append(". ").append(profile.map(GameProfile::getName).orElse("???"))
                          .append(": ").append(e.getValue());
                        if (n < Math.min(4, list.size() - 1)) sb.append("\n");
                        n++;
                    }
                    // With no accounts at all the list reads "-".
                    if (n == 0) sb.append("-");
                    ctx.getSource().sendSuccess(() -> Component.translatable("cmd.itv1_iec.top", sb.toString()), false);
                    return 1;
                }))

            // team accounts
            .then(Commands.literal("team")
                .then(Commands.literal("balance")
                    .executes(ctx -> {
                        ServerPlayer sp = ctx.getSource().getPlayerOrException();
                        // A null team means the player is on no team, and both balance lookups are
                        // skipped.
                        String team = TeamAccounts.teamOf(ctx.getSource().getServer(), sp);
                        if (team == null) {
                            ctx.getSource().sendFailure(Component.translatable("cmd.itv1_iec.no_team"));
                            return 0;
                        }
                        long bal = TeamAccounts.get(ctx.getSource().getServer()).getBalance(team);
                        ctx.getSource().sendSuccess(() -> Component.translatable("cmd.itv1_iec.team_balance", team, bal), false);
                        return 1;
                    }))
                .then(Commands.literal("deposit")
                    .then(Commands.argument("amount", LongArgumentType.longArg(1))
                        .executes(ctx -> {
                            ServerPlayer sp = ctx.getSource().getPlayerOrException();
                            String team = TeamAccounts.teamOf(ctx.getSource().getServer(), sp);
                            if (team == null) { ctx.getSource().sendFailure(Component.translatable("cmd.itv1_iec.no_team")); return 0; }
                            long amount = LongArgumentType.getLong(ctx, "amount");
                            // The player is debited before the team is credited; if the team
                            // credit is refused, the same amount is added back to the player.
                            if (!BankAccounts.get(sp.getServer()).add(sp.getUUID(), -amount)) {
                                ctx.getSource().sendFailure(Component.translatable("msg.itv1_iec.no_funds"));
                                return 0;
                            }
                            if (!TeamAccounts.get(sp.getServer()).add(team, amount)) {
                                BankAccounts.get(sp.getServer()).add(sp.getUUID(), amount); // rollback
                                ctx.getSource().sendFailure(Component.translatable("msg.itv1_iec.bad_amount"));
                                return 0;
                            }
                            ctx.getSource().sendSuccess(() -> Component.translatable("cmd.itv1_iec.team_deposited", amount, team), false);
                            return 1;
                        })))
                .then(Commands.literal("withdraw")
                    .then(Commands.argument("amount", LongArgumentType.longArg(1))
                        .executes(ctx -> {
                            ServerPlayer sp = ctx.getSource().getPlayerOrException();
                            String team = TeamAccounts.teamOf(ctx.getSource().getServer(), sp);
                            if (team == null) { ctx.getSource().sendFailure(Component.translatable("cmd.itv1_iec.no_team")); return 0; }
                            long amount = LongArgumentType.getLong(ctx, "amount");
                            // This mirrors deposit in the other direction: the team is debited
                            // first, and the player credit is reversed onto the team if it is
                            // refused.
                            if (!TeamAccounts.get(sp.getServer()).add(team, -amount)) {
                                ctx.getSource().sendFailure(Component.translatable("msg.itv1_iec.no_funds"));
                                return 0;
                            }
                            if (!BankAccounts.get(sp.getServer()).add(sp.getUUID(), amount)) {
                                TeamAccounts.get(sp.getServer()).add(team, amount); // rollback
                                ctx.getSource().sendFailure(Component.translatable("msg.itv1_iec.bad_amount"));
                                return 0;
                            }
                            ctx.getSource().sendSuccess(() -> Component.translatable("cmd.itv1_iec.team_withdrawn", amount, team), false);
                            return 1;
                        }))))

            // operator — give/set/take player balances
            .then(Commands.literal("admin").requires(s -> s.hasPermission(2))
                .then(Commands.literal("give")
                    .then(Commands.argument("target", GameProfileArgument.gameProfile())
                        .then(Commands.argument("amount", LongArgumentType.longArg(1))
                            .executes(ctx -> {
                                BankAccounts acc = BankAccounts.get(ctx.getSource().getServer());
                                int k = 0;
                                for (GameProfile p : GameProfileArgument.getGameProfiles(ctx, "target")) {
                                    // Profiles without an id are skipped, and only accepted
                                    // credits are counted, so the reported number can be lower
                                    // than the selector's size.
                                    if (p.getId() != null && acc.add(p.getId(), LongArgumentType.getLong(ctx, "amount"))) k++;
                                }
                                // An effectively final copy is needed because the success message
                                // lambda captures the count.
                                int done = k;
                                ctx.getSource().sendSuccess(() -> Component.translatable("cmd.itv1_iec.admin_give", done), true);
                                return done;
                            }))))
                .then(Commands.literal("set")
                    .then(Commands.argument("target", GameProfileArgument.gameProfile())
                        .then(Commands.argument("amount", LongArgumentType.longArg(0))
                            .executes(ctx -> {
                                BankAccounts acc = BankAccounts.get(ctx.getSource().getServer());
                                int k = 0;
                                for (GameProfile p : GameProfileArgument.getGameProfiles(ctx, "target")) {
                                    // longArg(0) allows setting a balance to zero, and every
                                    // resolved profile is counted whatever setBalance does.
                                    acc.setBalance(p.getId(), LongArgumentType.getLong(ctx, "amount"));
                                    k++;
                                }
                                int done = k;
                                ctx.getSource().sendSuccess(() -> Component.translatable("cmd.itv1_iec.admin_set", done), true);
                                return done;
                            }))))
                .then(Commands.literal("take")
                    .then(Commands.argument("target", GameProfileArgument.gameProfile())
                        .then(Commands.argument("amount", LongArgumentType.longArg(1))
                            .executes(ctx -> {
                                BankAccounts acc = BankAccounts.get(ctx.getSource().getServer());
                                int k = 0;
                                for (GameProfile p : GameProfileArgument.getGameProfiles(ctx, "target")) {
                                    // Only targets whose debit add accepted are counted.
                                    if (acc.add(p.getId(), -LongArgumentType.getLong(ctx, "amount"))) k++;
                                }
                                int done = k;
                                ctx.getSource().sendSuccess(() -> Component.translatable("cmd.itv1_iec.admin_take", done), true);
                                return done;
                            })))));
    }

    // --- Handlers ---

    private static int pay(CommandSourceStack src, Collection<GameProfile> targets, long amount) {
        ServerPlayer sp;
        try { sp = src.getPlayerOrException(); } catch (Exception e) { src.sendFailure(Component.translatable("cmd.itv1_iec.players_only")); return 0; }
        BankAccounts acc = BankAccounts.get(sp.getServer());
        long total;
        // The whole cost is taken in one debit: 50 paid to three players debits 150. multiplyExact
        // throws on long overflow, which ends the command with bad_amount before any money moves.
        try { total = Math.multiplyExact(amount, targets.size()); }
        catch (ArithmeticException e) { src.sendFailure(Component.translatable("msg.itv1_iec.bad_amount")); return 0; }
        if (!acc.add(sp.getUUID(), -total)) { src.sendFailure(Component.translatable("msg.itv1_iec.no_funds")); return 0; }
        for (GameProfile p : targets) {
            if (p.getId() == null) continue;
            // Each target with an id is credited the per-target amount; if the sender is among the
            // targets, they get their own share back.
            acc.add(p.getId(), amount);
        }
        src.sendSuccess(() -> Component.translatable("cmd.itv1_iec.paid", total), false);
        // The return value is the number of resolved profiles, not the number actually credited.
        return targets.size();
    }

    private static int shopOp(CommandSourceStack src, String op, Collection<GameProfile> targets) {
        ServerPlayer sp;
        try { sp = src.getPlayerOrException(); } catch (Exception e) { src.sendFailure(Component.translatable("cmd.itv1_iec.players_only")); return 0; }
        // The ray reaches 4.5 blocks at partial tick 0 and ignores fluids, so the shop must be in
        // direct line of sight within that range.
        HitResult hit = sp.pick(4.5, 0, false);
        if (!(hit instanceof BlockHitResult bhr)
                || !(sp.level().getBlockEntity(bhr.getBlockPos()) instanceof PlayerShopBE shop)) {
            src.sendFailure(Component.translatable("cmd.itv1_iec.look_at_shop"));
            return 0;
        }
        // Permission is decided by the shop's own canConfigure for the caller's UUID.
        if (!shop.canConfigure(sp.getUUID())) { src.sendFailure(Component.translatable("msg.itv1_iec.shop_denied")); return 0; }
        int n = 0;
        for (GameProfile p : targets) {
            UUID id = p.getId();
            // Each op returns whether the shop list changed for that target. An unknown op yields
            // false for every target, so n stays 0 and the usage message is shown.
            boolean ok = switch (op) {
                case "addmanager" -> shop.addManager(id);
                case "removemanager" -> shop.removeManager(id);
                case "addbuyer" -> shop.addBuyer(id);
                case "removebuyer" -> shop.removeBuyer(id);
                default -> false;
            };
            if (ok) n++;
        }
        // The usage failure also covers known ops where no target changed, for example adding a
        // manager who is already listed.
        if (n == 0) {
            src.sendFailure(Component.translatable("cmd.itv1_iec.shop_op_usage"));
            return 0;
        }
        int done = n;
        src.sendSuccess(() -> Component.translatable("cmd.itv1_iec.shop_op_done", op, done), false);
        return done;
    }
}
