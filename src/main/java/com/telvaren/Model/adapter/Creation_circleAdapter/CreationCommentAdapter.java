package com.telvaren.Model.adapter.Creation_circleAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Model.adapter.CreatingClassroomAdapter.KechengCommentAdapter;
import com.telvaren.R;

import java.util.HashMap;
import java.util.List;

/**
 * All comments of an article. The rows, the folding text, the like and the opening of a thread
 * are KechengCommentAdapter's; this adds the author, time, avatar, reply count and like state
 * from the row map (uname, create_time, imgheder, comment_Number, cout, paraise_status). A like
 * is reported to the host through OneOnclick, so the context must implement it.
 */
public class CreationCommentAdapter extends KechengCommentAdapter {
    private List<HashMap<String, String>> list;
    private Context context;

    public CreationCommentAdapter(Context context, List<HashMap<String, String>> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        HashMap<String, String> map = list.get(position);
        TextView uname = (TextView) view.findViewById(R.id.uname);
        TextView comment_Number = (TextView) view.findViewById(R.id.comment_Number);
        TextView cout = (TextView) view.findViewById(R.id.cout);
        ImageView imgheder = (ImageView) view.findViewById(R.id.imgheder);
        ImageView iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
        uname.setText(map.get("uname") + " · " + map.get("create_time"));
        comment_Number.setText(map.get("comment_Number"));
        cout.setText(map.get("cout"));
        // "0" is not liked yet; any other value shows the red, liked state.
        if (map.get("paraise_status").equals("0")) {
            iv_zan.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan));
            cout.setTextColor(context.getResources().getColor(R.color.hui));
        } else {
            iv_zan.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan_1));
            cout.setTextColor(context.getResources().getColor(R.color.hong));
        }
        RequestOptions options = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.head_portrait)
                .error(R.drawable.head_portrait)
                .skipMemoryCache(false);
        Glide.with(context).load(map.get("imgheder")).apply(options).into(imgheder);
        return view;
    }

    /**
     * Receives the id and the new like count of a comment liked in the list.
     */
    public interface OneOnclick {
        void One(String id, String count);
    }
}
