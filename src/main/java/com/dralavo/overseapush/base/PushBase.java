/*
 * An empty public class that declares no fields or methods.
 */
package com.dralavo.overseapush.base;

public class PushBase {
}
