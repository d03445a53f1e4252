/*
 * Holds two empty annotations, ProtocolType and ProtocolSource, which are kept only in source and
 * dropped from compiled classes.
 */
package com.duowan.baseapi.service.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ProtocolAnnotations {

    @Retention(RetentionPolicy.SOURCE)
    @interface ProtocolType{
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ProtocolSource{
    }

}
