/*
 * Collects address details for an old user's supplementary record in an OldUser object and then
 * opens OlderUpdatePhotoActivity with it. The record is filled from four sources: a Baidu location
 * fix, the dealer-location picker screen, a province/city/area bottom dialog, and the
 * detail-address field. When the stored "is_old_checked" value is "2", the screen runs in change
 * mode. It loads the previously rejected submission and prefills the fields. It then downloads
 * four saved images one after another, chaining each download from the ImgDonwloads completion
 * callbacks and counting with s. In change mode only the detail address is validated before moving
 * on, and isChange is passed along.
 */
package com.telvaren.View.activity.User.OldUser;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telvaren.Controller.Constants;
import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.ImgDonwloads;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Controller.OnAddressSelectedListener;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.Area;
import com.telvaren.Model.entity.City;
import com.telvaren.Model.entity.OldUser;
import com.telvaren.Model.entity.Province;
import com.telvaren.R;
import com.telvaren.View.activity.Register.LocationSourceActivity;
import com.telvaren.View.view.BottomDialog;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ImgDonwloads' Down and DownError callbacks, so DownComplete and DownErrorComplete
 * drive the sequential image downloads started in getoldMsg.
 */
public class MsgCompletionActivity extends BaseActivity implements ImgDonwloads.Down, ImgDonwloads.DownError {

    private TextView CompletionAddress, address, TopTips;   //区县
    private EditText DetailAddress;                        //详细地址
    private Button RegisterThreds;                         //下一步
    private ImageView MsgBack;
    LocationClient mLocClient;
    private String Latitude, Longitude; //纬度,经度;
    public MyLocationListener myListener;
    private Dialog dialog, dialogs;
    /**
     * Request code that matches the permission result to the request made in showContacts.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求
    private List<String> AddressList;
    private OldUser old;
    /**
     * True when the previous submission was rejected. It switches the Next button from full
     * validation to detail-address-only validation.
     */
    private boolean isChange = false;
    private String Addresss;
    /**
     * Filled in getoldMsg with the hand, front, back and weixin image URLs in that order. The
     * index of each URL is the number in its saved file name.
     */
    private List<String> urlist = new ArrayList<>();//图片集合
    /**
     * Index of the image currently downloading, from 0 to 3. DownComplete advances it.
     */
    private int s = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_completion);
        InitView();
        old = new OldUser();
        String is_checked = UserUtils.GetUser(this, "is_old_checked");
        // Location starts in both modes, so in change mode the location fix can overwrite the
        // dealer address fields.
        showContacts();
        if (is_checked.equalsIgnoreCase("2")) {
            isChange = true;
            getoldMsg();
        }

        //地址选择
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MsgCompletionActivity.this, LocationSourceActivity.class);
                // Passes the province, city, latitude and longitude from the latest location fix.
                // The picked result returns in onActivityResult under request code 1.
                intent.putStringArrayListExtra("Address", (ArrayList<String>) AddressList);
                startActivityForResult(intent, 1);
            }
        });

        //地址选择
        CompletionAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDialog dialog = new BottomDialog(MsgCompletionActivity.this);
                //监听地址选择
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, Area county) {
                        // Displays the names joined together and stores both names and numeric
                        // codes. The province name is what isNull checks to confirm a region was
                        // chosen.
                        CompletionAddress.setText(province.province_name + city.City_name + county.Area_name);
                        old.setProvince_name(province.province_name);
                        old.setCity_name(city.City_name);
                        old.setArea_name(county.Area_name);
                        old.setProvince_code(Integer.valueOf(province.Id));
                        old.setCity_code(Integer.valueOf(city.Id));
                        old.setArea_code(Integer.valueOf(county.Id));
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        RegisterThreds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first submission runs isNull, which checks the detail address, the region and
                // the dealer address. A resubmission only checks the detail address format,
                // because the region was prefilled by getoldMsg.
                if (!isChange) {
                    if (isNull()) {
                        TwoPage();
                    }
                } else {
                    String Detail = DetailAddress.getText().toString().trim();
                    // A true result from isDetailsAddress means the text is rejected, so it shows
                    // the format error instead of continuing.
                    if (RegExp.isDetailsAddress(Detail)) {
                        RegExp.ShowDialog(MsgCompletionActivity.this, "详细地址格式不正确");
                    } else {
                        old.setAddr_detail(Detail);
                        Intent intent = new Intent();
                        intent.setClass(MsgCompletionActivity.this, OlderUpdatePhotoActivity.class);
                        HasMap map = new HasMap();
                        map.setOldUser(old);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("KEY", map);
                        intent.putExtras(bundle);
                        intent.putExtra("isChange", isChange);
                        startActivity(intent);
                    }
                }
            }
        });

        MsgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        DetailAddress.setImeOptions(EditorInfo.IME_ACTION_SEND);
        DetailAddress.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //拦截回车键按下
                return (keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker result updates the state. The chosen address and coordinates replace the
        // values from the location fix. A cancelled picker without data changes nothing.
        if (requestCode == 1 && data != null) {
            String details = data.getStringExtra("AddressDetails");
            address.setText(details);
            old.setRaddress_detail(details);
            old.setLatitude(data.getStringExtra("latitude"));
            old.setLongitude(data.getStringExtra("longitude"));
        }
    }

    //权限声明
    public void showContacts() {
        // Location starts at once if all three permissions are already granted. Otherwise the
        // permission result starts it once all three are granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            init();
        } else {
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            // 申请定位权限
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE
            }, BAIDU_READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location starts only if every requested permission was granted. One denial returns
        // without starting location and leaves the address fields for the picker.
        if (requestCode == BAIDU_READ_PHONE_STATE && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            init();
        }
    }

    @Override
    protected void onDestroy() {
        // mLocClient is null when init never ran, for example when permissions were denied.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        super.onDestroy();
    }

    //定位
    private void init() {
        dialog = DialogUtils.createLoadingDialog(this, "正在定位请稍等！");
        dialog.show();
        //初始化
        mLocClient = new LocationClient(getApplicationContext());
        myListener = new MyLocationListener();
        //注册监听函数
        mLocClient.registerLocationListener(myListener);
        //设置属性
        LocationClientOption option = new LocationClientOption();
        //需要地址信息
        option.setIsNeedAddress(true);
        //设置定位模式，Hight_Accuracy：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //使用gps
        option.setOpenGps(true);
        //bd09ll：百度经纬度坐标
        option.setCoorType("bd09ll");
        //扫描间隔，单位毫秒
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void InitView() {
        address = (TextView) findViewById(R.id.address);
        CompletionAddress = (TextView) findViewById(R.id.CompletionAddress);
        DetailAddress = (EditText) findViewById(R.id.DetailAddress);
        RegisterThreds = (Button) findViewById(R.id.RegisterThreds);
        TopTips = (TextView) findViewById(R.id.TopTips);
        MsgBack = (ImageView) findViewById(R.id.MsgBack);
    }

    //跳转补充信息二页
    private void TwoPage() {
        Intent intent = new Intent();
        intent.setClass(MsgCompletionActivity.this, OlderUpdatePhotoActivity.class);
        HasMap map = new HasMap();
        map.setOldUser(old);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", map);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //获取审核不通过的信息
    private void getoldMsg() {
        SharedPreferencesUtil setting = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/OldUser/detail";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", setting.getString("uid"));
        params.put("loginId", setting.getString("loginId"));
        Xutils.getInstance().post(MsgCompletionActivity.this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    jsonObject = new JSONObject(data);
                    // The prefill restores the province, city and area names but not their codes.
                    // The dealer address comes from the location fix or the picker.
                    Addresss = jsonObject.getString("province_name") + jsonObject.getString("city_name") + jsonObject.getString("area_name");
                    CompletionAddress.setText(Addresss);
                    old.setProvince_name(jsonObject.getString("province_name"));
                    old.setCity_name(jsonObject.getString("city_name"));
                    old.setArea_name(jsonObject.getString("area_name"));
                    DetailAddress.setText(jsonObject.getString("addr_detail"));
                    TopTips.setText("说明：您提交的补全信息后台审核未通过，未通过原因:" + jsonObject.getString("check_reason") + "。请重新提交信息，注意填写全面。");
                    //  图片
                    urlist.add(jsonObject.getString("hand_card_url"));
                    urlist.add(jsonObject.getString("front_card_url"));
                    urlist.add(jsonObject.getString("back_card_url"));
                    urlist.add(jsonObject.getString("weixin_url"));

                    dialogs = DialogUtils.createLoadingDialog(MsgCompletionActivity.this, "正在下载图片，请稍等...");
                    dialogs.show();
                    // Only the first URL is checked for emptiness. If it is empty, the dialog
                    // closes and no images are downloaded. Otherwise downloading starts with index
                    // 0, and DownComplete continues with indexes 1 to 3.
                    if (!"".equals(jsonObject.getString("hand_card_url"))) {
                        ImgDonwloads.donwloadImg(MsgCompletionActivity.this, jsonObject.getString("hand_card_url"), Constants.ACTIVITY_DETAILS_PATH + "0.png");
                    } else {
                        dialogs.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //判空
    private boolean isNull() {
        // The detail address is stored before the later checks run, so it is kept even when the
        // region or dealer check fails.
        String Detail = DetailAddress.getText().toString().trim();
        if (RegExp.isDetailsAddress(Detail)) {
            RegExp.ShowDialog(this, "详细地址格式不正确");
            return false;
        }
        old.setAddr_detail(Detail);

        // The province name is set only by the bottom dialog or by getoldMsg. A null value means
        // no region was chosen.
        if (old.getProvince_name() == null) {
            RegExp.ShowDialog(this, "请选择收货地址");
            return false;
        }
        // The dealer address is set by a location fix or by the picker result. A null value means
        // neither has arrived yet.
        if (old.getRaddress_detail() == null) {
            RegExp.ShowDialog(this, "请选择经销商地址");
            return false;
        }
        return true;
    }

    // 定位SDK
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // A new list is built on each fix, holding province, city, latitude and longitude
                // in the order the picker screen receives them.
                AddressList = new ArrayList<>();
                double lat = location.getLatitude();//得到纬度
                double lon = location.getLongitude();//得到经度
                String Addr = location.getAddrStr();  //获取详细地址信息
                location.getIndoorLocationSource();
                address.setText(Addr);
                // The pattern keeps four decimals. For example, 121.473701 becomes "121.4737" and
                // 31.230416 becomes "31.2304".
                DecimalFormat df = new DecimalFormat("###.0000");
                Latitude = String.valueOf(df.format(lat));
                Longitude = String.valueOf(df.format(lon));
                old.setRaddress_detail(Addr);
                old.setLatitude(Latitude);
                old.setLongitude(Longitude);
                AddressList.add(location.getProvince());
                AddressList.add(location.getCity());
                AddressList.add(Latitude);
                AddressList.add(Longitude);
                System.out.println("address:" + Addr + "Direction" + location.getDistrict() + " latitude:" + Latitude + " longitude:" + Longitude + "---");
                dialog.dismiss();
                // Stopping after this first fix is what turns the periodic client into a single
                // lookup.
                if (mLocClient.isStarted()) {
                    mLocClient.stop();
                }
            }
        }
    }

    @Override
    public void DownComplete() {
        // The chain runs s from 0 to 3. Each completion while s is below 3 increments it and
        // downloads urlist[s] to s.png. The completion of 3.png closes the dialog, after four
        // downloads in total.
        if (s < 3) {
            s += 1;
            ImgDonwloads.donwloadImg(MsgCompletionActivity.this, urlist.get(s), Constants.ACTIVITY_DETAILS_PATH + s + ".png");
            System.out.println(Constants.ACTIVITY_DETAILS_PATH + s + ".png");
        } else {
            dialogs.dismiss();
        }
    }

    @Override
    public void DownErrorComplete() {
        // Any failed download closes the loading dialog and stops the chain, because DownComplete
        // is not called again.
        dialogs.dismiss();
        RegExp.ShowDialog(this, "下载失败，请检查您的网络！");
    }
}
