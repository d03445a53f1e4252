/*
 * Subscribes to a Fresco fetch and reports the outcome of one url to a callback. On success the
 * callback receives the url and the file that getFrescoImgFile finds in the disk cache. On failure
 * it receives null as the file.
 */
package com.yy.imageloader;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.yy.commonutil.util.FunctionTypes;
import com.yy.mobile.util.log.LogFacade;

class FrescoLoader$7 extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
    FunctionTypes.BiFunction callback ; String url ;
    @Override
    public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        LogFacade.debug(FrescoLoader.TAG,"====onNewResultImpl====");
        CloseableReference ref = dataSource.getResult();
        if (callback != null) {
            // The file can still be null here if the result was not written to the main disk
            // cache, so callers must handle a null file on both paths.
            callback.invoke(url,FrescoLoader.getFrescoImgFile(url));
        }
        if (dataSource != null) {
            try {
                dataSource.close();
                CloseableReference.closeSafely(ref);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
        LogFacade.debug(FrescoLoader.TAG,"====onFailureImpl====");
        if(callback != null){
            // A null file marks the failure case for the callback; the stack trace of the cause is
            // printed after the callback returns.
            callback.invoke(url,null);
        }
        Throwable throwable = dataSource.getFailureCause();
        if(throwable != null){
            throwable.printStackTrace();
        }
    }
}
