/*
 * Fills a list with one row per agent map, showing a head image, WeChat id, real name, certificate
 * number, grade and phone. Rows are reused through a ViewHolder kept in the row's tag, so the
 * views are inflated and looked up once per row view. The head image is loaded through
 * PhotoUtil.display when the map has a non-empty URL; otherwise a bundled drawable is shown.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Model.Utils.PhotoUtil;
import com.telvaren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JuniorAgencyAdapter extends BaseAdapter {
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private Context context;
	private LayoutInflater inflater;
	public JuniorAgencyAdapter(Context context,List<HashMap<String, String>> list) {
		super();
		this.context = context;
		this.list = list;

		inflater = LayoutInflater.from(context);// LayoutInflater的作用：对于一个没有被载入或者想要动态载入的界面，都需要LayoutInflater.inflate()来载入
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
	public boolean isEnabled(int position) {

		// Defers to the default, which treats every row as enabled.
		return super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_fanlijingxiaoshang, null);
			holder = new ViewHolder();
			//头像
			holder.head = (ImageView) convertView.findViewById(R.id.head_img);
			//微信
			holder.wei_xin = (TextView) convertView.findViewById(R.id.Wechat);
			//姓名
			holder.name = (TextView) convertView.findViewById(R.id.Name);
			//授权号
			holder.certificate = (TextView) convertView.findViewById(R.id.Num);
			//等级
			holder.grade = (TextView) convertView.findViewById(R.id.grade);
			//手机号
			holder.phone = (TextView) convertView.findViewById(R.id.Phone);

			// The tag holds the holder so a recycled row can skip the six findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String,String> map = list.get(position);
		//赋值
		//下载图片
		System.out.println("map.get(app_head_url)"+ map.get("app_head_url"));
		// A non-empty URL goes to PhotoUtil with 108. An empty one sets the default head drawable
		// explicitly, which also clears any image a recycled row was still showing. The key must
		// be present, because equalsIgnoreCase is called on its value.
		if (!map.get("app_head_url").equalsIgnoreCase("")){
			PhotoUtil.display(holder.head, map.get("app_head_url"), 108);
		}else{
			holder.head.setImageDrawable(context.getResources().getDrawable(R.drawable.head_portrait));
		}




		// Each label is written in code before its value, and a missing key shows "null" after the
		// label.
		holder.wei_xin.setText("微信号："+map.get("wei_xin"));
		holder.name.setText(map.get("real_name"));
		holder.certificate.setText(map.get("certificate"));
		holder.grade.setText("等级："+map.get("grade"));
		holder.phone.setText("手机号："+map.get("register_phone"));

		return convertView;
	}

	class ViewHolder {
	private ImageView head;
	private TextView wei_xin;
	private TextView name;
	private TextView certificate;
	private TextView grade;
	private TextView phone;

	}

}
