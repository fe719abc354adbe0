// Stand-in for the meybee cloud host: maps packet ids and listeners, in memory.
package net.renvetor.meybee.api.protocol;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.renvetor.meybee.api.protocol.listener.PacketListener;
import net.renvetor.meybee.api.protocol.listener.PacketListener.HandleResult;
import net.renvetor.meybee.api.protocol.server.PacketServerConnection;

public class PacketRegistry {

    private final Map<Integer, Class<?>> packets = new ConcurrentHashMap<>();
    private final Map<Class<?>, PacketListener<?>> listeners = new ConcurrentHashMap<>();

    public void register(int id, Class<?> packetClass) {
        if (packets.putIfAbsent(id, packetClass) != null) {
            throw new IllegalArgumentException("Packet id " + id + " is already taken");
        }
    }

    public <P> void registerListener(Class<P> packetClass, PacketListener<P> listener, int priority) {
        listeners.put(packetClass, listener);
    }

    /**
     * Hands a packet that arrived from a connection to its listener, as the host does.
     */
    @SuppressWarnings("unchecked")
    public CompletableFuture<HandleResult> handle(PacketServerConnection from, Object packet) {
        if (!packets.containsValue(packet.getClass())) {
            throw new IllegalArgumentException("Unregistered packet " + packet.getClass().getName());
        }
        final PacketListener<Object> listener = (PacketListener<Object>) listeners.get(packet.getClass());
        return listener == null ? CompletableFuture.completedFuture(new HandleResult(true, null)) : listener.handle(from, packet);
    }
}
