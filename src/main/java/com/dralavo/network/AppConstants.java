/*
 * Empty final class that declares no constants or members.
 */
package com.dralavo.network;

public final class AppConstants {
}
