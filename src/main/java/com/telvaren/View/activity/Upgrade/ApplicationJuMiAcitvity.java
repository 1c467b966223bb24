/*
 * Shows the progress of an upgrade application. When the intent carries an "id" it queries
 * upgrade_details; without one it queries user_grade_check. Both replies pass their "data" object
 * to show, which sets images, texts and button actions from the numeric fields admin_check and
 * status. The buttons lead to recharge (after a recharge_wall check), recharge history, the brand
 * list built from locally stored product types, or the order details fetched by getmsg. The
 * product-type rows in s and the intent id in Id are read in onCreate and later used by those
 * button handlers.
 */
package com.telvaren.View.activity.Upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.activity.Account.Recharge.ChooseRechargeType;
import com.telvaren.View.activity.Account.Recharge.RechargeHistory.RechargeHistory;
import com.telvaren.View.activity.Product.IncomOrder.IncomingOrdersDetailsActivity;
import com.telvaren.View.activity.productlist.BrandListActivity;
import com.telvaren.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationJuMiAcitvity extends BaseActivity {
    private Button UpgradeRecharge;
    private ImageView pic2, pic1;
    private Button GoShopping;
    private TextView UpgradeTitleText;
    private TextView ResultMsg;
    private TextView CenterText;
    private ImageView AppJuMiBack;
    private TextView Time;
    private TextView SucceedTime;
    private SharedPreferencesUtil shared;
    /**
     * Product-type rows read from the local database in onCreate; the shopping button sends the
     * first row's "brand_type" and the whole list to BrandListActivity.
     */
    private ArrayList<HashMap<String, String>> s = new ArrayList<>();
    /**
     * Intent extra "id": its presence selects checkdetails over checkupgrade, and getmsg sends it
     * as the order lookup id.
     */
    private String Id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_jumi);
        // Views must be bound before the title is set or any reply reaches show.
        InitView();
        Id = getIntent().getStringExtra("id");
        s = new DatabasesMethod(this).QueryPrductType();
        if (Id != null) {
            UpgradeTitleText.setText("申请进度");
            checkdetails();
        } else {
            checkupgrade();
        }
        AppJuMiBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Posts uid and loginId from the "config" preferences with page 1 and prepare_grade 3, then
     * hands the "data" string to show. A JSONException is only printed, so the screen keeps its
     * layout defaults.
     */
    private void checkupgrade() {
        shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/UserGradeLink/user_grade_check";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        params.put("page", 1);
        params.put("prepare_grade", 3);

        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String upgrades = jsonObject.getString("data");
                    show(upgrades);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void InitView() {
        UpgradeRecharge = (Button) findViewById(R.id.UpgradeRecharge);
        GoShopping = (Button) findViewById(R.id.GoShopping);
        pic1 = (ImageView) findViewById(R.id.pic1);
        pic2 = (ImageView) findViewById(R.id.pic2);
        ResultMsg = (TextView) findViewById(R.id.ResultMsg);
        AppJuMiBack = (ImageView) findViewById(R.id.AppJuMiBack);
        UpgradeTitleText = (TextView) findViewById(R.id.UpgradeTitleText);
        CenterText = (TextView) findViewById(R.id.CenterText);
        Time = (TextView) findViewById(R.id.Time);
        SucceedTime = (TextView) findViewById(R.id.SucceedTime);
    }

    /**
     * Posts to upgrade_details with a fixed id of "-1" and handles the reply exactly as
     * checkupgrade does, through show.
     */
    private void checkdetails() {
        shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/UserGradeLink/upgrade_details";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        params.put("id", "-1");
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String upgrades = jsonObject.getString("data");
                    show(upgrades);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses msg as a JSON object and reads admin_check and status as strings, converting them
     * with Integer.valueOf. Non-numeric text raises NumberFormatException, which this catch does
     * not handle. An admin_check value other than 0 or 1 leaves the screen unchanged.
     */
    private void show(String msg) {
        try {
            JSONObject data = new JSONObject(msg);
            String admin_check = data.getString("admin_check");
            String status = data.getString("status");
            switch (Integer.valueOf(admin_check)) {
                case 0:
                    // With admin_check 0, only the recharge button is wired; it runs the
                    // recharge_wall check before opening the recharge screen.
                    UpgradeRecharge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IsRecharge();
                        }
                    });
                    break;
                case 1:
                    // With admin_check 1, the recharge button becomes a history link, and the
                    // shopping button is styled and linked to the brand list before status refines
                    // it below.
                    UpgradeRecharge.setText("充值历史");
                    CenterText.setText("请购买产品");
                    UpgradeRecharge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent();
                            i.setClass(ApplicationJuMiAcitvity.this, RechargeHistory.class);
                            i.putExtra("Type", "Recharge");
                            startActivity(i);
                        }
                    });
                    pic1.setBackgroundDrawable(getResources().getDrawable(R.drawable.s3));
                    GoShopping.setTextColor(getResources().getColor(R.color.red));
                    GoShopping.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                    GoShopping.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The brand list needs at least one local product-type row, because
                            // the id comes from s.get(0); an empty or null list makes the tap do
                            // nothing.
                            if (s != null && s.size() > 0) {
                                Intent intent1 = new Intent();
                                intent1.setClass(ApplicationJuMiAcitvity.this, BrandListActivity.class);
                                Bundle bundle = new Bundle();
                                intent1.putExtra("id", s.get(0).get("brand_type"));
                                bundle.putParcelableArrayList("arrayList", (ArrayList) s);
                                intent1.putExtras(bundle);
                                startActivity(intent1);
                            }
                        }
                    });
                    // Status 1 replaces the shopping-button listener set above with an
                    // order-details lookup and fills in the success texts. Status 2 re-applies the
                    // same brand-list listener and background. Any other status keeps the
                    // admin_check 1 setup.
                    switch (Integer.valueOf(status)) {
                        case 1:
                            GoShopping.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                            GoShopping.setText("订单详情");
                            GoShopping.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getmsg(Id);
                                }
                            });
                            pic1.setBackgroundDrawable(getResources().getDrawable(R.drawable.s2));
                            pic2.setBackgroundDrawable(getResources().getDrawable(R.drawable.s5));
                            CenterText.setText("升级成功");
                            // admin_check_time is read as whole seconds, so
                            // getDateStringByTimeSTamp scales it to milliseconds. The same
                            // formatted string fills both time fields.
                            String s1=getDateStringByTimeSTamp(Long.valueOf(data.getString("admin_check_time")),"yyyy年MM月dd日 HH:mm:ss");
                            Time.setText(s1);
                            SucceedTime.setText(s1);
                            ResultMsg.setText(data.getString("instruction"));
                            break;
                        case 2:
                            GoShopping.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                            GoShopping.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (s != null && s.size() > 0) {
                                        Intent intent1 = new Intent();
                                        intent1.setClass(ApplicationJuMiAcitvity.this, BrandListActivity.class);
                                        Bundle bundle = new Bundle();
                                        intent1.putExtra("id", s.get(0).get("brand_type"));
                                        bundle.putParcelableArrayList("arrayList", (ArrayList) s);
                                        intent1.putExtras(bundle);
                                        startActivity(intent1);
                                    }
                                }
                            });
                            break;
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The "rs" field is itself parsed as a JSON object, and its "order_code" is passed as "id" to
     * IncomingOrdersDetailsActivity. A JSONException is only printed, and no screen opens.
     */
    private void getmsg(String id) {
        shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/UserGradeLink/get_order_details";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        params.put("id", id);
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String upgrades = jsonObject.getString("rs");
                    JSONObject o = new JSONObject(upgrades);
                    Intent intent = new Intent();
                    intent.setClass(ApplicationJuMiAcitvity.this, IncomingOrdersDetailsActivity.class);
                    intent.putExtra("id", o.getString("order_code"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * ChooseRechargeType opens only when recharge_wall replies with status 1; any other status, or
     * a parse failure, leaves the user on this screen with no message.
     */
    private void IsRecharge() {
        shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/UserRecharge/recharge_wall";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        Intent intent = new Intent();
                        intent.setClass(ApplicationJuMiAcitvity.this, ChooseRechargeType.class);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes a timestamp in seconds, because Date expects milliseconds. For example, 86400 becomes
     * 86,400,000 ms, one day after the epoch. Formatting uses the device's default locale and time
     * zone. A null timestamp throws NullPointerException on unboxing.
     */
    public static String getDateStringByTimeSTamp(Long timestamp, String format) {
        Date date = new Date(timestamp * 1000);
        SimpleDateFormat dateformat = new SimpleDateFormat(format);
        return dateformat.format(date);
    }


}
