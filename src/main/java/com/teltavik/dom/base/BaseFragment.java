package com.teltavik.dom.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.view.screcyclerview.MyContentLinearLayoutManager;
import com.teltavik.dom.ui.view.screcyclerview.SCRecyclerView;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment twin of BaseActivity: initContentView gives the layout (and may set USE_EventBus),
 * then bindView, initView and initData run on the created view; answers of requests sent with
 * responseListener arrive in initInfo, failures in errorInfo. onVisible reports the pager's
 * visibility changes once the view exists.
 */
public abstract class BaseFragment<T> extends Fragment implements BaseInterface {

    protected FragmentActivity activity;
    protected View mView;
    protected Gson gson;
    protected HttpUtils httpUtils;
    protected ReaderParams readerParams;
    protected String http_URL;
    protected int http_flag = 0;
    protected int current_page = 1;
    protected boolean USE_EventBus = false;
    protected boolean SCRecyclerViewRefresh;
    protected boolean SCRecyclerViewLoadMore;
    protected long ClickTime;
    /**
     * Set by the store page's fragment: it is subscribed to events too (the end of a free period).
     */
    protected boolean isStoreFragmentPage;
    /**
     * True between onDestroyView and the next onCreateView: the views are gone.
     */
    protected boolean isOnDestroyView;
    /**
     * Height of the notch or status bar, taken when the fragment is attached.
     */
    protected int NotchHeight;
    private SCRecyclerView scRecyclerView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
        NotchHeight = Constant.GETNotchHeight(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        gson = HttpUtils.getGson();
        httpUtils = HttpUtils.getInstance();
        readerParams = new ReaderParams(activity);
        isOnDestroyView = false;
        mView = inflater.inflate(initContentView(), container, false);
        if ((USE_EventBus || isStoreFragmentPage) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(view);
        initView();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mView != null) {
            onVisible(isVisibleToUser);
        }
    }

    /**
     * Called when a pager shows or hides this page after its view was created.
     */
    protected void onVisible(boolean isVisible) {
    }

    protected void initSCRecyclerView(SCRecyclerView recyclerView, int orientation, int gridFlag) {
        scRecyclerView = recyclerView;
        // 0 is a linear list; any other value is a grid with that many
        // columns.
        if (gridFlag == 0) {
            MyContentLinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(activity);
            linearLayoutManager.setOrientation(orientation);
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, gridFlag);
            gridLayoutManager.setOrientation(orientation);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        recyclerView.setLoadingListener(loadingListener);
    }

    protected SCRecyclerView.LoadingListener loadingListener = new SCRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            current_page = 1;
            SCRecyclerViewRefresh = true;
            initData();
        }

        @Override
        public void onLoadMore() {
            current_page++;
            SCRecyclerViewLoadMore = true;
            initData();
        }
    };

    private void completeLoading() {
        if (SCRecyclerViewRefresh && scRecyclerView != null) {
            scRecyclerView.refreshComplete();
            SCRecyclerViewRefresh = false;
        } else if (SCRecyclerViewLoadMore && scRecyclerView != null) {
            scRecyclerView.loadMoreComplete();
            SCRecyclerViewLoadMore = false;
        }
    }

    protected HttpUtils.ResponseListener responseListener = new HttpUtils.ResponseListener() {
        @Override
        public void onResponse(String response) {
            if (mView == null || !isAdded()) {
                return;
            }
            initInfo(response);
            completeLoading();
        }

        @Override
        public void onErrorResponse(String error) {
            if (mView == null || !isAdded()) {
                return;
            }
            errorInfo(error);
            completeLoading();
        }
    };

    @Override
    public void bindView(View view) {
    }

    @Override
    public void initInfo(String json) {
    }

    @Override
    public void startHttp() {
    }

    @Override
    public void errorInfo(String errorInfo) {
        completeLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isOnDestroyView = true;
        mView = null;
        scRecyclerView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (readerParams != null) {
            readerParams.destroy();
        }
    }
}
