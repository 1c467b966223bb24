/*
 * Binds a list of Rebate records to item_recharge_detail rows for a ListView, and reuses inflated
 * rows through a ViewHolder stored as the view tag. Each row shows the rebate name in brackets,
 * then the year and month of the add time, then the total count. The row's time line shows one of
 * two timestamps, chosen by the status string given to the constructor. Timestamps arrive as whole
 * seconds, and getDateStringByTimeSTamp turns them into milliseconds before formatting.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaren.Model.entity.Rebate;
import com.telvaren.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RebateAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<Rebate> list = new ArrayList<Rebate>();
    private Context context;
    private String status;

    /**
     * The list is kept as the same reference the caller passed. The status must be non-null,
     * because getView calls equals on it for every row.
     */
    public RebateAdapter(Context context, List<Rebate> list,String status){
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.status = status;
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
        // The row id is the position itself, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A row is inflated only when there is no recycled view. The holder saved as the tag lets
        // later calls skip the three findViewById lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_recharge_detail, null);
            holder = new ViewHolder();
            holder.DetailsName = (TextView) convertView.findViewById(R.id.DetailsName);
            holder.DetailsTime = (TextView) convertView.findViewById(R.id.DetailsTime);
            holder.DetailsNum = (TextView) convertView.findViewById(R.id.DetailsNum);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        Rebate rebate = list.get(position);
        String nl = getDateStringByTimeSTamp(Long.valueOf(rebate.getAdd_rebate_time()),"yyyy年MM月dd日 HH:mm:ss");
        // Cuts the formatted add time just before the first "月", leaving the year and month
        // digits. The label below then appends "月" itself.
        nl = nl.substring(0,nl.indexOf("月"));

        holder.DetailsName.setText("["+rebate.getRebate_name()+"]"+nl+"月管理奖金");
        long l = Long.valueOf(rebate.getAdd_rebate_time());
        String d = getDateStringByTimeSTamp(Long.valueOf(rebate.getCreate_rebate_time()),"yyyy年MM月dd日 HH:mm:ss");
        String add_time =getDateStringByTimeSTamp(l,"yyyy年MM月dd日 HH:mm:ss");//获取时间
         // A status of "0" shows the add time. Any other value shows the create time.
         if (status.equals("0")){
             holder.DetailsTime.setText(add_time);
         }else {
             holder.DetailsTime.setText(d);
         }

        holder.DetailsNum.setText(rebate.getTotal_rebate_icons()+"枚");
        return convertView;
    }

    //时间戳转换成字符窜
    public static String getDateStringByTimeSTamp(Long timestamp,String newtimedataFormat){
        // Converts seconds to milliseconds, so 1000 becomes 1000000. SimpleDateFormat then formats
        // with the device's default time zone and locale.
        long timestamps = timestamp * 1000;
        Date date = new Date(timestamps);
        SimpleDateFormat format = new SimpleDateFormat(newtimedataFormat);
        String dateStr = format.format(date);
        return dateStr;
    }

    /**
     * Holds the three text views of one row so that a recycled row can be refilled without
     * lookups.
     */
    class ViewHolder{
        private TextView DetailsName;
        private TextView DetailsTime;
        private TextView DetailsNum;
    }
}
