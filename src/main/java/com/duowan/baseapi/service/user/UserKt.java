/*
 * This final class has no members and carries only Kotlin's Metadata annotation.
 */
package com.duowan.baseapi.service.user;

import kotlin.Metadata;

@Metadata
public final class UserKt {
}
