// Stand-in for the meybee cloud host: an in-memory provider registry, not the host itself.
package net.renvetor.meybee.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class Meybee {

    private static final Meybee INSTANCE = new Meybee();
    private static final Logger LOGGER = Logger.getLogger("meybee");

    private final Map<String, Object> providers = new ConcurrentHashMap<>();

    public static Meybee getInstance() {
        return INSTANCE;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public <T> T getProvider(Class<T> type, String name) {
        return type.cast(providers.get(type.getName() + "/" + name));
    }

    public <T> void registerProvider(Class<T> type, String name, T provider) {
        providers.put(type.getName() + "/" + name, provider);
    }
}
