/*
 * Lets the user type or scan one parcel tracking number, asks the server for the group of numbers
 * that belongs with it, then has every number in that group confirmed before going on. A dialog
 * that cannot be cancelled takes the first number, typed and sent with Sure or scanned through
 * ScanBarcodeActivity. getCode posts that number and, on success, closes the dialog, fills NumList
 * and adds one row per returned number to ScanerLayout. Each row can be scanned again, and
 * onActivityResult reads the "num" extra to send a result either to the dialog path or into one
 * row. Commit runs getMsg, which opens ReceivePostageActivity only once the rows match every
 * number in NumList, each used once.
 */
package com.telvaren.View.activity.Account.Postage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.view.zxing.zxing.camera.CameraManager;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanInputPostageActivity extends BaseActivity {

    /**
     * Holds one inflated row per number the server returned; row index i lines up with NumList
     * index i once getCode has filled both.
     */
    private AutoLinearLayout ScanerLayout;
    private View view;
    private ImageView ScanQueryBack;
    private TextView Commit;
    /**
     * True until the first successful lookup. While it is true, every scan result is treated as a
     * new first number, whatever "num" it came back with.
     */
    private boolean isFrist = true;
    /**
     * NumList holds the expected numbers, with the looked-up one moved to the front. list collects
     * the distinct matches found by the latest getMsg pass and is what gets sent on.
     */
    private List<String> NumList = new ArrayList<>(), list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_input_postage);
        InitView();
        dialog = new Dialog(ScanInputPostageActivity.this, R.style.Tips);
        final View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_input_postage, null);
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The dialog's minimum size is 90% of the screen width and 15% of its height, truncated to
        // whole pixels; a 1080-pixel-wide screen gives 972.
        Double d = new Double(m.getDefaultDisplay().getWidth() * 0.9);
        view1.setMinimumWidth(d.intValue());
        Double E = new Double(m.getDefaultDisplay().getHeight() * 0.15);
        view1.setMinimumHeight(E.intValue());
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(view1);
        // Neither an outside touch nor a cancel dismisses the dialog, so it stays until Close or a
        // successful lookup.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        AutoLinearLayout Scan = view1.findViewById(R.id.ScanerLayout);
        Button Close = view1.findViewById(R.id.close);
        Button Sure = view1.findViewById(R.id.Sure);
        BackNum = view1.findViewById(R.id.Num);

        //屏幕宽高（像素）
        DisplayMetrics metric = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(metric);
        final int height1 = metric.heightPixels;   //屏幕高（px）
        final int width1 = metric.widthPixels;  // 屏幕宽（px）

        Scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScanInputPostageActivity.this, ScanBarcodeActivity.class);
                // These static limits size the scanner frame to 30% of screen height and 70% of
                // width. The row scan listeners never set them, so those scans reuse whatever
                // values were stored last.
                CameraManager.MAX_FRAME_HEIGHT = (int) (height1 * 0.3);
                CameraManager.MAX_FRAME_WIDTH = (int) (width1 * 0.7);
                // "0" marks a scan from the dialog. Row scans send their row index plus one instead.
                intent.putExtra("num", "0");
                startActivityForResult(intent, 1);
//                0：dialog里的，其他：item里的
            }
        });
        Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String BackNum1 = BackNum.getText().toString().trim();
                if (!BackNum1.equalsIgnoreCase("")) {
                    getCode(BackNum1);
                } else {
                    ToastUtils.ToastMessage(ScanInputPostageActivity.this, "请输入快递单号！");
                }
            }
        });
        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        Commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMsg();
            }
        });
        ScanQueryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanInputPostageActivity.this.finish();
            }
        });
    }

    private void getMsg() {
        // Rebuilt on every Commit, so matches from an earlier attempt don't count.
        list = new ArrayList<>();
        for (int i = 0; i < ScanerLayout.getChildCount(); i++) {
            String msg = ((EditText) ScanerLayout.getChildAt(i).findViewById(R.id.Num)).getText().toString().trim();
            if (msg.isEmpty()) {
                // ++i turns the zero-based index into the row number shown to the user; the break
                // then stops the pass at the first empty row.
                ToastUtils.ToastMessage(ScanInputPostageActivity.this, "请输入第" + (++i) + "条快递单号");
                break;
            } else {
                // Only an empty row ends the pass. An unknown or repeated number shows its toast
                // and checking moves on to the next row, so one pass can raise several messages.
                if (NumList.contains(msg)) {
                    if (!list.contains(msg)) {
                        list.add(msg);
                        // The next screen opens once list holds as many distinct numbers as
                        // NumList. For NumList [A, B, C], rows A, C, B reach size three at the
                        // last row; rows A, A, B stop at two and nothing opens.
                        if (list.size() == NumList.size()) {
                            Intent intent = new Intent();
                            intent.setClass(ScanInputPostageActivity.this, ReceivePostageActivity.class);
                            intent.putStringArrayListExtra("PostageList", (ArrayList<String>) list);
                            intent.putStringArrayListExtra("FristPostage", (ArrayList<String>) NumList);
                            intent.putExtra("amend", "No");
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.ToastMessage(ScanInputPostageActivity.this, "存在重复的快递号！");
                    }
                } else {
                    ToastUtils.ToastMessage(ScanInputPostageActivity.this, "您输入的快递单号有误！");
                }
            }
        }
    }

    private void InitView() {
        ScanerLayout = findViewById(R.id.PostageLayout);
        Commit = findViewById(R.id.Commit);
        ScanQueryBack = findViewById(R.id.ScanQueryBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String result = data.getStringExtra("result");
            Log.e("result", result + "");
            // The extra is "0" for the dialog and the row index plus one for a row, so 3 means the
            // row at index 2.
            int position = Integer.valueOf(data.getStringExtra("num"));
            if (isFrist || position == 0) {
                // Old rows are cleared before the lookup adds new ones, which keeps row indexes in
                // step with NumList. If the lookup fails, the screen is left with no rows.
                ScanerLayout.removeAllViews();
                getCode(result);
            } else {
                EditText Num = ScanerLayout.getChildAt(position - 1).findViewById(R.id.Num);
                Num.setText(result);
            }
        }
    }

    /**
     * Posts the number with the stored uid and loginId, and only a reply with status 1 changes
     * anything. Any other status leaves the dialog and rows as they were, and a parse error is
     * only logged.
     */
    private void getCode(String result) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/express_lists";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", sharedPreferencesUtil.getString("uid"));
        map.put("loginId", sharedPreferencesUtil.getString("loginId"));
        map.put("express_number", result);
        Xutils.getInstance().post(ScanInputPostageActivity.this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.getInt("status") == 1) {
                        dialog.dismiss();
                        isFrist = false;
                        // the list is rebuilt from scratch together with the item views
                        NumList.clear();
                        JSONArray data = new JSONArray(jsonObject.getString("data"));
                        for (int j = 0; j < data.length(); j++) {
                            view = LayoutInflater.from(ScanInputPostageActivity.this).inflate(R.layout.item_scan_inout_postage, null);
                            ScanerLayout.addView(view);
                            // The looked-up number is moved to index 0. For result B and data [A,
                            // B, C], NumList grows to [A], then [B, A], then [B, A, C].
                            if (data.getString(j).equalsIgnoreCase(result)) {
                                NumList.add(0, data.getString(j));
                            } else {
                                NumList.add(data.getString(j));
                            }
                            // Captured so each row's scan reports its own index plus one back
                            // through "num", keeping "0" for the dialog.
                            final int num = j;
                            AutoLinearLayout Scan1 = ScanerLayout.getChildAt(j).findViewById(R.id.ScanerLayout);
                            Scan1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ScanInputPostageActivity.this, ScanBarcodeActivity.class);
                                    intent.putExtra("num", String.valueOf(num + 1));
                                    startActivityForResult(intent, 1);
//                0：dialog里的，其他：item里的
                                }
                            });
                        }
                        // A second pass is needed because rows were inflated in reply order while
                        // NumList was reordered. Every row gets its expected number as a hint.
                        // Only row 0 is pre-filled: with the server's spelling when it matches the
                        // looked-up number ignoring case, else with the number as scanned. In the
                        // B example, row 0 shows B and the hints read B, A, C.
                        for (int i = 0; i < NumList.size(); i++) {
                            EditText Num = ScanerLayout.getChildAt(i).findViewById(R.id.Num);
                            if (i == 0) {
                                Num.setText(NumList.get(0).equalsIgnoreCase(result) ? NumList.get(0) : result);
                            }
                            Num.setHint(NumList.get(i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Dialog dialog;
    private EditText BackNum;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here directly instead of going through the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
