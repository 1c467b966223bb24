/*
 * Abstract fragment base that inflates getLayoutId(), binds ButterKnife views into the subclass
 * and then calls initView with that view. initData runs later, in onActivityCreated, so data
 * loading can rely on views already bound. The Unbinder created at bind time is released in
 * onDestroy. It also offers refresh header and footer helpers, an error-layout filler keyed by
 * code, and a dip-to-pixel conversion.
 */
package com.telvaren.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.telvaren.R;
import com.telvaren.View.view.ISLoadMoreFooterView;
import com.telvaren.View.view.WindmillHeader;
import com.telvaren.View.view.WindmillHeader1;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Keeps the inflated root view after onCreateView so subclass code can reach it later.
     */
    protected View mView;
    private PopupWindow popupWindow;
    private View shareContentView;
    /**
     * Set in onCreateView; onDestroy calls unbind on it, so that relies on onCreateView having
     * run.
     */
    public Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Inflated with a null parent, so the layout root's own layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(getLayoutId(), null);
        // Binding happens before initView so the subclass's annotated view fields are already
        // populated when initView runs.
        unbinder = ButterKnife.bind(this, view);
        this.mView = view;

        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initView always precedes initData.
        initData();//初始化数据
    }

    /**
     * 获取布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 集成上拉下拉控件 默认样式  分两种，有footview和无footview
     */
    public void integralUseDefaultHeader(PtrFrameLayout ptrFrame, LoadMoreListViewContainer loadMoreListViewContainer) {
        // ptrFrame头部样式
        WindmillHeader header = new WindmillHeader(getActivity());
        // Header doubles as the pull-state UI handler, as in the activity version.
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);

        //脚部样式
        ISLoadMoreFooterView footer = new ISLoadMoreFooterView(getActivity());
        footer.setVisibility(View.GONE);
        // Unlike integralUseDefaultHeader_1, there is no null check here, so
        // loadMoreListViewContainer must be non-null.
        loadMoreListViewContainer.setLoadMoreView(footer);
        loadMoreListViewContainer.setLoadMoreUIHandler(footer);
    }

    public void integralUseDefaultHeader_1(PtrFrameLayout ptrFrame, LoadMoreListViewContainer loadMoreListViewContainer) {
        WindmillHeader1 header = new WindmillHeader1(getActivity());
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);

        // A null container sets up only the WindmillHeader1 refresh header.
        if (loadMoreListViewContainer != null) {
            ISLoadMoreFooterView footer = new ISLoadMoreFooterView(getActivity());
            footer.setVisibility(View.GONE);
            loadMoreListViewContainer.setLoadMoreView(footer);
            loadMoreListViewContainer.setLoadMoreUIHandler(footer);
        }
    }

    /**
     * CODE=-100 时显示空内容布局，其余情况只打印日志
     */
    public void showErrorLayout(View view, View.OnClickListener OnClickListener, int CODE, String msg) {
        // The reload button is made visible first; only code -100 hides it again, so every other
        // code leaves it shown.
        view.findViewById(R.id.errorReloadBtn).setVisibility(View.VISIBLE);
        // Codes 0 and any unlisted code just log msg at error level, code 1 does nothing, and only
        // -100 changes the layout. For example, -100 with a null msg shows the ztt image, the text
        // "无相关内容展示" and no reload button.
        switch (CODE) {
            case 0: {
                Log.e(getClass().getSimpleName(), msg);
                break;
            }
            case 1: {
                break;
            }
            case -100: {
                String head = TextUtils.isEmpty(msg) ? "无相关内容展示" : msg;
                view.findViewById(R.id.errorReloadBtn).setVisibility(View.GONE);
                setErrorLayout(view, R.drawable.ztt, head, OnClickListener);
                break;
            }
            default: {
                Log.e(getClass().getSimpleName(), msg);
                break;
            }
        }
    }

    private void setErrorLayout(View view, int p, String str, View.OnClickListener OnClickListener) {
        ((ImageView) view.findViewById(R.id.errorImageView)).setImageDrawable(getResources().getDrawable(p));
        ((TextView) view.findViewById(R.id.detailTextView)).setText(str);
        if (OnClickListener != null)
            view.findViewById(R.id.errorReloadBtn).setOnClickListener(OnClickListener);
        // Only an exact match of this login prompt relabels the reload button as "登录"; any other
        // text leaves its label as it was.
        if (str.equals("您还没有登录哦，请先登录")) {
            TextView errorBtnText = (TextView) view.findViewById(R.id.errorReloadBtn);
            errorBtnText.setText("登录");
        }
    }

    /**
     * Converts using the display density and rounds by adding 0.5 before truncation. For example,
     * density 1.5 and 3 dip give 4.5 + 0.5 = 5.0, returning 5.
     */
    public int dip2px(int p_dip) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) ((float) p_dip * scale + 0.5f);
    }

    @Override
    public void onDestroy() {
        //解绑定
        unbinder.unbind();
        // Views are unbound before the fragment's own teardown in super.onDestroy.
        super.onDestroy();
    }

}
