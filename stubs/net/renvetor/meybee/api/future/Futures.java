// Stand-in for the meybee cloud host: its shared scheduler.
package net.renvetor.meybee.api.future;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class Futures {

    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        final Thread thread = new Thread(runnable, "meybee-scheduler");
        thread.setDaemon(true);
        return thread;
    });

    private Futures() {
    }

    public static ScheduledExecutorService scheduledExecutor() {
        return SCHEDULER;
    }
}
