/*
 * Feeds a RecyclerView of comment rows, each backed by a HashMap of string fields. Every bind
 * looks up the row's views afresh, fills in the author, time, counts and text, and loads a round
 * avatar with Glide. It also wires the row's listeners: a long press copies the text, the expand
 * button expands the text and records that in the map, and taps on the text or on autola post a
 * KechengxiangqEvent. A tap on the like area posts a praise request with the loginId and uid kept
 * in the "config" preferences. On a status of "1" the row turns red, the shown count goes up by
 * one, and a DianzanAdapterEvent is posted with the new count.
 */
package com.telvaren.Model.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.view.CollapsibleTextView;
import com.telvaren.View.view.toast.ToastUtil;
import com.telvaren.event.DianzanAdapterEvent;
import com.telvaren.event.KechengxiangqEvent;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RemenAdapter extends RecyclerView.Adapter<RemenAdapter.ViewHolder> {
    private Context context;
    private SharedPreferencesUtil shared;
    private SparseArray<Integer> mTextStateList;

    private final int STATE_UNKNOW = -1;         //未知
    private final int STATE_NOT_OVERFLOW = 1;   //不超过最大行数，无需展开功能
    private final int STATE_COLLAPSED = 2;       //已折叠，显示“展开”
    private final int STATE_EXPANDED = 3;        //已经展开超过最大行数,并显示“收起”
    private final int MAX_LINE_COUNT = 2;        //最大显示2行
    /**
     * Each map is read by key: uname, create_time, comment_Number, cout, comment_content, istrue,
     * paraise_status, imgheder, article_id and id. The values for istrue and paraise_status must
     * be non-null, because equals is called on them.
     */
    private List<HashMap<String, String>> data;


    public RemenAdapter(Context context, List<HashMap<String, String>> datas) {
        this.context = context;
        this.data = datas;
        mTextStateList = new SparseArray<Integer>();
        // This preferences file supplies the loginId and uid that the praise request sends.
        shared = new SharedPreferencesUtil(context, "config");

    }

    /**
     * The holder keeps no view fields, so onBindViewHolder runs findViewById for every view on
     * each bind.
     */
    class  ViewHolder extends RecyclerView.ViewHolder{
         ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RemenAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RemenAdapter.ViewHolder holder, final int position) {
        final CollapsibleTextView comment_content = (CollapsibleTextView) holder.itemView.findViewById(R.id.comment_content);
        final TextView tv_zhankai2 = (TextView) holder.itemView.findViewById(R.id.expandOrFold);
        final ImageView headImage = (ImageView) holder.itemView.findViewById(R.id.imgheder);
        final TextView paraiseCount = (TextView) holder.itemView.findViewById(R.id.cout);
        TextView tv_time = (TextView) holder.itemView.findViewById(R.id.uname);
        TextView comment_Number = (TextView) holder.itemView.findViewById(R.id.comment_Number);
        final ImageView iv_zan = (ImageView) holder.itemView.findViewById(R.id.iv_zan);
        AutoLinearLayout dianzan = (AutoLinearLayout) holder.itemView.findViewById(R.id.dianzan);
        AutoLinearLayout autola = (AutoLinearLayout) holder.itemView.findViewById(R.id.autola);
        Log.e("positopm",position+"");
        final HashMap<String, String> item = data.get(position);
        tv_time.setText(item.get("uname")+" · "+item.get("create_time"));
        comment_Number.setText(item.get("comment_Number"));
        paraiseCount.setText(item.get("cout"));
        comment_content.setFullString(item.get("comment_content"));
        // Hides the expand button at once for items already expanded. The posted check below sets
        // its visibility again after layout for every item.
        if (item.get("istrue").equals("true")){
            tv_zhankai2.setVisibility(View.GONE);
        }
        // A paraise_status of "0" means not yet liked, shown with a grey count and the plain icon.
        // Any other value gets the red count and the filled icon.
        if (item.get("paraise_status").equals("0")){
            iv_zan.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan));
            paraiseCount.setTextColor(context.getResources().getColor(R.color.hui));
        }else {
            paraiseCount.setTextColor(context.getResources().getColor(R.color.hong));
            iv_zan.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan_1));
        }

        RequestOptions myOptions = new RequestOptions();
         // Crops the avatar into a circle and uses the head drawable both while loading and on
         // error. Disk caching is turned off, so avatars are not written to Glide's disk cache.
         myOptions = RequestOptions.circleCropTransform()
                .error(R.drawable.head)
                .placeholder(R.drawable.head)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(item.get("imgheder")).apply(myOptions).into(headImage);
        // Posting defers the check until the view has been laid out, when getLineCount reflects
        // the wrapped text. Counted earlier, the line count may not yet match the view's width.
        // Text of five or more lines shows the expand button, and four or fewer hides it.
        comment_content.post(new Runnable() {
            @Override
            public void run(){
                if (item.get("istrue").equals("true")){
                    comment_content.setExpanded(true);
                    tv_zhankai2.setVisibility(View.GONE);
                }else {
                    //已经测量了
                    if (comment_content.getLineCount() > 4) {
                        tv_zhankai2.setVisibility(View.VISIBLE);
                    } else {
                        tv_zhankai2.setVisibility(View.GONE);
                    }
                }
            }
        });
        // A long press copies the full comment from the map, not the possibly collapsed display.
        // Returning true consumes the event, so the click listener on the same view does not also
        // fire.
        comment_content.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", item.get("comment_content")));
                ToastUtils.showShortToast(context,"文字已经复制到剪切板中");
                return true;
            }
        });
        tv_zhankai2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment_content.setExpanded(true);
                tv_zhankai2.setVisibility(View.GONE);
                // Writes the flag back into the data at the position captured at bind time. When
                // the row is bound again, both istrue checks see "true" and the text opens already
                // expanded.
                data.get(position).put("istrue","true");


            }
        });
        // Taps on this layout and on the comment text both post the same event, carrying the
        // article id and the comment id.
        autola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new KechengxiangqEvent(item.get("article_id"),item.get("id")));
            }
        });
        comment_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new KechengxiangqEvent(item.get("article_id"),item.get("id")));
            }
        });
        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no logged-in user, a toast asks the user to log in and no request is sent.
                if (!MyApplication.isLOGIN()){
                    ToastUtil.show("请先登录");
                    return;
                }
                String url = MyApplication.PORT+ "/course/Classcomment/praise";
                HashMap<String, String> params = new HashMap<>();
                params.put("articleid", item.get("article_id"));
                params.put("idcomment", item.get("id"));
                params.put("loginId", shared.getString("loginId"));
                params.put("uid", shared.getString("uid"));
                Xutils.getInstance().post(context, url, params,true ,new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // On status "1" the new count is the current on-screen text plus one,
                            // so "12" becomes 13. That text must parse as a plain integer. The new
                            // value is also posted in a DianzanAdapterEvent keyed by the comment
                            // id.
                            if (jsonObject.getString("status").equals("1")) {
                                paraiseCount.setTextColor(context.getResources().getColor(R.color.hong));
                                iv_zan.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan_1));
                                int integer = Integer.valueOf(paraiseCount.getText().toString()) + 1;
                                paraiseCount.setText(integer + "");
                                EventBus.getDefault().post(new DianzanAdapterEvent(item.get("id"),integer+""));
                            } else {
                                // On any other status, the server's msg is shown as a long toast
                                // and the row is left unchanged.
                                ToastUtils.showLongToast(context, jsonObject.getString("msg"));
                            }

                        } catch (JSONException e) {
                            // A response that is not valid JSON, or lacks status, only prints the
                            // stack trace and changes nothing on screen.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public interface OneOnclick {
        public void One(String string1,String string2);
    }
}
