/*
 * Tells the server through its "reportVideoPlay" function that a moment's video was played. The
 * request carries the moment id and the current user's WUP id, and nothing from the reply is
 * parsed.
 */
package com.dalvitix.muslim.biz.home.moment2;

import com.duowan.basesdk.wup.MS.ReportVideoPlayReq;
import com.duowan.jce.wup.UniPacket;
import com.dalvitix.muslim.base.request.BaseWupRequest;
import com.dalvitix.muslim.biz.account.AccountModel;
import com.yy.network.util.DataFrom;
import com.yy.network.wup.WupRequestInfo;

public final class ReportVideoPlayRequest extends BaseWupRequest<Void> {
  private final long momId;

  public ReportVideoPlayRequest(long momId) {
    this.momId = momId;
  }

  @Override
  protected void prepareRequest(@org.jetbrains.annotations.Nullable WupRequestInfo request) {
    // A null request info is tolerated: the payload is still built, but no function name is set
    // and nothing is attached.
    if (request != null) {
      request.funcName = "reportVideoPlay";
    }
    ReportVideoPlayReq req = new ReportVideoPlayReq();
    req.lMomId = momId;
    req.tId = AccountModel.INSTANCE.getWupUserId();

    if (request != null) {
      request.putParam("tReq", req);
    }
  }

  @org.jetbrains.annotations.Nullable
  @Override
  protected Void parseResponse(@org.jetbrains.annotations.Nullable DataFrom from, int retCode, @org.jetbrains.annotations.Nullable UniPacket response) {
    // Nothing is read from the reply, so the result is always null.
    return null;
  }
}
