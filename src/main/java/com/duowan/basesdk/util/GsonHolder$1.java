/*
 * Empty subclass of Gson's TypeToken with no type argument.
 */
package com.duowan.basesdk.util;

final class GsonHolder$1 extends com.google.gson.reflect.TypeToken {
}
