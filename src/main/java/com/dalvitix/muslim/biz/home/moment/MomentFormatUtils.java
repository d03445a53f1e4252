/*
 * Static helpers for the moment feed: clock-style durations, play counts in 万 and 亿 units, and
 * sizing a view to the screen width at 16:9.
 */
package com.dalvitix.muslim.biz.home.moment;

import android.view.View;
import android.view.ViewGroup;

import com.yy.commonutil.util.DisplayUtil;

import java.text.NumberFormat;
import java.util.Formatter;
import java.util.Locale;

/**
 * formatting durations and player count <br />
 * 视频时长等的格式化
 */
public class MomentFormatUtils {
  /**
   * Shared by every formatTime call. Formatter appends to this builder, so each call clears it
   * first; without that, earlier results would prefix the output.
   */
  private static StringBuilder formatBuilder = new StringBuilder();
  private static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

  /**
   * 将秒数格式化为 mm:ss 或 h:mm:ss
   */
  public static String formatTime(int second) {
    // For 3725 seconds, sec is 5, min is 2 and hour is 1, giving "1:02:05"; for 125 seconds, hour
    // is 0 and the result is "02:05".
    int sec = second % 60;
    int min = (second / 60) % 60;
    int hour = second / 3600;

    formatBuilder.setLength(0);
    return hour > 0 ? formatter.format("%d:%02d:%02d", hour, min, sec).toString()
            : formatter.format("%02d:%02d", min, sec).toString();
  }

  /**
   * 将播放次数变成 如：18万，3300万 这样的
   */
  public static String formatCount(int count) {
    // Zero and negative counts give an empty string.
    if (count <= 0) return "";
    if (count < 10000) {
      return String.valueOf(count);
    } else if (count < 100_000_000) {
      // Exact multiples skip NumberFormat, so 33,000,000 gives "3300 万", while 33,001,000 gives
      // the grouped "3,300.1 万" and 12,345 gives "1.2 万".
      if (count % 10000 == 0) {
        return count / 10000 + " 万";
      }
      NumberFormat format = NumberFormat.getNumberInstance(Locale.CHINA);
      format.setMaximumFractionDigits(1);
      return format.format((double) count / 10000) + " 万";
    } else {
      NumberFormat format = NumberFormat.getNumberInstance(Locale.CHINA);
      format.setMaximumFractionDigits(1);
      return format.format((double) count / 100_000_000) + " 亿";
    }
  }

  public static void fitToScreenWidth(View view, ViewGroup.MarginLayoutParams params) {
    if (params != null) {
      params.width = 0 + DisplayUtil.getScreenWidth();
      params.height = heightFor16By9(params.width);
      view.setLayoutParams(params);
    }
  }

  /**
   * A width of 1080 gives 607, because 1080 * 0.5625 is 607.5 and the cast truncates.
   */
  public static int heightFor16By9(int viewWdith) {
    return (int) (viewWdith * 0.5625F);
  }
}
