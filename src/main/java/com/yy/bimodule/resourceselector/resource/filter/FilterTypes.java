/*
 * Holds a source-retained annotation that marks int op parameters; it lists no allowed values.
 */
package com.yy.bimodule.resourceselector.resource.filter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class FilterTypes {
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterType {
    }
}
