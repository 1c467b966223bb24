/*
 * Drives a shopping-cart list in two modes switched by isShow: a browse mode with selection
 * checkboxes and upgrade hints, and an edit mode with minus, count and plus controls. Data arrives
 * through setShoppingCartBeanList. Selection changes go out through CheckInterface and step
 * changes through ModifyCountInterface, so both must be set before rows are clicked. Browse mode
 * reads the grade, founder type and a product id list from the context, which must therefore be a
 * WarehouseActivity. Delisted items show a fixed image and cannot be selected or edited.
 */
package com.telvaren.Model.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.entity.ShoppingCar;
import com.telvaren.R;
import com.telvaren.View.activity.Product.WarehouseActivity;
import com.telvaren.View.view.RoundImageView;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * ListView的Adapter
 */
public class ShoppingCartAdapter extends BaseAdapter {
    /**
     * Stays null until setShoppingCartBeanList is called; until then getCount reports 0, so no
     * rows are drawn.
     */
    private List<ShoppingCar> shoppingCartBeanList;
    private Context context;
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;
    /**
     * True selects browse mode and false selects edit mode; the adapter starts in browse mode.
     */
    private boolean isShow = true;

    public ShoppingCartAdapter(Context context) {
        this.context = context;
    }

    public void setShoppingCartBeanList(List<ShoppingCar> shoppingCartBeanList) {
        this.shoppingCartBeanList = shoppingCartBeanList;
        notifyDataSetChanged();
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    @Override
    public int getCount() {
        return shoppingCartBeanList == null ? 0 : shoppingCartBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return shoppingCartBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void isShow(boolean isShow) {
        this.isShow = isShow;
        // Every visible row is redrawn because both the row controls and the checkbox rule depend
        // on the mode.
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_shopcat_product, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ShoppingCar shoppingCartBean = shoppingCartBeanList.get(position);
        // The checkbox always mirrors the item's stored checked flag, because a recycled row may
        // still show another item's state.
        if (shoppingCartBean.getChecked()) {
            holder.ckOneChose.setChecked(true);
        } else {
            holder.ckOneChose.setChecked(false);
        }

        //下架商品显示
        if (shoppingCartBean.getLose()) {
            // Clearing any pending Glide request first stops a load started for a previous item
            // from replacing the fixed image after the row is recycled.
            Glide.with(context).clear(holder.ivShowPic);
            holder.ivShowPic.setImageDrawable(context.getResources().getDrawable(R.drawable.xiajia2));
        } else {
            // Images are cropped to a circle and cached on disk and in memory; the same
            // placeholder shows while loading and on error.
            RequestOptions cropOptions = RequestOptions.circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.bg_brand)//设置等待加载图片
                    .error(R.drawable.bg_brand) //加载错误后显示图片
                    .skipMemoryCache(false);                  //是否跳过内存缓存
            Glide.with(context)
                    .applyDefaultRequestOptions(cropOptions)
                    .load(shoppingCartBean.getImg())
                    .into(holder.ivShowPic);
        }
        holder.Name.setText(shoppingCartBean.getName());
        holder.Price.setText("￥" + shoppingCartBean.getPrice());
        // Types below 3 show "x" and the count; type 3 and above show a times label, the count and
        // the unit.
        if (shoppingCartBean.getType() < 3) {
            holder.Quantity.setText("x" + shoppingCartBean.getCount());
        } else {
            holder.Quantity.setText("次数：" + shoppingCartBean.getCount() + shoppingCartBean.getOut_unit());
        }
        //下架商品
        if (shoppingCartBean.getLose()) {
            //不能选中
            holder.ckOneChose.setEnabled(false);
            holder.Sold_Out.setVisibility(View.VISIBLE);
        } else {
            holder.ckOneChose.setEnabled(true);
            holder.Sold_Out.setVisibility(View.GONE);
        }

        // The container is cleared, then one label layout is inflated per element of the JSON
        // specification. If parsing fails, the stack trace is printed and the row has no labels.
        holder.auto.removeAllViews();
        try {
            JSONArray jsonArray = new JSONArray(shoppingCartBean.getSpecification());
            for (int a = 0; a < jsonArray.length(); a++) {
                //    动态添加view
                View view1 = LayoutInflater.from(context).inflate(R.layout.shuxing, null);
                TextView Specification = (TextView) view1.findViewById(R.id.Specification);
                Specification.setText(jsonArray.get(a).toString());
                holder.auto.addView(view1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.Count.setText("" + shoppingCartBean.getCount());
        DecimalFormat df = new DecimalFormat("#############.00");
        // Overwrites the unformatted price set earlier with two decimals, so 12.5 shows as
        // "12.50".
        holder.Price.setText("￥" + df.format(shoppingCartBean.getPrice()));
        // Setting even an empty listener makes this layout clickable, so taps on it are consumed
        // and do nothing.
        holder.ChooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.ckOneChose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In browse mode, a member with grade "3" and founder type "0" may select any
                // item. Other members selecting a type 2 item get a toast and the checkbox is
                // reverted. Edit mode has no restriction. Each accepted click stores the new state
                // on the item before calling checkInterface.
                if (isShow) {
                    if (((WarehouseActivity) context).getGrade().equals("3") && ((WarehouseActivity) context).getFounderType().equals("0")) {
                        shoppingCartBean.setChecked(((CheckBox) view).isChecked());
                        checkInterface.checkGroup(position, ((CheckBox) view).isChecked());// 暴露接口
                    } else if (shoppingCartBean.getType() == 2) {
                        ToastUtils.ToastMessage(context, "非联合创始人或单品联合创始人不能购买促销品");
                        holder.ckOneChose.setChecked(false);
                    } else {
                        shoppingCartBean.setChecked(((CheckBox) view).isChecked());
                        checkInterface.checkGroup(position, ((CheckBox) view).isChecked());// 暴露接口
                    }
                } else {
                    shoppingCartBean.setChecked(((CheckBox) view).isChecked());
                    checkInterface.checkGroup(position, ((CheckBox) view).isChecked());// 暴露接口

                }
            }
        });
        holder.Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed count is copied to the item before the callback runs. The callback
                // receives the count view and the checkbox state, so it is the callback that
                // changes the number.
                shoppingCartBeanList.get(position).setCount(holder.Count.getText().toString());
                modifyCountInterface.doIncrease(position, holder.Count, holder.ckOneChose.isChecked());
            }
        });
        holder.Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCartBeanList.get(position).setCount(holder.Count.getText().toString());
                modifyCountInterface.doDecrease(position, holder.Count, holder.ckOneChose.isChecked());
            }
        });
        holder.Count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a dialog that cannot be cancelled, for typing a count; it shows the item's
                // allowed minimum and maximum.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_count_edit, null);
                builder.setView(dialog);
                builder.setCancelable(false);
                final Button RightButton = (Button) dialog.findViewById(R.id.RightButton);
                final Button LeftButton = (Button) dialog.findViewById(R.id.LeftButton);
                final EditText CountEdit = (EditText) dialog.findViewById(R.id.CountEdit);
                final TextView Msg = (TextView) dialog.findViewById(R.id.Msg);
                Msg.setText("最小购买数量为" + shoppingCartBean.getMin() + ",最大购买数量为" + shoppingCartBean.getMax() + ";");
                final AlertDialog dia = builder.show();
                LeftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dia.dismiss();
                    }
                });
                RightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input closes the dialog with no change. A count outside min..max
                        // keeps the dialog open and shows the bound it broke: with min 2 and max
                        // 10, entering 12 shows the maximum, while entering 5 stores "5" and
                        // redraws the list.
                        if (CountEdit.getText().toString().trim().equals("")){
                            dia.dismiss();
                        }else{
                            int count = Integer.valueOf(CountEdit.getText().toString().trim());
                            if (count < shoppingCartBean.getMin()) {
                                Msg.setText("最小购买数量为" + shoppingCartBean.getMin());
                            } else if (count > shoppingCartBean.getMax()) {
                                Msg.setText("最大购买数量为" + shoppingCartBean.getMax());
                            } else {
                                shoppingCartBean.setCount(String.valueOf(count));
                                notifyDataSetChanged();
                                dia.dismiss();
                            }
                        }

                    }
                });
            }
        });

        // Browse mode hides the edit controls and decides whether to show the upgrade hint; edit
        // mode always hides the hint.
        if (isShow) {
            holder.AmendLayout.setVisibility(View.GONE);
            holder.MsgLayout.setVisibility(View.VISIBLE);
            // For grade "3", the hint is hidden for founder type "0", for items whose id is in the
            // activity's product id list, and for items whose Upgrade_is is "0".
            if (((WarehouseActivity) context).getGrade().equals("3")) {

                if (((WarehouseActivity) context).getFounderType().equals("0")) {

                    holder.tv_hint.setVisibility(View.GONE);
                } else {
                    if (isValid(((WarehouseActivity) context).getPdlist(), shoppingCartBean.getId() + "")) {
                        holder.tv_hint.setVisibility(View.GONE);
                    } else if (shoppingCartBean.getUpgrade_is().equals("0")) {
                        holder.tv_hint.setVisibility(View.GONE);
                    } else {
                        // The hint shows only while the count is below the upgrade number. With
                        // upgrade number 10 and count 4 the difference is 6, so the hint asks for
                        // 10 units or more; at count 10 the difference is 0 and the hint hides.
                        int upgradeNumber = Integer.parseInt(shoppingCartBean.getUpgrade_number());
                        int a = upgradeNumber - Integer.parseInt(shoppingCartBean.getCount());
                        if (a > 0) {
                            holder.tv_hint.setText("满足升级活动需购买" + upgradeNumber + shoppingCartBean.getOut_unit() + "及以上产品");
                            holder.tv_hint.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_hint.setVisibility(View.GONE);
                        }
                    }

                }

            } else {
                // Other grades apply the same count rule, without the founder-type or id-list
                // checks, and use slightly different hint text.
                if (shoppingCartBean.getUpgrade_is().equals("0")) {
                    holder.tv_hint.setVisibility(View.GONE);
                } else {
                    int upgradeNumber = Integer.parseInt(shoppingCartBean.getUpgrade_number());
                    int a = upgradeNumber - Integer.parseInt(shoppingCartBean.getCount());
                    if (a > 0) {
                        holder.tv_hint.setText("满足升级活动需购买" + upgradeNumber + shoppingCartBean.getOut_unit() + "以上产品");
                        holder.tv_hint.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_hint.setVisibility(View.GONE);
                    }
                }

            }
        } else {
            holder.tv_hint.setVisibility(View.GONE);
            //下架状态商品不能修改
            if (shoppingCartBean.getLose()) {
                holder.AmendLayout.setVisibility(View.GONE);
                holder.MsgLayout.setVisibility(View.VISIBLE);
            } else {
                holder.AmendLayout.setVisibility(View.VISIBLE);
                holder.MsgLayout.setVisibility(View.GONE);
            }

        }
        return view;
    }

    /**
     * 保留几位小数的方法
     */
    public static String roundByScale(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        if (scale == 0) {
            return new DecimalFormat("0").format(v);
        }
        String formatStr = "0.";
        for (int i = 0; i < scale; i++) {
            formatStr = formatStr + "0";
        }
        return new DecimalFormat(formatStr).format(v);
    }

    /**
     * Caches the child views of a cart row so that recycled rows skip the lookups.
     */
    class ViewHolder {
        CheckBox ckOneChose;
        RoundImageView ivShowPic;
        TextView Name;
        TextView Specification;
        TextView Price;
        TextView Quantity;
        TextView Minus;
        TextView Count;
        TextView Add;
        TextView Amount;
        TextView tv_hint;
        AutoLinearLayout AmendLayout;
        AutoLinearLayout MsgLayout;
        AutoRelativeLayout ChooseLayout;
        ImageView Sold_Out;
        AutoLinearLayout auto;

        public ViewHolder(View item) {
            ckOneChose = item.findViewById(R.id.ck_chose);
            ivShowPic = item.findViewById(R.id.iv_show_pic);
            Minus = item.findViewById(R.id.Minus);
            Add = item.findViewById(R.id.Add);
            Name = item.findViewById(R.id.Name);
            Specification = item.findViewById(R.id.Specification);
            Price = item.findViewById(R.id.Price);
            Quantity = item.findViewById(R.id.Quantity);
            Count = item.findViewById(R.id.Count);
            AmendLayout = item.findViewById(R.id.AmendLayout);
            MsgLayout = item.findViewById(R.id.MsgLayout);
            Amount = item.findViewById(R.id.Amount);
            ChooseLayout = item.findViewById(R.id.ChooseLayout);
            Sold_Out = item.findViewById(R.id.Sold_Out);
            auto = item.findViewById(R.id.auto);
            tv_hint = item.findViewById(R.id.tv_hint);
        }
    }

    //判断是否含有某个元素
    private boolean isValid(List<String> list, String x) {
        // A linear search by equals; an empty list returns false, and the list must not be null.
        for (String s : list) {
            if (s.equals(x))
                return true;
        }
        return false;

    }


    //单选接口
    public interface CheckInterface {
        /**
         * Called after an accepted checkbox click with the row position and the new state; by then
         * the item's flag is already updated.
         */
        void checkGroup(int position, boolean isChecked);

    }

    //修改数量的接口
    public interface ModifyCountInterface {

        //商品加
        void doIncrease(int position, View showCountView, boolean isChecked);

        //商品减
        void doDecrease(int position, View showCountView, boolean isChecked);
    }
}
