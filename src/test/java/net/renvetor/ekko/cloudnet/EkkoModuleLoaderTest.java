/*
 * Checks the module loader against an in-memory packet server with one lobby and two ekko
 * connections. JUnit builds a new instance per test, so each test gets a new server and runs init
 * again. The server must be registered as the "global" provider before init, and init's log output
 * is captured while it runs. Each test drives packets through handle, which blocks until the
 * listener's future completes. It then checks what each connection was sent, filtered by request
 * id.
 */
package net.renvetor.ekko.cloudnet;

import static org.junit.Assert.*;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import net.renvetor.ekko.common.protocol.ReplayStartAcknowledgePacket;
import net.renvetor.ekko.common.protocol.ReplayStartRequestPacket;
import net.renvetor.ekko.common.protocol.ReplayTimeoutRequestPacket;
import net.renvetor.meybee.api.Meybee;
import net.renvetor.meybee.api.protocol.server.PacketServer;
import net.renvetor.meybee.api.protocol.server.PacketServerConnection;

import org.junit.Test;

public class EkkoModuleLoaderTest {

    private final PacketServer server = new PacketServer();
    private final PacketServerConnection lobby = server.connect("lobby", "lobby");
    private final List<PacketServerConnection> ekko = List.of(server.connect("ekko-1", "ekko"), server.connect("ekko-2", "ekko"));
    private final List<UUID> players = List.of(UUID.randomUUID(), UUID.randomUUID());
    private final List<String> logged = new CopyOnWriteArrayList<>();

    public EkkoModuleLoaderTest() {
        final Handler handler = new Handler() {
            public void publish(LogRecord record) { logged.add(record.getMessage()); }
            public void flush() {}
            public void close() {}
        };
        // The handler is attached only around init, so logged holds init's messages and not the
        // later sendPacket log lines.
        Meybee.getLogger().addHandler(handler);
        Meybee.getInstance().registerProvider(PacketServer.class, "global", server);
        EkkoModuleLoader.init();
        Meybee.getLogger().removeHandler(handler);
    }

    private Object handle(PacketServerConnection from, Object packet) {
        return server.getPacketRegistry().handle(from, packet).join().result();
    }

    private UUID start(UUID carried) {
        return (UUID) handle(lobby, new ReplayStartRequestPacket(carried, "cup-final", players));
    }

    private Object acknowledge(int connection, UUID requestId) {
        return handle(ekko.get(connection), new ReplayStartAcknowledgePacket(requestId));
    }

    private static List<Object> sent(PacketServerConnection connection, UUID requestId) {
        // Any packet that is not a start request is cast as a timeout, so another packet type here
        // would throw ClassCastException. Send order is kept, so index 0 is the forward and index
        // 1 the timeout.
        return connection.getSentPackets().stream().filter(packet -> packet instanceof ReplayStartRequestPacket start
                ? requestId.equals(start.getRequestId()) : requestId.equals(((ReplayTimeoutRequestPacket) packet).getRequestId())).toList();
    }

    @Test
    public void initLogsAndRegistersPackets() {
        assertTrue(logged.contains("Binding ekko with meybee"));
        // register throws when an id is already in the map, so three throws show that init claimed
        // ids 909001 to 909003; the Object.class argument never matters.
        for (int id = 909001; id <= 909003; id++) {
            final int taken = id;
            assertThrows(IllegalArgumentException.class, () -> server.getPacketRegistry().register(taken, Object.class));
        }
    }

    @Test
    public void startIsForwardedToEkkoServersUnderFreshId() {
        final UUID carried = UUID.randomUUID();
        final UUID requestId = start(carried);
        // The loader replaces the carried id instead of reusing it.
        assertNotEquals(carried, requestId);
        for (PacketServerConnection connection : ekko) {
            final ReplayStartRequestPacket forwarded = (ReplayStartRequestPacket) sent(connection, requestId).get(0);
            assertEquals("cup-final", forwarded.getId());
            assertEquals(players, forwarded.getPlayers());
        }
        // Nothing is echoed back to the sender's group.
        assertTrue(lobby.getSentPackets().isEmpty());
    }

    @Test
    public void onlyFirstAcknowledgeSucceeds() {
        final UUID requestId = start(null);
        // The first acknowledge wins. A second one from another connection gives false, and so
        // does an id that was never issued.
        assertEquals(true, acknowledge(0, requestId));
        assertEquals(false, acknowledge(1, requestId));
        assertEquals(false, acknowledge(0, UUID.randomUUID()));
    }

    @Test
    public void unacknowledgedRequestTimesOut() throws InterruptedException {
        final long created = System.currentTimeMillis();
        final UUID expired = start(null);
        final UUID acknowledged = start(null);
        acknowledge(0, acknowledged);
        // The loop waits for the forward plus the timeout on ekko-2, giving up ten seconds after
        // the first start.
        while (sent(ekko.get(1), expired).size() < 2 && System.currentTimeMillis() < created + 10_000) {
            Thread.sleep(100);
        }
        // Reaching here sooner than five seconds would mean the timeout fired early.
        assertTrue(System.currentTimeMillis() - created >= 5_000);
        for (PacketServerConnection connection : ekko) {
            assertEquals(players, ((ReplayTimeoutRequestPacket) sent(connection, expired).get(1)).getPlayers());
            // The acknowledged request got only its forward and never a timeout.
            assertEquals(1, sent(connection, acknowledged).size());
        }
        // An expired id can no longer be acknowledged.
        assertEquals(false, acknowledge(1, expired));
    }
}
