// Stand-in for Brigadier's CommandDispatcher: registers command trees, parses a typed line against them and runs it; completes a partial line.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        // Registering a literal again replaces the earlier node here; Brigadier instead merges the
        // new node's command and children into it.
        root.children.put(node.name, node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = walk(reader, source, args);
        if (node == root) throw new CommandSyntaxException("Unknown command: " + input);
        if (reader.canRead()) throw new CommandSyntaxException("Incorrect argument for command: " + input);
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, args));
    }

    /** Completions for the last (partial) word of input. */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Brigadier takes a parse result and returns a future of Suggestions; this stub returns a
        // list of strings directly.
        int cut = input.lastIndexOf(' ') + 1;
        StringReader reader = new StringReader(input.substring(0, Math.max(0, cut - 1)));
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = cut == 0 ? root : walk(reader, source, args);
        List<String> out = new ArrayList<>();
        if (reader.canRead() || (cut > 0 && node == root)) return out;
        String typed = input.substring(cut);
        for (CommandNode<S> child : node.children.values()) {
            if (!child.requirement.test(source)) continue;
            if (child.type == null && child.name.startsWith(typed)) out.add(child.name);
            if (child.suggestions != null)
                out.addAll(child.suggestions.getSuggestions(new CommandContext<>(source, args), new SuggestionsBuilder(typed)).join().getList());
        }
        return out;
    }

    /**
     * Follows the words of reader down the tree from root and returns the last node reached, the reader left
     * where matching stopped. An argument that fails to parse where nothing else matches throws its error.
     */
    private CommandNode<S> walk(StringReader reader, S source, Map<String, Object> args) throws CommandSyntaxException {
        CommandNode<S> node = root;
        while (reader.canRead()) {
            int start = reader.getCursor();
            if (node != root) {
                if (reader.peek() != ' ') return node;
                reader.skip();
            }
            int word = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            // The first child in registration order that parses wins; Brigadier tries only the
            // literal when the word matches one.
            for (CommandNode<S> child : node.children.values()) {
                if (!child.requirement.test(source)) continue;
                reader.setCursor(word);
                if (child.type == null) {
                    if (reader.readUnquotedString().equals(child.name)) { next = child; break; }
                } else {
                    try {
                        args.put(child.name, child.type.parse(reader));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null) {
                if (error != null) throw error;
                reader.setCursor(start);
                return node;
            }
            node = next;
        }
        return node;
    }
}
