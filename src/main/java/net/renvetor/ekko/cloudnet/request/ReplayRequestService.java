package net.renvetor.ekko.cloudnet.request;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Tracks replay start requests from creation until they are acknowledged or expire. Each request
 * id can be acknowledged at most once.
 */
public interface ReplayRequestService {

    /**
     * Creates a request to start a record session.
     * @param id external id
     * @param uuids the list of players who will record this record session
     * @return a unique id to identify this request
     */
    @NotNull UUID createRequest(@NotNull String id, @NotNull List<UUID> uuids);

    /**
     * Acknowledges a request to start a record stream.
     * @param requestId the request id given when creating the request
     * @return boolean which is <code>true</code> when this request was successful
     */
    boolean acknowledgeRequest(UUID requestId);

}
