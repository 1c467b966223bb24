/*
 * Lists attendee records for a meeting. Each row shows attendance status, name, authorization
 * number, sex, phone and WeChat id. An ID card number is shown only for grade "3". Rows reuse a
 * ViewHolder kept in the row's tag.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaren.Model.entity.subordinate;
import com.telvaren.R;

import java.util.ArrayList;
import java.util.List;

public class MeetingCertificateAdapter extends BaseAdapter {
	private List<subordinate> list = new ArrayList<subordinate>();
	private Context context;
	private LayoutInflater inflater;

	public MeetingCertificateAdapter(Context context, List<subordinate> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_meeting_certificate, null);

			//类型
			holder.Type = (TextView) convertView.findViewById(R.id.Type);
			//姓名
			holder.name = (TextView) convertView.findViewById(R.id.name);
			//授权号
			holder.authorization = (TextView) convertView.findViewById(R.id.authorization);
			//性别
			holder.sex = (TextView) convertView.findViewById(R.id.sex);
			//phone
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			//微信号
			holder.wechat = (TextView) convertView.findViewById(R.id.wechat);
			//身份证
			holder.IdCard = (TextView) convertView.findViewById(R.id.IdCard);
			// Keeping the holder in the tag lets recycled rows skip the seven view lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		subordinate map = list.get(position);

		holder.Type.setText("与会状态:"+ map.getType());
		holder.name.setText(map.getName());
		holder.authorization.setText(map.getAuthorization());
		// Only "1" maps to male. Any other value, including an empty string, shows female. getSex
		// must not return null.
		if(map.getSex().equalsIgnoreCase("1")){
			holder.sex.setText("性别：男");
		}else {
			holder.sex.setText("性别：女");
		}
		holder.phone.setText("手机号："+map.getPhone());
		holder.wechat.setText("微信号："+map.getWechat());

		// Any grade other than "3" hides the ID card view with GONE, so it takes no space in the
		// row.
		if(!map.getGrade().equalsIgnoreCase("3")){
			holder.IdCard.setVisibility(View.GONE);
		}else {
			// a recycled row may have been hidden before
			holder.IdCard.setVisibility(View.VISIBLE);
			holder.IdCard.setText("身份证："+map.getIdCard());
		}


		return convertView;
	}

	/**
	 * Position serves as the id, so ids follow the rows' order rather than the records themselves.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private TextView IdCard;
		private TextView Type;
		private TextView name;
		private TextView authorization;
		private TextView sex;
		private TextView phone;
		private TextView wechat;



	}
}
