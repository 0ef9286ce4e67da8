/*
 * Exposes the lootTableId field of class_2621 as a getter, reached by casting an instance to this
 * interface.
 */
package org.evrovex.rpglevel.mixin;

import net.minecraft.class_2621;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_2621.class)
public interface LootableContainerAccessor {
    @SuppressWarnings("unused")
    @Accessor("lootTableId")
    class_2960 getLootTableId();
}
