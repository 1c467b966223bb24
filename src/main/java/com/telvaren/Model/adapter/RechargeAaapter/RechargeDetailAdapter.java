/*
 * Binds AccountDetails records to rows that show a type name, a formatted time and a coin change,
 * reusing row views through a ViewHolder kept in the view tag. getDateStringByTimeSTamp turns the
 * record's seconds-based timestamp into the displayed text.
 */
package com.telvaren.Model.adapter.RechargeAaapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaren.Model.entity.AccountDetails;
import com.telvaren.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RechargeDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with its argument, so the adapter shows the caller's list
     * object directly.
     */
    private List<AccountDetails> list=new ArrayList<>();//RechargeDetail数据集合
    //每一项变量名称
    class ViewHolder {
        private TextView DetailsName,DetailsTime,DetailsNum;
    }

    public RechargeDetailAdapter(Context context,List<AccountDetails> mList){
        this.context=context;
        this.list=mList;

        //LayoutInflater负责将layout文件或者单个的view控件动态载入内存，从而使用户在代码中操作view变得更方便
        this.inflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);//获取指定位置的RechargeDetail数据源
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_recharge_detail,null);
            holder=new ViewHolder();
            holder.DetailsName= (TextView) convertView.findViewById(R.id.DetailsName);
            holder.DetailsTime= (TextView) convertView.findViewById(R.id.DetailsTime);
            holder.DetailsNum=(TextView) convertView.findViewById(R.id.DetailsNum);
            convertView.setTag(holder);
        }else{
            //从convertView取得我们设置的数据
            holder= (ViewHolder) convertView.getTag();
        }
        AccountDetails accdet =list.get(position);
        holder.DetailsName.setText(accdet.getType_name());

        // add_time is read as seconds since the epoch and printed with year, month, day, hour,
        // minute and second in the device's default time zone.
        String s = getDateStringByTimeSTamp(Long.valueOf(accdet.getAdd_time()), "yyyy年MM月dd日 HH:mm:ss").toString();
        holder.DetailsTime.setText(s);

        // Shown as the sign, then the change amount, then the 枚 suffix.
        holder.DetailsNum.setText(accdet.getSign()+accdet.getChange_coin()+"枚");
        return convertView;
    }

    public static String getDateStringByTimeSTamp(Long timeStamp,String format){
        // Seconds are multiplied by 1000 because Date takes milliseconds, so a value of 60 becomes
        // 60000 ms, one minute after the epoch.
        Date d = new Date(timeStamp * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(d);
    }
}
