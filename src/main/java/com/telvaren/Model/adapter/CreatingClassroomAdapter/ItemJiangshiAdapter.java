/*
 * Lists lecturers with their avatar, title and fan count, and lets the user follow or unfollow
 * each one from its row. A row's button reads that row's follow flag and calls addFans, which
 * posts the change to the server. On a success status the callback writes the new flag back into
 * the shared list and calls notifyDataSetChanged, so getView redraws the button from that flag.
 * Each request carries uid and loginId read from the "config" preferences, and a user who is not
 * logged in gets only a toast.
 */
package com.telvaren.Model.adapter.CreatingClassroomAdapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.view.toast.ToastUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemJiangshiAdapter extends BaseAdapter{
        private List<HashMap<String, String>> list;
        private LayoutInflater inflater;
        private Context context;
        private SharedPreferencesUtil shared;
        /**
         * Opens the "config" preferences once for use by addFans. It also passes a layout, an icon
         * and a centered gravity to ToastUtil's static setters before any of its toasts are shown;
         * because the calls are static, they are not scoped to this adapter.
         */
        public ItemJiangshiAdapter(final Context context, List<HashMap<String, String>> list) {
                this.list = list;
                this.inflater = LayoutInflater.from(context);
                this.context = context;
                shared = new SharedPreferencesUtil(context, "config");
                ToastUtil.setViews(R.layout.dialog_blank, R.drawable.th);
                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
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
                return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
                ViewHolder holder;
                if (view == null) {
                        view = inflater.inflate(R.layout.item_jiangshiadapter, null);
                        holder=new ViewHolder();
                        holder.name                     =view.findViewById(R.id.name);
                        holder.img_pic                  =view.findViewById(R.id.img_pic);
                        holder.text_lecturer_title      =view.findViewById(R.id.text_lecturer_title);
                        holder.text_fans_num            =view.findViewById(R.id.text_fans_num);
                        holder.guanzhu                  =view.findViewById(R.id.guanzhu);

                        view.setTag(holder);
                }else {
                        holder = (ViewHolder) view.getTag();
                }
                final HashMap<String,String> map=list.get(position);
                holder.name.setText(map.get("lecturer_name"));
                holder.text_lecturer_title.setText(map.get("lecturer_title"));
                holder.text_fans_num.setText("粉丝数："+map.get("fans_num"));
                // String.valueOf turns a missing flag into "null". Only an exact "1" counts as
                // followed, and anything else, including an absent flag or "2", draws the follow
                // button.
                if (String.valueOf(map.get("follow")).equals("1")) {
                        holder.guanzhu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.y_fllow));
                }else {
                        holder.guanzhu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.follow));
                }

                RequestOptions requestOptions=new RequestOptions();
                // circleCropTransform crops the avatar to a circle. The head drawable covers both
                // loading and failure, and NONE skips Glide's disk cache.
                requestOptions=RequestOptions.circleCropTransform().error(R.drawable.head)
                        .placeholder(R.drawable.head)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(context).load(map.get("pic")).apply(requestOptions).into(holder.img_pic);
                // The listener is set again on every call because the button may have been
                // recycled from another row. It captures this call's map and position, so a click
                // acts on the row now shown.
                holder.guanzhu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // A user who is not logged in gets a prompt, and no request is
                                // sent.
                                if (!MyApplication.isLOGIN()) {
                                        ToastUtil.show("请先登录");
                                        return;
                                }else {
                                        // A followed row sends type "2" to unfollow and any other
                                        // row sends "1" to follow, so one button toggles the
                                        // state.
                                        if (String.valueOf(map.get("follow")).equals("1")){//取消关注
                                            addFans(map.get("lectureId"),"2",position);
                                        }else {
                                            addFans(map.get("lectureId"),"1",position);
                                        }
                                }
                        }
                });
                return view;
        }
        /**
         * Posts a follow change for lecturer id: type "1" follows and "2" unfollows, and pos is
         * the list index whose flag the reply updates. The result arrives in the callback, not as
         * a return value.
         */
        public void addFans(final String id, final String type, final int pos){
                String url= MyApplication.PORT+"/appinlet/teacher/addFans";
                HashMap<String,Object> map=new HashMap<>();
                map.put("uid",shared.getString("uid"));
                map.put("loginId",shared.getString("loginId"));
                map.put("lectureId",id);//讲师id
                map.put("type",type);//关注1，取消关注2
                Xutils.getInstance().post(context, url, map, true, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String res) {
                                try {
                                        JSONObject object=new JSONObject(res);
                               Log.e("json",object+"");
                                        // Only status "1" counts as success. The row's flag then
                                        // becomes "1" after a follow or "2" after an unfollow,
                                        // which is the value getView checks, and
                                        // notifyDataSetChanged redraws the button. Any other
                                        // status shows the server's msg and leaves the flag as it
                                        // was.
                                        if (object.getString("status").equals("1")){
                                                if(type.equals("1")){//关注
                                                        list.get(pos).put("follow","1");

                                                }else{
                                                        list.get(pos).put("follow","2");
                                                }
                                        notifyDataSetChanged();


                                        }else {
                                                ToastUtils.showLongToast(context, object.getString("msg"));
                                        }


                                } catch (JSONException e) {
                                        // A reply that is not JSON, or that lacks status or msg,
                                        // is only logged, and the button keeps its current look.
                                        e.printStackTrace();
                                }
                        }
                });

        }

        class ViewHolder {
                ImageView           img_pic;
                TextView            name;
                TextView            text_lecturer_title;
                TextView            text_fans_num;
                Button              guanzhu;
        }
}
