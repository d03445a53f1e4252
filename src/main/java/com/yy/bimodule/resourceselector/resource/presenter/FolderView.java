/*
 * Callbacks that a folder screen implements so the presenter can switch the loading state, ask
 * whether the screen is finishing and show the loaded folders.
 */
package com.yy.bimodule.resourceselector.resource.presenter;

import com.yy.bimodule.resourceselector.resource.loader.LocalResourceFolder;

import java.util.List;

public interface FolderView {

    void showFolders(List<LocalResourceFolder> folders);

    boolean isFinishing();

    void showLoading();

    void hideLoading();
}
