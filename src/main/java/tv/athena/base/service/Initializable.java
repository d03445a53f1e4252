package tv.athena.base.service;

import kotlin.Metadata;

/**
 * Indicates that a component needs to be initialized
 * before use.
 */
@Metadata
public interface Initializable {

    /**
     * Must complete before the implementing component is first used, per the contract above.
     */
    void init();
}
