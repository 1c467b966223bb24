/*
 * Binds history rows, each a map of string fields, to views that show a title, an amount, an apply
 * time and a review result. The Type key picks the recharge or withdrawal title and which key
 * holds the amount. check_status picks the result text, whether a check time is shown, and which
 * drawables fill the two dot images. getTime reformats the stored dash-separated time strings for
 * display.
 */
package com.telvaren.Model.adapter.RechargeAaapter;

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

public class RechargeHistoryAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;

    /**
     * Each map must hold apply_time and check_status, and check_time is read whenever check_status
     * is not 0.
     */
    private List<HashMap<String, String>> list;//RechargeHistory数据集合

    //每一项变量名称
    class ViewHolder{
        TextView RechargeHistoryName;
        TextView RechargeHistoryNum;
        TextView RechargeHistoryTime;
        TextView RechargeHistoryResultTime;
        TextView RechargeHistoryResult;
        ImageView RechargeHistoryTwoDot,RechargeHistoryThreeDot;
    }

    public RechargeHistoryAdapter(Context context,List<HashMap<String, String >> mlist){
        this.list=mlist;
        this.context=context;

        //LayoutInflater负责将layout文件或者单个的view控件动态载入内存，从而使用户在代码中操作view变得更方便
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);//获取指定位置的列表
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_recharge_history,null);
            holder=new ViewHolder();
            holder.RechargeHistoryName=(TextView)convertView.findViewById(R.id.RechargeHistoryName);
            holder.RechargeHistoryNum=(TextView)convertView.findViewById(R.id.RechargeHistoryNum);
            holder.RechargeHistoryTime=(TextView)convertView.findViewById(R.id.RechargeHistoryTime);
            holder.RechargeHistoryResult= (TextView) convertView.findViewById(R.id.RechargeHistoryResult);
            holder.RechargeHistoryResultTime= (TextView) convertView.findViewById(R.id.RechargeHistoryResultTime);
            holder.RechargeHistoryTwoDot=(ImageView) convertView.findViewById(R.id.RechargeHistoryTwoDot);
            holder.RechargeHistoryThreeDot=(ImageView) convertView.findViewById(R.id.RechargeHistoryThreeDot);

            convertView.setTag(holder);
        }else{
            //从convertView取得我们设置的数据
            holder= (ViewHolder) convertView.getTag();
        }
        //从map中获取指定键的数据来源
        String adapterString = list.get(position).get("Type");//获取当前Map集合的值

        HashMap<String,String> hashMap= list.get(position);

        holder.RechargeHistoryTime.setText(getTime(hashMap.get("apply_time")));



        // Recharge rows read total_money and Withdraw rows read money. Any other Type leaves the
        // title and amount untouched, so a recycled row keeps the text from its previous item.
        if(adapterString!=null&&adapterString.equals("Recharge")){
            holder.RechargeHistoryName.setText("充值申请金额");
            holder.RechargeHistoryNum.setText("￥"+hashMap.get("total_money"));
        }else if(adapterString!=null&&adapterString.equals("Withdraw")){
            holder.RechargeHistoryNum.setText("￥"+hashMap.get("money"));
            holder.RechargeHistoryName.setText("奖金提现");
        }

        // The status is compared with literal strings, and a missing check_status makes this call
        // throw NullPointerException. Status 1 and every value other than 0 set the same two
        // drawables and differ only in the result text.
        if(hashMap.get("check_status").equals("0")){
            holder.RechargeHistoryResult.setText("审核中");
            // Cleared so that a recycled row does not keep an earlier item's check time.
            holder.RechargeHistoryResultTime.setText("");
            holder.RechargeHistoryTwoDot.setImageDrawable(context.getResources().getDrawable(R.drawable.cir_min_ar_copy));
            holder.RechargeHistoryThreeDot.setImageDrawable(context.getResources().getDrawable(R.drawable.yuan));
        }else if(hashMap.get("check_status").equals("1")){
            holder.RechargeHistoryResult.setText("审核通过");
            holder.RechargeHistoryResultTime.setText(getTime(hashMap.get("check_time")));
            holder.RechargeHistoryTwoDot.setImageDrawable(context.getResources().getDrawable(R.drawable.cir_min_b_copy));
            holder.RechargeHistoryThreeDot.setImageDrawable(context.getResources().getDrawable(R.drawable.cir_min_ar_copy));
        }else {
            holder.RechargeHistoryResult.setText("审核未通过");
            holder.RechargeHistoryResultTime.setText(getTime(hashMap.get("check_time")));
            holder.RechargeHistoryTwoDot.setImageDrawable(context.getResources().getDrawable(R.drawable.cir_min_b_copy));
            holder.RechargeHistoryThreeDot.setImageDrawable(context.getResources().getDrawable(R.drawable.cir_min_ar_copy));
        }

        return convertView;
    }

    /**
     * Splits on dashes and rebuilds the string with 年, 月 and 日. The first piece is followed by 年,
     * the second by 月, and 日 goes after the first two characters of the third piece, so pieces A,
     * B and 05 12:30 give A年B月05日 12:30. Fewer than three pieces, or a third piece shorter than
     * two characters, throws an exception. Pieces after the third are dropped.
     */
    private String getTime(String Time){
        String[] strtemp = Time.split("-");
        StringBuilder sb=new StringBuilder(strtemp[2]);
        sb.insert(2,"日");
        return strtemp[0]+"年"+strtemp[1]+"月"+sb;
    }
}
