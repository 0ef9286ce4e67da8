// Stand-in for Minecraft 1.20.1's IdentifierArgumentType (class_2232): reads "ns:path" or "path".
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2232 implements ArgumentType<class_2960> {
    public static class_2232 method_9441() { return new class_2232(); }
    public static class_2960 method_9443(CommandContext<class_2168> ctx, String name) { return ctx.getArgument(name, class_2960.class); }

    @Override public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // The game reads while characters suit an identifier; readUnquotedString stops at ':' and
        // '/'.
        String word = reader.readUnquotedString();
        try {
            return new class_2960(word);
        } catch (IllegalArgumentException e) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid ID: " + word);
        }
    }
}
