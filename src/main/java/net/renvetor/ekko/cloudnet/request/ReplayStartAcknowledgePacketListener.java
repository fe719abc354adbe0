/*
 * Handles start-acknowledge packets by removing the matching pending request from the shared
 * service. Whether it was still pending goes to continueHandling, wrapped as an immediately
 * completed result. A late or repeated acknowledgement yields false.
 */
package net.renvetor.ekko.cloudnet.request;

import java.util.concurrent.CompletableFuture;

import net.renvetor.ekko.common.protocol.ReplayStartAcknowledgePacket;
import net.renvetor.meybee.api.protocol.listener.PacketListener;
import net.renvetor.meybee.api.protocol.server.PacketServerConnection;

public class ReplayStartAcknowledgePacketListener implements PacketListener<ReplayStartAcknowledgePacket> {

    private final ReplayRequestService service;

    public ReplayStartAcknowledgePacketListener(ReplayRequestService service) {
        this.service = service;
    }

    @Override
    public CompletableFuture<HandleResult> handle(PacketServerConnection connection, ReplayStartAcknowledgePacket packet) {
        return instantResult(continueHandling(service.acknowledgeRequest(packet.getRequestId())));
    }
}
