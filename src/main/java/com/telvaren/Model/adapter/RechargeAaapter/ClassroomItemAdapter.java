/*
 * Lists IconBean items, one row each, showing the bean's name as the title and a fixed
 * launcher-icon background on a rounded image view. New row views are inflated from
 * listview_recommend and their two views are looked up once and kept in a ViewHolder tag for
 * recycling.
 */
package com.telvaren.Model.adapter.RechargeAaapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Model.entity.IconBean;
import com.telvaren.R;
import com.telvaren.View.view.RoundImageView;

import java.util.List;

public class ClassroomItemAdapter extends BaseAdapter {
    private List<IconBean> list;
    private LayoutInflater inflater;
    private Context context;

    public ClassroomItemAdapter(Context context, List<IconBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
        ViewHolder holder = null;
        // Lookups run only when a new view is inflated; recycled views take the holder from their
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_recommend, null);
            holder.img = (RoundImageView) convertView.findViewById(R.id.recomimg);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IconBean bean = list.get(position);
        holder.title.setText(bean.getName());
        new RequestOptions()
                .centerCrop()
                .error(R.drawable.bg_brands)
                .placeholder(R.drawable.bg_brands)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Every row gets the same ic_launcher background; the bean supplies only the title.
        holder.img.setBackgroundResource(R.drawable.ic_launcher);

        return convertView;
    }

    /**
     * Caches the rounded image and title views of one row.
     */
    class ViewHolder {
        private RoundImageView img;
        private TextView title;
    }
}
