/*
 * Callbacks for the actions on a share sheet, each passed the view that was clicked.
 */
package com.dalvitix.muslim.biz.home.share;

import android.view.View;

public interface ShareListener {
  void onShareFacebook(View v);

  void onShareWhatsApp(View v);

  void onShareInstagram(View v);

  void onNotInterested(View v);

  void onReport(View v);
}
