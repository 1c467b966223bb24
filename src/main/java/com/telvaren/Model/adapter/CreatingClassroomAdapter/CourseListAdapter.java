/*
 * Shows a list of courses, one row per map of strings, through BaseAdapter. getView reuses a
 * recycled row when it is given one, takes the ViewHolder cached on that row's tag, and fills it
 * from the map at that position. The list passed in is kept by reference, so the caller's later
 * changes appear after the adapter is notified.
 */
package com.telvaren.Model.adapter.CreatingClassroomAdapter;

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

public class CourseListAdapter extends BaseAdapter{
        private List<HashMap<String, String>> list;
        private LayoutInflater inflater;
        private Context context;
        public CourseListAdapter(Context context, List<HashMap<String, String>> list) {
                this.list = list;
                this.inflater = LayoutInflater.from(context);
                this.context = context;
        }

        @Override
        public int getCount() {
                return list.size();
        }

        @Override
        public Object getItem(int i) {
                return list.get(i);
        }

        @Override
        public long getItemId(int i) {
                // The row index serves as its id, so ids shift when rows are inserted or removed.
                return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
                ViewHolder holder;
                // A null view means there is no row to recycle. The layout is inflated, and its
                // child views are looked up once and cached in a ViewHolder on the tag, so later
                // calls skip findViewById.
                if (view == null) {
                        view = inflater.inflate(R.layout.adapter_courselist, null);
                        holder=new ViewHolder();
                        holder.text_course_name=view.findViewById(R.id.text_course_name);
                        holder.position=view.findViewById(R.id.position);
                        holder.text_duration=view.findViewById(R.id.text_duration);
                        holder.text_boradcast_num=view.findViewById(R.id.text_boradcast_num);
                        holder.text_owner=view.findViewById(R.id.text_owner);
                        holder.boff=view.findViewById(R.id.boff);
                        view.setTag(holder);
                }else {
                        holder = (ViewHolder) view.getTag();
                }

                final HashMap<String,String> map=list.get(position);
                // Shows a 1-based rank: position 0 displays "1". Appending the empty string turns
                // the int sum into text, because setText with a bare int would be read as a
                // resource id.
                holder.position.setText(position+1+"");
                holder.text_course_name.setText(map.get("course_name"));
                holder.text_duration.setText("时长："+map.get("duration"));
                holder.text_boradcast_num.setText("播放量："+map.get("boradcast_num"));

                // Rows flagged "true" show the boff image in place of the rank number. Both
                // branches set both views, since a recycled row keeps whatever visibility the
                // previous row left. The istrue value must be present, because equals is called on
                // it.
                if(map.get("istrue").equals("true")){
                        holder.boff.setVisibility(View.VISIBLE);
                        holder.position.setVisibility(View.GONE);
                }else {
                        holder.position.setVisibility(View.VISIBLE);
                        holder.boff.setVisibility(View.GONE);
                }


                // An owner value of "1" hides text_owner and any other value shows it. As with
                // istrue, every row must carry this key.
                if(map.get("owner").equals("1")){
                        holder.text_owner.setVisibility(View.GONE);
                }else {
                        holder.text_owner.setVisibility(View.VISIBLE);
                }
                return view;
        }

        class ViewHolder {
                TextView text_course_name;//课程名
                TextView position;//位置
                TextView text_duration;//时长
                TextView text_boradcast_num;//播放量
                TextView text_owner;//是否需要开通
                ImageView boff;

        }
}
