/*
 * Shows one article passed in through the fragment arguments and handles its comment, collect,
 * share and feedback actions. initView fills the views from the ArticleBean, and onViewClicked
 * sends each tap to its handler, with collect, share and feedback needing a login first. Sharing
 * first asks the server for a link in getUrl, then initPop opens a popup with a card preview and a
 * QR code of that link. From the popup the card goes to WeChat as an image, the link goes as a
 * webpage, or the card is saved to storage. The comment count is kept current by CommentEvent
 * messages, with EventBus registration paired between onCreate and onDestroy.
 */
package com.telvaren.View.activity.Creation_circle;

import android.app.Activity;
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
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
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
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.QRCodeUtil;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.ArticleBean;
import com.telvaren.R;
import com.telvaren.View.view.toast.ToastUtil;
import com.telvaren.base.BaseFragment;
import com.telvaren.event.CommentEvent;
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
 * The collected state and the counts live in the ArticleBean and are changed in place, so later
 * taps see the values written by earlier responses.
 */
public class ArticleDetailFragment extends BaseFragment {

    @BindView(R.id.art_iv)
    ImageView iv;
    @BindView(R.id.art_title)
    TextView tv_title;
    @BindView(R.id.at_content)
    TextView tv_content;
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
    /**
     * Copied from the bean once in initView; getCollect reads and flips the bean's own value, not
     * this field.
     */
    private String is_collect;

    /**
     * The share popup built by initPop; each listener and the dismiss listener close it through
     * this field.
     */
    private PopupWindow window;
    /**
     * Chooses between sending the rendered card as an image (true) and sending the link as a
     * webpage (false); initPop resets it to true every time the popup opens.
     */
    private boolean isCard = true; // 分享的是card
    private ArticleBean bean;
    private SharedPreferencesUtil share;
    /**
     * Grows by one for each share link the server returns and is added to the server's share
     * count. For example, a count of "37" after two links is shown as 39.
     */
    private int shareNum = 0; // 获得分享链接一次，本地加1
    private int num;

    /**
     * saveBitmap uses this absolute folder when external storage is mounted.
     */
    private static final String SD_PATH = "/sdcard/jumishare/pic/";
    /**
     * Appended to the app's internal files directory when external storage is not mounted.
     */
    private static final String IN_PATH = "/jumishare/pic/";

    /**
     * The bean is stored as a Serializable under "data", and initView reads it back from that key,
     * so both places must use the same key.
     */
    public static ArticleDetailFragment newInstance(ArticleBean bean) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so CommentEvent posts reach onEvent for
        // the whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned is mView, not a new inflation, so the layout comes from the base class
        // setup and getLayoutId.
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        // Sets up ToastUtil with a layout and an image before the click handlers call
        // ToastUtil.show.
        ToastUtil.setViews(R.layout.dialog_blank, R.drawable.th);
        // The "config" preferences supply the uid and loginId sent with the share and collect
        // requests.
        share = new SharedPreferencesUtil(getActivity(), "config");
        bean = (ArticleBean) getArguments().getSerializable("data");
        tv_title.setText(bean.getArticle_title());
        tv_content.setText(bean.getContent());
        // Lets the content view scroll by itself when the text is taller than the view.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_num.setText(bean.getPreset_reading() + " 阅读");
        is_collect = bean.getIs_collection();
        tv_source.setText(bean.getSource());
        tv_ping.setText(bean.getPreset_comment());
        tv_zhuan.setText(bean.getPreset_share());
        // "1" means collected and gets the filled star with #F9B301. Any other value gets the
        // plain star with #666E80. getCollect uses the same drawable and colour pairs, so change
        // them together.
        if (bean.getIs_collection().equals("1")) {
            iv_xing.setImageResource(R.drawable.at_4_1);
            tv_xing.setTextColor(Color.parseColor("#F9B301"));
        } else {
            iv_xing.setImageResource(R.drawable.at_4);
            tv_xing.setTextColor(Color.parseColor("#666E80"));
        }
        tv_xing.setText(bean.getPreset_collection());
        // centerCrop fills the header image, the at_bg placeholder shows while loading, and ALL
        // caches both the source and the resized image on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.at_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getActivity()).load(bean.getArticle_img()).apply(options).into(iv);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article;
    }

    /**
     * Only the back and comment buttons work without a login. Collect, share and feedback show a
     * prompt toast instead when MyApplication.isLOGIN() is false.
     */
    @OnClick({R.id.at_back, R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.at_back:
                getActivity().finish();
                break;
            // Opens the comment screen with the article id and its whether_comment flag. The
            // counts that come back arrive through onEvent.
            case R.id.ll_1:
                Intent intent = new Intent(getActivity(), CreationCommentActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("whether_comment", bean.getWhether_comment());
                getActivity().startActivity(intent);
                break;
            case R.id.ll_2:
                if (MyApplication.isLOGIN()) getCollect();
                else ToastUtil.show("登录后查看");
                break;
            // Sharing starts with a server request; the popup opens only after getUrl gets back a
            // non-empty link.
            case R.id.ll_3:
                if (MyApplication.isLOGIN()) getUrl();
                else ToastUtil.show("登录后分享");
                break;
            case R.id.ll_4:
                if (MyApplication.isLOGIN()) {
                    Intent intent1 = new Intent(getActivity(), FeedBackActivity.class);
                    getActivity().startActivity(intent1);
                } else ToastUtil.show("登录后反馈");
                break;

        }

    }

    /**
     * Builds the share popup for the given link. It fills a card with the article, the user and
     * today's date, draws a 120x120 QR code of the link, and dims the activity window to alpha
     * 0.4. The two tabs switch isCard and show or hide the card. Each exit path (chat, timeline,
     * save, cancel, outside touch) sets the window alpha back to 1 and dismisses the popup.
     */
    public void initPop(final String url) {
        isCard = true;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_read1, null);
        final TextView tv_url = (TextView) view.findViewById(R.id.tv_url);
        final TextView tv_card = (TextView) view.findViewById(R.id.tv_card);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        final LinearLayout rl_card = view.findViewById(R.id.rl_card);
        final LinearLayout ll_card = view.findViewById(R.id.ll_card);
        LinearLayout ll_wechat = view.findViewById(R.id.ll_wechat);
        LinearLayout ll_cricle = view.findViewById(R.id.ll_cricle);
        ImageView iv_erweima = view.findViewById(R.id.iv_erweima);
        ImageView iv_user = view.findViewById(R.id.iv_user);
        TextView share_name = view.findViewById(R.id.share_name);
        ImageView share_iv = view.findViewById(R.id.share_iv);
        TextView share_content = view.findViewById(R.id.share_content);
        TextView share_source = view.findViewById(R.id.share_source);
        TextView share_num = view.findViewById(R.id.share_num);
        TextView share_title = view.findViewById(R.id.share_title);
        TextView tv_time = view.findViewById(R.id.tv_time);

        // Only the date part of the current time is shown; the yyyy-MM-dd pattern gives, for
        // example, 2020-05-01.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tv_time.setText("分享时间：" + sdf.format(new Date(((long) System.currentTimeMillis()))));
        // Keeps only the first character of the stored real name and masks the rest with "**". An
        // empty name would make substring(0, 1) throw.
        share_name.setText(UserUtils.GetUser(getActivity(), "real_name").substring(0, 1) + "** " + "邀请你阅读");
        share_title.setText(bean.getArticle_title());
        share_content.setText(bean.getContent());
        share_source.setText(bean.getSource());
        share_num.setText(bean.getPreset_reading() + "阅读");
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_brand)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getActivity()).load(bean.getArticle_img()).apply(options).into(share_iv);
        // The avatar is cropped to a circle and falls back to head_portrait both while loading and
        // when loading fails.
        RequestOptions options1 = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.head_portrait)
                .error(R.drawable.head_portrait)
                .skipMemoryCache(false);

        Glide.with(getActivity()).load(UserUtils.GetUser(getActivity(), "app_head_url")).apply(options1).into(iv_user);
        // The QR code encodes the server link, so scanning the saved or shared card opens the same
        // page as a link share.
        Bitmap bitQrcode = QRCodeUtil.createQRImage(url, 120, 120, null);
        iv_erweima.setImageBitmap(bitQrcode);

        // Full-screen size with clipping off lets the popup cover the whole window, and the
        // transparent background lets outside touches dismiss it.
        window = new PopupWindow(getActivity());
        window.setContentView(view);
        window.setOutsideTouchable(true);
        window.setClippingEnabled(false);
        window.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        // The dim level is set on the activity window, not the popup, so every exit path must set
        // alpha back to 1f or the screen stays dark.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.4f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(params);
        // Card tab: shows the card and the save button, highlights this tab, and makes the WeChat
        // buttons send an image.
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
        // Link tab: hides the card and the save button, highlights this tab, and makes the WeChat
        // buttons send the webpage link.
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
        // Sends to a single WeChat chat (flag false). Nothing is sent and the popup stays open
        // when WeChat is not installed.
        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isWeixinAvilible(getActivity())) {
                    if (isCard) {
                        // The card is drawn into a new bitmap at its current size, so it must be
                        // visible and laid out when tapped; shareImg recycles that bitmap.
                        shareImg(false, loadBitmapFromView(rl_card));
                        // Hiding the card and showing it again right away makes the card view lay
                        // out and draw again.
                        rl_card.setVisibility(View.GONE);
                        rl_card.setVisibility(View.VISIBLE);
                    } else
                        shareUrl(false, url, share_iv);
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1f;
                    getActivity().getWindow().setAttributes(params);
                    window.dismiss();
                } else ToastUtils.showLongToast(getActivity(),"未检测到微信");

            }
        });
        // Same as the chat button, but with flag true, so the share goes to the WeChat timeline.
        ll_cricle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isWeixinAvilible(getActivity())) {
                    if (isCard) {
                        shareImg(true, loadBitmapFromView(rl_card));
                        rl_card.setVisibility(View.GONE);
                        rl_card.setVisibility(View.VISIBLE);
                    } else
                        shareUrl(true, url, share_iv);
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1f;
                    getActivity().getWindow().setAttributes(params);
                    window.dismiss();
                } else ToastUtils.showLongToast(getActivity(),"未检测到微信");

            }
        });
        // Saves the rendered card to storage instead of sharing it, then closes the popup.
        ll_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveBitmap(getActivity(), loadBitmapFromView(rl_card));
                rl_card.setVisibility(View.GONE);
                rl_card.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
                window.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
                window.dismiss();
            }
        });
        // Also runs for outside touches, so the window alpha is set back to 1 even when no button
        // was tapped.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
                window.dismiss();
            }
        });


    }

    /**
     * 生成图片
     *
     * @param v
     * @return
     */
    private Bitmap loadBitmapFromView(View v) {
        // Draws the view into a new ARGB_8888 bitmap of its current width and height. A view that
        // has not been measured has size 0, and createBitmap rejects a zero size.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Laying the view out at 0,0 makes it draw from the bitmap's top-left corner instead of at
        // its position in the parent.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * 保存图片
     *
     * @param context
     * @param bitmap
     * @return
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // Writes the bitmap as a JPEG with a random UUID name and returns its absolute path, or
        // null after a failure toast when an IOException occurs. The folder is SD_PATH when
        // external storage is mounted and otherwise the app's files directory plus IN_PATH.
        String path;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = SD_PATH;
        } else {
            path = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath()
                    + IN_PATH;
        }
        File file;
        try {
            file = new File(path + generateFileName() + ".jpg");
            if (!file.exists()) {
                // The folder may not exist on first use, so the parent directories are created
                // before the file.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 keeps the most detail; the stream is flushed and closed only when no
            // exception occurred before it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(context, "图片保存失败！");
            return null;
        }
        ToastUtils.showShortToast(context, "图片保存成功！");
        // The media scan broadcast asks the system to index the new file, so it shows up in
        // gallery apps.
        Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri localUri = Uri.fromFile(file);
        in.setData(localUri);
        context.sendBroadcast(in);
        return file.getAbsolutePath();
    }

    /**
     * A random UUID makes each saved card a new file instead of overwriting an earlier one.
     */
    private static String generateFileName() {
        return UUID.randomUUID().toString();
    }

    /**
     * @param tv
     * @return 忽略了行距的计算
     */
    private String autoSplitText(final TextView tv) {
        // Returns the view's text with line breaks added wherever a line would be wider than the
        // view's width minus its padding. Each character is measured on its own, and line spacing
        // is ignored.
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        // Carriage returns are removed first, so "\r\n" endings split like "\n". split drops
        // trailing empty lines.
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            // Lines that fit are copied as they are; only wider lines are broken character by
            // character.
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Example with an available width of 100 and characters 30 wide: three characters
                // fit (90), the fourth brings the width to 120. A break is added, the width
                // resets, and the counter steps back so the fourth character starts the next line.
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Stepping back makes the loop measure the same character again on the new
                        // line instead of skipping it.
                        --cnt;
                    }
                }
            }
            // Every source line ends with a newline here, including the last one.
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            // Removes the newline added after the last line when the original text did not end
            // with one. Example: "ab" becomes "ab\n" and then "ab" again.
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Activity context) {
        // Returns the top edge of the window's visible display frame, which is the height taken up
        // by the status bar when it is shown.
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Sends a WeChat webpage message for the link, with the article title and source as its text.
     * flag true sends it to the timeline and false to a single chat. The thumbnail is a copy of
     * the given view's drawing cache, scaled to 150x100.
     */
    public void shareUrl(boolean flag, String url, View view) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = bean.getArticle_title();
        msg.description = bean.getSource();
        // The cache is turned on only long enough to copy it, and createBitmap makes a copy, so
        // turning the cache off does not clear the image taken.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 100, true);
        msg.setThumbImage(thumbBmp);
        // thumbData is the PNG bytes of the 150x100 thumbnail, and bitmapToByteArray recycles the
        // thumbnail after encoding it.
        msg.thumbData = bitmapToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用与唯一标示一个请求
        req.message = msg;
        if (flag)
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        else
            req.scene = SendMessageToWX.Req.WXSceneSession;
        MyApplication.wxAPI.sendReq(req);

    }

    /**
     * Sends a bitmap as a WeChat image message, with a 120x150 thumbnail. The given bitmap is
     * recycled here, so callers must not draw or reuse it afterwards. flag chooses timeline (true)
     * or chat (false).
     */
    public void shareImg(boolean flag, Bitmap bitmap) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //生成缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
        // The source is recycled only after the thumbnail has been scaled from it.
        bitmap.recycle();
        msg.thumbData = bitmapToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        if (flag)
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        else
            req.scene = SendMessageToWX.Req.WXSceneSession;
        MyApplication.wxAPI.sendReq(req);

    }

    /**
     * 判断是否安装微信应用
     *
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {
        // Looks through all installed packages for "com.tencent.mm". It returns false when the
        // list is null or has no match, and the share buttons then show a toast instead of
        // sending.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将图片转换成字节数组
     *
     * @param bmp
     * @param needRecycle
     * @return
     */
    private byte[] bitmapToByteArray(Bitmap bmp, boolean needRecycle) {
        // Encodes the bitmap as PNG at quality 100 into memory and returns the bytes. With
        // needRecycle true the bitmap is recycled after it is encoded, and the caller must not use
        // it again.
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
     * 构建唯一标识
     *
     * @param type 分享的类型分为文本，图片，音乐，视频，网页等
     * @return
     */
    private String buildTransaction(final String type) {
        // Adds the current time in milliseconds to the type, for example "img" plus the time. An
        // empty or null type gives just the time digits.
        return TextUtils.isEmpty(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Asks the server for a share link for this article using the stored uid and loginId. On
     * status 1 with a non-empty url, it raises the shown share count and opens the popup. Other
     * statuses, an empty url or bad JSON show nothing.
     */
    private void getUrl() {
        String url = MyApplication.PORT + "/appinlet/Sharearticle/shareInfo";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", share.getString("uid"));
        params.put("loginId", share.getString("loginId"));
        params.put("articleId", bean.getId());
        Xutils.getInstance().post(getActivity(), url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int status = obj.optInt("status");
                    // Only status 1 is treated as success; optJSONObject returns null when "data"
                    // is missing.
                    if (status == 1) {
                        JSONObject obj1 = obj.optJSONObject("data");
                        String url = obj1.optString("url");
                        if (!url.isEmpty()) {
                            shareNum++;
                            Log.e("caicaicai", bean.getPreset_share());
                            // Counts that contain "w" are already rounded to units of ten thousand
                            // and are shown unchanged. Plain numbers are parsed and raised by
                            // shareNum: with "120" and shareNum 1, the view shows 121. The bean's
                            // count itself is not changed.
                            if (bean.getPreset_share().indexOf("w") != -1)
                                tv_zhuan.setText(bean.getPreset_share());
                            else
                                tv_zhuan.setText((Integer.parseInt(bean.getPreset_share()) + shareNum) + "");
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
     * Sends the article's current collected state to the server. On status 1 it flips that state
     * in the bean and updates the star, the colour and the count. The request carries the old
     * state, so the response applies the opposite one.
     */
    private void getCollect() {
        String url = MyApplication.PORT + "/circle/ArticleApi/collection";
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginId", share.getString("loginId"));
        params.put("uid", share.getString("uid"));
        // 是否收藏,0为未收藏1为已收藏
        params.put("is_collection", bean.getIs_collection());
        // 文章ID
        params.put("articleId", bean.getId());
        Xutils.getInstance().post(getActivity(), url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("status") == 1) {
                        // Going from "0" to "1" raises a plain count by one, for example "12" to
                        // "13". A "w" count is left as it is.
                        if (bean.getIs_collection().equals("0")) {
                            bean.setIs_collection("1");
                            iv_xing.setImageResource(R.drawable.at_4_1);
                            tv_xing.setTextColor(Color.parseColor("#F9B301"));
                            if (bean.getPreset_collection().indexOf("w") != -1) {
                                tv_xing.setText(bean.getPreset_collection());
                            } else {
                                bean.setPreset_collection((Integer.parseInt(bean.getPreset_collection()) + 1) + "");
                                tv_xing.setText(bean.getPreset_collection());
                            }
                        } else {
                            // Any state other than "0" is treated as collected: it is set to "0"
                            // and a plain count drops by one, for example "13" to "12".
                            bean.setIs_collection("0");
                            iv_xing.setImageResource(R.drawable.at_4);
                            tv_xing.setTextColor(Color.parseColor("#666E80"));
                            if (bean.getPreset_collection().indexOf("w") != -1) {
                                tv_xing.setText(bean.getPreset_collection());
                            } else {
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
    /**
     * Updates the comment count when an event for this article's id arrives; events for other
     * articles are ignored.
     */
    @Subscribe
    public void onEvent(CommentEvent event){
        if (bean.getId().equals(event.id)) {
            // At 10000 or more the count is shown in units of ten thousand with a "w" suffix,
            // using integer division. For example, 25000 / 10000 = 2 gives "2w", while 9999 is
            // shown as "9999".
            if (event.num >= 10000){
                // 以万为单位显示
                int num1 = event.num / 10000;
                bean.setPreset_comment(num1 + "w");
                tv_ping.setText(bean.getPreset_comment());
            } else {
                bean.setPreset_comment(event.num + "");
                tv_ping.setText(bean.getPreset_comment());
            }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Cancels any ToastUtil toast when this page stops being visible, so it does not stay on
        // screen over another page.
        if (!isVisibleToUser) {
            ToastUtil.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so EventBus stops delivering CommentEvent to
        // this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
