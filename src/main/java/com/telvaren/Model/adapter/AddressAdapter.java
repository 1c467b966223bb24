/*
 * Shows a user's delivery addresses, sorted in place when the adapter is built, with a checkbox
 * marking the default one and an edit link on each row. The hosting Context must be an Activity
 * that implements PositionListener: ticking a row's checkbox reports that address id through
 * PositionComplete, and the edit link opens UserAddressAddActivity with the address and finishes
 * the current Activity. Unticking the current default is refused with a dialog, and the checkbox
 * is set back to checked.
 */
package com.telvaren.Model.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvaren.Controller.HasMap;
import com.telvaren.Model.entity.AddressDomain;
import com.telvaren.R;
import com.telvaren.View.activity.User.UserAddressAddActivity;
import com.telvaren.View.view.RegExp;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AddressDomain> list;

    /**
     * Public so that AddressDefault can be reached from outside the adapter; moren is the label
     * whose color follows the checkbox state.
     */
    public static class ViewHolder {
        public CheckBox AddressDefault;
        private TextView AddressMsg;
        private TextView AddressName;
        private TextView AddressPhone;
        private TextView AddressRedact;
        private TextView moren;

        ViewHolder() {
        }
    }

    /**
     * The raw List is cast to AddressDomain items when read, and it is sorted in place, so the
     * caller's own list order changes too.
     */
    public AddressAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        sortData();
    }

    // default address first, then by id
    private void sortData() {
        Collections.sort(this.list, new Comparator<AddressDomain>() {
            public int compare(AddressDomain first, AddressDomain second) {
                // Flags are compared as strings with the larger first: first "0" against second
                // "1" gives a negative result, so 1 is returned and the "1" address sorts ahead.
                // Equal flags fall back to comparing ids as strings, so id "10" sorts before "9".
                if (first.getDefaultFlag().compareToIgnoreCase(second.getDefaultFlag()) < 0) {
                    return 1;
                }
                if (first.getDefaultFlag().compareToIgnoreCase(second.getDefaultFlag()) == 0) {
                    return first.getId().compareToIgnoreCase(second.getId());
                }
                return -1;
            }
        });
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.address_item, null);
            holder = new ViewHolder();
            holder.moren = (TextView) convertView.findViewById(R.id.moren);
            holder.AddressMsg = (TextView) convertView.findViewById(R.id.AddressMsg);
            holder.AddressName = (TextView) convertView.findViewById(R.id.AddressName);
            holder.AddressPhone = (TextView) convertView.findViewById(R.id.AddressPhone);
            holder.AddressRedact = (TextView) convertView.findViewById(R.id.AddressRedact);
            holder.AddressDefault = (CheckBox) convertView.findViewById(R.id.AddressDefault);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressDomain bean = (AddressDomain) this.list.get(position);
        holder.AddressMsg.setText((bean.getProvince_name() + bean.getCity_name() + bean.getArea_name()) + bean.getAddr_detail());
        holder.AddressName.setText(bean.getTake_name());
        holder.AddressPhone.setText(bean.getTake_phone());
        // The checkbox is driven only by the data, so a recycled row never keeps the previous
        // item's tick.
        holder.AddressDefault.setChecked(((AddressDomain) this.list.get(position)).getDefaultFlag().equals("1"));
        if (holder.AddressDefault.isChecked()) {
            holder.moren.setTextColor(this.context.getResources().getColor(R.color.red));
        } else {
            holder.moren.setTextColor(this.context.getResources().getColor(R.color.bar_grey));
        }
        // Listeners are replaced on each bind so that the captured position matches the item now
        // shown in a recycled row.
        holder.AddressRedact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddressAdapter.this.Intents(position);
            }
        });
        final ViewHolder finalHolder = holder;
        holder.AddressDefault.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.e("dddddddddd", finalHolder.AddressDefault.isChecked() + "");
                // A CheckBox toggles itself before onClick runs, so isChecked here is the new
                // state: a newly ticked box reports its id, while a tap on the box that was
                // already ticked has just unticked it.
                if (finalHolder.AddressDefault.isChecked()) {
                    ((PositionListener) AddressAdapter.this.context).PositionComplete(((AddressDomain) AddressAdapter.this.list.get(position)).getId());
                    return;
                }
                // the default address cannot be unchecked
                finalHolder.AddressDefault.setChecked(true);
                RegExp.ShowDialog(AddressAdapter.this.context, "必须要有一条默认地址！");
            }
        });
        return convertView;
    }

    /**
     * Re-sorts the list whenever the caller reports a change, so edited or added addresses keep
     * the same flag-then-id order.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        sortData();
    }

    /**
     * Wraps the address in a HasMap and puts it in the extras as a Serializable under "Address";
     * the Context is cast to Activity, so this fails if the adapter was built with a non-Activity
     * Context.
     */
    private void Intents(int i) {
        AddressDomain bean = (AddressDomain) this.list.get(i);
        Intent intent = new Intent();
        intent.setClass(this.context, UserAddressAddActivity.class);
        HasMap hasMap = new HasMap();
        hasMap.setAddress(bean);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Address", hasMap);
        intent.putExtras(bundle);
        Activity activity = (Activity) this.context;
        activity.startActivity(intent);
        // Finishing the list screen removes it from the back stack behind the edit screen.
        activity.finish();
    }

    /**
     * Callback the hosting Activity implements to receive the id of the address whose checkbox was
     * just ticked.
     */
    public interface PositionListener {
        void PositionComplete(String str);
    }
}
