/*
 * The footer is built in code with no layout file. LoadMoreContainer drives it through three
 * callbacks as the load state changes. Each callback sets the footer's visibility, the spinner's
 * visibility and the text, so the result never depends on which callback came before. Only
 * onLoading shows the spinner.
 */
package com.telvaren.View.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

/**
 * Load-more footer: a small spinner and a status text. It hides while more pages can be loaded
 * and shows "没有更多了" (or "暂无数据" for an empty list) at the end.
 */
public class ISLoadMoreFooterView extends LinearLayout implements LoadMoreUIHandler {
    private static final float HEIGHT_DP = 50;
    private final ProgressBar progressBar;
    private final TextView textView;

    public ISLoadMoreFooterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 50 dp in px, using screen density: at density 2.0 this is 100 px.
        setMinimumHeight((int) (HEIGHT_DP * getResources().getDisplayMetrics().density));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.GRAY);
        // Left padding of 8 dp keeps the text clear of the spinner: at density 3.0 this is 24 px.
        textView.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(progressBar);
        addView(textView);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在加载...");
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // While pages remain, the whole footer is hidden and the spinner and text are left as they
        // are.
        if (hasMore) {
            setVisibility(GONE);
            return;
        }
        // The footer is made visible again here, since an earlier call with hasMore may have
        // hidden it.
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText(empty ? "暂无数据" : "没有更多了");
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        // No load is running in this state, so the spinner is hidden and only the prompt text
        // shows.
        progressBar.setVisibility(GONE);
        textView.setText("点击加载更多");
    }
}
