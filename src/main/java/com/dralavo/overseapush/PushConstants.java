/*
 * An empty final class that declares no constants or members.
 */
package com.dralavo.overseapush;

public final class PushConstants {
}
