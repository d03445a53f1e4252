package com.dralavo.arch;

/**
 * A module kept by ModuleManager: init() runs once, when the module is registered.
 */
public interface Initializable extends tv.athena.base.service.Initializable {
}
