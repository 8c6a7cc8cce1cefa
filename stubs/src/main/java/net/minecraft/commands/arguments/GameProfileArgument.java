// Stand-in for Minecraft's GameProfileArgument: a known player's name (online or seen before), @s or @a.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class GameProfileArgument implements ArgumentType<GameProfileArgument.Result> {
    public static final SimpleCommandExceptionType ERROR_UNKNOWN_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("That player does not exist"));
    private static final SimpleCommandExceptionType ERROR_NO_PLAYERS =
            new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    private static final SimpleCommandExceptionType ERROR_SELECTOR =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown selector type"));

    public static GameProfileArgument gameProfile() { return new GameProfileArgument(); }

    public static Collection<GameProfile> getGameProfiles(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        return ctx.getArgument(name, Result.class).getNames(ctx.getSource());
    }

    @Override
    public Result parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.read();
        String text = reader.getString().substring(start, reader.getCursor());
        if (text.equals("@s")) return source -> List.of(source.getPlayerOrException().getGameProfile());
        if (text.equals("@a")) return source -> {
            List<GameProfile> all = new ArrayList<>();
            for (ServerPlayer p : source.getServer().getPlayerList().getPlayers()) all.add(p.getGameProfile());
            if (all.isEmpty()) throw ERROR_NO_PLAYERS.create();
            return all;
        };
        // Refuses any selector but bare @s and @a, unlike Minecraft, which parses the full
        // selector syntax such as @p, @r or @a[...].
        if (text.startsWith("@")) {
            reader.setCursor(start);
            throw ERROR_SELECTOR.createWithContext(reader);
        }
        return source -> {
            ServerPlayer online = source.getServer().getPlayerList().getPlayerByName(text);
            if (online != null) return List.of(online.getGameProfile());
            return List.of(source.getServer().getProfileCache().get(text).orElseThrow(ERROR_UNKNOWN_PLAYER::create));
        };
    }

    @FunctionalInterface
    public interface Result {
        Collection<GameProfile> getNames(CommandSourceStack source) throws CommandSyntaxException;
    }
}
