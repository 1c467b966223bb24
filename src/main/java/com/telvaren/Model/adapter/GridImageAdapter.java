/*
 * Shows picked media in a RecyclerView grid, with an add cell after them while the grid is not
 * full. getItemCount and getItemViewType both compare positions with list.size(), so the add cell
 * is always the last position and only exists below selectMax. onBindViewHolder binds either the
 * add icon, which hands control to the host's onAddPicClickListener, or a picture with a delete
 * button. The delete button edits the shared list in place and sends fine-grained change
 * notifications. setSelectMax has to be called before the grid can show an add cell, because
 * selectMax starts at 0.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.telvaren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked pictures. While fewer than selectMax are picked, the last cell is an add button
 * that calls onAddPicClick. Each picture has a delete button that removes it from the list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's own list, so a delete here also removes the picture from the caller.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Starts at 0, so until setSelectMax gives a positive value getItemCount never adds the add
     * cell.
     */
    private int selectMax;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // For example, with selectMax 9 and 3 pictures there are 4 cells and index 3 is the add
        // cell; with 9 pictures there are 9 cells and no add cell.
        if (list.size() < selectMax) {
            return list.size() + 1;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the grid is full, getItemCount stops at list.size(), so this index is never reached
        // and no add cell is bound.
        if (position == list.size()) {
            return TYPE_CAMERA;
        }
        return TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout; onBindViewHolder decides what each cell shows.
        View view = inflater.inflate(R.layout.item_grid_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.fiv.setImageResource(R.drawable.pr_add_copy);
            // Holders are reused between cells, so each branch sets the delete button's visibility
            // and replaces the click listener on fiv.
            holder.iv_del.setVisibility(View.INVISIBLE);
            holder.fiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            holder.iv_del.setVisibility(View.VISIBLE);
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, since earlier deletes shift the rows.
                    int index = holder.getAdapterPosition();
                    // The index check skips the add cell and any row that is already leaving the
                    // adapter.
                    if (index != RecyclerView.NO_POSITION && index < list.size()) {
                        list.remove(index);
                        notifyItemRemoved(index);
                        // A full grid shows no add cell; removing one brings it back at the end.
                        if (list.size() == selectMax - 1) {
                            notifyItemInserted(list.size());
                        }
                        // Rebinds every row from index to the end, so later rows pick up their
                        // shifted positions. For example, with 5 pictures, deleting index 1 leaves
                        // 4 and refreshes positions 1 to 4, which includes the add cell.
                        notifyItemRangeChanged(index, list.size());
                    }
                }
            });
            // In this branch position is below list.size(), because the only other position is the
            // add cell.
            LocalMedia media = list.get(position);
            // The compressed copy is shown when there is one.
            String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
            Glide.with(context)
                    .load(path)
                    .apply(RequestOptions.centerCropTransform())
                    .into(holder.fiv);
            holder.fiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The position is read at click time and can be RecyclerView.NO_POSITION
                        // while a removal of this row is still pending.
                        mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    /**
     * fiv shows either the picture or the add icon; iv_del is the delete button, which is shown
     * only on pictures.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView fiv;
        ImageView iv_del;

        ViewHolder(View view) {
            super(view);
            fiv = (ImageView) view.findViewById(R.id.fiv);
            iv_del = (ImageView) view.findViewById(R.id.iv_del);
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
