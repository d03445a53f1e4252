/*
 * Shares a music item to Facebook, WhatsApp or Instagram as a text link built from the music's id.
 * After each share is handed off, it logs a statistics event. The installed-app flags are checked
 * once in the constructor, so each click shows either a toast or a share based on the state at
 * construction time. Subclasses supply the report, detail and more actions.
 */
package com.dalvitix.muslim.biz.home.share;

import android.content.Context;
import android.view.View;

import com.duowan.basesdk.wup.MS.Music;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.base.thread.ToastUtil;

public abstract class MusicShareHandler extends BaseShareHandler {
  private Music music;

  public MusicShareHandler(Context context, Music music) {
    super(context);
    this.music = music;
    // The three checks run only here, so this instance does not see apps installed or removed
    // afterwards.
    checkFacebookInstalled();
    checkInstagramInstalled();
    checkWhatsAppInstalled();
  }

  @Override
  public void onShareFacebook(View v) {
    // If the app is missing, the click ends with a toast, and no intent is sent and no event is
    // logged.
    if (!facebookInstalled) {
      ToastUtil.showText("facebook not installed");
      return;
    }
    // With a null music, the click does nothing and shows no message.
    if (music != null) {
      String url = "http://share-host.example/app/index.php?r=musilin/musicshare&id=" + music.lId;
      ShareIntents.shareToFacebook(context, url);
      // The event is logged once ShareIntents returns, even when starting the app failed, because
      // that failure is swallowed there.
      StatisticsManager.getInstance().onEvent("HomeMusicShareSuccess");
    }
  }

  @Override
  public void onShareWhatsApp(View v) {
    if (!whatsAppInstalled) {
      ToastUtil.showText("WhatsApp not installed");
      return;
    }
    if (music != null) {
      String url = "http://share-host.example/app/index.php?r=musilin/musicshare&id=" + music.lId;
      ShareIntents.shareToWhatsApp(context, url);
      StatisticsManager.getInstance().onEvent("HomeMusicShareSuccess");
    }
  }

  @Override
  public void onShareInstagram(View v) {
    if (!instagramInstalled) {
      ToastUtil.showText("Instagram not installed");
      return;
    }
    if (music != null) {
      String url = "http://share-host.example/app/index.php?r=musilin/musicshare&id=" + music.lId;
      ShareIntents.shareToInstagram(context, url);
      StatisticsManager.getInstance().onEvent("HomeMusicShareSuccess");
    }
  }

  /**
   * Left empty, so "not interested" has no effect for music.
   */
  @Override
  public void onNotInterested(View v) {

  }

  @Override
  abstract public void onReport(View v);

  abstract public void onDetailClick(@org.jetbrains.annotations.NotNull View view);

  abstract public void onMoreClick(View view);
}
