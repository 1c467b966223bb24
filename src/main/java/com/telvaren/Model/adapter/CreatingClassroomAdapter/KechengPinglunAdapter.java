/*
 * Binds a user's comments into a ListView from a list of string maps, each row showing the comment
 * with its article's title, cover image and the commenter's avatar. Tapping the article block
 * fetches the article details over Xutils and opens ArticleDetailActivity with the parsed
 * ArticleBean. Tapping delete passes the row position and the comment id to the hosting context,
 * which must implement this class's OneOnclick. Images load through Glide, with placeholders and
 * disk caching.
 */
package com.telvaren.Model.adapter.CreatingClassroomAdapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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

public class KechengPinglunAdapter extends BaseAdapter {
    private List<HashMap<String, String>> list;
    private LayoutInflater inflater;
    private Context context;

    public KechengPinglunAdapter(Context context, List<HashMap<String, String>> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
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
     * Reuses the tagged holder on recycled rows, then binds the text, both images and both click
     * listeners again from the map at this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.adapter_my_comment, null);
            holder = new ViewHolder();
            holder.articleimg = (ImageView) convertView.findViewById(R.id.articleimg);
            holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
            holder.article_title = (TextView) convertView.findViewById(R.id.article_title);
            holder.delect = (AutoLinearLayout) convertView.findViewById(R.id.delect);
            holder.real_name = (TextView) convertView.findViewById(R.id.real_name);
            holder.article = (RoundRectLayout) convertView.findViewById(R.id.article);
            holder.UserHeadImg = (ImageView) convertView.findViewById(R.id.UserHeadImg);
            convertView.setTag(holder);
        }
        final HashMap<String, String> map = list.get(position);
        holder.article_title.setText(map.get("article_title"));
        holder.comment_content.setText(map.get("comment_content"));
        // A missing real_name or create_time shows as the text "null", because Java string
        // concatenation turns a null into that text.
        holder.real_name.setText(map.get("real_name") + " · " + map.get("create_time"));
        // The cover uses centre crop, with one drawable as both the placeholder and the error
        // image. DiskCacheStrategy.ALL keeps both the source and the transformed result on disk.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(R.drawable.wert)
                .placeholder(R.drawable.wert)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);
        Glide.with(context).load(map.get("articleimg"))
                .apply(requestOptions)
                .into(holder.articleimg);
        // The avatar is cropped to a circle and falls back to head_portrait while loading or when
        // loading fails.
        RequestOptions options = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.head_portrait)
                .error(R.drawable.head_portrait)
                .skipMemoryCache(false);
        Glide.with(context).load(map.get("app_head_url"))
                .apply(options)
                .into(holder.UserHeadImg);
        // Each tap sends a new request with the article_id captured at bind time.
        holder.article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getAtDeatail(map.get("article_id"));
            }
        });
        holder.delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to OneOnclick at tap time, so a host that does not implement
                // it throws ClassCastException here. The position passed is the one from this
                // bind.
                KechengPinglunAdapter.OneOnclick oneOnclick = (KechengPinglunAdapter.OneOnclick) context;
                Log.e("position", position + "");
                oneOnclick.One(position, map.get("id"));
            }
        });
        return convertView;
    }

    /**
     * Fetches the full article and opens ArticleDetailActivity only when status is 1. Otherwise it
     * shows the server's msg. KeChengpinglunActivity overrides it to open the course instead.
     */
    protected void getAtDeatail(String articleid) {
        // loginId, uid and imei are read again from the "config" preferences on every call.
        SharedPreferencesUtil shared = new SharedPreferencesUtil(context, "config");
        String url = MyApplication.PORT + "/circle/ArticleApi/article_details";
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginId", shared.getString("loginId"));
        params.put("uid", shared.getString("uid"));
        params.put("articleId", articleid);
        params.put("tel_imei", shared.getString("imei"));
        Xutils.getInstance().post(context, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when status is missing or not numeric, so such replies take
                    // the error branch. There, getString("msg") throws if msg is missing, and the
                    // catch only logs it.
                    if (jsonObject.optInt("status") == 1) {
                        String info = jsonObject.getString("info");
                        // The info field is read as a JSON string and parsed by Gson into
                        // ArticleBean. The bean is passed through putExtra, which accepts it only
                        // if it is Serializable or Parcelable.
                        ArticleBean bean1 = new Gson().fromJson(info, ArticleBean.class);
                        Intent intent = new Intent();
                        intent.setClass(context, ArticleDetailActivity.class);
                        intent.putExtra("bean", bean1);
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
     * Implemented by the hosting context to delete a row; it receives the row position and the
     * comment id.
     */
    public interface OneOnclick {
        void One(int index, String id);
    }

    class ViewHolder {
        private ImageView articleimg;
        private TextView comment_content;
        private TextView article_title;
        private AutoLinearLayout delect;
        private TextView real_name;
        private RoundRectLayout article;
        private ImageView UserHeadImg;
    }

}
