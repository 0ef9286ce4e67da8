// Stand-in for Fabric API's UseItemCallback: the first result that is not PASS wins.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.*;

public interface UseItemCallback {
    Event<UseItemCallback> EVENT = new Event<>(ls -> (p, w, h) -> {
        for (UseItemCallback l : ls) {
            class_1271<class_1799> r = l.interact(p, w, h);
            if (r.method_5467() != class_1269.field_5811) return r;
        }
        return class_1271.method_22430(class_1799.field_8037);
    });

    class_1271<class_1799> interact(class_1657 player, class_1937 world, class_1268 hand);
}
