// Stand-in for the meybee cloud host: a connection that keeps and logs what it is sent.
package net.renvetor.meybee.api.protocol.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.renvetor.meybee.api.Meybee;

public class PacketServerConnection {

    private final String name;
    final String group;
    private final List<Object> sentPackets = new CopyOnWriteArrayList<>();

    PacketServerConnection(String name, String group) {
        this.name = name;
        this.group = group;
    }

    public void sendPacket(Object packet) {
        sentPackets.add(packet);
        Meybee.getLogger().info(name + " <- " + packet.getClass().getSimpleName());
    }

    public void sendUnimportantPacket(Object packet) {
        sendPacket(packet);
    }

    public List<Object> getSentPackets() {
        return sentPackets;
    }
}
