// Stand-in for Minecraft 1.20.1's MinecraftClient (class_310): the local client's player, screen, input and ticks.
// Nothing is drawn: screens draw into a recording class_332.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    /** The scaled window size screens are laid out in. */
    public int width = 427, height = 240;

    public static class_310 method_1551() { return INSTANCE; }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, width, height);
    }

    public void execute(Runnable task) { task.run(); }

    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this); }

    /** Connects to the integrated server as the given server player. */
    public void connect(class_3222 player) {
        ClientPlayNetworking.connection = player;
        field_1724 = new class_746(new class_1937(true, null), player.method_5477().getString());
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_634(), new PacketSender() {}, this);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), this);
        ClientPlayNetworking.connection = null;
        field_1724 = null;
        method_1507(null);
    }

    /** A key press goes to the open screen, else to the key bindings. */
    public void pressKey(int keyCode) {
        if (field_1755 != null) field_1755.method_25404(keyCode, 0, 0);
        else class_304.onKeyPressed(keyCode);
    }

    public void click(double x, double y) { if (field_1755 != null) field_1755.method_25402(x, y, 0); }
    public void scroll(double x, double y, double amount) { if (field_1755 != null) field_1755.method_25401(x, y, amount); }

    /** Draws the open screen once and returns what it drew. */
    public class_332 render(int mouseX, int mouseY) {
        class_332 context = new class_332();
        if (field_1755 != null) field_1755.method_25394(context, mouseX, mouseY, 0);
        return context;
    }
}
