/*
 * Renders a list of TypeBean courses, one row each, with an optional rank badge, a label, view and
 * collection counts, an episode count, a type icon and a cover image. Each new row view gets a
 * ViewHolder whose constructor binds its annotated fields through ButterKnife, and the holder is
 * kept in the view's tag for reuse. The isShow flag from the constructor decides whether rank
 * badges appear at all.
 */
package com.telvaren.Model.adapter.RechargeAaapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Model.entity.TypeBean;
import com.telvaren.R;

import java.util.ArrayList;
import java.util.List;

public class ClassroomAdapter extends BaseAdapter {
    private List<TypeBean> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Fixed at construction; when true, every row shows a rank badge chosen by its position.
     */
    private boolean isShow;
    
    public ClassroomAdapter(Context context, List<TypeBean> list, boolean isShow) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.isShow = isShow;
        
    }
    
    @Override
    public int getCount() {
        return list.size();
    }
    
    @Override
    public Object getItem(int i) {
        return list.get(i);
    }
    
    @Override
    public long getItemId(int i) {
        return i;
    }
    
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_classroom, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        TypeBean bean = list.get(i);
        // Only list order sets the badge: i=0 gets pai_1, i=1 gets pai_2, and any later index,
        // such as i=5, gets pai_3.
        if (isShow) {
            viewHolder.iv.setVisibility(View.VISIBLE);
            if (i == 0) {
                viewHolder.iv.setImageResource(R.drawable.pai_1);
            } else if (i == 1) {
                viewHolder.iv.setImageResource(R.drawable.pai_2);
            } else {
                viewHolder.iv.setImageResource(R.drawable.pai_3);
            }
        } else {
            // Hidden with GONE so the row's layout takes no space for the badge.
            viewHolder.iv.setVisibility(View.GONE);
        }
//        is_recommend字段，是否是推荐课程，这个字段的值为1的时候，精品课程。
        
        
        if (bean.getOwner().equals("1")) {
            // Only applies when owner is "1": is_recommend "1" shows the "精品" label, any other
            // value hides it.
            if (bean.getIs_recommend().equals("1")) {
                viewHolder.tv_vip.setVisibility(View.VISIBLE);
                viewHolder.tv_vip.setText("精品");
            } else {
                viewHolder.tv_vip.setVisibility(View.GONE);
            }
        } else {
            // Any owner other than "1" always shows "联创", whatever is_recommend holds.
            viewHolder.tv_vip.setVisibility(View.VISIBLE);
            viewHolder.tv_vip.setText("联创");
        }
        viewHolder.tv_see_num.setText(bean.getPreset_play());
        viewHolder.tv_foucs_num.setText(bean.getPreset_collection());
        // Wraps the stage count in text, for example "12" gives "共12期".
        viewHolder.tv_c_num.setText("共" + bean.getStage_num() + "期");
        viewHolder.tv_title.setText(bean.getCourse_title());
        // course_type "2" gets ic_yinpin; every other value gets ic_shipin.
        if (bean.getCourse_type().equals("2")) {
            viewHolder.iv_type.setImageResource(R.drawable.ic_yinpin);
        } else {
            viewHolder.iv_type.setImageResource(R.drawable.ic_shipin);
        }
        // Centre-cropped cover with zwtt as placeholder and error image, cached on disk and in
        // memory.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.zwtt)
                .placeholder(R.drawable.zwtt)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);
        Glide.with(context)
                .load(bean.getCover_img())
                .apply(options)
                .into(viewHolder.iv_bg);
        viewHolder.tv_title.setText(bean.getCourse_title());
        return view;
    }
    
    /**
     * Static so it holds no reference to the adapter; the constructor fills the annotated fields
     * from the views in v.
     */
    static
    class ViewHolder {
        @BindView(R.id.iv_paihang)
        ImageView iv;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_vip)
        TextView tv_vip;
        @BindView(R.id.iv_c)
        ImageView iv_bg;
        @BindView(R.id.iv_c_type)
        ImageView iv_type;
        @BindView(R.id.tv_see_num)
        TextView tv_see_num;
        @BindView(R.id.tv_foucs_num)
        TextView tv_foucs_num;
        @BindView(R.id.tv_c_num)
        TextView tv_c_num;
        
        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
