package com.telvaren.View.activity.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the tab pages shown by the pager adapters. The arguments are handed to initVariables,
 * the view comes from initViews, and initData runs once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Page title returned to the pager adapters. It starts empty, and a subclass may replace it
     * in setDefaultFragmentTitle.
     */
    protected CharSequence title = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pages are built through newInstance, which always sets the arguments.
        initVariables(getArguments());
        setDefaultFragmentTitle(title.toString());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * Reads the page's arguments, such as its InfoEntity.
     */
    public abstract void initVariables(Bundle args);

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Starts loading the page. Called after initViews, each time the view is created.
     */
    protected abstract void initData();

    /**
     * Receives the default title. Override it when the default does not fit.
     */
    protected abstract void setDefaultFragmentTitle(String title);
}
