/*
 * Subscribes to a Fresco image data source. On success it reads the decoded image and then closes
 * both the data source and the image reference. On failure it prints the cause.
 */
package com.yy.imageloader;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;

class FrescoLoader$6 extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
    @Override
    public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        CloseableReference ref = dataSource.getResult();
        if (ref != null) {

            try {
                CloseableImage result = (CloseableImage) ref.get();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // Closing the data source and the reference releases the pipeline's hold on the
                // decoded image once this subscriber is done with it.
                if (dataSource != null) {
                    dataSource.close();
                    CloseableReference.closeSafely(ref);
                }
            }
        }
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
        Throwable throwable = dataSource.getFailureCause();
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
