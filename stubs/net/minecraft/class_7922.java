// Stand-in for Minecraft 1.20.1's DefaultedRegistry (class_7922): unknown ids give the default entry (air).
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class class_7922<T> implements class_2378<T> {
    private final class_5321<class_2378<T>> key;
    private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, Entry> entries = new IdentityHashMap<>();

    private final class Entry implements class_6880<T> {
        final class_2960 id;
        final Set<class_2960> tags;
        Entry(class_2960 id, Set<class_2960> tags) { this.id = id; this.tags = tags; }
        @Override public boolean method_40220(class_6862<T> tag) { return tag.registry().equals(key) && tags.contains(tag.id()); }
    }

    class_7922(String name, String defaultId) {
        this.key = new class_5321<>(new class_2960(name));
        this.defaultId = new class_2960(defaultId);
    }

    /** Adds a value under id with the given tag ids, as the game's registration and tag loading do. */
    public <V extends T> V register(String id, V value, String... tags) {
        class_2960 i = new class_2960(id);
        Set<class_2960> tagIds = new java.util.HashSet<>();
        for (String t : tags) tagIds.add(new class_2960(t));
        // A repeated id replaces the earlier value here, and registration is never closed; the
        // game refuses a duplicate key and any registration after its registries are frozen at
        // startup.
        byId.put(i, value);
        entries.put(value, new Entry(i, tagIds));
        return value;
    }

    @Override public class_5321<? extends class_2378<T>> method_30517() { return key; }
    @Override public class_6880<T> method_47983(T value) { return entries.get(value); }
    @Override public class_2960 method_10221(T value) { Entry e = entries.get(value); return e != null ? e.id : defaultId; }
    @Override public T method_10223(class_2960 id) { return byId.containsKey(id) ? byId.get(id) : byId.get(defaultId); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
