// Stand-in for the meybee cloud host: a packet server holding in-memory connections, no network.
package net.renvetor.meybee.api.protocol.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.renvetor.meybee.api.protocol.PacketRegistry;

public class PacketServer {

    private final PacketRegistry packetRegistry = new PacketRegistry();
    private final List<PacketServerConnection> connections = new CopyOnWriteArrayList<>();

    public PacketRegistry getPacketRegistry() {
        return packetRegistry;
    }

    public List<PacketServerConnection> findConnectionsByGroup(String group) {
        return connections.stream().filter(connection -> connection.group.equals(group)).toList();
    }

    public PacketServerConnection connect(String name, String group) {
        final PacketServerConnection connection = new PacketServerConnection(name, group);
        connections.add(connection);
        return connection;
    }
}
