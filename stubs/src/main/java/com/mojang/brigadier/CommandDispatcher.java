// Stand-in for Brigadier's CommandDispatcher: parses a command line against the registered tree and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
    private static final SimpleCommandExceptionType INCORRECT_ARGUMENT =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    /**
     * Brigadier reports input ending on a node without a command as Unknown command; this stub
     * uses this separate message there and for blank input.
     */
    private static final SimpleCommandExceptionType INCOMPLETE_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR =
            new SimpleCommandExceptionType(new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    // Returns the node as it sits in the tree (the existing one when merged into a same-named literal).
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        CommandNode<S> inTree = root.getChild(built.getName());
        // Brigadier's register returns the freshly built node even when it merges into an existing
        // literal; this stub returns the node left in the tree.
        return inTree instanceof LiteralCommandNode<S> literal ? literal : built;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Attempt<S> best = parse(root, input, 0, source, new LinkedHashMap<>());
        if (best.error() != null) {
            throw best.error();
        }
        Command<S> command = commandOf(best.node());
        // Brigadier applies redirect modifiers, forks and result consumers when executing; this
        // stub runs the one command found once with the parsed arguments.
        return command.run(new CommandContext<>(source, input, best.args()));
    }

    // One way of reading the input: the node reached and its arguments, or the error where it stopped.
    private record Attempt<S>(CommandNode<S> node, Map<String, Object> args, CommandSyntaxException error,
                              int reach, boolean fromArgument) {
    }

    // Continues after `node`, which has been matched up to `cursor`.
    private Attempt<S> parse(CommandNode<S> node, String input, int cursor, S source, Map<String, Object> args) {
        boolean atRoot = node == root;
        if (!atRoot && input.substring(cursor).isBlank()) {
            if (commandOf(node) != null) {
                return new Attempt<>(node, args, null, input.length(), false);
            }
            return failure(node, args, INCOMPLETE_COMMAND, input, input.length(), false);
        }
        if (atRoot && input.isBlank()) {
            return failure(node, args, INCOMPLETE_COMMAND, input, input.length(), false);
        }
        int start = atRoot ? cursor : cursor + 1;
        CommandNode<S> holder = node.getRedirect() != null ? node.getRedirect() : node;
        List<CommandNode<S>> visible = new ArrayList<>();
        for (CommandNode<S> child : holder.getChildren()) {
            if (child.canUse(source)) {
                visible.add(child);
            }
        }

        int space = input.indexOf(' ', start);
        String word = input.substring(start, space < 0 ? input.length() : space);
        if (!word.isEmpty()) {
            for (CommandNode<S> child : visible) {
                if (child instanceof LiteralCommandNode<S> literal && literal.getLiteral().equals(word)) {
                    return parse(literal, input, start + word.length(), source, args);
                }
            }
        }

        Attempt<S> best = null;
        for (CommandNode<S> child : visible) {
            if (!(child instanceof ArgumentCommandNode<S, ?> argument)) {
                continue;
            }
            best = better(best, tryArgument(argument, input, start, source, args));
        }
        if (best == null) {
            best = failure(node, args, atRoot ? UNKNOWN_COMMAND : INCORRECT_ARGUMENT, input, start, false);
        }
        return best;
    }

    private Attempt<S> tryArgument(ArgumentCommandNode<S, ?> argument, String input, int start, S source,
                                   Map<String, Object> args) {
        StringReader reader = new StringReader(input);
        reader.setCursor(start);
        Object value;
        try {
            value = argument.getType().parse(reader);
        } catch (CommandSyntaxException e) {
            int reach = e.getCursor() >= 0 ? Math.max(e.getCursor(), start) : start;
            return new Attempt<>(argument, args, e, reach, true);
        }
        int end = reader.getCursor();
        if (end <= start) {
            return failure(argument, args, INCORRECT_ARGUMENT, input, start, false);
        }
        if (end < input.length() && input.charAt(end) != ' ') {
            return failure(argument, args, EXPECTED_SEPARATOR, input, end, true);
        }
        Map<String, Object> next = new LinkedHashMap<>(args);
        next.put(argument.getName(), value);
        return parse(argument, input, end, source, next);
    }

    // Full success first (earliest wins), then the attempt that got furthest; an argument's own error wins ties.
    private static <S> Attempt<S> better(Attempt<S> a, Attempt<S> b) {
        if (a == null) {
            return b;
        }
        boolean aOk = a.error() == null;
        boolean bOk = b.error() == null;
        if (aOk != bOk) {
            return aOk ? a : b;
        }
        if (aOk || a.reach() > b.reach()) {
            return a;
        }
        if (b.reach() > a.reach()) {
            return b;
        }
        return b.fromArgument() && !a.fromArgument() ? b : a;
    }

    private static <S> Attempt<S> failure(CommandNode<S> node, Map<String, Object> args, SimpleCommandExceptionType type,
                                          String input, int cursor, boolean fromArgument) {
        StringReader reader = new StringReader(input);
        reader.setCursor(cursor);
        return new Attempt<>(node, args, type.createWithContext(reader), cursor, fromArgument);
    }

    // The node's own command, else the command found along its redirects.
    private static <S> Command<S> commandOf(CommandNode<S> node) {
        Set<CommandNode<S>> seen = new HashSet<>();
        CommandNode<S> current = node;
        while (current != null && seen.add(current)) {
            if (current.getCommand() != null) {
                return current.getCommand();
            }
            current = current.getRedirect();
        }
        return null;
    }
}
