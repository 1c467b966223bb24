package com.telvaren.View.activity.MeetingActivities.AdActivitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.ApplyshowAdapter;
import com.telvaren.Model.entity.subordinate;
import com.telvaren.R;
import com.telvaren.View.activity.Fragment.BaseFragment;
import com.telvaren.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab of ApplyActivity: the dealers of one level who may attend the meeting. The level code
 * ("0" 聚米人, "1" 总代, "2" 董事) comes from InfoEntity.getShowNumber. Ticking a row goes through
 * ApplyshowAdapter into ApplyActivity.Sbulist, so the host activity must implement
 * ApplyshowAdapter.Choose.
 */
public class ApplyFragment extends BaseFragment {
    /**
     * arguments 传递参数名
     */
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    InfoEntity info;
    private ListView ApplyList;
    private TextView NullText;
    private ApplyshowAdapter adapter;
    private List<subordinate> list = new ArrayList<>();

    /**
     * 创建fragment
     */
    public static ApplyFragment newInstance(InfoEntity info) {
        ApplyFragment fragment = new ApplyFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INFO_ENTITY, info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initVariables(Bundle bundle) {
        info = bundle.getParcelable(ARG_INFO_ENTITY);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply, container, false);
        ApplyList = (ListView) view.findViewById(R.id.ApplyList);
        NullText = (TextView) view.findViewById(R.id.NullText);
        return view;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected void initData() {
        getList();
    }

    /**
     * The picks can change on the search screen, so the ticks are redrawn from Sbulist on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for this level's dealers of the meeting in ApplyActivity.MeetingId / ClassId. Status 1
     * answers info:[{mUid, mRealName, mCertificate, mSex, mPhone, mWeixin}], parsed by
     * ApplyActivity.getList with the level as each dealer's grade. Any other status shows msg.
     */
    private void getList() {
        SharedPreferencesUtil shared = new SharedPreferencesUtil(getActivity(), "config");
        String url = MyApplication.PORT + "/appinlet/Meeting/agency_list";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("meetingId", ApplyActivity.MeetingId);
        map.put("classId", ApplyActivity.ClassId);
        map.put("level", info.getShowNumber());
        Xutils.getInstance().post(getActivity(), url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status") == 1) {
                        list.clear();
                        list.addAll(ApplyActivity.getList(new JSONArray(json.getString("info")), info.getShowNumber()));
                        adapter = new ApplyshowAdapter(getActivity(), list);
                        ApplyList.setAdapter(adapter);
                        if (list.size() > 0) {
                            NullText.setVisibility(View.GONE);
                        } else {
                            NullText.setText("暂无可报名的经销商");
                            NullText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        NullText.setText(json.getString("msg"));
                        NullText.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    NullText.setText("暂无可报名的经销商");
                    NullText.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
