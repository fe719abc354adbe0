/*
 * Wires the replay request protocol into the "global" packet server. It registers three replay
 * packet types under fixed numeric ids. Then it builds one request service and attaches the
 * start-request and start-acknowledge listeners, which share that service, so a request created
 * through one listener can be acknowledged through the other. The timeout packet type gets no
 * listener here.
 */
package net.renvetor.ekko.cloudnet;

import net.renvetor.ekko.cloudnet.request.ReplayRequestService;
import net.renvetor.ekko.cloudnet.request.ReplayRequestServiceImpl;
import net.renvetor.ekko.cloudnet.request.ReplayStartAcknowledgePacketListener;
import net.renvetor.ekko.cloudnet.request.ReplayStartRequestPacketListener;
import net.renvetor.ekko.common.protocol.ReplayStartAcknowledgePacket;
import net.renvetor.ekko.common.protocol.ReplayStartRequestPacket;
import net.renvetor.ekko.common.protocol.ReplayTimeoutRequestPacket;
import net.renvetor.meybee.api.Meybee;
import net.renvetor.meybee.api.protocol.PacketRegistry;
import net.renvetor.meybee.api.protocol.server.PacketServer;

public class EkkoModuleLoader {

    public static void init() {
        Meybee.getLogger().info("Binding ekko with meybee");
        final PacketServer packetServer = Meybee.getInstance().getProvider(PacketServer.class, "global");
        final PacketRegistry packetRegistry = packetServer.getPacketRegistry();

        packetRegistry.register(909001, ReplayStartRequestPacket.class);
        packetRegistry.register(909002, ReplayStartAcknowledgePacket.class);
        packetRegistry.register(909003, ReplayTimeoutRequestPacket.class);

        // Constructing the service also schedules its once-per-second expiry sweep, so each call
        // to init starts one more sweep.
        final ReplayRequestService requestService = new ReplayRequestServiceImpl();

        packetRegistry.registerListener(ReplayStartRequestPacket.class, new ReplayStartRequestPacketListener(packetServer, requestService), 0);
        packetRegistry.registerListener(ReplayStartAcknowledgePacket.class, new ReplayStartAcknowledgePacketListener(requestService), 0);
    }

}
