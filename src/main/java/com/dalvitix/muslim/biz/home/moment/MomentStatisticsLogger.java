/*
 * Turns selected h calls for one KvMoment into statistics events labelled with the moment's
 * lMomId, and in u into a ReportVideoPlayRequest executed through WupManager2. q and x both report
 * "HomeVideoPlayClick", so either call counts as a play click, while every method not overridden
 * stays empty from EmptyVideoLogger. A null moment turns every override into a no-op.
 */
package com.dalvitix.muslim.biz.home.moment;

import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.biz.home.moment2.ReportVideoPlayRequest;
import com.yy.network.wup.ResponseCallback;
import com.yy.network.wup.WupManager2;

/**
 * statistics for video player
 */

public class MomentStatisticsLogger extends EmptyVideoLogger {

  private KvMoment moment;

  public MomentStatisticsLogger(KvMoment moment) {
    this.moment = moment;
  }

  @Override
  public void p(String tag, Object... objects) {
    if (moment != null) {
      StatisticsManager.getInstance().onEvent("HomeVideoFullScreenClick", String.valueOf(moment.lMomId));
    }
  }

  @Override
  public void x(String tag, Object... objects) {
    if (moment != null) {
      StatisticsManager.getInstance().onEvent("HomeVideoPlayClick", String.valueOf(moment.lMomId));
    }
  }

  @Override
  public void z(String tag, Object... objects) {
    if (moment != null) {
      StatisticsManager.getInstance().onEvent("HomeVideoStopClick", String.valueOf(moment.lMomId));
    }
  }

  @Override
  public void q(String tag, Object... objects) {
    if (moment != null) {
      StatisticsManager.getInstance().onEvent("HomeVideoPlayClick", String.valueOf(moment.lMomId));
    }
  }

  @Override
  public void u(String tag, Object... objects) {
    super.u(tag, objects);

    if (moment != null) {
      // The request runs with a null callback, so its result is not handled here.
      WupManager2.create(new ReportVideoPlayRequest(moment.lMomId)).execute((ResponseCallback) null);
    }
  }
}
