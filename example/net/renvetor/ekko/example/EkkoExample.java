/*
 * Runs one replay start request through the module in a single process. It registers a packet
 * server as the "global" provider, opens a lobby connection and two ekko connections, and calls
 * init. It then submits a start request built from the arguments and acknowledges the returned id
 * from both ekko connections. Next it submits the request again without acknowledging it, and
 * waits up to seven seconds for a timeout packet. Every packet goes through handle, which blocks
 * until the listener's future completes.
 */
package net.renvetor.ekko.example;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.renvetor.ekko.cloudnet.EkkoModuleLoader;
import net.renvetor.ekko.common.protocol.ReplayStartAcknowledgePacket;
import net.renvetor.ekko.common.protocol.ReplayStartRequestPacket;
import net.renvetor.ekko.common.protocol.ReplayTimeoutRequestPacket;
import net.renvetor.meybee.api.Meybee;
import net.renvetor.meybee.api.protocol.server.PacketServer;
import net.renvetor.meybee.api.protocol.server.PacketServerConnection;

/**
 * Does the meybee host's part through the stand-in in stubs/: loads the module and hands it packets.
 */
public class EkkoExample {

    public static void main(String[] args) throws InterruptedException {
        // args[0] is read below as the external id, so it must exist; with only that argument the
        // player list is empty.
        if (args.length == 0) {
            System.err.println("usage: EkkoExample <external id> <player uuid>...");
            return;
        }
        final PacketServer server = new PacketServer();
        Meybee.getInstance().registerProvider(PacketServer.class, "global", server);
        final PacketServerConnection lobby = server.connect("lobby", "lobby");
        // Both connections are in group "ekko", and the test expects each of them to be sent the
        // forwarded request.
        final List<PacketServerConnection> ekko = List.of(server.connect("ekko-1", "ekko"), server.connect("ekko-2", "ekko"));
        EkkoModuleLoader.init();

        // skip(1) drops the external id; UUID.fromString throws IllegalArgumentException on a
        // malformed player argument.
        final List<UUID> players = Arrays.stream(args).skip(1).map(UUID::fromString).toList();
        // The carried request id is null, because the test shows the returned id is always a fresh
        // one.
        final ReplayStartRequestPacket request = new ReplayStartRequestPacket(null, args[0], players);
        final Object requestId = handle(server, lobby, request);
        System.out.println("request id: " + requestId);
        for (PacketServerConnection connection : ekko) {
            // The test expects true for ekko-1, the first acknowledge, and false for ekko-2.
            System.out.println("acknowledged: " + handle(server, connection, new ReplayStartAcknowledgePacket((UUID) requestId)));
        }

        // The same packet is handled again, which yields another fresh id that nobody
        // acknowledges.
        System.out.println("unacknowledged request id: " + handle(server, lobby, request));
        final long deadline = System.currentTimeMillis() + 7_000;
        // Three packets on ekko-2 are the two forwarded starts plus one timeout. The test expects
        // the timeout after at least five seconds, so seven seconds leaves margin.
        while (ekko.get(1).getSentPackets().size() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        for (PacketServerConnection connection : ekko) {
            for (Object packet : connection.getSentPackets()) {
                // The forwarded start packets are in the same list, so only timeouts are printed.
                if (packet instanceof ReplayTimeoutRequestPacket timeout) {
                    System.out.println("timed out: " + timeout.getRequestId() + " " + timeout.getPlayers());
                }
            }
        }
    }

    private static Object handle(PacketServer server, PacketServerConnection from, Object packet) {
        // result() is the listener's payload, a UUID for a start and a Boolean for an acknowledge.
        return server.getPacketRegistry().handle(from, packet).join().result();
    }
}
