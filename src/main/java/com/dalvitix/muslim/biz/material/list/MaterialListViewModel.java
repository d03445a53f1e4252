/*
 * Holds the list screen's material page data and banner category data in two LiveData objects, and
 * runs the requests that fill them. Each load posts its result, or null on error, to the matching
 * LiveData. List results are stamped with their source and page number, so the observer can tell
 * cached data from network data and replacing from appending. The LiveData fields are created
 * lazily by their getters, which must run before any load so the callbacks have an object to post
 * to.
 */
package com.dalvitix.muslim.biz.material.list;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dalvitix.muslim.biz.material.list.pojo.GetMaterialCateRsp;
import com.dalvitix.muslim.biz.material.list.request.MaterialCateRequest;
import com.dalvitix.muslim.biz.material.list.request.MaterialListRequest;
import com.dalvitix.muslim.biz.material.pojo.MaterialListRsp;
import com.yy.network.http.HttpMaster;
import com.yy.network.http.callback.DataCallback;
import com.yy.network.http.respon.ErrorResult;
import com.yy.network.util.CachePolicy;
import com.yy.network.util.DataFrom;

public class MaterialListViewModel extends AndroidViewModel {

    /**
     * Id of the latest list request, used to cancel it when the view model is cleared; each
     * loadPage overwrites it.
     */
    private long requestId;
    MutableLiveData<MaterialListRsp> materialListLiveData;
    MutableLiveData<GetMaterialCateRsp> materialCateLiveData;

    public MaterialListViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<MaterialListRsp> getMaterialListData(){
        if(materialListLiveData == null){
            materialListLiveData = new MutableLiveData<>();
        }
        return materialListLiveData;
    }

    public MutableLiveData<GetMaterialCateRsp> getMaterialCateData(){
        if(materialCateLiveData == null){
            materialCateLiveData = new MutableLiveData<>();
        }
        return materialCateLiveData;
    }

    public void loadPage(int page) {
        // Page 1 uses the cache-and-network policy and later pages use the network only, matching
        // MaterialListRequest, which gives a cache key only to page 1.
        CachePolicy cachePolicy = (page == 1) ? CachePolicy.CACHE_NET : CachePolicy.ONLY_NET;
        MaterialListRequest request = new MaterialListRequest("", page);
        requestId = HttpMaster.INSTANCE.request(request, cachePolicy, new DataCallback<MaterialListRsp>() {
            @Override
            public void onError(DataFrom from, ErrorResult error) {
                // Null tells the observer the load failed.
                materialListLiveData.setValue(null);
            }

            @Override
            public void onSuccess(DataFrom from, MaterialListRsp rsp) {
                // Stamped on the response so the fragment knows which page this is and whether it
                // came from the network.
                rsp.dataFrom = from;
                rsp.mCurrPage = page;
                materialListLiveData.setValue(rsp);
            }
        });
    }

    public void loadMaterialCate() {
        CachePolicy cachePolicy = CachePolicy.ONLY_NET;
        MaterialCateRequest request = new MaterialCateRequest();
        HttpMaster.INSTANCE.request(request, cachePolicy, new DataCallback<GetMaterialCateRsp>() {
            @Override
            public void onError(DataFrom from, ErrorResult error) {
                materialCateLiveData.setValue(null);
            }

            @Override
            public void onSuccess(DataFrom from, GetMaterialCateRsp rsp) {
                materialCateLiveData.setValue(rsp);
            }
        });
    }

    @Override
    protected void onCleared() {
        // Cancels the most recent list request before the view model is cleared.
        HttpMaster.INSTANCE.cancel(requestId);
        super.onCleared();
    }
}
