package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.entity.subordinate;
import com.telvaren.R;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ApplyActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Dealers of one level, each with a check box for enrolling them in the meeting. A row is checked
 * while its uid is in ApplyActivity.Sbulist. Each change is reported to the host through
 * Choose.ChooseWho with a map of uid to the dealer, so the context must implement Choose.
 */
public class ApplyshowAdapter extends BaseAdapter {
    private List<subordinate> list;
    private Context context;
    private LayoutInflater inflater;

    public ApplyshowAdapter(Context context, List<subordinate> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_applyshow, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.authorization = (TextView) convertView.findViewById(R.id.authorization);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.wechat = (TextView) convertView.findViewById(R.id.wechat);
            holder.Choose = (CheckBox) convertView.findViewById(R.id.Choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final subordinate sub = list.get(position);
        holder.name.setText(sub.getName());
        holder.authorization.setText("授权号：" + sub.getAuthorization());
        holder.phone.setText("手机号：" + sub.getPhone());
        holder.wechat.setText("微信号：" + sub.getWechat());
        holder.Choose.setChecked(isChosen(sub.getUid()));
        final CheckBox choose = holder.Choose;
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choose.isChecked()) {
                    // The cap counts everyone already picked, as the "myself" box does.
                    if (ApplyActivity.Sbulist.size() < ApplyActivity.Full_once) {
                        ApplyActivity.Sbulist.add(sub);
                        // A set flag tells the host this is a new pick; the host clears it.
                        sub.setSelect(true);
                        callBack(sub);
                    } else {
                        choose.setChecked(false);
                        ToastUtils.ToastMessage(context, "单次最多可同时选择" + ApplyActivity.Full_once + "人");
                    }
                } else {
                    // The host drops every entry with this uid from Sbulist.
                    sub.setSelect(false);
                    callBack(sub);
                }
            }
        });
        return convertView;
    }

    private boolean isChosen(String uid) {
        for (subordinate s : ApplyActivity.Sbulist) {
            if (s.getUid().equalsIgnoreCase(uid)) {
                return true;
            }
        }
        return false;
    }

    private void callBack(subordinate sub) {
        HashMap<String, Object> item = new HashMap<>();
        item.put(sub.getUid(), sub);
        ((Choose) context).ChooseWho(item);
    }

    /**
     * Implemented by the host screen, which counts the picks and removes dropped dealers.
     */
    public interface Choose {
        void ChooseWho(HashMap<String, Object> item);
    }

    class ViewHolder {
        private TextView name;
        private TextView authorization;
        private TextView phone;
        private TextView wechat;
        private CheckBox Choose;
    }
}
