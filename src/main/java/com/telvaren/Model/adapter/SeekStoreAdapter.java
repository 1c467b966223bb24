/*
 * Renders a list of Warehouse stock records as rows with category headings, a product image, stock
 * figures and two action buttons. getView reuses row views through a ViewHolder kept in the view
 * tag. It shows a heading only where a row's Base_Type differs from the row above. It also sets
 * both button listeners again on every call, so they act on the row now shown. The history button
 * opens StoreHistoryActivity with the record id. The stock-removal button opens SaleOrderActivity
 * with the record wrapped in a HasMap, and only does so while stock remains beyond the amount
 * under review.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.HasMap;
import com.telvaren.Model.entity.Warehouse;
import com.telvaren.R;
import com.telvaren.View.activity.StockRemoval.Store.SaleOrderActivity;
import com.telvaren.View.activity.StockRemoval.Store.StoreHistoryActivity;
import com.telvaren.View.view.AutoFitTextView;
import com.telvaren.View.view.RegExp;

import java.util.List;

import org.xutils.x;

/**
 * Holds the caller's list itself rather than a copy, and only reads from it.
 */
public class SeekStoreAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Warehouse> list;

    // 构造函数
    public SeekStoreAdapter(Context context, List<Warehouse> list) {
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
        // The position doubles as the id, so an id follows the row slot, not the record.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is nothing to recycle. The row is inflated once and its child
        // views are looked up once and cached in the tag; later calls for recycled rows just read
        // the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_seek_store, null);
            holder = new ViewHolder();
            holder.BaseName = (TextView) view.findViewById(R.id.BaseName);
            holder.Store_Pic = (ImageView) view.findViewById(R.id.Store_Pic);
            holder.History = (Button) view.findViewById(R.id.History);
            holder.StockRemoval = (Button) view.findViewById(R.id.StockRemoval);
            holder.Inventory = (AutoFitTextView) view.findViewById(R.id.Inventory);
            holder.Name = (TextView) view.findViewById(R.id.Name);
            holder.Specification = (TextView) view.findViewById(R.id.Specification);
            holder.Quantity = (TextView) view.findViewById(R.id.Quantity);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Warehouse ware = list.get(i);
        // The heading shows on the first row and wherever Base_Type changes from the previous row
        // (ignoring case), and is hidden otherwise. With types 1, 1, 2 the headings appear on rows
        // 0 and 2 only. Visibility is always set because a recycled row may carry the previous
        // row's state.
        if (i != 0 && !list.get(i - 1).getBase_Type().equalsIgnoreCase(ware.getBase_Type())) {
            holder.BaseName.setVisibility(View.VISIBLE);
        } else if (i == 0) {
            holder.BaseName.setVisibility(View.VISIBLE);
        } else {
            holder.BaseName.setVisibility(View.GONE);
        }
        // Base_Type is parsed as an integer. Values 1, 2 and 3 select the full-size, promotional
        // and free-shipping campaign headings; any other value leaves the text as it was on this
        // view.
        switch (Integer.valueOf(ware.getBase_Type())) {
            case 1:
                holder.BaseName.setText("正装");
                break;
            case 2:
                holder.BaseName.setText("促销品");
                break;
            case 3:
                holder.BaseName.setText("活动免邮正装");
                break;
        }
        x.image().bind(holder.Store_Pic, ware.getList_img());
        // Shows the stock count with its unit, followed by the quantity under review.
        holder.Inventory.setText("库存：" + ware.getSnumbers() + ware.getOut_unit() + "    审核中：" + ware.getUncheck_numbers());
        holder.Specification.setText(ware.getAttributes_desc());
        holder.Quantity.setText("规格：" + ware.getSpecification_desc() + "    单位：" + ware.getOut_unit());
        holder.Name.setText(ware.getName());
        //点击查看出库历史
        holder.History.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, StoreHistoryActivity.class);
                intent.putExtra("id", String.valueOf(ware.getId()));
                context.startActivity(intent);
            }
        });
        //数据返回为1时出库可用，否则不可用

        if (ware.getIs_can_out().equalsIgnoreCase("1")) {
            holder.StockRemoval.setEnabled(true);
            holder.StockRemoval.setBackground(context.getResources().getDrawable(R.drawable.frame_btn_bg_red));
            //设置字体颜色
            holder.StockRemoval.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.StockRemoval.setEnabled(false);
            holder.StockRemoval.setBackground(context.getResources().getDrawable(R.drawable.frame_btn_bg_gray));
            //设置字体颜色
            holder.StockRemoval.setTextColor(context.getResources().getColor(R.color.word9));
        }
        //点击出库
        holder.StockRemoval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is allowed only while the stock under review is less than the stock
                // count. With stock 5 and 5 under review, the dialog reports that nothing can be
                // removed instead.
                if (ware.getUncheck_numbers() < ware.getSnumbers()) {
                    Warehouse warehouse = list.get(i);
                    Intent intent = new Intent();
                    intent.setClass(context, SaleOrderActivity.class);
                    HasMap hasMap = new HasMap();
                    hasMap.setWarehouse(warehouse);
                    Bundle bundle = new Bundle();
                    // The record is sent inside a HasMap under the key "Warehouse", so the
                    // receiving activity must read that key as that type.
                    bundle.putSerializable("Warehouse", hasMap);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    RegExp.ShowDialog(context, "当前无可出库库存");
                }
            }
        });

        return view;

    }

    /**
     * Caches the row's child views so that recycled rows skip the view-tree lookups.
     */
    class ViewHolder {
        private TextView BaseName;
        private ImageView Store_Pic;
        private Button History;
        private Button StockRemoval;
        private AutoFitTextView Inventory;
        private TextView Name;
        private TextView Specification;
        private TextView Quantity;
    }
}
