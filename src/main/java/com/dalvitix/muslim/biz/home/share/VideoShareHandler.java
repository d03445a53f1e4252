/*
 * Carries out the share-sheet actions for one video moment. Each of the three share actions checks
 * the installed flag captured at construction, launches the target app with a link built from the
 * moment id, and logs an event naming the app and the moment. It then bumps the displayed share
 * count and submits a share request through the view model. "Not interested" and "report" open
 * dialogs that receive the moment and the callbacks stored through the two setters, so those
 * setters must run before a click for the dialogs to get them.
 */
package com.dalvitix.muslim.biz.home.share;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.biz.home.moment.KvMoment;
import com.dalvitix.muslim.biz.home.moment2.ShareMomentRequest;
import com.dalvitix.muslim.biz.home.mvvm.MomentListViewModel;
import com.dalvitix.muslim.biz.home.widget.NotInterestDialog;
import com.dalvitix.muslim.biz.home.widget.ReportDialog;
import com.dalvitix.muslim.util.ContextUtil;
import com.dalvitix.muslim.base.thread.ToastUtil;

public class VideoShareHandler extends BaseShareHandler {
  private Activity activity;
  private KvMoment moment;
  private TextView shareCountView;
  private ReportDialog.OnReportClickListener reportCallback;
  private NotInterestDialog.OnReasonSelectedListener notInterestedCallback;
  private MomentListViewModel viewModel;

  public VideoShareHandler(Context context, MomentListViewModel viewModel, TextView shareCountView, KvMoment moment) {
    super(context);
    // The activity is resolved from the context here because both dialogs are built on an
    // Activity.
    activity = ContextUtil.getActivity(context);
    this.shareCountView = shareCountView;
    this.moment = moment;
    this.viewModel = viewModel;

    // Installed state is captured once; the share methods do not check it again.
    checkFacebookInstalled();
    checkInstagramInstalled();
    checkWhatsAppInstalled();
  }

  public void setNotInterestedCallback(NotInterestDialog.OnReasonSelectedListener notInterestedCallback) {
    this.notInterestedCallback = notInterestedCallback;
  }

  public void setReportCallback(ReportDialog.OnReportClickListener reportCallback) {
    this.reportCallback = reportCallback;
  }

  @Override
  public void onShareFacebook(View v) {
    if (!facebookInstalled) {
      ToastUtil.showText("facebook not installed");
      return;
    }
    if (moment != null) {
      String share_url = "http://share-host.example/app/index.php?r=musilin/share&id=" + moment.lMomId;
      ShareIntents.shareToFacebook(context, share_url);
      // The event label joins the app name and the moment id, giving for example "Facebook-"
      // followed by the id.
      StatisticsManager.getInstance().onEvent("HomeVideoShareByOutsideSuccess", "Facebook-" + moment.lMomId);
	  }
    // Reached only when the app is installed, since a missing app returns before the count
    // changes.
    updateShareCount();
  }

  @Override
  public void onShareWhatsApp(View v) {
    if (!whatsAppInstalled) {
      ToastUtil.showText("WhatsApp not installed");
      return;
    }
    if (moment != null) {
      String share_url = "http://share-host.example/app/index.php?r=musilin/share&id=" + moment.lMomId;
      ShareIntents.shareToWhatsApp(context, share_url);
      StatisticsManager.getInstance().onEvent("HomeVideoShareByOutsideSuccess", "WhatsApp-" + moment.lMomId);
	  }
    updateShareCount();
  }

  @Override
  public void onShareInstagram(View v) {
    if (!instagramInstalled) {
      ToastUtil.showText("Instagram not installed");
      return;
    }
    if (moment != null) {
      String share_url = "http://share-host.example/app/index.php?r=musilin/share&id=" + moment.lMomId;
      ShareIntents.shareToInstagram(context, share_url);
      StatisticsManager.getInstance().onEvent("HomeVideoShareByOutsideSuccess", "Instagram-" + moment.lMomId);
	  }
    updateShareCount();
  }

  @Override
  public void onNotInterested(View v) {
    // Whatever callback is stored at click time, null included, is handed to the dialog as is.
    NotInterestDialog notInterestDialog = new NotInterestDialog(activity, notInterestedCallback, moment);
    notInterestDialog.show();
  }

  @Override
  public void onReport(View v) {
    // The report event is logged when the dialog opens, before the user picks a reason.
    StatisticsManager.getInstance().onEvent("HomeVideoReport", String.valueOf(moment.lMomId));
    ReportDialog reportDialog = new ReportDialog(activity, reportCallback, moment);
    reportDialog.show();
  }

  /**
   * Increments the local count first so the view updates at once without waiting for the server;
   * for example, a count of 4 becomes 5 and "5" is shown.
   */
  private void updateShareCount() {
    moment.iShareNum++;
    // A count that is not positive after the increment clears the text and hides the view.
    if (moment.iShareNum > 0) {
      shareCountView.setText(String.valueOf(moment.iShareNum));
      shareCountView.setVisibility(View.VISIBLE);
    } else {
      shareCountView.setText("");
      shareCountView.setVisibility(View.GONE);
    }
    // The view model sends the request, and this handler never reads the outcome, so the local
    // count stays incremented either way.
    ShareMomentRequest request = new ShareMomentRequest(moment.lMomId);
    viewModel.submitProtocol(request);
  }
}
