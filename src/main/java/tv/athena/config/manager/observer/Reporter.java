/*
 * One-method interface for reporting an event given as a non-null string.
 */
package tv.athena.config.manager.observer;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata
public interface Reporter {

    /**
     * report some specific event...
     */
    void report(@NotNull String event);
}
