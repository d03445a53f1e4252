/*
 * Marker type with no methods; FacebookLogin.create only requires a non-null instance.
 */
package com.sydero.account.config;

public interface FacebookLoginConfig {
}
