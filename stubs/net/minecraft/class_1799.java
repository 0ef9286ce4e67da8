// Stand-in for Minecraft 1.20.1's ItemStack (class_1799): an item and a count, with its name and tooltip.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);
    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item) { this(item, 1); }
    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public class_1799 method_7972() { return method_7960() ? field_8037 : new class_1799(item, count); }
    public boolean method_19267() { return method_7909().method_19264() != null; }
    public boolean method_31574(class_1792 item) { return method_7909() == item; }

    /** getName: the English name made from the item's id, e.g. "Iron Pickaxe". */
    public class_2561 method_7964() {
        // The game gives a translatable text or a custom name, not this literal.
        StringBuilder sb = new StringBuilder();
        for (String w : class_7923.field_41178.method_10221(method_7909()).method_12832().split("_"))
            sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return class_2561.method_43470(sb.toString());
    }

    /** getTooltip: the name, then the lines ItemTooltipCallback adds. */
    public List<class_2561> method_7950(class_1657 player, class_1836 context) {
        // The game also adds enchantment, attribute and advanced lines before the callback; player
        // goes unused here.
        List<class_2561> lines = new ArrayList<>();
        lines.add(method_7964());
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, lines);
        return lines;
    }
}
