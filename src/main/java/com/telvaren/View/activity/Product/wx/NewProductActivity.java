/*
 * Loads product type rows from the local database on a background thread, downloads each row's
 * home_img into a bitmap, and hands the finished list to a Handler, which fills the picker. A
 * failed download uses a bundled drawable instead, so the list keeps one entry per row. Tapping
 * the centred picker item opens the product area screen filtered by that row's brand_type. A cart
 * badge shows the count from MyApplication only when it is positive and the user is logged in;
 * onCreate and onRestart both refresh it. The back, cart and search views share one click handler.
 */
package com.telvaren.View.activity.Product.wx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.forward.androids.views.BitmapScrollPicker;
import cn.forward.androids.views.ScrollPickerView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.GradeActivity;
import com.telvaren.R;
import com.telvaren.View.activity.Product.ProductAreaAcitivity;
import com.telvaren.View.activity.Product.SeekProductActivity;
import com.telvaren.View.activity.Product.WarehouseActivity;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoFrameLayout;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewProductActivity extends BaseActivity implements View.OnClickListener{
    private ImageView Product_Back;
    private BitmapScrollPicker CodeBitmap;
    private boolean isShow = false;
    /**
     * Rows from QueryPrductType, read by key: home_img for the picture and brand_type for the
     * click. The field is assigned on the worker thread and read later by the picker's click
     * listener on the UI thread.
     */
    private List<HashMap<String, String>> productTypes;
    private AutoFrameLayout ProductAreaCarLayout;
    private TextView ProductAreaCar;
    private AutoFrameLayout ProductCirLayout;
    private  int Car = 0;//购物车货物数量
    private AutoLinearLayout SeekLayout;
    /**
     * Written by the worker thread and handed to the picker by the handler, so a thread-safe list
     * is used.
     */
    private CopyOnWriteArrayList<Bitmap> bitmaps;
    private MediaPlayer mMediaPlayer;
    /**
     * Created while the activity is constructed, so it runs messages on that thread's looper. The
     * worker thread therefore never touches the picker directly. Only what == 1 is acted on, and
     * it reads the field rather than msg.obj.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                CodeBitmap.setData(bitmaps);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_product);
        InitView();
        // The cart count comes from application-wide state, so it reflects items added on other
        // screens.
        Car = MyApplication.getCarNum();
        if (Car > 0 && MyApplication.isLOGIN()){
            ProductCirLayout.setVisibility(View.VISIBLE);
            ProductAreaCarLayout.setVisibility(View.VISIBLE);
            ProductAreaCar.setText(String.valueOf(Car));
        }else{
            ProductCirLayout.setVisibility(View.GONE);
        }
        // Created before the worker starts, so the worker never adds to a null list.
        bitmaps = new CopyOnWriteArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatabasesMethod databasesMethod = new DatabasesMethod(NewProductActivity.this);
                productTypes = databasesMethod.QueryPrductType();
                // One bitmap, of the row's home_img, is added per row, in row order, so a picker
                // position matches the productTypes index used by the click listener.
                for (int i = 0;i<productTypes.size();i++){
                    for (String key : new String[]{"home_img"}) {
                        Bitmap bitmap = null;
                        URL imageUrl = null;
                        try {
                            // A malformed value is caught here and leaves imageUrl null.
                            imageUrl = new URL(productTypes.get(i).get(key));
                            Log.e("imageUrl",""+imageUrl);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        HttpURLConnection conn = null;
                        InputStream is = null;
                        try {
                            // Raising an IOException for a null URL sends a bad address down the
                            // same fallback path as a failed download.
                            if (imageUrl == null) {
                                throw new IOException("invalid image url");
                            }
                            conn = (HttpURLConnection)imageUrl.openConnection();
                            // The connect timeout is 6000 ms. A connect that takes longer raises
                            // an IOException subclass, and the row gets the fallback image.
                            conn.setConnectTimeout(6000);
                            conn.setDoInput(true);
                            conn.setUseCaches(false);
                            conn.connect();
                            is = conn.getInputStream();
                            // BitmapFactory returns null for a body it cannot decode. That null is
                            // still added below and counted toward the row total.
                            bitmap = BitmapFactory.decodeStream(is);
                            is.close();  //关闭输入流
                            Log.e("bitmapssss",""+bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The fallback is the meetingpic drawable, so a row whose download
                            // fails still adds exactly one bitmap.
                            bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.meetingpic)).getBitmap();
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException ignored) {
                                }
                            }
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                        Log.e("bitmap",""+bitmap);
                        bitmaps.add(bitmap);
                        // This compares the bitmap count with the row count, so it fires once,
                        // after the last row. With no rows, it never fires and the
                        // picker gets no data.
                        if (bitmaps.size() == productTypes.size()){
                            Message message = new Message();
                            message.obj = bitmaps;
                            message.what = 1;
                            handler.sendMessage(message);
                        }

                    }
                }



            }
        }).start();
        // The picker is sized from the screen. For example, a 1080×1920 display gives 1080 wide by
        // 384 (1920/5) high.
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int SW = display.getWidth();
        int SH = display.getHeight();

        CodeBitmap.setWidth(SW);
        CodeBitmap.setHeight(SH/5);
        CodeBitmap.setDrawMode(5);
        // Only a click on the centred item triggers this. The position indexes productTypes
        // because bitmaps were added in row order.
        CodeBitmap.justCenterListener(new ScrollPickerView.JustCenterListener() {
            @Override
            public void onClicked(ScrollPickerView codeBitmap, int position) {
                Intent intent = new Intent();
                intent.setClass(NewProductActivity.this,ProductAreaAcitivity.class);
                // The brand type is wrapped in brackets, so type "A" sends "[A]".
                intent.putExtra("Type", "[" + productTypes.get(position).get("brand_type") + "]");
                startActivity(intent);
            }
        });
        // All three views route to onClick below, which tells them apart by view id.
        Product_Back.setOnClickListener(this);
        //点击转到购物车
        ProductAreaCarLayout.setOnClickListener(this);
        SeekLayout.setOnClickListener(this);
    }

    private void InitView() {
        Product_Back = (ImageView) findViewById(R.id.Product_Back);
        CodeBitmap = (BitmapScrollPicker) findViewById(R.id.CodeBitmap);
        ProductAreaCarLayout = (AutoFrameLayout)findViewById(R.id.ProductAreaCarLayout);
        ProductAreaCar = (TextView) findViewById(R.id.ProductAreaCar);
        ProductCirLayout = (AutoFrameLayout) findViewById(R.id.ProductCirLayout);
        SeekLayout = (AutoLinearLayout) findViewById(R.id.SeekLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Product_Back:
                finish();
                break;
            case R.id.ProductAreaCarLayout://跳转购物车
                // The cart needs a login. Then an empty string from GradeActivity.showMoney opens
                // the warehouse screen, and any other text is shown in a dialog instead.
                if (MyApplication.isLOGIN()){
                    GradeActivity gradeActivity = new GradeActivity(this);
                    String Money = gradeActivity.showMoney();
                    if (Money.equalsIgnoreCase("")){
                        Intent intent = new Intent();
                        intent.setClass(this,WarehouseActivity.class);
                        // Port is set to 0 right before the warehouse screen starts.
                        MyApplication.setPort(0);
                        startActivity(intent);
                    }else{
                        RegExp.ShowDialog(this,Money);
                    }
                }else{
                    RegExp.ShowDialog(this,"您还未登录不能使用此功能");
                }
                break;
            case R.id.SeekLayout://点击跳转搜索
                // The search screen is told it was opened from the product side through the Type
                // extra "Product".
                Intent intent = new Intent();
                intent.setClass(this,SeekProductActivity.class);
                intent.putExtra("Type","Product");
                startActivity(intent);
                break;
            default:break;

        }
    }


    /**
     * Repeats the badge logic from onCreate, so returning from another screen shows the current
     * cart count. The else branch hides only the outer ProductCirLayout.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Car = MyApplication.getCarNum();
        if (Car > 0 && MyApplication.isLOGIN()){
            ProductCirLayout.setVisibility(View.VISIBLE);
            ProductAreaCarLayout.setVisibility(View.VISIBLE);
            ProductAreaCar.setText(String.valueOf(Car));
        }else{
            ProductCirLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
