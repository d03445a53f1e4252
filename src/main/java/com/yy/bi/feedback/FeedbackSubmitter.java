/*
 * Builds a multipart form from the launcher's config and the user's fields and posts it
 * asynchronously through OkHttp. The outcome goes to deliver, which moves to the main thread and
 * chooses success, the server's message or a generic failure. The listener is read only inside
 * that main-thread runnable, so detaching it makes a late result silent. The last Call is kept so
 * that cancel can stop it.
 */
package com.yy.bi.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a feedback form to the config's postUrl as multipart form data: the config's app, user
 * and device fields, type, content, contact and extra, and one "image" part per picture. The
 * server answers JSON {"code": 0 when taken, "msg": ...}. Results reach the callback on the main
 * thread.
 */
public class FeedbackSubmitter {

    /**
     * One client per submitter; its connection pool and dispatcher serve every submit made through
     * it.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Bound to the main looper so that deliver's runnable can touch the listener and its views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FeedbackListener callback;

    /**
     * Holds only the latest submit's call. A second submit replaces it, and cancel then reaches
     * only that newer call.
     */
    private Call call;

    /** The form needs nothing of the context: the config and the pictures say it all. */
    public FeedbackSubmitter(Context context) {
    }

    public void setCallback(FeedbackListener callback) {
        this.callback = callback;
    }

    /** A submit already sent still completes, but nobody is told. */
    public void detachCallback() {
        callback = null;
    }

    /**
     * imagePaths must not be null. Each file is read when the request body is written, so the
     * files must stay in place until the call ends.
     */
    public void submit(String content, String type, String extra, String contact, List<String> imagePaths) {
        FeedbackConfig config = FeedbackLauncher.getConfig();
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        addField(form, "appId", config.getAppId());
        addField(form, "userId", config.getUserId());
        addField(form, "userName", config.getUserName());
        addField(form, "deviceId", config.getDeviceId());
        addField(form, "reserve1", config.getReserve1());
        addField(form, "reserve2", config.getReserve2());
        addField(form, "type", type);
        addField(form, "content", content);
        addField(form, "contact", contact);
        addField(form, "extra", extra);
        for (String path : imagePaths) {
            File file = new File(path);
            // The type is guessed from the file name's extension only, e.g. a.png gives image/png.
            // An unknown extension falls back to application/octet-stream.
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            form.addFormDataPart("image", file.getName(),
                    RequestBody.create(MediaType.parse(mime != null ? mime : "application/octet-stream"), file));
        }
        Request.Builder request = new Request.Builder().url(config.getPostUrl()).post(form.build());
        // Extra headers come from the config; header() replaces any earlier value of the same
        // name.
        if (config.getTargetHeaders() != null) {
            for (Map.Entry<String, String> header : config.getTargetHeaders().entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }

        // Progress is shown before enqueue, so the screen is already busy even if the answer comes
        // at once.
        if (callback != null) {
            callback.showProgress(R.string.fb_submitting);
        }
        call = client.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status counts as a failure, like a network error: both reach deliver
                // with a null body.
                deliver(call, response.isSuccessful() ? response.body().string() : null);
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Null values are left out of the form rather than sent as empty parts.
     */
    private static void addField(MultipartBody.Builder form, String name, String value) {
        if (value != null) {
            form.addFormDataPart(name, value);
        }
    }

    /** body is the server's answer, or null when the post failed. */
    private void deliver(final Call sent, final String body) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs on the main thread, not when the answer arrived,
                // so a detach in between drops the result.
                if (callback == null) {
                    return;
                }
                // Loading is hidden before the cancel check, so a cancelled submit still clears
                // the progress.
                callback.hideLoading();
                if (sent.isCanceled()) {
                    return;
                }
                JSONObject answer = null;
                try {
                    // A body that is not a JSON object throws here and leaves answer null.
                    answer = body != null ? new JSONObject(body) : null;
                } catch (Exception e) {
                    // not JSON: a failure
                }
                // Worked cases: {"code":0} shows success and closes; {"code":5,"msg":"busy"} shows
                // busy; {"code":5} or no body shows the generic failure. A missing code reads as
                // -1, so it never counts as success.
                if (answer != null && answer.optInt("code", -1) == 0) {
                    callback.showToast(R.string.fb_submit_success);
                    callback.finish();
                } else if (answer != null && !TextUtils.isEmpty(answer.optString("msg"))) {
                    callback.showMessage(answer.optString("msg"));
                } else {
                    callback.showToast(R.string.fb_submit_failed);
                }
            }
        });
    }
}
