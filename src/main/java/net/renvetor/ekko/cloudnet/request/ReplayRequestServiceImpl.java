/*
 * Keeps pending replay start requests in a concurrent map keyed by random request ids, each with a
 * deadline five seconds after creation. A request ends in one of two ways. Acknowledgement removes
 * it and reports whether it was still pending. Otherwise a sweep on a shared scheduler, run every
 * second, removes it once expired and sends a timeout packet for it to every "ekko" connection.
 * Caller threads and the sweep thread share the map.
 */
package net.renvetor.ekko.cloudnet.request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.renvetor.ekko.common.protocol.ReplayTimeoutRequestPacket;
import net.renvetor.meybee.api.Meybee;
import net.renvetor.meybee.api.future.Futures;
import net.renvetor.meybee.api.protocol.server.PacketServer;
import net.renvetor.meybee.api.protocol.server.PacketServerConnection;

import org.jetbrains.annotations.NotNull;

public class ReplayRequestServiceImpl implements ReplayRequestService {

    private static final long TIMEOUT = TimeUnit.SECONDS.toMillis(5);

    private final Map<UUID, Request> requests = new ConcurrentHashMap<>();

    public ReplayRequestServiceImpl() {
        // The first sweep runs one second after construction, then every second, so an expired
        // request can stay up to about a second past its deadline.
        Futures.scheduledExecutor().scheduleAtFixedRate(this::removeOldRequests, 1, 1, TimeUnit.SECONDS);
    }

    @Override
    public @NotNull UUID createRequest(@NotNull String id, @NotNull List<UUID> uuids) {
        final UUID requestId = UUID.randomUUID();
        final Request request = new Request(id, uuids, System.currentTimeMillis() + TIMEOUT);

        requests.put(requestId, request);

        return requestId;
    }

    @Override
    public boolean acknowledgeRequest(UUID requestId) {
        // False for an unknown, repeated or already expired id, since none of those is in the map.
        return requests.remove(requestId) != null;
    }

    private void removeOldRequests() {
        final long now = System.currentTimeMillis();
        final Map<UUID, Request> removedRequests = new HashMap<>();

        for (Map.Entry<UUID, Request> entry : requests.entrySet()) {
            // The comparison is strict, so a request created at 1000 ms has its deadline at 6000
            // and survives a sweep at exactly 6000.
            if (entry.getValue().timeout < now) {
                removedRequests.put(entry.getKey(), entry.getValue());
            }
        }

        if (removedRequests.isEmpty()) {
            return;
        }

        // An entry acknowledged meanwhile is gone already and is not announced.
        removedRequests.keySet().removeIf(requestId -> requests.remove(requestId) == null);

        final PacketServer packetServer = Meybee.getInstance().getProvider(PacketServer.class, "global");
        // Every expired request goes to every connection, so two connections and three expiries
        // send six packets.
        for (PacketServerConnection connection : packetServer.findConnectionsByGroup("ekko")) {
            for (Map.Entry<UUID, Request> entry : removedRequests.entrySet()) {
                connection.sendUnimportantPacket(new ReplayTimeoutRequestPacket(entry.getKey(), entry.getValue().uuids));
            }
        }
    }

    private record Request(String id, List<UUID> uuids, long timeout) {}

}
