package com.telvaren.View.activity.Creation_circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.adapter.FragAdapter;
import com.telvaren.Model.entity.ArticleBean;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.telvaren.event.ReadEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reader for the batch of articles from CreateEnjoyFragment (Bundle "list"), one
 * ArticleDetailFragment page per article. The id of every page shown is added to prefs "read_id",
 * which CreateEnjoyFragment uploads and clears when it resumes.
 */
public class ArticleActivity extends BaseActivity {

    private List<ArticleBean> list;
    private List<Fragment> mFragments = new ArrayList<>();
    private SharedPreferencesUtil shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_article);
        shared = new SharedPreferencesUtil(this, "config");
        // CreateEnjoyFragment starts this screen only with a non-empty list.
        list = (List<ArticleBean>) getIntent().getExtras().getSerializable("list");
        for (ArticleBean bean : list) {
            mFragments.add(ArticleDetailFragment.newInstance(bean));
        }
        viewPager.setAdapter(new FragAdapter(getSupportFragmentManager(), mFragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                addRead(list.get(position).getId());
            }
        });
        addRead(list.get(0).getId());
        // CreateEnjoyFragment (EventBus 2) relabels its button "继续阅读"; MainActivity listens on
        // EventBus 3.
        de.greenrobot.event.EventBus.getDefault().post(new ReadEvent());
        org.greenrobot.eventbus.EventBus.getDefault().post(new ReadEvent());
    }

    /**
     * Appends the id to the comma-separated "read_id", once, e.g. "3" then "3,8".
     */
    private void addRead(String id) {
        String ids = shared.getString("read_id");
        if (TextUtils.isEmpty(ids)) {
            shared.putString("read_id", id);
        } else if (!Arrays.asList(ids.split(",")).contains(id)) {
            shared.putString("read_id", ids + "," + id);
        }
    }
}
