/*
 * Lists grade-change applications, one map of strings per row, in one of two forms chosen by
 * whether the row has a "history" key. A history row shows the applicant, both timestamps, the old
 * and new grade and a decision label; the decision block is visible and the button block hidden.
 * Any other row shows the applicant, the application time and Reject and Sure buttons, whose taps
 * are passed to the hosting context through CallReject and CallSure. Timestamps are seconds,
 * converted by getDateStringByTimeSTamp. display is a separate helper that loads an image,
 * circular or not, with xUtils.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Model.Utils.PhotoUtil;
import com.telvaren.R;
import com.telvaren.View.view.DialogUtils;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GeneralAdapter extends BaseAdapter {

    /**
     * getView reads each map's string values by key; the list reference is the caller's own.
     */
    private List<HashMap<String, String>> list;
    private Context context;
    private LayoutInflater inflater;
    private DialogUtils dialogUtils;

    public GeneralAdapter(Context context, List<HashMap<String, String>> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On first use the row is inflated and its views are looked up once into a holder kept in
        // the tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_general_agency, null);
            viewHolder = new ViewHolder();
            viewHolder.head = (ImageView) convertView.findViewById(R.id.head_img);
            viewHolder.Nmae = (TextView) convertView.findViewById(R.id.Name);
            viewHolder.Wechat = (TextView) convertView.findViewById(R.id.Wechat);
            viewHolder.Time = (TextView) convertView.findViewById(R.id.Time);
            viewHolder.OldGrade = (TextView) convertView.findViewById(R.id.OldGrade);
            viewHolder.NewGrade = (TextView) convertView.findViewById(R.id.NewGrade);
            viewHolder.check_time = (TextView) convertView.findViewById(R.id.check_time);
            viewHolder.Status = (TextView) convertView.findViewById(R.id.Status);
            viewHolder.Reject = (Button) convertView.findViewById(R.id.Reject);
            viewHolder.Sure = (Button) convertView.findViewById(R.id.Sure);
            viewHolder.bottom_Layout1 = (AutoRelativeLayout) convertView.findViewById(R.id.bottom_Layout1);
            viewHolder.bottom_Layout2 = (AutoRelativeLayout) convertView.findViewById(R.id.bottom_Layout2);
            viewHolder.link_name = (TextView) convertView.findViewById(R.id.link_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final HashMap<String, String> data = list.get(position);
        // Only the presence of the key matters, not its value. Both branches set both bottom
        // blocks, so a recycled row never keeps the other form's layout.
        if (data.get("history") != null) {
            viewHolder.bottom_Layout1.setVisibility(View.GONE);
            viewHolder.bottom_Layout2.setVisibility(View.VISIBLE);
            viewHolder.Nmae.setText(data.get("real_name"));
            viewHolder.Wechat.setText(data.get("wei_xin"));
            // The key must hold decimal seconds; a missing key or non-numeric text makes
            // Long.valueOf throw.
            String checkTime = getDateStringByTimeSTamp(Long.valueOf(data.get("total_grade_time")), "yyyy年MM月dd日 HH:mm:ss");
            viewHolder.check_time.setText(checkTime);
            String time = getDateStringByTimeSTamp(Long.valueOf(data.get("application_time")), "yyyy年MM月dd日 HH:mm:ss");
            viewHolder.Time.setText(time);
            viewHolder.OldGrade.setText(data.get("old_grade"));
            viewHolder.NewGrade.setText(data.get("new_grade"));
            //头像
            if (!data.get("app_head_url").equalsIgnoreCase("")) {
                // An empty avatar URL falls back to the bundled portrait, so a recycled row does
                // not keep the previous applicant's avatar.
                PhotoUtil.display(viewHolder.head, data.get("app_head_url"), 108);
            } else {
                viewHolder.head.setImageResource(R.drawable.head_portrait);
            }
            // Only the value "1" shows agreed; any other value, including empty, shows rejected.
            if (data.get("total_grade_check").equalsIgnoreCase("1")) {
                viewHolder.Status.setText("已同意");
            } else {
                viewHolder.Status.setText("已拒绝");
            }
        } else {
            viewHolder.Nmae.setText(data.get("real_name"));
            viewHolder.Wechat.setText(data.get("wei_xin"));
            String time = getDateStringByTimeSTamp(Long.valueOf(data.get("application_time")), "yyyy年MM月dd日 HH:mm:ss");
            viewHolder.Time.setText(time);
            viewHolder.OldGrade.setText(data.get("old_grade"));
            viewHolder.NewGrade.setText(data.get("new_grade"));
            //头像
            if (!data.get("app_head_url").equalsIgnoreCase("")) {
                PhotoUtil.display(viewHolder.head, data.get("app_head_url"), 108);
            } else {
                viewHolder.head.setImageResource(R.drawable.head_portrait);
            }
            viewHolder.bottom_Layout1.setVisibility(View.VISIBLE);
            viewHolder.bottom_Layout2.setVisibility(View.GONE);
            // Listeners are replaced on every bind, so the position and map captured here belong
            // to the row's current entry. The context must implement CallReject, or the cast fails
            // when the button is tapped.
            viewHolder.Reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CallReject) context).clickReject(view, position, data);
                }
            });
            // As with Reject, the context must implement CallSure; the callback gets the tapped
            // view, the position and the row's map.
            viewHolder.Sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CallSure) context).clickSure(view, position, data);
                }
            });
        }
        return convertView;
    }

    public static class ViewHolder {
        ImageView head;
        TextView Nmae;
        TextView Wechat;
        TextView Time;
        TextView OldGrade;
        TextView NewGrade;
        TextView check_time;
        TextView Status;
        Button Reject;
        Button Sure;
        AutoRelativeLayout bottom_Layout1;
        AutoRelativeLayout bottom_Layout2;
        TextView link_name;
    }

    /**
     * 将秒级时间戳按指定格式转为日期字符串
     *
     * @param timeStr 时间戳（秒）
     * @param str     日期格式
     * @return 格式化后的日期字符串
     */
    public static String getDateStringByTimeSTamp(Long timeStr, String str) {
        // Seconds are multiplied by 1000 because Date takes milliseconds, so 1500 becomes
        // 1,500,000; a null argument fails on unboxing.
        Date dt = new Date(timeStr * 1000);
        // A new formatter is made on each call and uses the device's default locale and time zone,
        // so the same stamp can read differently on devices set to different zones.
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        String strTime = sdf.format(dt);
        return strTime;
    }

    public static void display(ImageView imageView, String imageUrl, boolean isHide) {
        // Center crop, cropping and the portrait placeholder apply in every case; isHide only
        // switches circular rendering.
        ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)//控件缩放类型
                .setCircular(isHide)//是否显示为圆形
                .setCrop(true)//是否裁剪
                .setLoadingDrawableId(R.drawable.head_portrait).setFailureDrawableId(R.drawable.head_portrait)//加载中和加载失败时显示的图片
                .build();
        // xUtils loads the image into the view asynchronously, showing the portrait while loading
        // and on failure.
        x.image().bind(imageView, imageUrl, imageOptions);//传递ImageOptions参数
    }

    /**
     * Implemented by the hosting context to handle a reject tap, with the row position and its
     * data map.
     */
    public interface CallReject {
        void clickReject(View view, int position, HashMap<String, String> data);
    }

    public interface CallSure {
        void clickSure(View view, int position, HashMap<String, String> data);
    }

}
