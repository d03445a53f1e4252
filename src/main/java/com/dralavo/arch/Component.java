package com.dralavo.arch;

/**
 * A service kept by ComponentRegistry. It needs no set-up.
 */
public interface Component {
}
