/*
 * Runs the second registration step. It collects name, ID number, phone with an SMS code, WeChat
 * ID, password and address, validates them, and forwards the filled Register entity to the next
 * step. onCreate receives the Register and a Grade level from the previous screen, builds the
 * grade spinner and wires the handlers. The ID dialog and the WeChat check each post to the same
 * uniqueness endpoint before the page moves on. A location client, started once permissions are
 * held, writes address and coordinates into the entity and into AddressList for the address
 * picker, and the picker's result overwrites them in onActivityResult.
 */
package com.telvaren.View.activity.Register;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.Register;
import com.telvaren.R;
import com.telvaren.View.view.CustomKeyboard;
import com.telvaren.View.view.MyKeyboardView;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSceondActivity extends BaseActivity {
    private EditText RealName;
    private TextView IDcardNo;

    private TextView CountDown;
    private TextView GetAutoCode;
    private EditText AutoCode;
    private TextView link_name;
    private CheckBox manRaido;
    private CheckBox womanRadio;
    private Register register;
    private EditText PhoneNo;
    private ImageView RegisterScendBack;
    private TextView address;

    private EditText Wechat;
    private EditText passwordNo;
    private EditText passwordAgain;
    private Spinner GradeSpinner;
    private AutoLinearLayout IdCardLayout;
    private ArrayAdapter adapter;
    /**
     * Request code sent with the three location and phone-state permissions and matched again in
     * onRequestPermissionsResult.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求
    public MyLocationListener myListener;
    LocationClient mLocClient;
    /**
     * Grade labels in ascending order; onCreate copies the first N of them into Grade, so N must
     * lie between 0 and 4 for the loop to stay inside this array.
     */
    private String[] rank = {"会员", "市代", "总代", "董事"};
    private List<String> Grade = new ArrayList<>();
    private String AddressDetails;
    private String Latitude;
    private String Longitude;
    /**
     * Province, city, latitude and longitude from the latest location callback, or fixed values
     * when the callback gets null; it stays null until the first callback and is handed to the
     * address picker as it is.
     */
    private List<String> AddressList;
    /**
     * Fields that isNull checks for emptiness, in the same order as its label array; reordering
     * one requires reordering the other.
     */
    private EditText[] edView;
    /**
     * Last ID number accepted by the dialog; it prefills the dialog when it is reopened and is the
     * source for birth date and sex.
     */
    private String IdCard = "";
    /**
     * SMS code returned by the server; it is empty until a code request succeeds, and isNull
     * refuses registration while it is empty.
     */
    private String code;
    /**
     * Eight-digit birth date cut from characters 7 to 14 of the ID number, e.g. "19900307", stored
     * into the entity without dashes.
     */
    private String brith_day;
    private String sex;
    private CustomKeyboard mCustomKeyboard;
    private TextView text_grade;
    private TextView Birth_Day, shippingAddress;
    //获取验证码后的倒计时
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // Counts down 60 seconds in 1-second steps and shows whole seconds left, e.g. 45300 ms
        // remaining shows "45秒".
        @Override
        public void onTick(long millisUntilFinished) {
            CountDown.setText(String.valueOf(millisUntilFinished / 1000) + "秒");
        }

        // When the countdown ends the request link is restored and re-enabled so another code can
        // be requested; the timer is started only after a successful code response.
        @Override
        public void onFinish() {
            GetAutoCode.setVisibility(View.VISIBLE);
            CountDown.setVisibility(View.GONE);
            GetAutoCode.setEnabled(true);
            GetAutoCode.setTextColor(getResources().getColor(R.color.red));
            GetAutoCode.setText("重新获取");

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_2);
        // The page opens with the soft keyboard hidden; the ID dialog changes this mode while it
        // is set up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InitView();
        code = "";
        // Starts location at once if permissions are already held, otherwise requests them; the
        // answer arrives in onRequestPermissionsResult.
        showContacts();
        Intent intent = getIntent();//接收上一页的register
        // The extras must carry a Serializable Register under "register"; toString is called on it
        // immediately.
        register = (Register) intent.getExtras().getSerializable("register");
        System.out.println("register.toString()" + register.toString());

        if (register != null) {
            String grade = intent.getStringExtra("Grade");
            // "Grade" must be a decimal string; its value N selects the first N labels of rank,
            // e.g. "2" gives 会员 and 市代.
            int position = Integer.valueOf(grade);
            for (int i = 0; i < position; i++) {
                Grade.add(rank[i]);
            }
            adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Grade);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            GradeSpinner.setAdapter(adapter);
        }

        AddressDetails = intent.getStringExtra("AddressDetails");
        // Grades "2" and "1" also set a fixed label and write the same value into the entity; any
        // other value leaves both untouched, so the entity keeps the grade it arrived with.
        if (getIntent().getStringExtra("Grade").equals("2")) {
            text_grade.setText("董事");
            register.setGrade("2");
        } else if (getIntent().getStringExtra("Grade").equals("1")) {
            text_grade.setText("总代");
            register.setGrade("1");
        }


        IdCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ID dialog is built on every tap; it is not cancelable, so only its two
                // buttons close it.
                final AlertDialog.Builder builder = new AlertDialog.Builder(RegisterSceondActivity.this, R.style.MyDialogStyle);
                View view = LayoutInflater.from(RegisterSceondActivity.this).inflate(R.layout.dialog_idcard_edit, null);
                builder.setView(view);
                builder.setCancelable(false);
                final AlertDialog dia = builder.create();
                Window window = dia.getWindow();
                // A dim amount of 0 keeps the page behind the dialog fully visible.
                window.setDimAmount(0);
                final TextView chCounterText = (TextView) view.findViewById(R.id.chCounterText);
                final MyKeyboardView keyboardView = (MyKeyboardView) view.findViewById(R.id.customKeyboard);
                Button RightButton = (Button) view.findViewById(R.id.RightButton);
                Button LeftButton = (Button) view.findViewById(R.id.LeftButton);
                final EditText editText = (EditText) view.findViewById(R.id.CountEdit);
                TextView TitleText = (TextView) view.findViewById(R.id.TitleText);
                final TextView msg = (TextView) view.findViewById(R.id.Msg);
                msg.setText("");
                // Prefills the last accepted number and shows its length against the 18-character
                // limit, e.g. "0/18" on the first open.
                editText.setText(IdCard);
                chCounterText.setText(editText.getText().toString().length() + "/18");
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                // The window is first set to always-visible input and showKeyboard asks for the
                // system keyboard; on API 11 and later the mode is switched back to hidden and the
                // system keyboard is turned off for this field, so only the custom keyboard shows.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                TitleText.setText("请输入身份证号");
                showKeyboard(editText);
                dia.show();
                // On API 10 and below, TYPE_NULL keeps the system keyboard away; on newer levels
                // the reflective call does the same, and a failure there is only printed.
                if (Build.VERSION.SDK_INT <= 10) {
                    editText.setInputType(InputType.TYPE_NULL);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // 禁止系统软键盘，改用自定义键盘
                    try {
                        Class<EditText> cls = EditText.class;
                        Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                        setShowSoftInputOnFocus.setAccessible(true);
                        setShowSoftInputOnFocus.invoke(editText, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Binds a custom keyboard to this dialog's field and keyboard view; each open
                // replaces the instance held in mCustomKeyboard.
                mCustomKeyboard = new CustomKeyboard(RegisterSceondActivity.this, keyboardView, editText);
                mCustomKeyboard.showKeyboard();
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The counter is recomputed from the full text on every change, e.g. 17
                        // characters show "17/18".
                        String content = editText.getText().toString();
                        chCounterText.setText(content.length() + "/18");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                });
                LeftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dia.dismiss();
                    }
                });
                RightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input, or a true result from RegExp.isIDCard, keeps the dialog
                        // open with a message. Otherwise the number is stored in IdCard and sent
                        // to CheckIdCard, both sex boxes are cleared before the server answers,
                        // and the dialog closes.
                        String s = editText.getText().toString().trim();
                        if (s.equalsIgnoreCase("")) {
                            msg.setText("身份证号不能为空");
                        } else {
                            if (RegExp.isIDCard(s)) {
                                msg.setText("身份证号格式不正确");
                            } else {
                                womanRadio.setChecked(false);
                                manRaido.setChecked(false);
                                IdCard = s;
                                CheckIdCard(s);
                                dia.dismiss();
                            }
                        }

                    }
                });
            }
        });

        /*选择地址*/
        address.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address picker with the located province, city and coordinates; its
                // result comes back under request code 1.
                Intent intent = new Intent();
                intent.setClass(RegisterSceondActivity.this, LocationSourceActivity.class);
                intent.putStringArrayListExtra("Address", (ArrayList<String>) AddressList);//百度定位地址和经纬度
                startActivityForResult(intent, 1);
            }
        });
        /*获取短信验证码*/
        GetAutoCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code is requested only when RegExp.isPhone returns false; a true result shows
                // the empty-or-invalid phone message instead.
                final String phone = PhoneNo.getText().toString().trim();
                if (!RegExp.isPhone(phone)) {
                    String url = MyApplication.PORT + "/appinlet/register_code";
                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                    stringObjectHashMap.put("register_phone", phone);
                    Xutils.getInstance().post(RegisterSceondActivity.this, url, stringObjectHashMap, false, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int status = jsonObject.getInt("status");
                                if (status == 1) {
                                    // The server returns the code itself, which is kept in code
                                    // and compared with the user's entry in isNull. The link is
                                    // hidden and disabled while the timer runs, so a second
                                    // request can't start.
                                    code = jsonObject.getString("code");
                                    GetAutoCode.setVisibility(View.GONE);
                                    GetAutoCode.setEnabled(false);
                                    GetAutoCode.setTextColor(getResources().getColor(R.color.word6));
                                    CountDown.setVisibility(View.VISIBLE);
                                    timer.start();
                                } else {
                                    // A status other than 1 and unparsable JSON both show the same
                                    // retry message and leave the link usable.
                                    RegExp.ShowDialog(RegisterSceondActivity.this, "获取验证码失败，请重新获取");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                RegExp.ShowDialog(RegisterSceondActivity.this, "获取验证码失败，请重新获取");
                            }
                        }
                    });
                } else {
                    RegExp.ShowDialog(RegisterSceondActivity.this, "手机号不能为空或手机号不正确");
                }


            }
        });
        /*注册*/
        Button Register = (Button) findViewById(R.id.RegisterThreds);
        Register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entity fields are written only after isNull passes, and the move to the next
                // screen still waits for CheckWechat, so a rejected WeChat ID leaves these values
                // in the entity while the page stays open.
                if (isNull()) {
                    register.setUser_name(RealName.getText().toString().trim());
                    register.setId_card(IDcardNo.getText().toString().trim());
                    // brith_day was set either by CheckIdCard or by isNull, which runs just
                    // before.
                    register.setBirth(brith_day);
                    register.setRegister_phone(PhoneNo.getText().toString().trim());
                    register.setCode_number(AutoCode.getText().toString().trim());
                    CheckWechat(Wechat.getText().toString().trim());
                }


            }
        });
        // Closing this step returns to the previous screen without sending anything.
        RegisterScendBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /*手动获取定位权限*/
    public void showContacts() {
        // All three permissions must already be granted to start location right away; otherwise a
        // toast is shown and all three are requested together.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            init();
        } else {
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            // 申请授权。
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"}, BAIDU_READ_PHONE_STATE);
        }
    }

    private void InitView() {
        Wechat = (EditText) findViewById(R.id.Wechat);
        passwordNo = (EditText) findViewById(R.id.passwordNo);
        passwordAgain = (EditText) findViewById(R.id.passwordAgain);
        link_name = (TextView) findViewById(R.id.link_name);
        text_grade = (TextView) findViewById(R.id.text_grade);

        GradeSpinner = (Spinner) findViewById(R.id.GradeSpinner);
        IdCardLayout = (AutoLinearLayout) findViewById(R.id.IdCardLayout);
        RealName = (EditText) findViewById(R.id.RealName);
        IDcardNo = (TextView) findViewById(R.id.IDcardNo);
        Birth_Day = (TextView) findViewById(R.id.Birth_Day);
        PhoneNo = (EditText) findViewById(R.id.PhoneNo);
        GetAutoCode = (TextView) findViewById(R.id.GetAutoCode);
        CountDown = (TextView) findViewById(R.id.CountDown);
        address = (TextView) findViewById(R.id.address);
        AutoCode = (EditText) findViewById(R.id.AutoCode);
        manRaido = (CheckBox) findViewById(R.id.man);
        womanRadio = (CheckBox) findViewById(R.id.woman);
        RegisterScendBack = (ImageView) findViewById(R.id.RegisterScendBack);
        // This order decides which label isNull reports for an empty field.
        edView = new EditText[]{RealName, PhoneNo, AutoCode, Wechat, passwordNo, passwordAgain};
        Wechat.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        passwordAgain.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        passwordNo.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Gives the field focus and asks the input method to show it; the ID dialog calls this before
     * its own setup may turn the system keyboard off.
     */
    private void showKeyboard(final EditText editText) {

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }


    /**
     * Returns true only when every check passes; the first failure shows its dialog and returns
     * false. The order is empty fields, empty ID, name, phone, code present, code match, code
     * format, WeChat, both passwords, then equality. For every RegExp helper used here, a true
     * result counts as a failure.
     */
    private boolean isNull() {
        String[] strings = new String[]{"真实姓名", "手机号", "验证码", "登录账号", "登录密码", "确认密码"};

        for (int i = 0; i < edView.length; i++) {
            if (edView[i].getText().toString().trim().equalsIgnoreCase("")) {
                RegExp.ShowDialog(RegisterSceondActivity.this, strings[i] + "不能为空");
                return false;
            }
        }
        // IDcardNo is filled only by a successful CheckIdCard, so an empty label means the server
        // has accepted no number yet.
        String idcard = "" + IDcardNo.getText().toString();
        if (idcard.equalsIgnoreCase("")) {
            RegExp.ShowDialog(RegisterSceondActivity.this, "身份证号码不能为空");
            return false;
        } else {

            if (RegExp.isRealName("" + RealName.getText().toString().trim())) {
                RegExp.ShowDialog(RegisterSceondActivity.this, "真实姓名格式不正确");
                return false;
            } else {
                if (RegExp.isPhone("" + PhoneNo.getText().toString().trim())) {
                    RegExp.ShowDialog(RegisterSceondActivity.this, "手机号格式不正确");
                    return false;
                } else {
                    String s = "" + AutoCode.getText().toString().trim();
                    // An empty code means no SMS request succeeded; the comparison that follows
                    // ignores letter case.
                    if (code.equalsIgnoreCase("")) {
                        RegExp.ShowDialog(RegisterSceondActivity.this, "获取验证码失败，请重新获取");
                        return false;
                    }
                    if (!code.equalsIgnoreCase(s)) {
                        RegExp.ShowDialog(RegisterSceondActivity.this, "验证码不正确");
                        return false;
                    }
                    if (RegExp.isAutoCode(s)) {
                        RegExp.ShowDialog(RegisterSceondActivity.this, "验证码格式不正确");
                        return false;
                    } else {
                        if (RegExp.isWechat(Wechat.getText().toString().trim())) {
                            RegExp.ShowDialog(RegisterSceondActivity.this, "微信号格式不正确");
                            return false;
                        } else {
                            String passwordNo1 = passwordNo.getText().toString().trim();
                            if (RegExp.isPassword(passwordNo1)) {
                                RegExp.ShowDialog(RegisterSceondActivity.this, "密码格式为6到12位下划线、数字或者小写字母");
                                return false;
                            } else {
                                String passwordAgain1 = passwordAgain.getText().toString().trim();
                                if (RegExp.isPassword(passwordAgain1)) {
                                    RegExp.ShowDialog(RegisterSceondActivity.this, "密码格式为6到12位下划线、数字或者小写字母");
                                    return false;
                                }
                                // Equal passwords lead to true. If the entity has no sex yet,
                                // birth date and sex are first derived from IdCard, as CheckIdCard
                                // does.
                                if (passwordNo1.equals(passwordAgain1)) {
                                    // 性别未确定时从身份证号中取生日和性别
                                    if (register.getSex() == null) {
                                        // For an 18-character number, characters 7 to 14 are the
                                        // date, e.g. "19900307" is shown as "1990-03-07".
                                        brith_day = IdCard.substring(6, 14);
                                        Birth_Day.setText(brith_day.substring(0, 4) + "-" + brith_day.substring(4, 6) + "-" + brith_day.substring(6, 8));
                                        // The second-to-last character decides sex: even gives "2"
                                        // and ticks the woman box, odd gives "1"; e.g. a number
                                        // ending in 71 takes 7, which is odd, so "1". That
                                        // character must be a digit for Integer.valueOf.
                                        sex = IdCard.substring((IdCard.length() - 2), (IdCard.length() - 1));
                                        if (Integer.valueOf(sex) % 2 == 0) {
                                            womanRadio.setChecked(true);
                                            sex = "2";
                                            register.setSex(sex);
                                        } else {
                                            manRaido.setChecked(true);
                                            sex = "1";
                                            register.setSex(sex);
                                        }
                                    }

                                } else {
                                    RegExp.ShowDialog(RegisterSceondActivity.this, "两次密码输入不一致");
                                    return false;
                                }
                                return true;
                            }

                        }
                    }
                }
            }
        }

    }


    /**
     * Copies the WeChat ID and password into the entity, wraps it in a HasMap under "KEY", and
     * starts the fourth registration screen; this activity stays open, so back returns here.
     */
    private void TwoPage() {
        register.setWeixin(Wechat.getText().toString().trim());
        register.setRpasswd(passwordNo.getText().toString().trim());
        Intent intent = new Intent();
        intent.setClass(RegisterSceondActivity.this, RegisterFourthActivity.class);
        HasMap hasMap = new HasMap();
        hasMap.setRegister(register);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", hasMap);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Asks the server whether the ID number may be used. Status 1 shows the number and fills in
     * birth date and sex, status 0 shows the server's message, and any other status or bad JSON
     * changes nothing.
     */
    private void CheckIdCard(final String idcard) {
        String url = MyApplication.PORT + "/appinlet/Common_only_weiorid";
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("id_card", idcard);
        Xutils.getInstance().post(RegisterSceondActivity.this, url, stringObjectHashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    switch (status) {
                        case 1:
                            manRaido.setChecked(false);
                            womanRadio.setChecked(false);
                            // Uses the field IdCard rather than the parameter; the dialog set both
                            // to the same value just before the call.
                            IDcardNo.setText(IdCard);
                            brith_day = IdCard.substring(6, 14);
                            Birth_Day.setText(brith_day.substring(0, 4) + "-" + brith_day.substring(4, 6) + "-" + brith_day.substring(6, 8));
                            sex = IdCard.substring((IdCard.length() - 2), (IdCard.length() - 1));
                            if (Integer.valueOf(sex) % 2 == 0) {
                                womanRadio.setChecked(true);
                                sex = "2";
                                register.setSex(sex);
                            } else {
                                manRaido.setChecked(true);
                                sex = "1";
                                register.setSex(sex);
                            }
                            break;
                        case 0:
                            String msg = jsonObject.getString("msg");
                            RegExp.ShowDialog(RegisterSceondActivity.this, msg);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the address picker; a null result intent leaves the located address
        // and the entity values unchanged.
        if (requestCode == 1) {
            if (data != null) {
                AddressDetails = data.getStringExtra("AddressDetails");
                address.setText(AddressDetails);
                register.setRaddress_detail(AddressDetails);
                register.setLatitude(data.getStringExtra("latitude"));
                register.setLongitude(data.getStringExtra("longitude"));
                register.setDcity_name(data.getStringExtra("city"));
                // The province is read under the key "provice", so the picker has to put it under
                // that same spelling.
                register.setDprovince_name(data.getStringExtra("provice"));

            }

        }
    }

    /*检查GPS是否打开*/
    private boolean checkGPSIsOpen() {
        // Reports only whether the GPS provider is enabled; other location providers are not
        // considered.
        boolean isOpen;
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }

    /*初始化定位*/
    private void init() {
        // Configures address lookup, high-accuracy mode, GPS, bd09ll coordinates and a 5000 ms
        // scan interval, then starts the client; the listener stops it after the first non-null
        // location, which ends the repeated scans.
        mLocClient = new LocationClient(getApplicationContext());
        myListener = new MyLocationListener();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // Only the first result, the coarse-location grant, decides whether location
                // starts; the other two grants are not checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    init();
                } else {
                    Toast.makeText(getApplicationContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();

                }
                break;

        }
    }

    /**
     * Posts the WeChat ID to the same uniqueness endpoint used for the ID number and calls TwoPage
     * only on status 1. Other statuses show the server's msg or a default message, and bad JSON
     * shows the default.
     */
    private void CheckWechat(final String Wechat) {
        String url = MyApplication.PORT + "/appinlet/Common_only_weiorid";
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("wei_xin", Wechat);
        Xutils.getInstance().post(RegisterSceondActivity.this, url, stringObjectHashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        TwoPage();
                    } else {
                        RegExp.ShowDialog(RegisterSceondActivity.this, jsonObject.optString("msg", "微信号校验失败，请重试"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    RegExp.ShowDialog(RegisterSceondActivity.this, "微信号校验失败，请重试");
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cancelling keeps a running countdown from touching views after destroy; the client is
        // unregistered and stopped only if init ever created it.
        timer.cancel();
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            if (mLocClient.isStarted()) {
                mLocClient.stop();
            }
        }
        super.onDestroy();
    }

    /*定位监听器*/
    public class MyLocationListener implements BDLocationListener {
        /**
         * A non-null location writes the address, coordinates, province and city into the view,
         * the entity and AddressList, then stops the client.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                AddressList = new ArrayList<>();
                double latitude = location.getLatitude();    //获取纬度信息
                double longitude = location.getLongitude();    //获取经度信息
                String addr = location.getAddrStr();    //获取详细地址信息
                location.getIndoorLocationSource();
                address.setText(addr);
                // Coordinates keep four decimals, e.g. 116.407396 becomes "116.4074"; the pattern
                // has no required integer digit, so 0.5 would give ".5000".
                DecimalFormat df = new DecimalFormat("###.0000");
                Latitude = String.valueOf(df.format(latitude));
                Longitude = String.valueOf(df.format(longitude));
                register.setRaddress_detail(addr);
                register.setLatitude(Latitude);
                register.setLongitude(Longitude);
                register.setDprovince_name(location.getProvince());
                register.setDcity_name(location.getCity());
                AddressList.add(location.getProvince());
                AddressList.add(location.getCity());
                AddressList.add(Latitude);
                AddressList.add(Longitude);
                System.out.println("address:" + addr + "Direction" + location.getDistrict() + " latitude:" + Latitude + " longitude:" + Longitude + "---");
                // A missing address string is reported only when GPS is off; with GPS on, the
                // location is still taken and the client still stops.
                if (addr == null) {
                    if (!checkGPSIsOpen()) {
                        RegExp.ShowDialog(RegisterSceondActivity.this, "定位失败，请打卡GPS开关！");
                    }
                }
                if (mLocClient.isStarted()) {
                    mLocClient.stop();
                }
            } else {
                // With no location the picker receives fixed city names and "0.00" coordinates,
                // while the entity and the address view keep their earlier values.
                AddressList = new ArrayList<>();
                AddressList.add("北京");
                AddressList.add("北京市");
                AddressList.add("0.00");
                AddressList.add("0.00");
            }
        }
    }


}
