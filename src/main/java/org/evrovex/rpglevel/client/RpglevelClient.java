/*
 * Sets up the client side of the skill mod. A key binding is registered, and at the end of each
 * client tick its presses are checked to toggle SkillsScreen. On join the client asks the server
 * for a skills snapshot, and received SNAPSHOT packets go to SkillsScreen.handleSnapshotPacket,
 * while ClientSkillsCache is reset to an empty map on disconnect. An item tooltip listener lists
 * the skill requirements that RestrictionEngine reports for an item, colouring each one against
 * the level cached in ClientSkillsCache.
 */
package org.evrovex.rpglevel.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_1747;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.evrovex.rpglevel.clientcache.ClientSkillsCache;
import org.evrovex.rpglevel.network.RpgNetwork;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class RpglevelClient implements ClientModInitializer {

    /**
     * Assigned only in onInitializeClient, so getOpenSkillsKey returns null if called before
     * initialization.
     */
    private static class_304 openSkills;
    public static class_304 getOpenSkillsKey() { return openSkills; }

    @Override
    public void onInitializeClient() {
        // Registro keybinding con KeyBindingHelper
        openSkills = KeyBindingHelper.registerKeyBinding(
                new class_304("key.rpglevel.open_skills", class_3675.class_307.field_1668, GLFW.GLFW_KEY_K, "category.rpglevel")
        );

        // Abrir GUI al pulsar tecla
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop repeats for as long as method_1436 returns true, so each true result
            // toggles once; two in one tick open and then close the screen.
            while (openSkills.method_1436()) {
                // With no field_1724 the press is dropped, but continue still polls again, so the
                // loop keeps draining.
                if (client.field_1724 == null) continue;
                // toggle: si ya está abierta, la cerramos
                if (client.field_1755 instanceof org.evrovex.rpglevel.client.screen.SkillsScreen) {
                    client.method_1507(null);
                } else {
                    client.method_1507(new org.evrovex.rpglevel.client.screen.SkillsScreen());
                }
            }
        });

        // Networking cliente
        // Al unirse, solicitamos snapshot
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // The payload is empty because the packet type alone is the request; the reply comes
            // back through the SNAPSHOT receiver below.
            ClientPlayNetworking.send(RpgNetwork.REQ_SNAPSHOT, PacketByteBufs.empty());
        });
        // Al desconectar, limpiar cache
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Without this reset, tooltips would keep comparing against levels from the previous
            // server.
            ClientSkillsCache.setSnapshot(java.util.Collections.emptyMap());
        });
        // Recibir snapshot
        ClientPlayNetworking.registerGlobalReceiver(RpgNetwork.SNAPSHOT, (client, handler, buf, responseSender) -> {
            // El handler usa el SkillsScreen para parsear y actualizar
            org.evrovex.rpglevel.client.screen.SkillsScreen.handleSnapshotPacket(buf);
        });

        // === TOOLTIPS CLIENTE: requisitos por skill ===
        ItemTooltipCallback.EVENT.register((itemStack, tooltipContext, lines) -> {
            // Empty stacks get no requirement lines at all.
            if (itemStack == null || itemStack.method_7960()) return;

            var item = itemStack.method_7909();
            // Block items also pass their block so block-based restrictions can be collected;
            // every other item passes null.
            class_2248 block = (item instanceof class_1747 bi) ? bi.method_7711() : null;

            var reqs = org.evrovex.rpglevel.restrictions.RestrictionEngine.get()
                    .collectRequirementsForTooltip(item, block); // Map<class_2960, Integer>

            // No header is added when nothing is required, so unrestricted items keep their normal
            // tooltip.
            if (reqs.isEmpty()) return;

            lines.add(class_2561.method_43470("Restrictions:").method_27692(class_124.field_1080));

            for (var e : reqs.entrySet()) {
                var skillId = e.getKey();
                int neededLvl = e.getValue();

                // nivel actual en cache local
                int currentLvl = org.evrovex.rpglevel.clientcache.ClientSkillsCache.getLevel(skillId);

                // nombre bonito
                String name = skillId.method_12832().replace('_', ' ');
                // This guard keeps charAt(0) from throwing on an empty path; for example
                // "mining_speed" becomes "Mining speed".
                if (!name.isEmpty()) {
                    name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
                }

                // Being at exactly the required level counts as met. Met lines show only the
                // requirement, while unmet ones add current/needed, e.g. level 3 of 5 gives " -
                // Mining: 5 (3/5)".
                boolean ok = currentLvl >= neededLvl;
                class_2561 line = ok
                        ? class_2561.method_43470(" - " + name + ": " + neededLvl).method_27692(class_124.field_1077)
                        : class_2561.method_43470(" - " + name + ": " + neededLvl + " (" + currentLvl + "/" + neededLvl + ")")
                        .method_27692(class_124.field_1061);

                lines.add(line);
            }
        });


    }
}
