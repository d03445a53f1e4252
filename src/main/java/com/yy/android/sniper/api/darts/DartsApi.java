/*
 * Loads each listed factory class by name once, on first use. It then answers lookups by asking
 * the factories, in list order, for an entry keyed by the interface's Class.
 */
package com.yy.android.sniper.api.darts;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the implementation of a domain interface in the generated Darts factories of the modules.
 */
public class DartsApi {
    /** The factories generated for the modules of this app. */
    private static final String[] FACTORY_CLASSES = {
            "com.yy.android.sniper.apt.darts.basesdk$$$DartsFactory$$$2ad2b27f8de9e3cee4ebc718796693ca",
    };
    private static List<DartsFactory> factories;

    /**
     * Builds the list under the class lock, so concurrent first lookups load each factory only
     * once. A class that fails to load or construct is left out and never retried.
     */
    private static synchronized List<DartsFactory> factories() {
        if (factories == null) {
            factories = new ArrayList<>();
            for (String name : FACTORY_CLASSES) {
                try {
                    factories.add((DartsFactory) Class.forName(name).newInstance());
                } catch (Exception e) {
                    // a module that is not in this build registers nothing
                }
            }
        }
        return factories;
    }

    /**
     * The implementation registered for the interface, or null when no module registers one.
     */
    public static <T> T getDartsNullable(Class<T> domainClass) {
        // The first factory with an entry wins. The Class must be the exact key the factory
        // registered, since the map matches by equality and not by subtype.
        for (DartsFactory factory : factories()) {
            Darts darts = factory.getDartsMap().get(domainClass);
            if (darts != null) {
                // cast throws ClassCastException if the registered instance does not implement the
                // interface.
                return domainClass.cast(darts.getImpl());
            }
        }
        return null;
    }
}
