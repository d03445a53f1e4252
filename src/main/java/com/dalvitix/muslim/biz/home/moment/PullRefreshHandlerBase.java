/*
 * Abstract base for pull-to-refresh handlers, adding nothing to PtrHandler.
 */
package com.dalvitix.muslim.biz.home.moment;

abstract public class PullRefreshHandlerBase implements in.srain.cube.views.ptr.PtrHandler {
}
