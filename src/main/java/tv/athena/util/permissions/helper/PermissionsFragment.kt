/*
 * Headless retained fragment that routes permission and activity results to listeners stored by
 * request code. Each result looks up pendingCallbacks by its code and calls the entry only if it
 * has the matching listener type. It then removes that entry, so a code's callback fires at most
 * once.
 */
package tv.athena.util.permissions.helper

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import tv.athena.util.permissions.listener.ActivityResultListener
import tv.athena.util.permissions.request.PermissionsResultListener

class PermissionsFragment : Fragment() {

	companion object {
		private var defaultRequestCode: Int = 128
	}

	//待处理的回调
	private var pendingCallbacks = android.util.SparseArray<Any>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		//该fragment在页面旋转时不会执行onDestroy,onCreate等方法, 因此避免了重新构建请求类型析造成的状态丢失的问题
		retainInstance = true
	}

	@TargetApi(Build.VERSION_CODES.M)
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		// SparseArray get returns null for an unknown code, so an unmatched result is ignored.
		pendingCallbacks[requestCode]?.let {
			if (it is PermissionsResultListener) {
				it.onPermissionsResult(permissions, grantResults)
			}
		}
			// Runs even when the entry was not a PermissionsResultListener, so such an entry is
			// dropped unused.
			pendingCallbacks.remove(requestCode)
	}


	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		pendingCallbacks[requestCode]?.let {
			if (it is ActivityResultListener) {
				it.onActivityResult()
			}
		}
		// Same cleanup as for permission results; resultCode and data are not passed on.
		pendingCallbacks.remove(requestCode)
	}
}
