/*
 * Static helpers for font resources: URL normalizing, reading a size hint from a URL, unpacking
 * font zip archives and resolving font names into download records. downloadAndUnzipFont fetches
 * an archive through the request manager, then runs unzipFonts. unzipFonts empties the target
 * directory except for .nomedia files and extracts the archive on the io scheduler. Both
 * downloadAndUnzipFont and prepareFontArchive emit the URL, archive location and target directory
 * together as an Object array. loadFontBeans asks the server for each font's URL, blocks an io
 * thread for up to three seconds while it waits for the answer, and marks fonts already on disk as
 * loaded.
 */
package com.dalvitix.muslim.biz.material.share;

import android.text.TextUtils;
import android.util.Pair;

import com.dralavo.network.RequestManager;
import com.dralavo.download.ProgressCallback;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.biz.material.edit.DisposableHolder;
import com.dalvitix.muslim.biz.material.edit.pojo.GetFontByNameResult;
import com.dalvitix.muslim.biz.material.edit.pojo.GetFontByNameRsp;
import com.dalvitix.muslim.biz.material.edit.request.FontByNameRequest;
import com.dalvitix.muslim.biz.material.exception.UnZipException;
import com.dalvitix.muslim.biz.material.pojo.FontBean;
import com.yy.bi.videoeditor.util.FileUtils2;
import com.yy.bi.videoeditor.util.ZipUtils;
import com.yy.commonutil.system.RuntimeContext;
import com.yy.commonutil.util.UrlUtil;
import com.yy.network.http.HttpMaster;
import com.yy.network.http.callback.DataCallback;
import com.yy.network.http.respon.ErrorResult;
import com.yy.network.util.CachePolicy;
import com.yy.network.util.DataFrom;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FontLoader {

    /**
     * Returns the UrlUtil-normalized form, or an empty string for null or empty input, so callers
     * never receive null.
     */
    public static String normalizeUrl(String source) {
        if (!TextUtils.isEmpty(source)) {
            source = UrlUtil.normalize(source);
        } else {
            source = "";
        }
        return source;
    }



    /**
     * 资源url中表示size的key值
     */
    private static final String ZIP_SIZE_SYMBOL = "size=";
    /**
     * 资源url中表示大小单位的符号kb
     */
    private static final String ZIP_KB_SYMBOL = "kb";

    public static boolean checkEntry(String entryName, int numOfFiles) {
        return false;
    }


    /**
     * 解析url中的文件大小(kb)，解析不到时返回20
     */
    public static float parseSizeKb(String fileUrl) {
        // Uses the last 'size=' and the last 'kb' in the URL. For 'f.zip?size=35.5kb' the text
        // between them is '35.5', giving 35.5. If either marker is missing or 'kb' comes first,
        // the default of 20 stays. If a later 'kb' elsewhere puts non-numeric text between the
        // markers, parsing fails and the result also falls back to 20.
        float sizeK = 20;
        if (!TextUtils.isEmpty(fileUrl)) {
            int indexSize = fileUrl.lastIndexOf(ZIP_SIZE_SYMBOL);
            int indexKb = fileUrl.lastIndexOf(ZIP_KB_SYMBOL);
            if (indexSize >= 0 && indexKb >= 0 && indexKb < fileUrl.length() - 1 &&
                    indexSize < indexKb) {
                String err = fileUrl.substring(indexSize + ZIP_SIZE_SYMBOL.length(),
                        indexKb);
                try {
                    sizeK = Float.parseFloat(err);
                } catch (NumberFormatException error) {
                    sizeK = 20;
                    error.printStackTrace();
                }
            }
        }
        return sizeK;
    }


    /**
     * Cuts everything from the last '?' onward, so 'a/b.zip?v=2' becomes 'a/b.zip'. Null, empty or
     * query-less input is returned unchanged.
     */
    public static String stripQuery(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            int index = uri.lastIndexOf("?");
            return (index > -1) ? uri.substring(0, index) : uri;
        }
        return uri;
    }



    /**
     * The fetched pair itself is ignored. Each emission from the download starts an extraction of
     * zipUrl into targetDir, and the three original arguments are then emitted together. zipUrl is
     * passed to the unzip step as the archive's location.
     */
    public static Observable<Object[]> downloadAndUnzipFont(final String originUrl, final String zipUrl,
                                            final String targetDir,
                                            final ProgressCallback progressCallback) {
        return RequestManager.getInstance()
                .fetch(originUrl, zipUrl, progressCallback)
                .flatMap(new Function<Pair<String, String>, ObservableSource<Object[]>>() {
                    @Override
                    public ObservableSource<Object[]> apply(Pair<String, String> pair) throws Exception {
                        return unzipFonts(zipUrl, targetDir).map(new Function<Object, Object[]>() {
                            @Override
                            public Object[] apply(Object o) throws Exception {
                                return new Object[]{originUrl, zipUrl, targetDir};
                            }
                        });
                    }
                });
    }


    /**
     * Gives the same result as downloadAndUnzipFont without the download step, for an archive that
     * is already present at zipUrl.
     */
    public static Observable<?> prepareFontArchive(final String url, final String zipUrl, final String targetDir) {
        return unzipFonts(zipUrl, targetDir)
                .map(new Function<Object, Object[]>() {
                    @Override
                    public Object[] apply(Object o) throws Exception {
                        return new Object[]{url, zipUrl, targetDir};
                    }
                });
    }

    /**
     * Nothing runs until subscription, and the work then runs on the io scheduler. On success it
     * emits one placeholder object and completes. An unzip failure reaches subscribers as onError,
     * wrapped in UnZipException with a localized message.
     */
    public static Observable<?> unzipFonts(final String zipUrl, final String targetDir) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> praeterita) throws Exception {
                        // Errors while clearing the old contents are only printed, so extraction
                        // is still attempted.
                        try {
                            File targetFile = new File(targetDir);
                            // An existing directory is emptied except for .nomedia files, so stale
                            // fonts don't mix with the new archive. A plain file at that path is
                            // deleted outright so the directory can take its place.
                            if (targetFile.exists()) {
                                if (targetFile.isDirectory()) {
                                    File[] files = targetFile.listFiles();
                                    if (files != null) {
                                        for (int i = 0; i < files.length; i++) {
                                            if (!files[i].getAbsolutePath().endsWith(".nomedia")) {
                                                FileUtils2.deleteFile(files[i]);
                                            }
                                        }
                                    }
                                } else {
                                    FileUtils2.deleteFile(targetFile);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ZipUtils.unzip(zipUrl, targetDir);
                        } catch (Exception e) {
                            throw new UnZipException(RuntimeContext.getApplicationContext()
                                    .getString(R.string.str_app_unzip_fail), e);
                        }
                        praeterita.onNext(new Object());
                        praeterita.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io());
    }



    /**
     * Resolves font names to download records. The stream errors when the request fails, is
     * rejected or times out, unless the holder has been disposed by then.
     */
    public static Observable<ArrayList<FontBean>> loadFontBeans(final String fontDir, final List<String> fontNames,
                                                       final DisposableHolder holder) {
        // A null name list becomes an empty one. observeOn moves the flatMap onto an io thread
        // because it blocks on a latch.
        return Observable.just(fontNames != null ? fontNames : new ArrayList<String>())
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<String>, ObservableSource<ArrayList<FontBean>>>() {
                    // These fields belong to this one Function instance. They are written from the
                    // HTTP callback and read after the latch, which carries the result across
                    // threads.
                    ArrayList<FontBean> fontBeans;
                    boolean requestSucceeded;

                    @Override
                    public ObservableSource<ArrayList<FontBean>> apply(final List<String> fontNames)
                            throws Exception {
                        // The latch and the request's hash code are stored in the holder before
                        // the request is sent.
                        final CountDownLatch latch = new CountDownLatch(1);
                        requestSucceeded = false;
                        FontByNameRequest request = new FontByNameRequest(fontNames);
                        holder.setLatch(latch);
                        holder.setTag(request.hashCode());
                        HttpMaster.INSTANCE.request(request, CachePolicy.ONLY_NET, new DataCallback<GetFontByNameRsp>() {
                            @Override
                            public void onError(DataFrom dataFrom, ErrorResult errorResult) {
                                requestSucceeded = false;
                                latch.countDown();
                            }

                            @Override
                            public void onSuccess(DataFrom dataFrom, GetFontByNameRsp rsp) {

                                // A response that arrives after the holder is disposed is
                                // discarded without building any records.
                                if (holder.isDisposed()) {
                                    requestSucceeded = false;
                                    latch.countDown();
                                    return;
                                }
                                // The response is used only when it has one entry per requested
                                // name, matched by index, so entry i describes fontNames.get(i).
                                if (rsp != null && rsp.size() == fontNames.size()) {
                                    fontBeans = new ArrayList<>();
                                    for (int i = 0; i < rsp.size(); i++) {
                                        GetFontByNameResult result = rsp.get(i);
                                        FontBean fontBean = new FontBean();
                                        // Entries that exist and have a code other than -1 become
                                        // download records at fontDir/<name>.ttf. For any other
                                        // entry a record is built but never added, so that name is
                                        // missing from the output. For example, names [A, B] with
                                        // B at code -1 give a list holding only A.
                                        if (result != null && result.code != -1) {
                                            fontBean.fontName = fontNames.get(i);
                                            fontBean.fontUrl = result.font_path;
                                            fontBean.fontLocalPath = fontDir + File.separator + fontBean.fontName + ".ttf";
                                            fontBean.hadLoad = false;
                                            fontBeans.add(fontBean);
                                        } else {
                                            fontBean.fontName = fontNames.get(i);
                                            fontBean.fontLocalPath = fontDir + File.separator + fontBean.fontName + ".ttf";
                                            fontBean.hadLoad = true;
                                        }
                                    }
                                    requestSucceeded = true;
                                    latch.countDown();
                                } else {
                                    requestSucceeded = false;
                                    latch.countDown();
                                }
                            }
                        });
                        try {
                            // Waits at most three seconds. On a timeout or interrupt,
                            // requestSucceeded keeps whatever the callback has set so far, which
                            // is still false from the reset above if the callback hasn't run.
                            latch.await(3, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {

                        }

                        // When the holder is disposed, no error is raised; the records built so
                        // far are emitted, or an empty list if there are none.
                        if (!requestSucceeded && !holder.isDisposed()) {
                            throw new Exception("get font name url list error");
                        } else {
                            return Observable.just(fontBeans != null ? fontBeans : new ArrayList());
                        }
                    }
                })
                .map(new Function<ArrayList<FontBean>, ArrayList<FontBean>>() {
                    @Override
                    public ArrayList<FontBean> apply(ArrayList<FontBean> fontBeanList) throws Exception {
                        if (fontBeanList != null) {
                            for (FontBean fontBean : fontBeanList) {
                                if (!fontBean.hadLoad) {
                                    File file = new File(fontBean.fontLocalPath);
                                    if (file.exists()) {
                                        fontBean.hadLoad = true;
                                    }
                                }
                            }
                        }
                        return fontBeanList;
                    }
                });
    }
}
