/*
 * Shows long-duration toasts through one shared Toast with a custom layout. The Toast is created
 * on first use from the application context and reused afterward. Each call replaces the text in
 * the shared view and shows that same Toast again. Every public method first makes sure the shared
 * objects exist, then hands off to one of two private helpers.
 */
package com.dalvitix.muslim.base.thread;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitix.muslim.R;
import com.yy.commonutil.system.RuntimeContext;

public class ToastUtil {

  private static Handler handler;
  private static Toast toast;
  private static TextView textView;

  private static void ensureInitialized() {
    // The toast field stands for the whole group, so handler, toast and textView are created
    // together on the first call.
    if (toast == null) {
      handler = new Handler(Looper.getMainLooper());
      toast = new Toast(RuntimeContext.getApplicationContext());
      // Inflating with a null parent ignores the root element's layout parameters; the resulting
      // view is owned by the toast.
      View toastView =
          LayoutInflater.from(RuntimeContext.getApplicationContext())
              .inflate(R.layout.app_toast_layout, null);
      textView = toastView.findViewById(R.id.toast_text_tv);
      toast.setView(toastView);
    }
  }

  /**
   * Behaves the same as show and showResourceMessage: long duration, with the text taken from a
   * string resource.
   */
  public static void error(int messageResId) {
    ensureInitialized();
    showResourceWithDuration(messageResId, Toast.LENGTH_LONG);
  }

  public static void show(@StringRes int messageResId) {
    ensureInitialized();
    showResourceWithDuration(messageResId, Toast.LENGTH_LONG);
  }

  public static void showText(String message) {
    ensureInitialized();
    showTextWithDuration(message, Toast.LENGTH_LONG);
  }

  public static void showResourceMessage(@StringRes int messageResId) {
    ensureInitialized();
    showResourceWithDuration(messageResId, Toast.LENGTH_LONG);
  }

  private static void showResourceWithDuration(@StringRes int messageResId, int duration) {
    // setText with an int treats it as a resource id rather than showing the number; an id that
    // does not exist throws Resources.NotFoundException.
    textView.setText(messageResId);
    toast.setDuration(duration);
    toast.show();
  }

  private static void showTextWithDuration(String message, int duration) {
    textView.setText(message);
    toast.setDuration(duration);
    toast.show();
  }
}
