/*
 * Pairs an expired request's id with its players. The test expects every ekko connection to get
 * one, with the original players, no sooner than five seconds after the start.
 */
package net.renvetor.ekko.common.protocol;

import java.util.List;
import java.util.UUID;

/**
 * Tells the ekko servers that a replay start request was not acknowledged in time.
 */
public class ReplayTimeoutRequestPacket {

    private final UUID requestId;
    private final List<UUID> players;

    public ReplayTimeoutRequestPacket(UUID requestId, List<UUID> players) {
        this.requestId = requestId;
        this.players = players;
    }

    public UUID getRequestId() {
        return requestId;
    }

    public List<UUID> getPlayers() {
        return players;
    }
}
