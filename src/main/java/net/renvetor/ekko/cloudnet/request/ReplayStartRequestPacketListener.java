/*
 * Handles a replay start request by storing it in the service under a fresh request id. It then
 * forwards a new packet, carrying that id with the original id and player list, to every
 * connection in the "ekko" group. The new id goes to continueHandling as an immediately completed
 * result.
 */
package net.renvetor.ekko.cloudnet.request;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.renvetor.ekko.common.protocol.ReplayStartRequestPacket;
import net.renvetor.meybee.api.protocol.listener.PacketListener;
import net.renvetor.meybee.api.protocol.server.PacketServer;
import net.renvetor.meybee.api.protocol.server.PacketServerConnection;

public class ReplayStartRequestPacketListener implements PacketListener<ReplayStartRequestPacket> {

    private final PacketServer packetServer;
    private final ReplayRequestService service;

    public ReplayStartRequestPacketListener(PacketServer packetServer, ReplayRequestService service) {
        this.packetServer = packetServer;
        this.service = service;
    }

    @Override
    public CompletableFuture<HandleResult> handle(PacketServerConnection connection, ReplayStartRequestPacket packet) {
        final UUID requestId = service.createRequest(packet.getId(), packet.getPlayers());

        // With no connections in the group the request is still stored and later expires.
        for (PacketServerConnection ekkoServer : packetServer.findConnectionsByGroup("ekko")) {
            ekkoServer.sendPacket(new ReplayStartRequestPacket(requestId, packet.getId(), packet.getPlayers()));
        }

        return instantResult(continueHandling(requestId));
    }
}
