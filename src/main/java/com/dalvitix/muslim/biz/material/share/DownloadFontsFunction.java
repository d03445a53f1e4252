/*
 * Turns a list of font records into one batch download. The font URLs and local paths are
 * collected in matching order and handed to the shared request manager, together with the weighted
 * observer and progress callback that the caller sets on the two fields beforehand. A null or
 * empty list yields a single placeholder string instead of a download.
 */
package com.dalvitix.muslim.biz.material.share;

import com.dralavo.network.RequestManager;
import com.dralavo.download.ProgressCallback;
import com.dralavo.download.WeightedObserver;
import com.dalvitix.muslim.biz.material.pojo.FontBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

final class DownloadFontsFunction implements Function<ArrayList<FontBean>, ObservableSource<?>> {
    ProgressCallback progressCallback;
    WeightedObserver weightedObserver;

    @Override
    public ObservableSource<?> apply(ArrayList<FontBean> fontBeans) throws Exception {
        if (fontBeans != null && fontBeans.size() > 0) {
            List<String> tempUrls = new ArrayList<>();
            List<String> paths = new ArrayList<>();
            // Entry i of both lists describes the same font, so the two lists must stay in step
            // for each URL to be saved to its own path.
            for(FontBean fontBean : fontBeans){
                tempUrls.add(fontBean.fontUrl);
                paths.add(fontBean.fontLocalPath);
            }
            return RequestManager.getInstance()
                    .buildBatch(tempUrls, paths, weightedObserver, progressCallback);
        } else {
            return Observable.just("fontBeans is null");
        }
    }
}
