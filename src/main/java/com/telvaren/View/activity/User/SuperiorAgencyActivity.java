/*
 * Shows the current user's superior agents in a fragment: up to two cards, or an empty layout when
 * there is none. onCreateView binds every view from the inflated layout, hides the second card for
 * users whose stored grade_id is 3, and calls getAgency. getAgency posts the stored uid and
 * loginId to the superior_dealers endpoint and fills the cards from the response's "data" object.
 * Plain keys go to the first card and "total_"-prefixed keys go to the second. An empty "data"
 * string turns both cards off and the empty layout on.
 */
package com.telvaren.View.activity.User;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Controller.Tools;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的上级代理
 */

public class SuperiorAgencyActivity extends Fragment {
    /**
     * Fields ending in 2 belong to the second card and mirror the first card's fields one for one.
     */
    private TextView Agency_grad, Agency_grad2, Agency_name, Agency_name2, Agency_wechat, Agency_wechat2;

    private TextView Num, Num2, Phone, Phone2;//证书编号, 手机号
    private ImageView Agency_head_img, Agency_head_img2;
    /**
     * NotNull and NotNull2 are the two agent cards; NullLayout is the placeholder shown when the
     * server returns no superior.
     */
    private AutoLinearLayout NotNull, NotNull2, NullLayout;
    private View inflate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.activity_superior_agency, null);

        Num = (TextView) inflate.findViewById(R.id.Num);
        Num2 = (TextView) inflate.findViewById(R.id.Num2);
        Agency_head_img = (ImageView) inflate.findViewById(R.id.head_img);
        Agency_head_img2 = (ImageView) inflate.findViewById(R.id.head_img2);
        Phone = (TextView) inflate.findViewById(R.id.Phone);
        Phone2 = (TextView) inflate.findViewById(R.id.Phone2);
        Agency_name = (TextView) inflate.findViewById(R.id.Name);
        Agency_name2 = (TextView) inflate.findViewById(R.id.Name2);
        Agency_grad = (TextView) inflate.findViewById(R.id.grade);
        Agency_grad2 = (TextView) inflate.findViewById(R.id.grade2);
        Agency_wechat = (TextView) inflate.findViewById(R.id.Wechat);
        Agency_wechat2 = (TextView) inflate.findViewById(R.id.Wechat2);
        NullLayout = (AutoLinearLayout) inflate.findViewById(R.id.NullLayout);//没有
        NotNull = (AutoLinearLayout) inflate.findViewById(R.id.NotNull);
        NotNull2 = (AutoLinearLayout) inflate.findViewById(R.id.NotNull2);

        //等级为3时不显示第二个上级
        if (Integer.valueOf(UserUtils.GetUser(getActivity(), "grade_id")) == 3) {
            NotNull2.setVisibility(View.GONE);
        }
        getAgency();//上级代理信息
        return inflate;
    }

    /**
     * 我的上级代理
     */
    private void getAgency() {
        SharedPreferencesUtil share = new SharedPreferencesUtil(getActivity(), "config");
        String url = MyApplication.PORT + "/appinlet/UserGradeLink/superior_dealers";
        HashMap<String, Object> rmap = new HashMap<>();
        rmap.put("uid", share.getString("uid"));
        rmap.put("loginId", share.getString("loginId"));
        Xutils.getInstance().post(getActivity(), url, rmap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) { //  "data"可能为""
                // The reply can arrive after the fragment is detached; getActivity() is then null,
                // and the grade lookup further down needs it, so the update is dropped.
                if (getActivity() == null) {
                    return;
                }
                try {
                    Log.e("resultoooo", result);
                    JSONObject json = new JSONObject(result);
                    Log.e("resultoooo", json + "");
                    String data = json.getString("data");
                    // The server sends "data" as an empty string instead of an object when there
                    // is no superior; testing for "" first keeps new JSONObject from being fed
                    // that empty string.
                    if (data.equalsIgnoreCase("")) { //上级代理信息
                        NotNull.setVisibility(View.GONE);
                        NotNull2.setVisibility(View.GONE);
                        NullLayout.setVisibility(View.VISIBLE);
                    } else {
                        NotNull.setVisibility(View.VISIBLE);
                        NullLayout.setVisibility(View.GONE);
                        //第一个上级代理信息
                        JSONObject jsonObject = new JSONObject(data);
                        Agency_wechat.setText("微信号: " + jsonObject.getString("wei_xin"));
                        Agency_grad.setText("等级: " + jsonObject.getString("grade"));
                        Agency_name.setText(jsonObject.getString("real_name")); //真实姓名
                        Tools.display(Agency_head_img, jsonObject.getString("app_head_url"), true);
                        Num.setText(jsonObject.getString("certificate")); //证书编号
                        Phone.setText("手机号:" + jsonObject.getString("register_phone"));
                        //第二个上级代理信息
                        if (Integer.valueOf(UserUtils.GetUser(getActivity(), "grade_id")) < 3) {
                            Agency_wechat2.setText("微信号: " + jsonObject.getString("total_wei_xin"));
                            Agency_grad2.setText("等级: " + jsonObject.getString("total_grade"));
                            Agency_name2.setText(jsonObject.getString("total_real_name")); //真实姓名
                            Tools.display(Agency_head_img2, jsonObject.getString("total_app_head_url"), true);
                            Num2.setText(jsonObject.getString("total_certificate")); //证书编号
                            Phone2.setText("手机号:" + jsonObject.getString("total_register_phone"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
