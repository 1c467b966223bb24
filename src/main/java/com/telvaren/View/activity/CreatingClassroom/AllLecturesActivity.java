package com.telvaren.View.activity.CreatingClassroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Model.adapter.FragAdapter;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部讲师: three tabs of lecturers (recommended, hot, newest), one teacher-list fragment each.
 */
public class AllLecturesActivity extends BaseActivity {

    @BindView(R.id.incomOrderDeatilBack)
    ImageView incomOrderDeatilBack;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.search)
    ImageView search;

    /**
     * Tab titles in the order of mFragments.
     */
    private String[] titles = {"推荐", "热门", "最新"};
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_lectures);
        ButterKnife.bind(this);

        mFragments.add(new Fragmenttuijian());
        mFragments.add(new Fragment_remen());
        mFragments.add(new Fragmenzuixin());
        // The teacher lists register EventBus each time their view is created and never
        // unregister, so all three views are kept alive instead of being rebuilt.
        viewPager.setOffscreenPageLimit(mFragments.size() - 1);
        viewPager.setAdapter(new FragAdapter(getSupportFragmentManager(), mFragments));
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }

        incomOrderDeatilBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllLecturesActivity.this, ClassroomSearchActivity.class);
                startActivity(intent);
            }
        });
    }
}
