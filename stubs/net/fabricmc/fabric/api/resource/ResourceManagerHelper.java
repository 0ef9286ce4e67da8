// Stand-in for Fabric API's ResourceManagerHelper: keeps the reload listeners of each resource type and runs them.
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_4013;

public final class ResourceManagerHelper {
    private static final Map<class_3264, ResourceManagerHelper> BY_TYPE = new EnumMap<>(class_3264.class);
    private final List<IdentifiableResourceReloadListener> listeners = new ArrayList<>();

    public static ResourceManagerHelper get(class_3264 type) { return BY_TYPE.computeIfAbsent(type, t -> new ResourceManagerHelper()); }

    public void registerReloadListener(IdentifiableResourceReloadListener listener) { listeners.add(listener); }

    /** A (re)load of the resources: each synchronous listener reloads from manager. */
    public void reload(class_3300 manager) {
        for (IdentifiableResourceReloadListener l : listeners) if (l instanceof class_4013 s) s.method_14491(manager);
    }
}
