/*
 * Shows a list of article maps two per row, as a left and a right cell, and opens an article's
 * detail screen when a cell is tapped. getCount pads the backing list with an all-blank map when
 * its size is odd, so every row index covers two list entries, position*2 and position*2+1, which
 * getView reads. A blank "id" hides its cell. Tapping a cell passes that id to getAtDeatail, which
 * posts a details request using login values from the "config" preferences and, on status 1,
 * parses "info" into an ArticleBean and starts ArticleDetailActivity with it.
 */
package com.telvaren.Model.adapter.Creation_circleAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.ArticleBean;
import com.telvaren.R;
import com.telvaren.View.RoundRectLayout;
import com.telvaren.View.activity.Creation_circle.ArticleDetailActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Creation_collectionAdapter extends BaseAdapter {
    /**
     * Each map is read through the keys "id", "article_title" and "article_img". The list object
     * is the caller's own, and getCount appends to it directly.
     */
    private List<HashMap<String, String>> list;
    private LayoutInflater inflater;
    private Context context;
    
    public Creation_collectionAdapter(Context context, List<HashMap<String, String>> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    
    @Override
    public int getCount() {
        int count;
        // Example: 5 articles makes the size odd, so a blank map is appended, giving 6 entries and
        // 3 rows, and the third row's right cell is hidden. Because the padding lands in the list
        // itself, the size is even on later calls and nothing more is added until the list changes
        // again. An empty list gives 0 rows.
        if (list.size() % 2 == 1) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", "");
            map.put("article_title", "");
            map.put("article_img", "");
            map.put("preset_comment", "");
            list.add(map);
        }
        count = list.size() / 2;
        return count;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new row views are inflated and looked up; recycled ones reuse the ViewHolder stored
        // in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_creation_collection, null);
            holder = new ViewHolder();
            holder.collection_text = (TextView) convertView.findViewById(R.id.collection_text);
            holder.collection_text1 = (TextView) convertView.findViewById(R.id.collection_text1);
            holder.left_round = (RoundRectLayout) convertView.findViewById(R.id.left_round);
            holder.right_round = (RoundRectLayout) convertView.findViewById(R.id.right_round);
            holder.right_lin = (AutoLinearLayout) convertView.findViewById(R.id.right_lin);
            holder.left_lin = (AutoLinearLayout) convertView.findViewById(R.id.left_lin);
            holder.left_img = (ImageView) convertView.findViewById(R.id.left_img);
            holder.right_img = (ImageView) convertView.findViewById(R.id.right_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility because a recycled row view keeps whatever visibility it
        // had for the row it showed before.
        if (!list.get(position * 2 + 0).get("id").equals("")) {
            holder.left_lin.setVisibility(View.VISIBLE);
        } else {
            holder.left_lin.setVisibility(View.GONE);
        }
        if (!list.get(position * 2 + 1).get("id").equals("")) {
            holder.right_lin.setVisibility(View.VISIBLE);
        } else {
            holder.right_lin.setVisibility(View.GONE);
        }
        
        // A padding entry has an empty title, so its hidden cell shows empty text.
        holder.collection_text.setText(list.get(position * 2 + 0).get("article_title"));
        holder.collection_text1.setText(list.get(position * 2 + 1).get("article_title"));
        
        
        // Both cells share these options: centre-cropped, the zwtt drawable while loading and on
        // failure, and both disk and memory caching kept on.
        RequestOptions options = new RequestOptions().centerCrop()
                .error(R.drawable.zwtt)
                .placeholder(R.drawable.zwtt)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);
        Glide.with(context)
                .load(list.get(position * 2 + 0).get("article_img"))
                .apply(options)
                .into(holder.left_img);
        Glide.with(context)
                .load(list.get(position * 2 + 1).get("article_img"))
                .apply(options)
                .into(holder.right_img);
        
        
        // Listeners are set again on every bind, so a recycled view opens the article of the row
        // it now shows; the final position is captured for the click.
        holder.left_round.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAtDeatail(list.get(position * 2 + 0).get("id"));
            }
        });
        holder.right_round.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAtDeatail(list.get(position * 2 + 1).get("id"));
            }
        });
        
        return convertView;
    }
    
    /**
     * Sends uid, loginId and the stored "imei" (as "tel_imei") from the "config" preferences
     * together with the article id. The result is handled only in the callback, so the detail
     * screen opens after the response arrives.
     */
    private void getAtDeatail(String id) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(context, "config");
        String url = MyApplication.PORT + "/circle/ArticleApi/article_details";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", sp.getString("uid"));
        hashMap.put("loginId", sp.getString("loginId"));
        hashMap.put("articleId", id);
        hashMap.put("tel_imei", sp.getString("imei"));
        Xutils.getInstance()
                .post(context, url, hashMap, true, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt yields 0 when "status" is missing, so that case goes to the
                            // else branch. A missing "info" or "msg" makes getString throw a
                            // JSONException, which is caught and only printed.
                            if (jsonObject.optInt("status") == 1) {
                                String info = jsonObject.getString("info");
                                ArticleBean bean = new Gson().fromJson(info, ArticleBean.class);
                                Intent intent = new Intent();
                                intent.setClass(context, ArticleDetailActivity.class);
                                // putExtra takes the bean as an object extra, so ArticleBean is
                                // Serializable or Parcelable.
                                intent.putExtra("bean", bean);
                                context.startActivity(intent);
                            } else {
                                ToastUtils.showShortToast(context, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    
    /**
     * Holds one row's views for both cells: title text, clickable rounded container, visibility
     * wrapper and image.
     */
    class ViewHolder {
        private TextView collection_text;
        private TextView collection_text1;
        private RoundRectLayout left_round;
        private RoundRectLayout right_round;
        private AutoLinearLayout right_lin;
        private AutoLinearLayout left_lin;
        private ImageView left_img;
        private ImageView right_img;
    }
    
}
