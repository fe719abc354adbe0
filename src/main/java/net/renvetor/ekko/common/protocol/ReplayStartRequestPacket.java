/*
 * Carries an id, the external id and the players. The forwarded copies carry a fresh id, whatever
 * id the lobby's copy held.
 */
package net.renvetor.ekko.common.protocol;

import java.util.List;
import java.util.UUID;

/**
 * Asks the ekko servers to start recording the given players under an external id.
 */
public class ReplayStartRequestPacket {

    private final UUID requestId;
    private final String id;
    private final List<UUID> players;

    public ReplayStartRequestPacket(UUID requestId, String id, List<UUID> players) {
        this.requestId = requestId;
        this.id = id;
        // The list is stored by reference, not copied, so later changes to it show through
        // getPlayers.
        this.players = players;
    }

    public UUID getRequestId() {
        return requestId;
    }

    public String getId() {
        return id;
    }

    public List<UUID> getPlayers() {
        return players;
    }
}
