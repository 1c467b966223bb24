/*
 * Collects bank-transfer records in memory, then uploads their receipt photos one at a time and
 * posts the whole application. The form fields and the photos picked in the gallery (held in
 * selectList until the record is added) make one record, which gets an increasing Id for deleting
 * it. The commit button flattens every record's photo paths into paths. Succed appends each
 * returned url to urls and starts the next upload, so urls ends up in the same order as paths.
 * Commit then walks the records in that same order, taking as many urls as each record has photos.
 */
package com.telvaren.View.activity.Account.Recharge;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UploadPicture;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.RechargeAaapter.RechargeAdapter;
import com.telvaren.Model.entity.Recharge;
import com.telvaren.R;
import com.telvaren.View.activity.ConfirmActivity;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值（线下转账）
 */
public class ChooseRechargeType extends BaseActivity implements RechargeAdapter.DeleteOnclick, UploadPicture.UploadSucced, UploadPicture.UploadLosing {
    /**
     * A recharge application is a list of bank transfers, each with the payer's name, the date
     * (yyyyMMdd), the amount and photos of the receipt, plus one remark. The records are shown
     * with RechargeAdapter and can be deleted again. On commit every photo is uploaded in turn,
     * then the application is sent; the back office checks it, as RechargeDetailActivity shows.
     */
    private EditText RechargeName, RechargeMoney, RechargeRemark;
    private TextView RechargeTime, RechargePicNum;
    private Button RechargePic, RechargeAdd, RechargeCommit;
    private ImageView RechargeBack;
    private ListView RechargeList;
    private RechargeAdapter adapter;
    /**
     * Records in display order; the adapter shows this same list object, so each change needs
     * notifyDataSetChanged.
     */
    private List<Recharge> list = new ArrayList<>();
    /**
     * Photos chosen for the record being filled in; each gallery pick replaces the whole
     * selection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Ids of the records, so a delete finds its record after the list has shifted.
     */
    private int Id = 0;
    /**
     * Photo paths of all records in order, and the uploaded url of each at the same index.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Filled only by Succed, in upload order.
     */
    private List<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_recharge_type);
        InitView();
        adapter = new RechargeAdapter(this, list);
        RechargeList.setAdapter(adapter);
        RechargeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today's date, and the chosen date is written into
                // RechargeTime as text for AddRecord to read.
                new DatePickerDialog(ChooseRechargeType.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The server keeps the date as yyyyMMdd, e.g. 20190305.
                        RechargeTime.setText(String.format("%04d%02d%02d", year, month + 1, dayOfMonth));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        RechargePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up to three images, from the gallery or the camera, compressed; the choice comes
                // back in onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(ChooseRechargeType.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(3)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isCamera(true)// 是否显示拍照按钮
                        .compress(true)// 是否压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        RechargeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddRecord();
            }
        });
        RechargeCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddRecord is the only place that fills list, and it requires a photo, so a
                // non-empty list always has a paths.get(0) below.
                if (list.size() == 0) {
                    RegExp.ShowDialog(ChooseRechargeType.this, "请添加转账记录");
                    return;
                }
                // Both lists are cleared so a second press, for example after a failed upload,
                // starts again from the first photo and urls keeps no old entries.
                paths.clear();
                urls.clear();
                for (Recharge recharge : list) {
                    paths.addAll(recharge.getPicPath());
                }
                // Only the first upload starts here, with index 0 as its result code; Succed
                // chains the rest.
                UploadPicture.upLoadFile(ChooseRechargeType.this, paths.get(0), "1", 0);
            }
        });
        RechargeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void InitView() {
        RechargeName = (EditText) findViewById(R.id.RechargeName);
        RechargeMoney = (EditText) findViewById(R.id.RechargeMoney);
        RechargeRemark = (EditText) findViewById(R.id.RechargeRemark);
        RechargeTime = (TextView) findViewById(R.id.RechargeTime);
        RechargePicNum = (TextView) findViewById(R.id.RechargePicNum);
        RechargePic = (Button) findViewById(R.id.RechargePic);
        RechargeAdd = (Button) findViewById(R.id.RechargeAdd);
        RechargeCommit = (Button) findViewById(R.id.RechargeCommit);
        RechargeBack = (ImageView) findViewById(R.id.RechargeBack);
        RechargeList = (ListView) findViewById(R.id.RechargeList);
    }

    /**
     * Every field of a record is needed, and at least one receipt photo. The form is cleared
     * once the record is in the list.
     */
    private void AddRecord() {
        String name = RechargeName.getText().toString().trim();
        // An empty RechargeTime means no date has been picked since the form was last cleared.
        String time = RechargeTime.getText().toString().trim();
        String money = RechargeMoney.getText().toString().trim();
        if (name.equals("")) {
            RegExp.ShowDialog(this, "请输入转账人姓名");
            return;
        }
        if (time.equals("")) {
            RegExp.ShowDialog(this, "请选择转账日期");
            return;
        }
        if (money.equals("")) {
            RegExp.ShowDialog(this, "请输入转账金额");
            return;
        }
        if (selectList.size() == 0) {
            RegExp.ShowDialog(this, "请添加转账凭证");
            return;
        }
        // The compressed paths are copied into a new list owned by the record, so resetting
        // selectList below leaves the record intact.
        List<String> pics = new ArrayList<>();
        for (LocalMedia media : selectList) {
            pics.add(media.getCompressPath());
        }
        // Id++ hands out 0, 1, 2 and so on and is never reset, so a deleted record's id is not
        // handed out again.
        list.add(new Recharge(Id++, name, time, money, pics));
        adapter.notifyDataSetChanged();
        RechargeName.setText("");
        RechargeTime.setText("");
        RechargeMoney.setText("");
        // A fresh list, and the counter text emptied, so the next record must pick its own photos.
        selectList = new ArrayList<>();
        RechargePicNum.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick keeps the previous selection and its count.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data);
            RechargePicNum.setText("已选择" + selectList.size() + "张");
        }
    }

    /**
     * 删除转账记录
     */
    @Override
    public void Delete(View view, int id) {
        // Matches by Id, not by position, and stops at the first match; an id that is not found
        // leaves the list as it is.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                list.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The upload answers {url}. The next photo starts once one is done; after the last one the
     * application is sent.
     */
    @Override
    public void Succed(String s, int resultcode) {
        try {
            urls.add(new JSONObject(s).getString("url"));
            // resultcode is the index of the photo just uploaded: with three paths, index 0 starts
            // upload 1, index 1 starts upload 2, and index 2 calls Commit.
            if (resultcode + 1 < paths.size()) {
                UploadPicture.upLoadFile(this, paths.get(resultcode + 1), "1", resultcode + 1);
            } else {
                Commit();
            }
        } catch (JSONException e) {
            // An answer that cannot be parsed, or has no url, ends the chain here, with no toast
            // and no commit.
            e.printStackTrace();
        }
    }

    @Override
    public void Losing(String s, int resultcode) {
        // The chain stops at the failed photo; urls keeps the earlier ones until the next press of
        // commit clears both lists.
        ToastUtils.showLongToast(this, "图片上传失败，请重新上传！");
    }

    /**
     * details holds one object per record, {user_name, account_money, recharge_time, img:[url]},
     * the shape recharge_details answers with; total_money is their sum. Status 1 opens the done
     * screen, which leads back to the account; any other status shows the server's msg.
     */
    private void Commit() {
        try {
            JSONArray details = new JSONArray();
            // Summed from each record's money text, and sent once as the application total.
            double total = 0;
            int index = 0;
            for (Recharge recharge : list) {
                JSONObject object = new JSONObject();
                object.put("user_name", recharge.getName());
                object.put("account_money", recharge.getMoney());
                object.put("recharge_time", recharge.getTime());
                JSONArray img = new JSONArray();
                // index runs on across records, so records with 2 and 1 photos take urls 0 and 1,
                // then url 2.
                for (int i = 0; i < recharge.getPicPath().size(); i++) {
                    img.put(urls.get(index++));
                }
                object.put("img", img);
                details.put(object);
                // For example, records of 100 and 50.5 give 150.5, which is sent below as
                // "150.50".
                total += Double.valueOf(recharge.getMoney());
            }
            // uid and loginId come from the "config" preferences and go with the application.
            SharedPreferencesUtil shared = new SharedPreferencesUtil(this, "config");
            String url = MyApplication.PORT + "/appinlet/recharge_apply";
            HashMap<String, Object> map = new HashMap<>();
            map.put("uid", shared.getString("uid"));
            map.put("loginId", shared.getString("loginId"));
            map.put("total_money", new DecimalFormat("0.00").format(total));
            // The remark is optional; an empty one is sent as an empty string.
            map.put("submit_remark", RechargeRemark.getText().toString().trim());
            map.put("details", details);
            Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing or non-integer status throws, which ends up in the catch
                        // below, and nothing is shown.
                        if (jsonObject.getInt("status") == 1) {
                            // Four strings passed to ConfirmActivity as MSG; the last is the class
                            // name of the account screen.
                            ArrayList<String> msg = new ArrayList<>();
                            msg.add("提交成功");
                            msg.add("充值申请已提交，请等待后台审核");
                            msg.add("我知道了");
                            msg.add("com.telvaren.View.activity.Account.AccountActivity");
                            Intent intent = new Intent();
                            intent.setClass(ChooseRechargeType.this, ConfirmActivity.class);
                            intent.putStringArrayListExtra("MSG", msg);
                            startActivity(intent);
                            // Finishing means going back from the confirm screen does not return
                            // to this already-sent form.
                            finish();
                        } else {
                            ToastUtils.showLongToast(ChooseRechargeType.this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
