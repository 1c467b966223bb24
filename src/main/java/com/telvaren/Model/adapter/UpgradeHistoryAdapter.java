/*
 * Lists upgrade applications, each row showing when it was applied for, the old and new grade, and
 * a status line. getView formats the application_time seconds through timedate and picks the
 * status text from check_status, or from admin_check when check_status is absent. The list is
 * taken untyped but read as maps of strings, so the caller must pass rows of that shape.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaren.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 升级记录 适配器
 */
public class UpgradeHistoryAdapter extends BaseAdapter {

    //上下文
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor always replaces this initial empty list with its argument.
     */
    private List<HashMap<String,String>> List=new ArrayList<HashMap<String, String>>();
    //构造方法
    public UpgradeHistoryAdapter(Context context, java.util.List List) {
        this.context = context;
        this.List = List;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return List.size();
    }

    @Override
    public Object getItem(int position) {
        return List.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 在这个方法中注入每个子项的布局
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_upgrade_history,null);
            viewHolder.ApplyTime                =convertView.findViewById(R.id.ApplyTime);
            viewHolder.NowGrade                 =convertView.findViewById(R.id.NowGrade);
            viewHolder.Targetgrade              =convertView.findViewById(R.id.Targetgrade);
            viewHolder.Status                   =convertView.findViewById(R.id.Status);
            viewHolder.link_name                =convertView.findViewById(R.id.link_name);
            convertView.setTag(viewHolder);//给View添加一个格外的数据
        } else {
            viewHolder = (ViewHolder) convertView.getTag();//从View中取出ViewHolder
        }
        HashMap<String,String> map=List.get(position);
        String s = map.get("application_time");
        String tiem = timedate(s);
        viewHolder.ApplyTime.setText(tiem);
        viewHolder.NowGrade.setText(map.get("old_grade"));
        viewHolder.Targetgrade.setText(map.get("new_grade"));
       // check_status takes priority over admin_check. Either one is parsed as an integer, where 0
       // means under review, 1 success and 2 failure. A code outside 0 to 2 sets no text, so a
       // recycled row keeps the previous row's status, and a row with neither key shows failure.
       if (map.get("check_status")!=null){
           Integer check_status = Integer.valueOf(map.get("check_status"));
             switch (check_status){
                 case 0:
                     viewHolder.Status.setText("进度：审核中");
                     break;
                 case 1:
                     viewHolder.Status.setText("进度：升级成功");
                     break;
                 case 2:
                     viewHolder.Status.setText("进度：升级失败");
                     break;
             }
       }else if (map.get("admin_check")!=null){
           Integer check_status = Integer.valueOf(map.get("admin_check"));
           switch (check_status){
               case 0:
                   viewHolder.Status.setText("进度：审核中");
                   break;
               case 1:
                   viewHolder.Status.setText("进度：升级成功");
                   break;
               case 2:
                   viewHolder.Status.setText("进度：升级失败");
                   break;
           }
       }else {
           viewHolder.Status.setText("进度：升级失败");
       }

        return convertView;
    }

    //ViewHolder
    class ViewHolder {
        TextView ApplyTime;
        TextView NowGrade;
        TextView Targetgrade;
        TextView Status;
        TextView link_name;
    }
    /**
     * Formats a timestamp given as decimal text in whole seconds as year, month, day and time, in
     * the device's default time zone. The text is parsed as an int, so it must fit the int range.
     * Multiplying by 1000L makes the product a long, so 1500 becomes 1,500,000 milliseconds
     * without int overflow.
     */
    public static String timedate(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        long lcc = Long.valueOf(time);
        int i = Integer.parseInt(time);
        String times = sdr.format(new Date(i * 1000L));
        return times;
    }
}
