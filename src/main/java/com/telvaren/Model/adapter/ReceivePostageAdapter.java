/*
 * Binds a list of Postage records to item_receive_postage rows for a ListView, with the usual
 * convertView and ViewHolder reuse. Each row shows the number of waybills with their full number
 * string, the add time formatted from a seconds timestamp, and the money amount. A bracketed
 * status label is added only when the adapter was built with Status "-1". In that mode each
 * record's own status and can_upd fields pick the label text.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaren.Model.entity.Postage;
import com.telvaren.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReceivePostageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Postage> list = new ArrayList<Postage>();
    private String Status;

    /**
     * The Status passed here is the adapter-wide mode, not a per-row value. Only "-1", compared
     * ignoring case, turns on the per-row status label in getView.
     */
    public ReceivePostageAdapter(Context context, List<Postage> list,String Status) {
        this.Status = Status;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // When no recycled view exists, a new row is inflated and its four views are cached in a
        // holder stored as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.from(context).inflate(R.layout.item_receive_postage, null,false);
            holder.postagenum = (TextView) convertView.findViewById(R.id.postagenum);
            holder.Time = (TextView) convertView.findViewById(R.id.Time);
            holder.Money = (TextView) convertView.findViewById(R.id.Money);
            holder.Status = (TextView) convertView.findViewById(R.id.Status);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        Postage postage = list.get(position);
        //运单
        String express_numbers = postage.getExpress_numbers();
        // Splits on commas to count waybills: "a,b,c" gives 3 and shows "[3单]a,b,c". An empty
        // string still splits into one element, so it shows "[1单]". A null value would throw here.
        String[] split = express_numbers.split(",");
        holder.postagenum.setText("["+split.length+"单]"+postage.getExpress_numbers());
        //日期时间戳
        String addtime = getDateStringByTimeSTamp(Long.valueOf(postage.getAddtime()),"yyyy年MM月dd日 HH:mm:ss");
        // The add time is stored in seconds and formatted through getDateStringByTimeSTamp.
        holder.Time.setText(addtime);
        // The amount is shown exactly as the record holds it, after a yuan sign, with no rounding
        // or reformatting.
        holder.Money.setText("￥"+postage.getPostage_money());

          // The string stays empty unless the adapter mode is "-1", so in every other mode the
          // label check below always takes the hidden branch.
          String string = "";
            if(Status.equalsIgnoreCase("-1")){
                string = postage.getStatus();
            }

            // This is the only place the Status view is touched. Rows without a shown status
            // have it hidden, so a recycled row does not keep an earlier label.
            if (string.equalsIgnoreCase("1")) {
                holder.Status.setVisibility(View.VISIBLE);
                String can_upd = postage.getCan_upd();
                // Within a shown status of "1", can_upd "3" marks the item as discarded. Any other
                // can_upd value marks it as applied for. A null can_upd would throw here.
                if (can_upd.equalsIgnoreCase("3")) {
                    holder.Status.setText("[已废弃]");
                } else
                    holder.Status.setText("[已申领]");
            } else {
                holder.Status.setVisibility(View.GONE);
            }
        return convertView;
    }


    //时间戳转换成字符窜
    public static String getDateStringByTimeSTamp(Long timestamp, String newtimedataFormat) {
        // Multiplies seconds by 1000 to get the milliseconds that Date expects, then formats with
        // the given pattern in the default time zone.
        long timestamps = timestamp * 1000;
        Date date = new Date(timestamps);
        SimpleDateFormat format = new SimpleDateFormat(newtimedataFormat);
        String dateStr = format.format(date);
        return dateStr;
    }

    class ViewHolder {
        TextView postagenum;
        TextView Time;
        TextView Money;
        TextView Status;
    }


}
