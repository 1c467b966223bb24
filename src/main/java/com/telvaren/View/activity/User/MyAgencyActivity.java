/*
 * Hosts two pages in a ViewPager: a JuniorAgencyActivity fragment first and a
 * SuperiorAgencyActivity fragment second. A MagicIndicator tab bar above the pager takes its
 * titles from buttonName. The list of fragments must be filled before FragAdapter is built, and
 * the titles must be in the same order as the fragments, because tab index i switches to page i.
 * Users with grade "3" or "2" see the viplist entry, which opens InvitationCodeActivity and passes
 * the grade in the "grade" extra.
 */
package com.telvaren.View.activity.User;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.adapter.FragAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.User.Invite.InvitationCodeActivity;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MyAgencyActivity extends BaseActivity {

    /**
     * Pager whose page positions match the title positions in mDataList.
     */
    private ViewPager CheckMsg;
    private TextView linkname;
    private MagicIndicator magicIndicator;
    private ImageView MyAgencyBack;
    private String[] buttonName;
    /**
     * Tab titles; reassigned to a fixed-size list backed by buttonName.
     */
    private List<String> mDataList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private TextView viplist;
    private View inflate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_agency);
        CheckMsg = (ViewPager) findViewById(R.id.CheckMsg);
        linkname = (TextView) findViewById(R.id.linkname);
        magicIndicator = (MagicIndicator) findViewById(R.id.CheckWay);
        MyAgencyBack = (ImageView) findViewById(R.id.MyAgencyBack);
        viplist = (TextView) findViewById(R.id.viplist);
        // 邀请入口只对等级 3 和 2 显示
        UserUtils.GetUser(MyAgencyActivity.this,"grade_id");
        // Grade "3" or "2" shows the invitation entry; any other value hides it.
        if(UserUtils.GetUser(MyAgencyActivity.this,"grade_id").equals("3")) {
            viplist.setVisibility(View.VISIBLE);
        }
        else if(UserUtils.GetUser(MyAgencyActivity.this,"grade_id").equals("2")){
            viplist.setVisibility(View.VISIBLE);
        }
        else {
            viplist.setVisibility(View.GONE);
        }
        UserUtils.GetUser(MyAgencyActivity.this,"grade_id");
        buttonName = new String[]{"我的粉丝", "我的关注" };
        // Two titles give getCount 2: title 0 pairs with the first fragment added in initFragments
        // and title 1 with the second.
        mDataList = Arrays.asList(buttonName);
        initFragments();
        initMagicIndicator();
        // Created after initFragments so the adapter receives both pages.
        FragAdapter adapter=new FragAdapter(getSupportFragmentManager(),mFragments);
        MyAgencyActivity.this.CheckMsg.setAdapter(adapter);
        MyAgencyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viplist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The grade is read again at click time and passed on under the key "grade".
                intent.putExtra("grade",UserUtils.GetUser(MyAgencyActivity.this,"grade_id"));
                intent.setClass(MyAgencyActivity.this,InvitationCodeActivity.class);
                startActivity(intent);


            }
        });


    }

    /**
     * The order of the adds sets the page order, which must match the title order in mDataList.
     */
    private void initFragments() {
        JuniorAgencyActivity mJuniorAgencyActivity = new JuniorAgencyActivity();
        SuperiorAgencyActivity Superior = new SuperiorAgencyActivity();
        mFragments.add(mJuniorAgencyActivity);
        mFragments.add(Superior);

    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true); // 自适应模式
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when there are no titles, so no tabs are drawn.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to the same index; the index is captured
                        // as final for the listener.
                        CheckMsg.setCurrentItem(index);

                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator mLinePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set next (40 dp converted to
                // pixels), whatever the title width.
                mLinePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                mLinePagerIndicator.setLineWidth(UIUtil.dip2px(context, 40));
                mLinePagerIndicator.setColors(getResources().getColor(R.color.red));
                return mLinePagerIndicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to the pager so swipes move the underline and the selected title
        // color.
        ViewPagerHelper.bind(magicIndicator, CheckMsg);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly and returns false instead of passing the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
