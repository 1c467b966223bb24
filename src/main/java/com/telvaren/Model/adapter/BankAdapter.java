/*
 * Binds each card map to an item_bank row: bank_type picks a logo from the bitmap array, bank_name
 * gets the 储蓄卡 suffix, and bank_code is cut to its last four characters. Rows are recycled through
 * a ViewHolder kept as the view's tag.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.R;

import java.util.HashMap;
import java.util.List;

/**
 * Bank cards of the user: the bank's logo, "<bank> 储蓄卡" and the last four digits of the card.
 */
public class BankAdapter extends BaseAdapter {
    private List<HashMap<String, String>> list;
    private LayoutInflater inflater;
    /**
     * Logos by bank_type, which starts at 1. The same order as on the card detail screen.
     */
    private int[] bitmap = {R.drawable.center_zgbank, R.drawable.center_nybank, R.drawable.center_jsbank, R.drawable.center_icbc, R.drawable.center_zsbank};

    public BankAdapter(Context context, List<HashMap<String, String>> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row; its views are looked up once and kept in the tag
        // for later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_bank, null);
            holder.BankImg = (ImageView) convertView.findViewById(R.id.BankImg);
            holder.BankName = (TextView) convertView.findViewById(R.id.BankName);
            holder.BankNum = (TextView) convertView.findViewById(R.id.BankNum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each map needs bank_type as a whole number from 1 to the array's length, 5, and a
        // bank_code of at least four characters; the code parses and cuts them with no check.
        HashMap<String, String> map = list.get(position);
        String bankCode = map.get("bank_code");
        // bank_type "3" parses to 3, and 3 - 1 picks index 2, center_jsbank.
        holder.BankImg.setImageResource(bitmap[Integer.valueOf(map.get("bank_type")) - 1]);
        holder.BankName.setText(map.get("bank_name") + "储蓄卡");
        // The start index is the length minus 4, so a bank_code of "12345678" shows "5678".
        holder.BankNum.setText(bankCode.substring(bankCode.length() - 4));
        return convertView;
    }

    class ViewHolder {
        private ImageView BankImg;
        private TextView BankName;
        private TextView BankNum;
    }
}
