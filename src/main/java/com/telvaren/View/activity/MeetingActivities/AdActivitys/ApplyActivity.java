/*
 * Lets a user pick dealers, and optionally themself, to sign up for a meeting activity, then hands
 * the picks to ConfirmationAgencyActivity. onCreate reads the ApplyActivitys extra and turns its
 * levels JSON into one ViewPager page per level with a matching tab strip. It also copies the
 * meeting id, class id and per-submit limit into static fields. Picks live in the static Sbulist,
 * which the "myself" checkbox, the handler fed by ChooseWho callbacks and onRestart all read or
 * change; choosenum mirrors its size for the counter text. Sbulist is cleared when the screen is
 * left through the back arrow or the back key.
 */
package com.telvaren.View.activity.MeetingActivities.AdActivitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.adapter.ApplyshowAdapter;
import com.telvaren.Model.entity.ApplyActivitys;
import com.telvaren.Model.entity.subordinate;
import com.telvaren.R;
import com.telvaren.View.activity.Fragment.InfoEntity;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApplyshowAdapter.Choose so that list pages can report a toggled dealer through
 * ChooseWho.
 */
public class ApplyActivity extends BaseActivity implements ApplyshowAdapter.Choose {
    private ViewPager CheckMsg;
    private List<InfoEntity> infoEntities = new ArrayList<>();

    private MagicIndicator magicIndicator;

    private Button ChooseOk;
    private TextView ChooseNum;
    private CheckBox ChooseMe;
    /**
     * Number shown in ChooseNum. It is kept in step with Sbulist by hand on each toggle and reset
     * to Sbulist.size() in onRestart.
     */
    private int choosenum = 0;
    /**
     * Label of the current tab, for example 总代. It is passed to the search screen as the "types"
     * extra.
     */
    private String type;
    private List<String> mDataList;
    /**
     * These are static so other screens can read them without extras; they are set from the Apply
     * extra in onCreate.
     */
    public static String MeetingId;//会议ID
    public static String ClassId;//会议班级ID
    private JSONArray array = new JSONArray();
    /**
     * Selected attendees, shared across screens. When the user's own entry is chosen, it is kept
     * at index 0.
     */
    public static List<subordinate> Sbulist=new ArrayList<>();//确认经销商信息
    private AutoLinearLayout MyselfLayout;
    private AutoLinearLayout SeekLayout;
    /**
     * True while the user's own entry is in Sbulist.
     */
    private boolean chooseme=false;
    private ApplyActivitys apply;
    private TextView FullOnce;//单次最多选择 TextView
    /**
     * Largest Sbulist size allowed when the user adds their own entry through the checkbox.
     */
    public static int Full_once;//单次最多选择 静态值
    private SharedPreferencesUtil shared;
    private ImageView ApplyBack;
    private ApplyAdapter adapter;
    private String [] buttonName;
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_layout);
        shared=new SharedPreferencesUtil(this,"config");
        InitView();
        try {
            // The Apply extra carries the meeting id, class id, per-submit limit and level list
            // this screen is built from.
            apply=(ApplyActivitys)getIntent().getSerializableExtra("Apply");
            if(apply!=null){
                MeetingId=apply.getId();
                ClassId=apply.getActivity_class_id();
                Full_once=apply.getFull_Once();
                // levels is the text of a JSON array of level codes. Each code left after the
                // level 3 check becomes one tab and one page.
                array=new JSONArray(apply.getLevels());
                Log.e("arrayarrrrr",""+array);
            }
            FullOnce.setText("请选择要报名的经销商，单次最多可同时选择"+apply.getFull_Once()+"人");
            Log.e("fhshflksdf",""+array.toString().indexOf("3"));
            // This tests the array's text for the character "3", not a single element. On a match
            // the element 3 is dropped, and the "myself" row is shown instead of a tab for it.
            // For example, [3,0,1] gives two tabs: 聚米人 and 总代.
            if(array.toString().indexOf("3")!=-1){
                // There is one title slot fewer because the level 3 entry is removed below.
                buttonName=new String[array.length()-1];
                int levelIndex=0;
                for (int j=0;j<array.length();j++){
                    if("3".equals(array.get(j).toString())){
                        levelIndex=j;
                        break;
                    }
                }
                // Removing it here keeps array, buttonName, the fragments and the tab count all
                // the same length.
                array.remove(levelIndex);
                MyselfLayout.setVisibility(View.VISIBLE);
            }else {
                buttonName=new String[array.length()];
            }

            for (int i=0;i<array.length();i++){
                Log.e("arrayarray",array.length()+array.get(i).toString());
                // Codes 0, 1 and 2 map to tab labels; any other code leaves its slot null.
                switch (Integer.valueOf(array.get(i).toString())){
                    case 0:
                        buttonName[i]="聚米人";
                        break;
                    case 1:
                        buttonName[i]="总代";
                        break;
                    case 2:
                        buttonName[i]="董事";
                        break;
                }

            }
            mDataList=new ArrayList<>();
            // Arrays.asList gives a fixed-size view of buttonName, which both the tab adapter and
            // the page listener index by position.
            mDataList= Arrays.asList(buttonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both init methods must run after the levels are parsed, because they read array and
        // mDataList.
        initFragments();
        initMagicIndicator();

        /**
         * 点击选择自己
         */
        ChooseMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChooseMe.isChecked()) {
                    // Limit check: with Full_once 5 and 5 dealers already picked, the box is
                    // unchecked again and a toast shows the limit.
                    if(Sbulist.size()<Full_once){
                    choosenum++;
                    ChooseNum.setText("您已选择" + choosenum + "人");
                    String name = UserUtils.GetUser(ApplyActivity.this, "real_name");
                    String certificate = UserUtils.GetUser(ApplyActivity.this, "certificate");
                    String weixin = UserUtils.GetUser(ApplyActivity.this, "wei_xin");
                    String phone = UserUtils.GetUser(ApplyActivity.this, "register_phone");
                    String grade = UserUtils.GetUser(ApplyActivity.this, "grade_id");
                    String sex = UserUtils.GetUser(ApplyActivity.this, "sex");
                    Log.e("sex", sex);
                    subordinate sub;
                    // Sex is stored as a code: "1" becomes 男, and anything else becomes 女.
                    if (sex.equalsIgnoreCase("1")) {
                        sub = new subordinate(shared.getString("uid"), name, certificate, "男", phone, weixin, grade, false, false);
                    } else {
                        sub = new subordinate(shared.getString("uid"), name, certificate, "女", phone, weixin, grade, false, false);
                    }
                    chooseme = true;
                    // The entry is inserted at the front so the uncheck branch can drop it with
                    // remove(0).
                    Sbulist.add(0, sub);
                }else {
                        ChooseMe.setChecked(false);
                        ToastUtils.ToastMessage(ApplyActivity.this,"单次最多可同时选择"+Full_once+"人");
                    }
                } else {
                    // This relies on the user's own entry still being at index 0, where the check
                    // branch put it.
                    Sbulist.remove(0);
                    choosenum--;
                    chooseme = false;
                    ChooseNum.setText("您已选择" + choosenum + "人");
                    ChooseMe.setChecked(false);
                }
            }
        });

        /**
         * 点击确认按钮事件
         */
        ChooseOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen only moves on with at least one pick; otherwise a toast asks the user
                // to choose.
                if(Sbulist.size()>0){
                Intent intent = new Intent();
                intent.setClass(ApplyActivity.this, ConfirmationAgencyActivity.class);
                Bundle bundle = new Bundle();
                // Sbulist is created as an ArrayList, so the cast to Serializable holds. The
                // confirm screen gets the list and the same Apply object.
                bundle.putSerializable("Sub", (Serializable) Sbulist);
                bundle.putSerializable("Apply",apply);
                intent.putExtras(bundle);
                startActivity(intent);
            }else {
                    ToastUtils.ToastMessage(ApplyActivity.this,"您还未选择与会经销商信息！");
                }
            }
        });

        /**
         * 点击搜索
         */
        SeekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(ApplyActivity.this,ApplySeekActivity.class);
                // type holds the current tab label, which getTitleView, tab clicks and page swipes
                // all set.
                intent.putExtra("types",type);
                startActivity(intent);
            }
        });
        ApplyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyActivity.this.finish();
                // Clearing the static list keeps the next visit from starting with these picks.
                Sbulist.clear();
            }
        });

        /**
         * ViewPage滑动状态监听
         */
        CheckMsg.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This keeps type in step when the page changes by swipe rather than by a tab
                // click.
                type=mDataList.get(position);
                Log.e("mDataListssss",mDataList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initFragments() {
        adapter = new ApplyAdapter(getSupportFragmentManager());
        // One InfoEntity is built per remaining level code from its text, so page i gets the
        // entity for array[i].
        for(int i=0;i<array.length();i++){
            try {
               infoEntities.add(new InfoEntity(""+array.get(i).toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        adapter.init(infoEntities);
        CheckMsg.setAdapter(adapter);
        // Every page stays alive, so switching tabs does not destroy and recreate their fragments.
        CheckMsg.setOffscreenPageLimit(array.length());
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.GRAY);
                // This runs for every title built, so after setup type is the first tab's label
                // until the user switches tabs.
                type=mDataList.get(0);
                Log.e("mDataList",mDataList.get(index));
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckMsg.setCurrentItem(index);
                        Log.e("mDataList",mDataList.get(index));
                        // The label is set directly here as well as by the pager's page-selected
                        // callback.
                        type=mDataList.get(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                Log.e("mDataList","fhdkhfksdhfkdhfksd");
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);

                // The underline under the selected tab has a fixed width of 40dp.
                indicator.setLineWidth(UIUtil.dip2px(context,40));

                indicator.setColors(getResources().getColor(R.color.red));

                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, CheckMsg);
    }

    /**
     * 返回选中经销商信息
     * @param obj
     */
    @Override
    public void ChooseWho(HashMap<String, Object> obj) {
        // The selection is posted to handler, which was created on the main thread, so the count
        // and list updates run there.
        Message msg = new Message();
        msg.obj=obj;
        handler.sendMessage(msg);
    }

    /**
     * 消息处理函数
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg)  {
            super.handleMessage(msg);
            // The map's keys are compared with dealer uids below.
            HashMap<String,Object> obj=(HashMap<String, Object>)msg.obj;
            String key="";
            subordinate p=null;
            // After the loop, key and p hold the last entry; for a one-entry map that is the
            // toggled dealer.
            for(Iterator it = obj.keySet().iterator(); it.hasNext();) {
                key = (String) it.next();
                p = (subordinate)obj.get(key);

            }
            // A set select flag counts as a new pick. The flag is reset and only the counter
            // changes; Sbulist is not touched here.
            if(p.isSelect()){
                p.setSelect(false);
                choosenum++;
                ChooseNum.setText("您已选择" + choosenum + "人");
            }else {
                // Deselect path: it removes Sbulist entries whose uid matches the key, ignoring
                // case, then lowers the count by one.
                for(int i=0;i<Sbulist.size();i++){
                    if(key.equalsIgnoreCase(Sbulist.get(i).getUid())){
                        Sbulist.remove(Sbulist.get(i));
                    }
                }
                choosenum--;
                ChooseNum.setText("您已选择"+choosenum+"人");
            }
        }
    };

    private void InitView() {
        CheckMsg=(ViewPager)findViewById(R.id.CheckMsg) ;
        ChooseOk=(Button)findViewById(R.id.ChooseOk);
        magicIndicator=(MagicIndicator)findViewById(R.id.magic_indicator);
        ChooseNum=(TextView)findViewById(R.id.ChooseNum);
        ChooseMe=(CheckBox) findViewById(R.id.ChooseMe);
        MyselfLayout=(AutoLinearLayout)findViewById(R.id.MyselfLayout);
        SeekLayout=(AutoLinearLayout)findViewById(R.id.SeekLayout);
        FullOnce=(TextView)findViewById(R.id.FullOnce);
        ApplyBack=(ImageView) findViewById(R.id.ApplyBack);
    }

    /**
     * 获取经销商集合信息
     */
    public static List<subordinate> getList(JSONArray info, String ways){
        // Builds one subordinate per JSON object and uses ways as the grade for all of them. A
        // JSONException stops parsing and returns the entries read so far.
        List<subordinate> list=new ArrayList<>();
        try {
            for(int i=0;i<info.length();i++){
                JSONObject jj=new JSONObject(info.get(i).toString());
                subordinate sub=new subordinate( jj.getString("mUid"), jj.getString("mRealName"), jj.getString("mCertificate"),
                       jj.getString("mSex"), jj.getString("mPhone"), jj.getString("mWeixin"), ways,false,false);
                list.add(sub);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return from another screen, the count is rebuilt from Sbulist, which those screens
        // can change because it is public and static.
        choosenum=Sbulist.size();
        ChooseNum.setText("您已选择"+choosenum+"人");
        boolean is=false;
        // If the user's uid is no longer in Sbulist, the myself box and flag are cleared to match.
        for(subordinate s:Sbulist){
            if(s.getUid().equalsIgnoreCase(shared.getString("uid"))){
                is=true;
            }
        }
        if(!is){
            ChooseMe.setChecked(false);
            chooseme=false;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){

            ApplyActivity.this.finish();
            Sbulist.clear();
            // The list is cleared on back so the next visit starts empty; super is not called for
            // this key.
            return false;
        }
        return super.onKeyDown(keyCode,event);
    }
}
