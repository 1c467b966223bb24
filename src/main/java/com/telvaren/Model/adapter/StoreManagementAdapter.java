/*
 * Lists warehouse stock items, each row showing a picture, name, attributes, stock and units,
 * along with a History button and a StockRemoval button. History opens StoreHistoryActivity with
 * the item's id. StockRemoval, when enabled and while some stock is not under review, opens
 * SaleOrderActivity with the whole Warehouse wrapped in a HasMap. Rows are recycled through a
 * ViewHolder stored on the row's tag.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Controller.HasMap;
import com.telvaren.Model.entity.Warehouse;
import com.telvaren.R;
import com.telvaren.View.activity.StockRemoval.Store.SaleOrderActivity;
import com.telvaren.View.activity.StockRemoval.Store.StoreHistoryActivity;
import com.telvaren.View.view.AutoFitTextView;
import com.telvaren.View.view.RegExp;

import java.util.List;

public class StoreManagementAdapter extends BaseAdapter{
    private List<Warehouse> list;
    private LayoutInflater inflater;
    private Context context;
    public StoreManagementAdapter(Context context, List<Warehouse> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_store_management, null);
            holder=new ViewHolder();
            holder.Store_Pic                 =view.findViewById(R.id.Store_Pic);
            holder.History                   =view.findViewById(R.id.History);
            holder.StockRemoval              =view.findViewById(R.id.StockRemoval);
            holder.Inventory                 =view.findViewById(R.id.Inventory);
            holder.Name                      =view.findViewById(R.id.Name);
            holder.Specification             =view.findViewById(R.id.Specification);
            holder.Quantity                  =view.findViewById(R.id.Quantity);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        final Warehouse ware=list.get(position);

        // centerCrop fills the picture view, and bg_brand is shown when the load fails.
        Glide.with(context).load(ware.getList_img())
                .apply(RequestOptions.centerCropTransform().centerCrop()
                        .error(R.drawable.bg_brand)).into(holder.Store_Pic);
        // Stock and unit are joined with no space between them: snumbers 20 and out_unit "box"
        // show 库存：20box, followed by the count under review.
        holder.Inventory.setText("库存："+ware.getSnumbers() + ware.getOut_unit() +"    审核中："+ware.getUncheck_numbers());
        holder.Specification.setText(ware.getAttributes_desc());
        holder.Quantity.setText("规格："+ware.getSpecification_desc()+"    单位："+ware.getOut_unit());
        holder.Name.setText(ware.getName());
        holder.History.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(context,StoreHistoryActivity.class);
                // The id is sent as a String extra under "id", whatever its numeric type.
                intent.putExtra("id",String.valueOf(ware.getId()));
                context.startActivity(intent);
            }
        });

        // An is_can_out of "1", in any letter case, enables the button in red; any other value
        // disables it and turns it grey. Both branches reset all three properties because the row
        // may be recycled. A disabled button delivers no clicks, so the listener below runs only
        // for enabled rows.
        if (ware.getIs_can_out().equalsIgnoreCase("1")){
            holder.StockRemoval.setEnabled(true);
            holder.StockRemoval.setBackground(context.getResources().getDrawable(R.drawable.frame_btn_bg_red));
            holder.StockRemoval.setTextColor(context.getResources().getColor(R.color.red));
        }else {
            holder.StockRemoval.setEnabled(false);
            holder.StockRemoval.setBackground(context.getResources().getDrawable(R.drawable.frame_btn_bg_gray));
            holder.StockRemoval.setTextColor(context.getResources().getColor(R.color.word9));
        }


        holder.StockRemoval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal is offered only while the count under review is below the stock. With 10
                // in stock and 3 under review the order screen opens; with 10 and 10, a dialog
                // says there is no stock that can be removed.
                if (ware.getUncheck_numbers()<ware.getSnumbers()){
                    Warehouse warehouse=list.get(position);
                Intent intent=new Intent();
                intent.setClass(context,SaleOrderActivity.class);
                // putSerializable needs a Serializable value, so HasMap must be one. The item goes
                // into the bundle wrapped in it under the "Warehouse" key, not on its own.
                HasMap hasMap=new HasMap();
                hasMap.setWarehouse(warehouse);
                Bundle bundle=new Bundle();
                bundle.putSerializable("Warehouse",hasMap);
                intent.putExtras(bundle);
                context.startActivity(intent);
                }else {
                    RegExp.ShowDialog(context,"当前无可出库库存");
                }
            }
        });


        return view;
    }

    class ViewHolder {
        private ImageView           Store_Pic;
        private Button              History;
        private Button              StockRemoval;
        private AutoFitTextView     Inventory;
        private TextView            Name;
        private TextView            Specification;
        private TextView            Quantity;
    }
}
