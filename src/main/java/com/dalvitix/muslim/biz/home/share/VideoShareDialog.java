/*
 * Bottom-anchored, screen-wide share sheet for a video. Each button click is routed by view id to
 * the matching ShareListener callback, and every listed button, cancel included, then dismisses
 * the dialog. The listener is set after construction through setListener. The three share buttons
 * check it for null before calling it, while the not-interested and report buttons call it
 * directly.
 */
package com.dalvitix.muslim.biz.home.share;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.widget.BaseDialog;
import com.dalvitix.muslim.biz.home.widget.drawable.StateDrawableFactory;
import com.yy.commonutil.util.DisplayUtil;

public class VideoShareDialog extends BaseDialog implements View.OnClickListener {
  private TextView cancelButton;
  private ImageView whatsAppButton;
  private ImageView facebookButton;
  private ImageView instagramButton;
  private ShareListener listener;
  private ImageView notInterestedButton;
  private ImageView reportButton;

  public VideoShareDialog(Activity activity) {
    super(activity);
    mDialog.setContentView(R.layout.home_video_list_share_dialog);
    DisplayMetrics dm = new DisplayMetrics();
    mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
    WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
    // Full screen width plus BOTTOM gravity makes the dialog sit as a sheet along the lower edge
    // of the screen.
    params.width = DisplayUtil.getScreenWidth();
    params.gravity = Gravity.BOTTOM;
    mDialog.getWindow().setAttributes(params);

    whatsAppButton = mDialog.findViewById(R.id.share_whatsapp_iv);
    facebookButton = mDialog.findViewById(R.id.share_fb_iv);
    instagramButton = mDialog.findViewById(R.id.share_instagram_iv);
    notInterestedButton = mDialog.findViewById(R.id.not_interested_iv);
    reportButton = mDialog.findViewById(R.id.report_iv);
    cancelButton = mDialog.findViewById(R.id.cancel_tv);

    // Only these two buttons get state drawables built from their icons; the three share buttons
    // keep what the layout gives them.
    notInterestedButton.setBackgroundDrawable(StateDrawableFactory.create(activity, R.mipmap.not_interested_ic, 0.8f));
    reportButton.setBackgroundDrawable(StateDrawableFactory.create(activity, R.mipmap.report_ic, 0.8f));

    // All six views share this one click handler, which tells them apart by view id.
    whatsAppButton.setOnClickListener(this);
    facebookButton.setOnClickListener(this);
    instagramButton.setOnClickListener(this);
    notInterestedButton.setOnClickListener(this);
    reportButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
  }

  public void setListener(ShareListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.share_whatsapp_iv:
        // The callback runs before dismiss, so the listener acts while the dialog is still
        // showing.
        if (listener != null) {
          listener.onShareWhatsApp(v);
        }
        mDialog.dismiss();
        break;
      case R.id.share_instagram_iv:
        if (listener != null) {
          listener.onShareInstagram(v);
        }
        mDialog.dismiss();
        break;
      case R.id.share_fb_iv:
        if (listener != null) {
          listener.onShareFacebook(v);
        }
        mDialog.dismiss();
        break;
      case R.id.not_interested_iv:
        listener.onNotInterested(v);
        mDialog.dismiss();
        break;
      case R.id.report_iv:
        listener.onReport(v);
        mDialog.dismiss();
        break;
      case R.id.cancel_tv:
        // Cancel only dismisses the dialog and does not tell the listener.
        mDialog.dismiss();
        break;
      // Any other id is ignored and leaves the dialog open.
      default:
        break;
    }
  }
}
