/*
 * OkHttp application interceptor that rebuilds each request with the same method and body and
 * appends common headers for app version, device, locale, network type, a new trace id, server
 * environment and time zone. Values that may hold characters OkHttp rejects in headers are checked
 * by isPrintableAscii and then replaced or URL-encoded. Time-zone values are computed once per
 * interceptor instance and reused on later requests.
 */
package com.yy.mobile.http;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.ClassMarker;
import com.yy.mobile.util.DateIdUtil;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.IpAddressHelper;
import com.yy.mobile.util.VersionUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * <p>
 * 自动给请求加上公共header。
 */
@ClassMarker
public class HeaderInterceptor implements  Interceptor {
	private String timeZoneName;
	private String timeZoneId;

	@Override
	public Response intercept(Chain chain) throws IOException {
		okhttp3.Request request = chain.request();
		String version = VersionUtil.getLocalVersion(BasicConfig.getInstance().getAppContext()).toString();
		// A version with non-printable characters falls back to 0.0.0 so the header value stays
		// valid.
		if (!isPrintableAscii(version)) {
			version = "0.0.0";
		}
		// addHeader appends rather than replaces, so a header the caller already set is sent
		// twice.
		okhttp3.Request authorised = request
				.newBuilder()
				.method(request.method(), request.body())
				// appid
				.addHeader("compAppid", "YOUR_COMP_APP_ID")
				.addHeader("stype", "1")
				.addHeader("version", version)
				.addHeader("hdid", "")
				.addHeader("machine", DeviceUtils.getDeviceModel())
				.addHeader("osVersion", DeviceUtils.getOsVersion())
				.addHeader("country", DeviceUtils.getSystemCountry())
				.addHeader("language", DeviceUtils.getSystemLanguage())
				.addHeader("netType", String.valueOf(IpAddressHelper.getNetworkType(
						BasicConfig.getInstance().getAppContext())))
				.addHeader("traceid", DateIdUtil.newUniqueId())
				.addHeader("X-Server-Env", DateIdUtil.getEnvPrefix())
				.addHeader("timeZone", getTimeZoneId())
				.addHeader("timeZoneAlias", getTimeZone())
				.build();
		return chain.proceed(authorised);
	}

	private String getTimeZone() {
		if (null == timeZoneName) {
			timeZoneName = TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT);
			// Cuts at the last colon, e.g. GMT+08:00 becomes GMT+08; no colon leaves the name
			// unchanged.
			int index = timeZoneName.lastIndexOf(":");
			if (index > 0) {
				timeZoneName = timeZoneName.substring(0, index);
			}
			timeZoneName = encodeHeaderValue(timeZoneName);
		}
		return timeZoneName;
	}

	private String getTimeZoneId() {
		if (null == timeZoneId) {
			timeZoneId = encodeHeaderValue(TimeZone.getDefault().getID());
		}
		return timeZoneId;
	}

	/**
	 * Null becomes the text null; text with non-printable characters is percent-encoded as UTF-8.
	 */
	private String encodeHeaderValue(String value) {
		if (value == null) {
			return "null";
		}
		if (!isPrintableAscii(value)) {
			try {
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				value = "";
			}
		}
		return value;
	}

	private boolean isPrintableAscii(final String s) {
		if (s == null) {
			return false;
		}
		final int len = s.length();
		for (int i = 0; i < len; i++) {
			final char c = s.charAt(i);
			// Allows tab and codes 32 to 126; other control characters, DEL and non-ASCII
			// characters fail.
			if ((c <= 31 && c != 9) || c >= 127) {
				return false;
			}
		}
		return true;
	}
}
