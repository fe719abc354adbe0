/*
 * Carries only the id of the request being acknowledged. The test expects the first acknowledge of
 * a live id to give true and any later one to give false.
 */
package net.renvetor.ekko.common.protocol;

import java.util.UUID;

/**
 * Sent by an ekko server that takes on a replay start request.
 */
public class ReplayStartAcknowledgePacket {

    private final UUID requestId;

    public ReplayStartAcknowledgePacket(UUID requestId) {
        this.requestId = requestId;
    }

    public UUID getRequestId() {
        return requestId;
    }
}
