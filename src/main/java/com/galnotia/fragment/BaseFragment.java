/*
 * Base for fragments that build their view once and keep it: subclasses supply the view through
 * setFragmentView and wire it up in initView, then share mParams and page for paged requests.
 * Visibility hints from the host go to the onBhVisible/onBhInvisible hooks. Small helpers give
 * image display options, inflation and the current user id.
 */
package com.galnotia.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnotia.main.R;
import com.galnotia.untile.UserUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {

    public View mView;
    protected HashMap<String, Object> mParams = new HashMap<String, Object>();
    protected int page = 1;
    private boolean isVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view outlives view destruction, so initView runs only on the first build. On later
        // calls the view is first detached from its old parent, because a View that has a parent
        // cannot be added to another container.
        if (mView == null) {
            mView = setFragmentView();
            initView(mView);
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;

    }

    protected abstract void initView(View v);

    protected abstract View setFragmentView();


    public DisplayImageOptions getOptions() {
        // Each call builds a new options object with the memory cache on, RGB_565 decoding (2
        // bytes per pixel instead of 4) and a 200 ms fade-in.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loding) // 在ImageView加载过程中显示图片
                .cacheInMemory(true) // 加载图片时会在内存中加载缓存
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .displayer(new FadeInBitmapDisplayer(200))// 淡入效果
                .build();
        return options;
    }


    public View getView(int ViewId) {
        LayoutInflater mli = LayoutInflater.from(getActivity());
        return mli.inflate(ViewId, null);
    }

    // 可见性变化时回调 onBhVisible / onBhInvisible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The matching hook fires on every call, even when the hint has not changed.
        if (getUserVisibleHint()) {
            isVisible = true;
            onBhVisible();
        } else {
            isVisible = false;
            onBhInvisible();
        }
    }

    protected void onBhVisible() {
    }

    protected void onBhInvisible() {
    }

    public String getUserId() {
        return UserUtil.getUserId(this.getActivity());
    }
}
