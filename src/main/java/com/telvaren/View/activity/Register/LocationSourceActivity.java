/*
 * Lets the user settle a dealer address from a single device location fix, optionally seeded from
 * the caller's earlier values, and sends it back. onCreate seeds the four string fields from the
 * Address extra, then init starts the location client. MyLocationListener overwrites those same
 * fields and views when a fix arrives, then stops the client. The confirm button reads the fields
 * back into the result intent, so whichever of the seed, the fix or the user's edit wrote last is
 * what the caller gets. onDestroy stops the client if no fix ever came.
 */
package com.telvaren.View.activity.Register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telvaren.R;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 经销商地址选择
 */
public class LocationSourceActivity extends BaseActivity {
    /**
     * Picks the dealer's address. "Address" is the caller's last fix as [province, city,
     * latitude, longitude] and may be null. A new fix fills the region, the coordinates and the
     * address text, which the user may correct. Confirming returns AddressDetails, latitude,
     * longitude, city and provice (sic, as the callers read it); leaving returns no data and the
     * caller keeps its values.
     */
    private TextView LocationRegion;
    private EditText LocationAddress;
    private Button LocationSure;
    private ImageView LocationBack;
    private LocationClient mLocClient;
    /**
     * Empty strings rather than null, so confirming before any seed or fix sends empty region and
     * coordinates instead of null extras.
     */
    private String Province = "", City = "", Latitude = "", Longitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_source);
        LocationRegion = (TextView) findViewById(R.id.LocationRegion);
        LocationAddress = (EditText) findViewById(R.id.LocationAddress);
        LocationSure = (Button) findViewById(R.id.LocationSure);
        LocationBack = (ImageView) findViewById(R.id.LocationBack);
        List<String> address = getIntent().getStringArrayListExtra("Address");
        // A list with fewer than four entries is ignored as a whole, leaving every field empty and
        // the region text as laid out.
        if (address != null && address.size() > 3) {
            Province = address.get(0);
            City = address.get(1);
            Latitude = address.get(2);
            Longitude = address.get(3);
            LocationRegion.setText(Province + City);
        }
        init();
        LocationSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String details = LocationAddress.getText().toString().trim();
                // The address text is the only required input; region and coordinates may still be
                // empty when the user typed an address before any fix arrived.
                if (details.equals("")) {
                    RegExp.ShowDialog(LocationSourceActivity.this, "请选择经销商地址");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("AddressDetails", details);
                intent.putExtra("latitude", Latitude);
                intent.putExtra("longitude", Longitude);
                intent.putExtra("city", City);
                intent.putExtra("provice", Province);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        LocationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //定位
    private void init() {
        // init runs after the seed, so a fix that arrives later replaces the seeded province, city
        // and coordinates.
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        //需要地址信息
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        //bd09ll：百度经纬度坐标
        option.setCoorType("bd09ll");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    // 定位SDK
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Four decimals, as the callers format their own fix.
                DecimalFormat df = new DecimalFormat("###.0000");
                // e.g. 22.543096 becomes "22.5431"; the pattern has no required integer digit, so
                // 0.5 would format as ".5000".
                Latitude = df.format(location.getLatitude());
                Longitude = df.format(location.getLongitude());
                Province = location.getProvince();
                City = location.getCity();
                LocationRegion.setText(Province + City);
                // Replaces whatever the user had typed, since the fix may arrive after editing
                // began.
                LocationAddress.setText(location.getAddrStr());
                // Only the first fix is used.
                if (mLocClient.isStarted()) {
                    mLocClient.stop();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Covers leaving before the first fix, when the listener has not yet stopped the client.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
        super.onDestroy();
    }
}
