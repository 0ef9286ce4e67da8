// Stand-in for Minecraft 1.20.1's MutableText (class_5250): content, formatting and siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class class_5250 implements class_2561 {
    private final String content;
    private final Set<class_124> formatting = EnumSet.noneOf(class_124.class);
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String content) { this.content = content; }

    /** append */
    public class_5250 method_10852(class_2561 sibling) { siblings.add(sibling); return this; }
    /** formatted */
    public class_5250 method_27692(class_124 f) { formatting.add(f); return this; }
    public class_5250 method_27695(class_124... fs) { for (class_124 f : fs) formatting.add(f); return this; }

    @Override public class_5250 method_27661() {
        class_5250 copy = new class_5250(content);
        copy.formatting.addAll(formatting);
        // Copies siblings too, where the game's copy reuses the same sibling objects.
        for (class_2561 s : siblings) copy.siblings.add(s.method_27661());
        return copy;
    }

    public Set<class_124> getFormatting() { return formatting; }
    public List<class_2561> getSiblings() { return siblings; }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(content);
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    /**
     * Plain string here; the game's toString shows the text's structure.
     */
    @Override public String toString() { return getString(); }
}
