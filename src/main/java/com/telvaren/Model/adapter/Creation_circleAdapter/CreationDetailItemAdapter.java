/*
 * Binds each reply map of a thread to an item_commentdetials row and, on every bind, builds an
 * inner CreationItemDetailsAdapter for its nested replies. The like button posts a praise to the
 * Comment/praise endpoint with the reply's article_id and id and the user's loginId and uid from
 * the "config" preferences. On a status "1" answer it raises the count in the same map and calls
 * notifyDataSetChanged, so showPraise redraws the row from the updated map.
 */
package com.telvaren.Model.adapter.Creation_circleAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.view.toast.ToastUtil;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies of a comment thread, in the item_commentdetials rows the thread screens also build by
 * hand: author and time, text, avatar, like count and the nested replies under
 * "user_order_in_detail". Only is_first "2" shows the author's avatar; other replies show the
 * fixed viphead image. Tapping the like sends a praise for the reply.
 */
public class CreationDetailItemAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Read when the like is tapped, not at construction, so the loginId and uid sent are the ones
     * stored at that moment.
     */
    private SharedPreferencesUtil shared;

    public CreationDetailItemAdapter(Context context, List<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_commentdetials, null);
            holder.details_listview = (ListView) convertView.findViewById(R.id.details_listview);
            holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
            holder.app_head_url = (ImageView) convertView.findViewById(R.id.app_head_url);
            holder.real_name = (TextView) convertView.findViewById(R.id.real_name);
            holder.praise_Points = (TextView) convertView.findViewById(R.id.praise_Points);
            holder.dianzan = (AutoLinearLayout) convertView.findViewById(R.id.dianzan);
            holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Kept final because the like listener and its response callback write back into this
        // exact map.
        final HashMap<String, Object> map = list.get(position);
        // comment_content, praise_Points, paraise_status and is_first are read through toString,
        // so each map must hold all four; real_name and create_time are concatenated and print
        // "null" if absent.
        holder.comment_content.setText(map.get("comment_content").toString());
        holder.real_name.setText(map.get("real_name") + " · " + map.get("create_time"));
        holder.praise_Points.setText(map.get("praise_Points").toString());
        showPraise(holder, map.get("paraise_status").toString());
        // is_first is compared as text: "2" loads app_head_url as a circular avatar, with
        // head_portrait while loading or on failure.
        if (map.get("is_first").toString().equals("2")) {
            RequestOptions options = RequestOptions.circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.head_portrait)
                    .error(R.drawable.head_portrait)
                    .skipMemoryCache(false);
            Glide.with(context).load(map.get("app_head_url")).apply(options).into(holder.app_head_url);
        } else {
            holder.app_head_url.setImageDrawable(context.getResources().getDrawable(R.drawable.viphead));
        }

        // CreationItemDetailsAdapter takes string maps, so each nested reply is copied over as text.
        List<HashMap<String, String>> replies = new ArrayList<>();
        // user_order_in_detail must hold a list of object maps; an empty list gives an empty inner
        // list.
        List<HashMap<String, Object>> children = (List<HashMap<String, Object>>) map.get("user_order_in_detail");
        for (HashMap<String, Object> child : children) {
            HashMap<String, String> reply = new HashMap<>();
            for (String key : child.keySet()) {
                // Every value is turned into its string form, so a number such as 3 becomes "3"
                // for the inner adapter.
                reply.put(key, child.get(key).toString());
            }
            replies.add(reply);
        }
        // A new inner adapter is set on each bind, so a recycled row never keeps the replies of
        // the row it showed before.
        holder.details_listview.setAdapter(new CreationItemDetailsAdapter(context, replies));

        // Set again on every bind, which replaces the listener of the row this view showed before
        // and ties the tap to this position's map.
        holder.dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login, no request is sent and the row stays as it is.
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                    return;
                }
                String url = MyApplication.PORT + "/appinlet/Comment/praise";
                HashMap<String, Object> params = new HashMap<>();
                params.put("articleid", map.get("article_id"));
                params.put("idcomment", map.get("id"));
                params.put("loginId", shared.getString("loginId"));
                params.put("uid", shared.getString("uid"));
                Xutils.getInstance().post(context, url, params, true, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // Only a status of "1" counts as success; any other status shows the
                            // server's msg instead.
                            if (json.getString("status").equals("1")) {
                                // The map is updated too, so the row keeps the like when it is
                                // bound again.
                                int count = Integer.valueOf(map.get("praise_Points").toString()) + 1;
                                // With praise_Points "7", count becomes 8 and is stored back as
                                // "8"; paraise_status "1" then makes showPraise pick the red state
                                // on the rebind.
                                map.put("praise_Points", count + "");
                                map.put("paraise_status", "1");
                                notifyDataSetChanged();
                            } else {
                                ToastUtils.showLongToast(context, json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged, so the row keeps its
                            // old count and state.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * paraise_status "0" shows the grey, unpraised state; any other value the red, praised one.
     */
    private void showPraise(ViewHolder holder, String paraise_status) {
        // Both the icon and the count colour are set in each branch, because a recycled row may
        // hold the other state.
        if (paraise_status.equals("0")) {
            holder.iv_zan.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan));
            holder.praise_Points.setTextColor(context.getResources().getColor(R.color.hui));
        } else {
            holder.praise_Points.setTextColor(context.getResources().getColor(R.color.hong));
            holder.iv_zan.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan_1));
        }
    }

    /**
     * Holds the views of one row, found once at inflation and kept as the view's tag.
     */
    class ViewHolder {
        private ListView details_listview;
        private TextView comment_content;
        private ImageView app_head_url;
        private TextView real_name;
        private TextView praise_Points;
        private AutoLinearLayout dianzan;
        private ImageView iv_zan;
    }
}
