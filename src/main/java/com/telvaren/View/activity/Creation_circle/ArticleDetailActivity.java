/*
 * Shows one article passed in the intent as an ArticleBean and handles its comment, favourite,
 * share and feedback actions. Sharing starts with a POST for a share URL; the reply opens a
 * full-screen popup with a card view (article, user, QR code) and a link view. The popup can send
 * the card as an image or the link as a web page through the WeChat Open SDK, or save the card to
 * storage. EventBus events from other screens update the comment and share counts, and a RushEvent
 * is posted on back when the favourite state changed. The bean's fields are updated in place so
 * later reads see the new state.
 */
package com.telvaren.View.activity.Creation_circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.BtUtils;
import com.telvaren.Model.Utils.QRCodeUtil;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.ArticleBean;
import com.telvaren.R;
import com.telvaren.View.view.toast.ToastUtil;
import com.telvaren.base.BaseActivity;
import com.telvaren.event.CommentEvent;
import com.telvaren.event.EntryEvent;
import com.telvaren.event.RushEvent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情页面
 */

public class ArticleDetailActivity extends BaseActivity {

    @BindView(R.id.at_content)
    TextView tv_content;
    @BindView(R.id.ll_at)
    LinearLayout ll;
    @BindView(R.id.art_iv)
    ImageView iv;
    @BindView(R.id.art_title)
    TextView tv_title;
    @BindView(R.id.art_num)
    TextView tv_num;
    @BindView(R.id.art_source)
    TextView tv_source;
    @BindView(R.id.tv_ping)
    TextView tv_ping;
    @BindView(R.id.tv_zhuan)
    TextView tv_zhuan;
    @BindView(R.id.iv_xing)
    ImageView iv_xing;
    @BindView(R.id.tv_xing)
    TextView tv_xing;
    String id;
    // 分享二维码
    private PopupWindow window;
    /**
     * Selects what the two send buttons share: true sends the captured card image, false sends the
     * link. Each initPop call resets it to true, matching the card tab shown first.
     */
    private boolean isCard = true;
    private Dialog dialogs = null;
    /**
     * Article from the intent extra "bean"; every handler below reads it, and getCollect and the
     * CommentEvent handler write its collection and comment fields.
     */
    private ArticleBean bean;
    private SharedPreferencesUtil share;
    /**
     * Number of EntryEvents received on this screen; it is added to the preset share count for
     * display.
     */
    private int shareNum = 0;  //分享+1
    /**
     * Favourite flag as it was when the page opened, kept apart from bean's flag, which getCollect
     * flips after each successful request.
     */
    private String is_Collection;//初始收藏状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_article);
        // Registered before any event can arrive and unregistered in onDestroy; the two @Subscribe
        // methods below receive EntryEvent and CommentEvent.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        ToastUtil.setViews(R.layout.dialog_blank, R.drawable.th);
        // The "config" preferences provide loginId and uid for requests; the share card's name and
        // avatar come from the stored user profile.
        share = new SharedPreferencesUtil(this, "config");
        // When the extra is missing, the views are left as the layout defines them.
        bean =(ArticleBean ) getIntent().getSerializableExtra("bean");
        if (bean != null){
            getAtDeatail();
        }
    }

    /**
     * Copies the bean into the views. Counts are shown as stored strings, so a value already
     * shortened with a "w" suffix is displayed unchanged.
     */
    private void getAtDeatail() {
        is_Collection = bean.getIs_collection();
        tv_title.setText(bean.getArticle_title());
        tv_content.setText(bean.getContent());
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_num.setText(bean.getPreset_reading() + " 阅读");
        tv_source.setText(bean.getSource());
        tv_ping.setText(bean.getPreset_comment());
        tv_zhuan.setText(bean.getPreset_share());
        // "1" marks a favourited article, shown with the highlighted star icon and colour; any
        // other value gets the plain style.
        if(bean.getIs_collection().equals("1")){
            iv_xing.setImageResource(R.drawable.at_4_1);
            tv_xing.setTextColor(Color.parseColor("#F9B301"));
        }else {
            iv_xing.setImageResource(R.drawable.at_4);
            tv_xing.setTextColor(Color.parseColor("#666E80"));
        }
        tv_xing.setText(bean.getPreset_collection());
        // Centre-crops the header image, shows at_bg while it loads, and caches both the source
        // and the transformed image on disk.
        RequestOptions option = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.at_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(bean.getArticle_img())
                .apply(option)
                .into(iv);
    }

    /**
     * Routes the five bottom and back buttons. Favourite, share and feedback go ahead only when
     * BtUtils.isFastClick() returns true, and then only for a logged-in user; otherwise a toast
     * asks the user to log in.
     */
    @OnClick({R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4, R.id.at_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.at_back:
                // Compares the starting flag with the current one. Toggling twice puts it back to
                // its first value, so no RushEvent is posted.
                if (!is_Collection.equals(bean.getIs_collection())) {
                    EventBus.getDefault().post(new RushEvent());
                }
                finish();//返回
                break;
            case R.id.ll_1:
                Intent intent = new Intent(this, CreationCommentActivity.class);
                // The comment screen gets the article id and its whether_comment value. Counts
                // changed there come back through the CommentEvent handler.
                intent.putExtra("id",bean.getId());
                intent.putExtra("whether_comment",bean.getWhether_comment());
                startActivity(intent);
                break;
            case R.id.ll_2://收藏
                if (BtUtils.isFastClick()) {
                    if (MyApplication.isLOGIN()) {
                        getCollect();
                    } else {
                        ToastUtil.show("登录后收藏");
                    }
                }
                break;
            case R.id.ll_3://分享
                if (BtUtils.isFastClick()) {
                    if (MyApplication.isLOGIN()) {
                        // Sharing does not open the popup directly: getUrl asks the server for a
                        // URL and calls initPop only when the reply has a non-empty one.
                        getUrl();
                    } else {
                        ToastUtil.show("登录后分享");
                    }
                }
                break;
            case R.id.ll_4:
                if (BtUtils.isFastClick()) {
                    if (MyApplication.isLOGIN()) {
                        startActivity(new Intent(this, FeedBackActivity.class));
                    } else
                        ToastUtil.show("登录后反馈");
                }
                break;
        }
    }
    /**
     * Builds and shows the share popup for the given URL. Card widgets are filled from the bean
     * and the stored user profile, and a QR code of the URL is drawn. The activity window is
     * dimmed while the popup is open. Tab clicks switch isCard, and the send, save and cancel
     * handlers each restore the window alpha before dismissing.
     */
    public void initPop(String url) {
        isCard = true;
        View view = LayoutInflater.from(this).inflate(R.layout.pop_read1, null);
        final TextView tv_url = view.findViewById(R.id.tv_url);
        final TextView tv_card = view.findViewById(R.id.tv_card);
        final TextView tv_qx = view.findViewById(R.id.tv_cancle);
        final LinearLayout rl_card = view.findViewById(R.id.rl_card);
        final LinearLayout ll_card = view.findViewById(R.id.ll_card);
        LinearLayout ll_tp = view.findViewById(R.id.ll_wechat);
        LinearLayout ll_wx = view.findViewById(R.id.ll_cricle);

        final ImageView iv_card = view.findViewById(R.id.iv_erweima);
        final ImageView head_iv = view.findViewById(R.id.iv_user);
        final TextView share_name = view.findViewById(R.id.share_name);
        final ImageView share_iv = view.findViewById(R.id.share_iv);
        final TextView share_cont = view.findViewById(R.id.share_content);
        final TextView share_source = view.findViewById(R.id.share_source);
        final TextView share_num = view.findViewById(R.id.share_num);
        final TextView share_title = view.findViewById(R.id.share_title);
        final TextView share_time = view.findViewById(R.id.tv_time);

        // The card's share date is the device's current date as yyyy-MM-dd.
        Date timenow = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        share_time.setText("分享时间：" + sdf.format(timenow));
        // Only the first character of the stored real name is shown, followed by "**". For
        // example, a name starting with L appears as "L** 邀请你阅读".
        share_name.setText(UserUtils.GetUser(this, "real_name").substring(0, 1) + "** 邀请你阅读");
        share_title.setText(bean.getArticle_title());
        share_cont.setText(bean.getContent());
        share_source.setText(bean.getSource());
        share_num.setText(bean.getPreset_reading() + "阅读");
        RequestOptions option = new RequestOptions().centerCrop().placeholder(R.drawable.bg_brand).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(bean.getArticle_img())
                .apply(option)
                .into(share_iv);
        // Circle-crops the user's avatar and falls back to head_portrait both while loading and on
        // error.
        RequestOptions option1 = RequestOptions
                .circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL)   // 再次缓存磁盘，下次访问直接从磁盘加载而不用再联网
                .placeholder(R.drawable.head_portrait)
                .error(R.drawable.head_portrait)
                .skipMemoryCache(false);   // 不跳过内存，原来加载方式
        Glide.with(this)
                .load(UserUtils.GetUser(this, "app_head_url"))
                .apply(option1)
                .into(head_iv);
        // Renders the share URL as a 120 by 120 QR bitmap, so scanning the card opens the same
        // link that link mode sends.
        iv_card.setImageBitmap(QRCodeUtil.createQRImage(url, 120, 120, null));
        // 背景置灰
        window = new PopupWindow(this);
        window.setContentView(view);
        window.setOutsideTouchable(true);
        window.setClippingEnabled(false);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 弹出全屏
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Runs on every dismissal, including a touch outside, so the 0.4 dim set below is always
        // undone.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        window.showAtLocation(ll, Gravity.BOTTOM, 0, 0); //弹出的位置

        //设置小窗外部阴影
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        // Card tab: shows the card preview and its save button, highlights this tab and makes the
        // send buttons share the card image.
        tv_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_card.setVisibility(View.VISIBLE);
                tv_card.setBackgroundDrawable(getResources().getDrawable(R.drawable.texteview14_bg));
                tv_url.setBackground(null);
                tv_url.setTextColor(Color.parseColor("#333333"));
                tv_card.setTextColor(Color.parseColor("#ffffff"));
                ll_card.setVisibility(View.VISIBLE);
                isCard = true;
            }
        });

        // Link tab: hides the card preview and its save button, highlights this tab and makes the
        // send buttons share the web-page link.
        tv_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_card.setVisibility(View.GONE);
                tv_url.setBackgroundDrawable(getResources().getDrawable(R.drawable.texteview14_bg));
                tv_card.setBackground(null);
                tv_url.setTextColor(Color.parseColor("#ffffff"));
                tv_card.setTextColor(Color.parseColor("#333333"));
                ll_card.setVisibility(View.GONE);
                isCard = false;
            }
        });

        // Passes false to shareImg or shareUrl, which selects WXSceneSession (a chat). The handler
        // below passes true for WXSceneTimeline. When the com.tencent.mm package is not installed,
        // only a toast is shown and the popup stays open.
        ll_tp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isWeixinAvilible(ArticleDetailActivity.this)) {
                    if (isCard) {
                        // The card is captured at its current on-screen size by
                        // loadBitmapFromView, so it must already be laid out.
                        shareImg(false, loadBitmapFromView(rl_card));
                    } else {
                        shareUrl(false, url, share_iv);
                    }
                    final WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                    window.dismiss();
                } else
                    ToastUtils.showLongToast(ArticleDetailActivity.this, "未检测到微信");
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isWeixinAvilible(ArticleDetailActivity.this)) {
                    if (isCard) {
                        shareImg(true, loadBitmapFromView(rl_card));
                    } else {
                        shareUrl(true, url, share_iv);
                    }
                    final WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                    window.dismiss();
                } else
                    ToastUtils.showLongToast(ArticleDetailActivity.this, "未检测到微信");
            }
        });

        // Saves the card as a JPEG through saveBitmap, which shows its own success or failure
        // toast, then closes the popup.
        ll_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveBitmap(ArticleDetailActivity.this, loadBitmapFromView(rl_card));
                rl_card.setVisibility(View.GONE);
                rl_card.setVisibility(View.VISIBLE);
                final WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                window.dismiss();
            }
        });

        // Cancel only restores the alpha and dismisses; nothing is shared or saved.
        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //恢复背景透明度
                final WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                window.dismiss();
            }
        });
        // 初始化
        rl_card.setVisibility(View.GONE);
        rl_card.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current width and height. It first lays
     * the view out at (0, 0) so the drawing starts at the bitmap's origin.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * SD_PATH is used when external storage is mounted. Otherwise IN_PATH is appended to the app's
     * internal files directory.
     */
    private static final String SD_PATH = "/sdcard/jumishare/pic/"; //路径
    private static final String IN_PATH = "/jumishare/pic/";

    /**
     * Writes the bitmap as a quality-100 JPEG to a new UUID-named file and returns its absolute
     * path. On an IOException it shows a failure toast and returns null. Missing parent folders
     * are created first.
     */
    public static String saveBitmap(Context context, Bitmap b) {
        String path;
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {   // 检测sd是否可用
            path = SD_PATH;
        } else {
            path = context.getApplicationContext().getFilesDir().getAbsolutePath() + IN_PATH;
        }
        File file = null;
        try {
            // A random UUID name keeps each save from overwriting an earlier one.
            file = new File(path + generateFileName() + ".jpg");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(context, "图片保存失败");
            return null;
        }
        ToastUtils.showShortToast(context, "图片保存成功！");   // 利用Toast显示信息

        // 通知图库更新
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        scannerIntent.setData(uri);
        context.sendBroadcast(scannerIntent);
        return file.getAbsolutePath();
    }

    private static String generateFileName() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the TextView's text with manual line breaks inserted so that no line is wider than
     * the view's content width (width minus left and right padding), measured with the view's
     * Paint. Carriage returns are removed and each original line is processed on its own.
     */
    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); // 原始文本
        final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度
        // 将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // When a character would overflow, a newline is appended and the counter is
                // stepped back, so the same character is measured again at the start of the new
                // line. For example, with room for 3 characters, "abcde" becomes "abc\nde".
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            sbNewText.append("\n");
        }
        // 把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

    /**
     * Returns the top of the window's visible display frame, which is the space taken above the
     * content, such as the status bar.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    //分享
    public void shareUrl(boolean IS, String url, View iv) {
        // Sends the link as a web-page message titled with the article title and described by its
        // source. The thumbnail is taken from the share card's article image view.
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        // 填写点击分享展示时的消息标题
        msg.title = bean.getArticle_title();
        // 点击显示时的描述
        msg.description = bean.getSource();
        // 设置缩略图iv
        iv.setDrawingCacheEnabled(true);
        // Copies the view's drawing cache and scales it to 150 by 100. bitmapToByteArray then
        // turns it into PNG bytes and recycles it.
        Bitmap bitmap = Bitmap.createBitmap(iv.getDrawingCache());
        iv.setDrawingCacheEnabled(false);
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 150, 100, true);
        msg.setThumbImage(bmp);
        msg.thumbData = bitmapToByteArray(bmp, true);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string is "webpage" followed by the current millisecond count, so each
        // request gets a distinct id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // 朋友圈或会话
        req.scene = IS ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        MyApplication.wxAPI.sendReq(req);
    }

    //分享卡片
    public void shareImg(boolean IS, Bitmap bitmap) {
        // 初始化WXImageObject和WXMediaMessage对象
        WXImageObject imgObj = new WXImageObject(bitmap);
        // Sends the captured card as an image message with a 120 by 150 PNG thumbnail. The IS flag
        // picks the timeline (true) or a chat (false).
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap bmps = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
        bitmap.recycle();
        msg.thumbData = bitmapToByteArray(bmps, true);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // 图片分享
        req.scene = IS ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        MyApplication.wxAPI.sendReq(req);
    }

    /**
     * Returns true when any installed package is named "com.tencent.mm". The full package list is
     * scanned in order, and an empty or null list gives false.
     */
    public static boolean isWeixinAvilible(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                String pn = infos.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compresses to PNG, for which the quality argument has no effect, into an in-memory stream.
     * The bitmap is recycled before the bytes are read when needRecycle is true, so callers must
     * not use it afterwards.
     */
    private byte[] bitmapToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Prefixes the current millisecond count with the type. For an empty or null type, the count
     * alone is returned.
     */
    private String buildTransaction(final String type) {
        return (TextUtils.isEmpty(type)) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Asks the server for this article's share URL, sending loginId and uid from the "config"
     * preferences plus the article id. The fourth argument to Xutils.post is true in both requests
     * here.
     */
    private void getUrl() {
        String url = MyApplication.PORT + "/appinlet/Sharearticle/shareInfo";
        HashMap<String, Object> map = new HashMap<>();
        map.put("loginId", share.getString("loginId"));
        map.put("uid", share.getString("uid"));
        map.put("loginId", share.getString("loginId"));
        map.put("articleId", bean.getId());
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The popup opens only when status is 1 and data.url is non-empty; any other
                    // reply does nothing visible, and a malformed reply only prints the stack
                    // trace.
                    if (object.optInt("status") == 1) {
                        JSONObject data = object.optJSONObject("data");
                        String url = data.optString("url");
                        if (!url.isEmpty()) {
                            initPop(url);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each EntryEvent adds one to shareNum. The displayed count is the bean's preset share count
     * plus shareNum; for example, "12" after two events shows 14. The bean itself is not changed.
     */
    @Subscribe
    public void onEvent(EntryEvent entryEvent) {
        shareNum = shareNum + 1;
        // A count containing "w" is already shortened and cannot be parsed as an int, so it is
        // shown unchanged.
        if (bean.getPreset_share().indexOf("w") != -1) {
            tv_zhuan.setText(bean.getPreset_share());
        } else {
            tv_zhuan.setText((Integer.parseInt(bean.getPreset_share()) + shareNum) + "");
        }
    }

    /**
     * Toggles the favourite on the server. The current is_collection value is sent, and the local
     * state is flipped only after a reply with status 1.
     */
    private void getCollect() {
        String uel = MyApplication.PORT + "/circle/ArticleApi/collection";
        HashMap<String, Object> map = new HashMap<>();
        map.put("loginId", share.getString("loginId"));
        map.put("uid", share.getString("uid"));
        map.put("is_collection", bean.getIs_collection());
        map.put("articleId", bean.getId());
        Xutils.getInstance().post(this, uel, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("status") == 1) {
                        // A reply with status 1 flips "0" to "1" and any other value to "0",
                        // updating the star icon, colour and count to match.
                        if (bean.getIs_collection().equals("0")) {// 收藏
                            bean.setIs_collection("1");
                            iv_xing.setImageResource(R.drawable.at_4_1);
                            tv_xing.setTextColor(Color.parseColor("#F9B301"));
                            if (bean.getPreset_collection().indexOf("w") != -1) {
                                tv_xing.setText(bean.getPreset_collection());
                            } else {//不包含w 处理数量 +1
                                // A plain count is raised by one and stored back in the bean, so
                                // "41" becomes "42"; removing the favourite below lowers it the
                                // same way.
                                bean.setPreset_collection((Integer.parseInt(bean.getPreset_collection()) + 1) + "");
                                tv_xing.setText(bean.getPreset_collection());
                            }
                        } else {//取消收藏
                            bean.setIs_collection("0");
                            iv_xing.setImageResource(R.drawable.at_4);
                            tv_xing.setTextColor(Color.parseColor("#666E80"));
                            if (bean.getPreset_collection().indexOf("w") != -1) {
                                tv_xing.setText(bean.getPreset_collection());
                            } else {//不包含w 处理数量 -1
                                bean.setPreset_collection((Integer.parseInt(bean.getPreset_collection()) - 1) + "");
                                tv_xing.setText(bean.getPreset_collection());
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the custom toast that ToastUtil.setViews configured in onCreate so it does not
        // stay on screen after the page is paused.
        ToastUtil.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies a new comment count only when the event's id matches this article. Counts of 10000
     * or more are shortened to whole ten-thousands with a "w" suffix: 23456 gives 23456 / 10000 =
     * 2, shown as "2w". Smaller counts are shown as they are.
     */
    @Subscribe
    public void onEvent(CommentEvent event) {
        if (bean.getId().equals(event.id)){
            int i = event.num;
            if (i >= 10000) {
                int k = i / 10000;
                bean.setPreset_comment(k + "w");
                tv_ping.setText(bean.getPreset_comment());
            } else {
                bean.setPreset_comment("" + i);
                tv_ping.setText(bean.getPreset_comment());
            }
        }

    }
}
