/*
 * Package-private final implementation of CollectionUtils.Function1 that declares no members of
 * its own.
 */
package com.duowan.basesdk.util;

import com.yy.mobile.util.CollectionUtils;

final class NumberFormatsFunction
        implements CollectionUtils.Function1 {

}
