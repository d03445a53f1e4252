package com.dalvitix.muslim.base.source;

import com.dralavo.arch.Initializable;

/**
 * Marker interface for data sources.
 *
 */

public interface DataMarker extends Initializable {
}
