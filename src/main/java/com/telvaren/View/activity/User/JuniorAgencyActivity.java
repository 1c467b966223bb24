/*
 * Shows the user's linked accounts in a pull-to-refresh list, split into the two groups the server
 * returns as rebates_msg and unrebates_msg. getList posts uid, loginId and a page number, appends
 * each parsed row to Rebates or Unrebates, and calls itself with next_number until the server
 * answers "0". The up and down buttons switch which list backs the shared adapter, and they
 * install a pull-down listener that clears both lists and reloads. For a grade other than "3",
 * each response also rebuilds All from both lists and shows it in NotJMList. The fields adapter,
 * NowPage and the three lists are shared by the button handlers, the refresh listeners and the
 * response handler.
 */
package com.telvaren.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.JuniorAgencyAdapter;
import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JuniorAgencyActivity extends Fragment {


    private Button up;
    private Button down;
    /**
     * Pull-to-refresh list that shows either Rebates or Unrebates, depending on which button was
     * last pressed.
     */
    private PullToRefreshListView Agency;
    //可返利
    private List<HashMap<String, String>> Rebates = new ArrayList<HashMap<String, String>>();
    //不可返利
    private List<HashMap<String, String>> Unrebates = new ArrayList<HashMap<String, String>>();
    //不可返利与可返利合并
    private List<HashMap<String, String>> All = new ArrayList<HashMap<String, String>>();

    /**
     * Shared by the buttons, the refresh listeners and getList; getList creates and binds a new
     * adapter only while this is null.
     */
    private JuniorAgencyAdapter adapter;
    private ListView NotJMList;
    private AutoLinearLayout JMLayout;
    /**
     * Posts each pull-down reload with a 300 ms delay.
     */
    Handler handler = new Handler();
    private TextView NullText;
    private TextView LowAgency;
    private ImageView NullImg;
    private String Grade;
    private TextView centertext;
    /**
     * Either "up" (show Rebates) or "down" (show Unrebates); getList reads it to decide which list
     * to bind.
     */
    private String NowPage = "up";
    /**
     * Only ever assigned "1", so every reload starts from the first page; later pages pass their
     * number through getList's parameter instead.
     */
    private String number = "1";
    private AutoLinearLayout SeekLayout;
    private View inflate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root must be stored before InitView runs, because InitView looks up every view
        // through it.
        inflate = inflater.inflate(R.layout.activity_junior_agency, null);
        InitView();

        // The request goes out before Grade is read below; the response handler tests Grade for
        // "3".
        getList(number);

        Grade = UserUtils.GetUser(getActivity(), "grade_id");


        // Grade "3" shows JMLayout and hides NotJMList and LowAgency; every other value does the
        // opposite.
        if (Grade.equalsIgnoreCase("3")) {
            JMLayout.setVisibility(View.VISIBLE);
            NotJMList.setVisibility(View.GONE);
            LowAgency.setVisibility(View.GONE);
        } else {
            JMLayout.setVisibility(View.GONE);
            NotJMList.setVisibility(View.VISIBLE);
            LowAgency.setVisibility(View.VISIBLE);
        }
        // Initial pull-down handler, identical to the one the up button installs; pull-up does
        // nothing.
        Agency.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both lists are emptied so the reload does not append a second copy of
                        // the rows.
                        Rebates.clear();
                        Unrebates.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Clearing the reference makes the next response create a fresh adapter
                        // for the list that NowPage selects and attach it to Agency.
                        adapter = null;
                        number = "1";
                        getList(number);
                    }
                }, 300);


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });


        // Shows the Rebates group using rows already loaded; no request is sent here.
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NowPage = "up";
                centertext.setText("联合创始人");
                up.setBackgroundResource(R.drawable.rectangle1);
                down.setBackgroundColor(getResources().getColor(R.color.lucency));
                up.setTextColor(getResources().getColor(R.color.white));
                down.setTextColor(getResources().getColor(R.color.word3));
                // A new adapter wraps the same Rebates list object, so rows appended later by
                // getList appear on notifyDataSetChanged.
                adapter = new JuniorAgencyAdapter(getActivity(), Rebates);
                Agency.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                Agency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        adapter.isEnabled(i + 1);
                    }
                });
                // Replaces the current refresh listener each time this tab is tapped.
                Agency.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Rebates.clear();
                                Unrebates.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                adapter = null;
                                number = "1";
                                getList(number);
                            }
                        }, 300);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                    }
                });
                // The empty-state views depend only on what is already in Rebates.
                if (Rebates.size() > 0) {
                    NullText.setVisibility(View.GONE);
                    NullImg.setVisibility(View.GONE);
                } else {
                    NullText.setVisibility(View.VISIBLE);
                    NullImg.setVisibility(View.VISIBLE);
                }
            }
        });


        // Mirrors the up button for the Unrebates group.
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NowPage = "down";
                centertext.setText("非联合创始人");
                up.setBackgroundColor(getResources().getColor(R.color.lucency));
                down.setBackgroundResource(R.drawable.rectangle1);
                down.setTextColor(getResources().getColor(R.color.white));
                up.setTextColor(getResources().getColor(R.color.word3));
                adapter = new JuniorAgencyAdapter(getActivity(), Unrebates);
                Agency.setAdapter(adapter);
                Agency.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Rebates.clear();
                                Unrebates.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                adapter = null;
                                // number still holds "1" here, because no code assigns it any
                                // other value, so this also reloads from the first page.
                                getList(number);
                            }
                        }, 300);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                    }
                });
                adapter.notifyDataSetChanged();
                if (Unrebates.size() > 0) {
                    NullText.setVisibility(View.GONE);
                    NullImg.setVisibility(View.GONE);
                } else {
                    NullText.setVisibility(View.VISIBLE);
                    NullImg.setVisibility(View.VISIBLE);
                }


            }
        });
        // Opens AgencySeekActivity; nothing is passed in the intent.
        SeekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AgencySeekActivity.class);
                startActivity(intent);
            }
        });
        return inflate;
    }

    /**
     * Binds the widget fields from the inflated root and must run before any listener is set.
     */
    private void InitView() {
        up = (Button) inflate.findViewById(R.id.up);
        down = (Button) inflate.findViewById(R.id.down);
        centertext = (TextView) inflate.findViewById(R.id.centertext);


        Agency = (PullToRefreshListView) inflate.findViewById(R.id.Agency);


        NotJMList = (ListView) inflate.findViewById(R.id.NotJMList);
        JMLayout = (AutoLinearLayout) inflate.findViewById(R.id.JMLayout);
        NullText = (TextView) inflate.findViewById(R.id.NullText);
        LowAgency = (TextView) inflate.findViewById(R.id.NullText);
        NullImg = (ImageView) inflate.findViewById(R.id.NullImg);
        SeekLayout = (AutoLinearLayout) inflate.findViewById(R.id.SeekLayout);
    }


    /**
     * The parameter shadows the field number, so paging here never changes the field; uid and
     * loginId come from the "config" preferences.
     */
    private void getList(String number) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getActivity(), "config");
        String URL = MyApplication.PORT + "/appinlet/UserGradeLink/index";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", sharedPreferencesUtil.getString("uid"));
        params.put("loginId", sharedPreferencesUtil.getString("loginId"));
        params.put("number", number);
        Xutils.getInstance().post(getActivity(), URL, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    // Any status other than 1 skips parsing and shows the server's msg text with
                    // the empty-state views.
                    int Status = object.getInt("status");
                    if (Status == 1) {
                        String rebates_msg = object.getString("rebates_msg");

                        NullText.setVisibility(View.GONE);
                        NullImg.setVisibility(View.GONE);

                        // rebates_msg holds a JSON array as a string and is parsed a second time
                        // here; if the key is missing or the value is malformed, a JSONException
                        // goes to the catch block.
                        JSONArray rebatearray = new JSONArray(rebates_msg);
                        Log.e("rebatearray", "" + object.getString("next_number"));
                        // Each element becomes a map with the same six keys; a missing key throws,
                        // and rows added before it stay in the list.
                        for (int i = 0; i < rebatearray.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject object1 = new JSONObject(rebatearray.get(i).toString());
                            map.put("wei_xin", object1.getString("wei_xin"));
                            map.put("grade", object1.getString("grade"));
                            map.put("real_name", object1.getString("real_name"));
                            map.put("app_head_url", object1.getString("app_head_url"));
                            map.put("register_phone", object1.getString("register_phone"));
                            map.put("certificate", object1.getString("certificate"));
                            // Rows are appended, not replaced, so the lists grow with each page
                            // until a pull-down clears them.
                            Rebates.add(map);
                        }

                        String unrebates_msg = object.getString("unrebates_msg");
                        JSONArray unrebates_msgarray = new JSONArray(unrebates_msg);
                        Log.e("unrebatearray", "" + unrebates_msgarray.length());
                        for (int i = 0; i < unrebates_msgarray.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject object1 = new JSONObject(unrebates_msgarray.get(i).toString());
                            map.put("wei_xin", object1.getString("wei_xin"));
                            map.put("grade", object1.getString("grade"));
                            map.put("real_name", object1.getString("real_name"));
                            map.put("app_head_url", object1.getString("app_head_url"));
                            map.put("register_phone", object1.getString("register_phone"));
                            map.put("certificate", object1.getString("certificate"));
                            Unrebates.add(map);
                        }


                        // Only the list that NowPage selects is bound to Agency; the other list is
                        // still filled so a tab switch can show it without a request.
                        if (NowPage.equalsIgnoreCase("up")) {
                            if (Rebates.size() > 0) {
                                NullText.setVisibility(View.GONE);
                                NullImg.setVisibility(View.GONE);
                            } else {
                                NullText.setVisibility(View.VISIBLE);
                                NullImg.setVisibility(View.VISIBLE);
                                NullText.setText("您还没有相关记录");
                            }

                            // A null adapter means this is the first response since creation or
                            // since a pull-down, so the list is bound here; otherwise the existing
                            // adapter is told to redraw.
                            if (adapter == null) {
                                adapter = new JuniorAgencyAdapter(getActivity(), Rebates);
                                Agency.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (Unrebates.size() > 0) {
                                NullText.setVisibility(View.GONE);
                                NullImg.setVisibility(View.GONE);
                            } else {
                                NullText.setVisibility(View.VISIBLE);
                                NullImg.setVisibility(View.VISIBLE);
                                NullText.setText("您还没有相关记录");
                            }

                            if (adapter == null) {
                                adapter = new JuniorAgencyAdapter(getActivity(), Unrebates);
                                Agency.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }


                        }


                        // Accounts at a grade other than "3" get the combined view in NotJMList.
                        if (!Grade.equalsIgnoreCase("3")) {
                            // Rebates/Unrebates hold everything loaded so far, so rebuild All from scratch
                            All.clear();
                            // Unrebates come first, then Rebates: two unrebated and three rebated
                            // rows give five entries, with the unrebated ones at indices 0 and 1.
                            for (HashMap map : Unrebates) {
                                All.add(map);
                            }
                            for (HashMap map : Rebates) {
                                All.add(map);
                            }
                            if (All.size() > 0) {
                                NullText.setVisibility(View.GONE);
                                NullImg.setVisibility(View.GONE);

                                // The shared adapter field is set to this new All adapter on each
                                // page.
                                adapter = new JuniorAgencyAdapter(getActivity(), All);
                                NotJMList.setAdapter(adapter);
                            } else {
                                NullText.setVisibility(View.VISIBLE);
                                NullImg.setVisibility(View.VISIBLE);
                                NullText.setText("您还没有相关记录");
                            }
                        }


                        // The pull indicator is closed after each page, before any next page is
                        // requested.
                        Agency.onRefreshComplete();

                        // Paging loop: if the first reply has next_number "2", getList("2") runs
                        // and appends more rows. This repeats until a reply returns "0", or until
                        // a reply fails or cannot be parsed.
                        if (!object.getString("next_number").equals("0")) {
                            getList(object.getString("next_number"));
                        }
                    } else {
                        Agency.onRefreshComplete();
                        // The server's msg replaces the empty-state text.
                        NullText.setText(object.getString("msg"));

                        NullText.setVisibility(View.VISIBLE);
                        NullImg.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    // Parse errors are printed and end the pull indicator. No later page is requested after one.
                    e.printStackTrace();
                    Agency.onRefreshComplete();
                }
            }
        });

    }
}
