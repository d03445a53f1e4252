/*
 * Empty marker interface, extended by PopupContract and so implemented by PopupComponent.
 */
package com.duowan.baseui.component;

public interface PopupBase {

}
