/*
 * Supplies rows for a caller-owned list of StudyBean using the item_my_study layout, but fills
 * only a rank marker per row. getView reuses a recycled row through the ViewHolder in its tag, or
 * inflates one and binds the holder with ButterKnife. The marker depends solely on position: an
 * image for the first three rows and a number after them. No StudyBean is read while building a
 * row; the list only sets the row count and what getItem returns.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Model.entity.StudyBean;
import com.telvaren.R;

import java.util.ArrayList;
import java.util.List;

public class SkillListAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor always overwrites this default with the caller's list.
     */
    private List<StudyBean> list = new ArrayList<>();

    public SkillListAdapter2(Context context, List<StudyBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            // Inflated without attaching to parent; the list attaches the returned view.
            view = inflater.inflate(R.layout.item_my_study, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // Ranks 1 to 3 use images ic_type1_1, ic_type1_2 and ic_type1_3 at positions 0 to 2. Later
        // rows show the text position + 1, so position 4 shows 5. Both views' visibility is set in
        // every branch because rows are recycled.
        if (position == 0) {
            holder.iv_paihang.setVisibility(View.VISIBLE);
            holder.tv_paihang.setVisibility(View.GONE);
            holder.iv_paihang.setImageResource(R.drawable.ic_type1_1);
        } else if (position == 1) {
            holder.iv_paihang.setVisibility(View.VISIBLE);
            holder.tv_paihang.setVisibility(View.GONE);
            holder.iv_paihang.setImageResource(R.drawable.ic_type1_2);
        } else if (position == 2) {
            holder.iv_paihang.setVisibility(View.VISIBLE);
            holder.tv_paihang.setVisibility(View.GONE);
            holder.iv_paihang.setImageResource(R.drawable.ic_type1_3);
        } else {
            holder.iv_paihang.setVisibility(View.GONE);
            holder.tv_paihang.setVisibility(View.VISIBLE);
            // The empty-string concatenation makes a String; an int argument to setText would be
            // looked up as a resource id.
            holder.tv_paihang.setText((position + 1) + "");
        }
        return view;
    }

    /**
     * Only the two rank views are bound, so the layout needs just these ids.
     */
    static class ViewHolder {
        @BindView(R.id.iv_paihang)
        ImageView iv_paihang;
        @BindView(R.id.tv_paihang)
        TextView tv_paihang;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
