/*
 * Package-private final empty subclass of Gson's raw TypeToken.
 */
package com.yy.mobile.util.json;

final class GsonUtil$1 extends com.google.gson.reflect.TypeToken {
}
