/*
 * Binds comment rows from a list of string maps into a ListView. Long comment text is folded to
 * four lines with a tinted suffix and an expand link, and each row also handles copy, open-detail
 * and like actions. Fold state lives in a SparseArray keyed by each comment's numeric id rather
 * than by position, so it follows the comment when row views are recycled. The first bind of a
 * comment measures its text in a pre-draw callback and records whether it overflows; later binds
 * replay the stored state through toggleEllipsize. Like requests go through Xutils and update the
 * shown count in place, and a static helper sizes a NoScrollListview to fit all its rows.
 */
package com.telvaren.Model.adapter.CreatingClassroomAdapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.Creation_circleAdapter.CreationCommentAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.Creation_circle.CreationCommentDetails1;
import com.telvaren.View.activity.Logistical.NoScrollListview;
import com.telvaren.View.view.toast.ToastUtil;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KechengCommentAdapter extends BaseAdapter {
    private List<HashMap<String, String>> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Maps a comment id to one of the STATE_ constants. An id with no entry reads as STATE_UNKNOW
     * and is measured on its next bind.
     */
    private SparseArray<Integer> mTextStateList;// 保持Item的展开状态
    /**
     * Opened once on the "config" preferences and read for loginId and uid when a like is sent.
     */
    private SharedPreferencesUtil shared;//获取sharedPreferences;
    // 定义最大行数
    private final int MAX_LINE_COUNT = 4;
    //    用于设置textview的状态
    private final int STATE_UNKNOW = -1, STATE_NOT_OVERFLOW = 1, STATE_COLLAPSED = 2, STATE_EXPANDED = 3;


    /**
     * The list is held by reference, so later changes the caller makes to it appear after
     * notifyDataSetChanged. Fold state starts empty, so every comment is measured once.
     */
    public KechengCommentAdapter(Context context, List<HashMap<String, String>> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
        mTextStateList = new SparseArray<Integer>();
        shared = new SharedPreferencesUtil(context, "config");

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the holder stored on a recycled row, then either restores this comment's fold state
     * or schedules a measurement for a comment not seen before. Every listener is attached again
     * on each bind, so it captures the current row's map instead of the one the recycled view last
     * showed.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final ViewHolder finalHolder;
        if (convertView != null) {
            finalHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_comment, null);

            finalHolder = new ViewHolder();
            finalHolder.dianzan = (AutoLinearLayout) convertView.findViewById(R.id.dianzan);
            finalHolder.uname = (TextView) convertView.findViewById(R.id.uname);
            finalHolder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
            finalHolder.expandOrFold = (TextView) convertView.findViewById(R.id.expandOrFold);
            finalHolder.imgheder = (ImageView) convertView.findViewById(R.id.imgheder);
            finalHolder.autol = (AutoLinearLayout) convertView.findViewById(R.id.autol);
            finalHolder.comment_Number = (TextView) convertView.findViewById(R.id.comment_Number);
            finalHolder.cout = (TextView) convertView.findViewById(R.id.cout);
            finalHolder.autola = (AutoLinearLayout) convertView.findViewById(R.id.autola);
            finalHolder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);


            // The holder is stored as the view's tag, and the recycled branch above depends on
            // that cast succeeding.
            convertView.setTag(finalHolder);
        }

        final ViewHolder clickHolder = finalHolder;
        // The map's id value must parse as a decimal integer, because it is the fold-state key
        // both here and in the expand click handler.
        final HashMap<String, String> map = list.get(position);
        //设置每条item的内容没有被点击的状态（展开或收缩）
        int state = mTextStateList.get(Integer.valueOf(map.get("id")), STATE_UNKNOW);
        Log.e("state", "" + state);

        // The full text is set first so that the pre-draw pass below counts its real wrapped
        // lines.
        finalHolder.comment_content.setText(map.get("comment_content"));

        if (state == STATE_UNKNOW) {
            final ViewHolder finalHolder1 = finalHolder;
            // The line count is known only after layout, so measurement waits for the next
            // pre-draw. The listener removes itself at once so that it runs a single time per
            // bind.
            finalHolder.comment_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    finalHolder1.comment_content.getViewTreeObserver().removeOnPreDrawListener(this);

                    // Example: a comment that wraps to 6 lines is cut to 4, shows the 全文 link and
                    // is stored as STATE_COLLAPSED. One that wraps to 3 lines hides the link and
                    // is stored as STATE_NOT_OVERFLOW.
                    if (finalHolder1.comment_content.getLineCount() > MAX_LINE_COUNT) {
                        finalHolder1.comment_content.setMaxLines(MAX_LINE_COUNT);
                        finalHolder1.expandOrFold.setVisibility(View.VISIBLE);
                        finalHolder1.expandOrFold.setText("全文");
                        mTextStateList.put(Integer.valueOf(map.get("id")), STATE_COLLAPSED);
                        toggleEllipsize(context, finalHolder1.comment_content, finalHolder1.autol, MAX_LINE_COUNT, map.get("comment_content"), "    ", R.color.blue, false);
                    } else {
                        finalHolder1.expandOrFold.setVisibility(View.GONE);
                        mTextStateList.put(Integer.valueOf(map.get("id")), STATE_NOT_OVERFLOW);
                        toggleEllipsize(context, finalHolder1.comment_content, finalHolder1.autol, MAX_LINE_COUNT, map.get("comment_content"), "    ", R.color.blue, true);
                    }
                    // Returning true lets this frame draw instead of cancelling it.
                    return true;
                }
            });

            // Lifts any four-line cap left on a recycled view, so the measurement sees the whole
            // comment's line count.
            finalHolder.comment_content.setMaxLines(Integer.MAX_VALUE);

        } else {
            Log.e("caicai", "" + state);
            // Known states skip measurement and apply the stored outcome directly, which also
            // covers rows scrolled back into view.
            switch (state) {
                case STATE_NOT_OVERFLOW:
                    finalHolder.expandOrFold.setVisibility(View.GONE);
                    toggleEllipsize(context, finalHolder.comment_content, finalHolder.autol, MAX_LINE_COUNT, map.get("comment_content"), "    ", R.color.blue, true);
                    break;
                case STATE_COLLAPSED:
                    finalHolder.comment_content.setMaxLines(MAX_LINE_COUNT);
                    finalHolder.expandOrFold.setVisibility(View.VISIBLE);
                    finalHolder.expandOrFold.setText("全文");
                    toggleEllipsize(context, finalHolder.comment_content, finalHolder.autol, MAX_LINE_COUNT, map.get("comment_content"), "    ", R.color.blue, false);
                    break;
                case STATE_EXPANDED:
                    finalHolder.comment_content.setMaxLines(Integer.MAX_VALUE);
                    finalHolder.expandOrFold.setVisibility(View.GONE);
                    toggleEllipsize(context, finalHolder.comment_content, finalHolder.autol, MAX_LINE_COUNT, map.get("comment_content"), "    ", R.color.blue, true);
                    break;
            }
        }

        // Switches between collapsed and expanded by reading the state saved for this comment's
        // id. A NOT_OVERFLOW or unknown state does nothing.
        finalHolder.expandOrFold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //如果之前已经被点击过了，就从sparse中取出它的状态
                int state = mTextStateList.get(Integer.valueOf(map.get("id")), STATE_UNKNOW);
                // Expanding puts back the plain full text through toggleEllipsize before removing
                // the line cap.
                if (state == STATE_COLLAPSED) {//如果当前项目的状态是折叠收缩状态
                    toggleEllipsize(context, clickHolder.comment_content, clickHolder.autol, MAX_LINE_COUNT, map.get("comment_content"), "    ", R.color.blue, true);
                    clickHolder.comment_content.setMaxLines(Integer.MAX_VALUE);//最大行数为正无穷大
                    clickHolder.expandOrFold.setVisibility(View.GONE);
                    //将该item的内容当前更改成展开状态下状态
                    mTextStateList.put(Integer.valueOf(map.get("id")), STATE_EXPANDED);

                } else if (state == STATE_EXPANDED) {//如果当前item的内容是展开状态
                    // Only the line cap is restored here and the text is not truncated again. The
                    // tinted suffix returns on the next bind, which sees STATE_COLLAPSED.
                    clickHolder.comment_content.setMaxLines(MAX_LINE_COUNT);
                    clickHolder.expandOrFold.setVisibility(View.GONE);
                    //将状态更改成折叠状态
                    mTextStateList.put(Integer.valueOf(map.get("id")), STATE_COLLAPSED);

                }
            }
        });
        // A long press copies the full comment from the map, not the displayed, possibly truncated
        // text. It returns true so the click listener below does not also fire.
        finalHolder.comment_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", map.get("comment_content"));
                clipboard.setPrimaryClip(clip);
                ToastUtils.showShortToast(context, "文字已经复制到剪切板中");
                return true;
            }
        });
        // Tapping the text or the autola area opens CreationCommentDetails1 with the same four
        // extras: comment text, comment id, article id and page.
        finalHolder.comment_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CreationCommentDetails1.class);
                intent.putExtra("comment_content", map.get("comment_content"));
                intent.putExtra("id", map.get("id"));
                intent.putExtra("article_id", map.get("article_id"));
                intent.putExtra("page", map.get("page"));

                context.startActivity(intent);
            }
        });
        finalHolder.autola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CreationCommentDetails1.class);
                intent.putExtra("comment_content", map.get("comment_content"));
                intent.putExtra("id", map.get("id"));
                intent.putExtra("article_id", map.get("article_id"));
                intent.putExtra("page", map.get("page"));
                context.startActivity(intent);
            }
        });
        // A like is sent only when logged in. The article id, the comment id and the stored
        // loginId and uid make up the request.
        finalHolder.dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyApplication.isLOGIN()) {

                    String url = MyApplication.PORT + "/appinlet/Comment/praise";
                    HashMap<String, Object> prams = new HashMap<>();
                    prams.put("articleid", map.get("article_id"));
                    prams.put("idcomment", map.get("id"));
                    prams.put("loginId", shared.getString("loginId"));
                    prams.put("uid", shared.getString("uid"));

                    Xutils.getInstance().post(context,url, prams,true,new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // A status of "1" means the like was accepted. Any other status
                                // shows the server's msg in a long toast, and a reply that is not
                                // valid JSON is only logged.
                                if(json.getString("status").equals("1")){

//                                    点赞
                                    clickHolder.cout.setTextColor(context.getResources().getColor(R.color.hong));
                                    // Switches the count colour and the icon to the liked look
                                    // before the count is updated.
                                    clickHolder.iv_zan.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan_1));
                                    // Increments the number currently shown rather than a stored
                                    // value. The text must be a plain integer, because
                                    // NumberFormatException is not caught here. The new count is
                                    // then passed to the host through
                                    // CreationCommentAdapter.OneOnclick, and kept in the row's map
                                    // so a recycled row is bound with the liked state.
                                    String count2 = clickHolder.cout.getText().toString();
                                    int count = Integer.valueOf(count2) + 1;
                                    clickHolder.cout.setText(count + "");
                                    map.put("cout", count + "");
                                    map.put("paraise_status", "1");
                                    ((CreationCommentAdapter.OneOnclick) context).One(map.get("id"), count + "");

                                }else {

                                    ToastUtils.showLongToast(context,json.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    ToastUtil.show("请先登录");

                }

            }
        });

        return convertView;
    }

    /**
     * Declares a callback that takes a comment id and a count as a string.
     */
    public interface OneOnclick {

        void One(String id, String comment_Number);

    }

    /**
     * Holds the row's views, looked up once at inflation so that later binds skip findViewById.
     */
    class ViewHolder {
        private AutoLinearLayout dianzan;
        private TextView uname;
        private TextView comment_content;
        private TextView expandOrFold;
        private ImageView imgheder;
        private AutoLinearLayout autol;
        private TextView comment_Number;
        private TextView cout;
        private AutoLinearLayout autola;
        private ImageView iv_zan;
    }

    /**
     * 全文和收起的展开切换
     *
     * @param textView       需要操作的 textview
     * @param autoLinearLayout 收起或展开后设为可见的布局
     * @param maxLine        状态收起时最大行数
     * @param Content        将要设置的文本，为空时不做处理
     * @param ellipsizeStr   收起后的末尾展示字符
     * @param expandColor    收起后的末尾字符的颜色
     * @param expand         是否是展开，true：展开；false：收起
     */
    private void toggleEllipsize(Context context, TextView textView, AutoLinearLayout autoLinearLayout, int maxLine, String Content, String ellipsizeStr, int expandColor, boolean expand) {
        // Null or empty content leaves the view untouched, including the visibility of autol.
        if (TextUtils.isEmpty(Content)) {
            return;
        }

        // 展开切换
        if (expand) {
            // Expanding only sets the raw text, and the visibility of autol is not changed on this
            // path.
            textView.setText(Content);

        } else {
            int paddingleft = textView.getPaddingLeft();
            int paddingright = textView.getPaddingRight();
            TextPaint paint = textView.getPaint();

            //末尾字符所占宽度
            float desired = textView.getTextSize() * ellipsizeStr.length();
            // desired reserves room for the suffix as text size times its length. For example,
            // 14px text with the four-space suffix from getView gives 56px.
            CharSequence ellipsize = null;
            int availileTextViewWidth = 0;

            // The text is treated as one strip maxLine lines long. Example: width 600, padding
            // 20+20 → 560 × 4 − 168 = 2072px of budget. Space lost at word-wrap breaks is not
            // counted. Before layout, getWidth() is 0, so the text is set without a suffix.
            availileTextViewWidth = textView.getWidth() - paddingleft - paddingright;
            if (availileTextViewWidth <= 0) {
                textView.setText(Content);
                autoLinearLayout.setVisibility(View.VISIBLE);
                return;
            }
            // TextUtils.ellipsize trims Content to fit the budget and ends it with an ellipsis
            // character when it cuts; text that already fits is returned unchanged.
            ellipsize = TextUtils.ellipsize(Content, paint, availileTextViewWidth * maxLine - desired, TextUtils.TruncateAt.END);


            //如果 ellipsize 后的文本比原文本短，则表明实际文本超过了最大行数
            if (ellipsize.length() < Content.length()) {
                // The suffix is appended after the ellipsis and tinted with expandColor. The span
                // starts at Content.length() minus the suffix length, so with the four-space
                // suffix the last four characters are coloured.
                StringBuilder ellipsizeStringBuilder = new StringBuilder();
                ellipsizeStringBuilder.append(ellipsize)
                        .append(ellipsizeStr);
                Content = ellipsizeStringBuilder.toString();

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Content);

                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(expandColor)),
                        Content.length() - ellipsizeStr.length(),
                        Content.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(spannableStringBuilder);
                autoLinearLayout.setVisibility(View.VISIBLE);
            } else {
                // Text that fits within the budget is shown as it is, without a suffix.
                textView.setText(Content);

                autoLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 重新计算ListView的高度
     */
    public static void setListViewHeightBasedOnChildren(NoScrollListview listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter, the list's height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh with a null convertView and measured with unspecified specs (0,
        // 0), so every row reports its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        // n rows have n−1 dividers. Three 100px rows with a 2px divider give 304px. With zero
        // rows, the height comes out as 0.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


}
