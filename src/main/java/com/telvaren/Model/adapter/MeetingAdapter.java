/*
 * Lists meeting activities. Each row shows a name, a labelled activity code and a date range
 * inside a frame whose background color cycles with position. Rows reuse a ViewHolder kept in the
 * row's tag. Start and end times are read as seconds since the epoch and formatted by
 * getDateStringByTimeSTamp into a year-month-day pattern.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaren.Model.entity.Meeting;
import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeetingAdapter extends BaseAdapter {
	private List<Meeting> list = new ArrayList<Meeting>();
	private Context context;
	private LayoutInflater inflater;
	public MeetingAdapter(Context context,List<Meeting> list) {
		super();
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

		ViewHolder holder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_meeting_activits, null);
			holder = new ViewHolder();

			holder.views = (AutoLinearLayout) convertView.findViewById(R.id.views);
			//活动名称
			holder.Name = (TextView) convertView.findViewById(R.id.Name);
			//编号
			holder.Num=(TextView) convertView.findViewById(R.id.Num);
			//时间
			holder.Time = (TextView) convertView.findViewById(R.id.Time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Meeting map = list.get(position);
		// Position is never negative, so the remainder is 0 to 3: rows 0, 4 and 8 get green, 1 and
		// 5 blue, 2 red and 3 yellow. The background is set on every bind because a recycled row
		// keeps its previous frame.
		switch (position%4){
			case 0:
				holder.views.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_green));
				break;
			case 1:
				holder.views.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_blue));
				break;
			case 2:
				holder.views.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_red));
				break;
			case 3:
				holder.views.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_yellow));
				break;
		}
		//赋值

			holder.Name.setText(map.getActivity_name());

		// The code is shown after a fixed label, and the name above is shown as given.
		holder.Num.setText("活动编号："+map.getActivity_code());
			// Both times become Long values counted in seconds, and each end is formatted
			// separately, then joined with a separator for the row.
			String start=	getDateStringByTimeSTamp(Long.valueOf(map.getActivity_start_time()),"yyyy年MM月dd日");
			String end=getDateStringByTimeSTamp(Long.valueOf(map.getActivity_end_time()),"yyyy年MM月dd日");
		holder.Time.setText(start+" 至 "+end);





		return convertView;
	}

	/**
	 * The value is scaled from seconds to milliseconds, so 60 becomes 60000 before it reaches
	 * Date. A new SimpleDateFormat is built on each call, and formatting uses the device's default
	 * time zone. times must not be null, because it is unboxed for the multiplication.
	 */
	public static String getDateStringByTimeSTamp(Long times, String str) {
		Date date=new Date(times*1000L); //*1000是精确到毫秒，不乘就是精确到秒
		SimpleDateFormat sdf = new SimpleDateFormat(str);
		String time = sdf.format(date);
		return time;

	}
	class ViewHolder {
		private TextView Name;
		private TextView Num;
		private TextView Time;

		AutoLinearLayout views;


	}

}
