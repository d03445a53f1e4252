/*
 * Turns a multi-permission result into one report on the main thread, 100 ms later. If all are
 * granted, the success receiver gets the full list. Otherwise only the denied names go to failure.
 */
package tv.athena.util.permissions.request

import tv.athena.util.permissions.helper.PermissionHelper

class MultiPermissionCallback : PermissionRequestBase<List<String>>(), PermissionsResultListener, ResultCallback {

	private fun notifyResult(permissions: Array<out String>, grantResults: IntArray) {
		val deniedPermissions = mutableListOf<String>()
		grantResults.forEachIndexed { index, result ->
			if (result == -1)
				deniedPermissions.add(permissions[index])
		}

		if (deniedPermissions.isEmpty()) {
			// Copies the array so the list does not share the caller's array.
			successReceiver()?.onResult(permissions.copyOf().asList())
		} else {
			failureReceiver()?.onResult(deniedPermissions)
		}

	}

	//延时后在主线程分发结果
	override fun onPermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
		PermissionHelper.MAIN_HANDLER.postDelayed({
			notifyResult(permissions, grantResults)
		}, 100)
	}
}
