// Stand-in for the meybee cloud host: the listener type its packet registry calls.
package net.renvetor.meybee.api.protocol.listener;

import java.util.concurrent.CompletableFuture;

import net.renvetor.meybee.api.protocol.server.PacketServerConnection;

public interface PacketListener<P> {

    CompletableFuture<HandleResult> handle(PacketServerConnection connection, P packet);

    default CompletableFuture<HandleResult> instantResult(HandleResult result) {
        return CompletableFuture.completedFuture(result);
    }

    default HandleResult continueHandling(Object result) {
        return new HandleResult(true, result);
    }

    record HandleResult(boolean continueHandling, Object result) {}
}
