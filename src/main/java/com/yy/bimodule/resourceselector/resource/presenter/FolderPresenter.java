/*
 * Connects a folder-listing view to a local resource loader. loadFolders shows loading and starts
 * the loader; when the callback arrives it hides loading and passes the folders on, but only if a
 * view is still attached and not finishing. setView and clearView attach and detach the view,
 * while onRestart and onDestroy are passed straight to the loader.
 */
package com.yy.bimodule.resourceselector.resource.presenter;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.yy.bimodule.resourceselector.resource.filter.DisplayFilter;
import com.yy.bimodule.resourceselector.resource.loader.LocalResourceFolder;
import com.yy.bimodule.resourceselector.resource.loader.LocalResourceLoader;

import java.util.ArrayList;
import java.util.List;

public class FolderPresenter {
    private FolderView view;
    private LocalResourceLoader loader;

    public FolderPresenter(Context context, LoaderManager loaderManager, int mediaType, ArrayList<DisplayFilter> displayFilters) {
        loader = new LocalResourceLoader(context, loaderManager, mediaType, displayFilters);
    }

    public void setView(FolderView view) {
        this.view = view;
    }

    public void clearView() {
        this.view = null;
    }

    public void loadFolders() {
        // Loading starts even with no view attached, but the result is dropped unless a view has
        // been set by the time the callback runs.
        if (view != null)
            view.showLoading();
        loader.startLoading(new LocalResourceLoader.FolderCallback() {
            @Override
            public void onFoldersLoaded(List<LocalResourceFolder> folders) {
                // The check runs again at callback time because the view may have been cleared, or
                // its screen may be closing, while loading was in progress.
                if (view == null || view.isFinishing())
                    return;
                view.hideLoading();
                // A null result becomes an empty list, so showFolders never receives null.
                view.showFolders(folders == null ? new ArrayList<LocalResourceFolder>() : folders);
            }
        });
    }

    public void onRestart() {
        loader.onRestart();
    }

    public void onDestroy() {
        loader.onDestroy();
    }
}
