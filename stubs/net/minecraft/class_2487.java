// Stand-in for Minecraft 1.20.1's NbtCompound (class_2487): named values; a missing key reads as 0, false or empty.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10569(String key, int value) { values.put(key, value); }
    public void method_10544(String key, long value) { values.put(key, value); }
    /** putBoolean: stored as a byte, as the game does. */
    public void method_10556(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public class_2520 method_10566(String key, class_2520 value) { Object old = values.put(key, value); return old instanceof class_2520 e ? e : null; }

    public boolean method_10545(String key) { return values.containsKey(key); }
    public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }
    public int method_10550(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public long method_10537(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }
    public boolean method_10577(String key) { return method_10550(key) != 0; }
    public Set<String> method_10541() { return values.keySet(); }
}
