/*
 * Implemented by the generated factory classes that DartsApi loads by name and queries.
 */
package com.yy.android.sniper.api.darts;

import java.util.Map;

/**
 * The implementations one module registers, keyed by their domain interface.
 */
public interface DartsFactory {
    Map<Class, Darts> getDartsMap();

    String getDartsFactoryName();
}
