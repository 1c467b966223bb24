/*
 * Shows the teachers a user follows and lets the user toggle following or, in edit mode, tick
 * rows. Each row's follow icon mirrors the bean's follow flag. Outside edit mode, tapping that
 * icon sends a follow or unfollow request through getFollow, and a successful reply flips the flag
 * and refreshes the list. In edit mode the tick icon toggles the bean's isCheck and tells the
 * hosting MyFollowActivity whether every row is now ticked. openEditer only flips the mode, and
 * rows pick it up the next time getView runs.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.MyTeacherBean;
import com.telvaren.R;
import com.telvaren.View.activity.CreatingClassroom.MyFollowActivity;
import com.telvaren.View.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFollowAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads and
     * changes the caller's beans directly.
     */
    private List<MyTeacherBean> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * In edit mode the tick icons are shown and the follow icon ignores taps.
     */
    private boolean isEditer = false;
    /**
     * uid and logid go with every follow request, as the uid and loginId parameters.
     */
    private String uid;
    private String logid;

    public MyFollowAdapter(Context context, List<MyTeacherBean> list, String uid, String logid) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.uid = uid;
        this.logid = logid;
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag; only new rows are inflated and
        // bound.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_my_follow, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final MyTeacherBean bean = list.get(position);

        if (bean.getFollow() == 1) {
            holder.iv_fo.setImageResource(R.drawable.y_fllow);
        } else {
            holder.iv_fo.setImageResource(R.drawable.follow);
        }

        // Both listeners are set again on every bind, so a recycled view acts on the bean and
        // position it shows now, not those it showed before.
        holder.iv_fo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditer) {
                    return;
                } else {
                    if (bean.getFollow() == 1) { //关注过，取消关注
                        // Type "2" unfollows and "1" follows, and the position is passed on so the
                        // reply can flip the right bean.
                        getFollow(bean.getLectureId(), "2", position);
                    } else {
                        getFollow(bean.getLectureId(), "1", position);
                    }
                }
            }
        });

        if (isEditer) {
            holder.iv_select.setVisibility(View.VISIBLE);
            if (bean.isCheck) {
                holder.iv_select.setImageResource(R.drawable.fo_select);

            } else {
                holder.iv_select.setImageResource(R.drawable.fo_unselect);

            }

        } else {
            holder.iv_select.setVisibility(View.GONE);
        }


        holder.tv_title.setText(bean.getLecturer_name());
        holder.tv_jieshao.setText(bean.getLecturer_title());
        holder.tv_fan_num.setText("粉丝数：" + bean.getFans_num() + "万");

        // This listener is set outside edit mode too, but there the icon is GONE and receives no
        // taps.
        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is updated here directly instead of through notifyDataSetChanged, so
                // only this row redraws.
                if (bean.isCheck) {
                    bean.setCheck(false);
                    holder.iv_select.setImageResource(R.drawable.fo_unselect);
                } else {
                    bean.setCheck(true);
                    holder.iv_select.setImageResource(R.drawable.fo_select);
                }

                // The cast requires the adapter to have been built with a MyFollowActivity as its
                // context; any other context throws ClassCastException.
                if (isAllSelect()) {
                    ((MyFollowActivity) context).allStatus();
                } else {
                    ((MyFollowActivity) context).unAllStatus();
                }
            }
        });

        return convertView;
    }


    /**
     * Counts the ticked beans and compares the count with the list size: with 3 rows and 3 ticked
     * it returns true, and with 2 ticked it returns false. An empty list gives 0 == 0, so it
     * returns true.
     */
    private boolean isAllSelect() {
        int ints = 0;
        for (MyTeacherBean bean : list) {
            if (bean.isCheck) {
                ints++;
            }
        }

        if (ints == list.size()) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Only flips the mode; isCheck values are kept across switches, and rows show the new mode on
     * their next getView.
     */
    public void openEditer() {

        if (isEditer) {
            isEditer = false;
        } else {
            isEditer = true;
        }

    }


    /**
     * Posts uid, loginId, lectureId and type to the addFans endpoint under MyApplication.PORT. On
     * status 1 it flips the follow flag of the bean at position and redraws the list. Otherwise it
     * shows the reply's msg in a toast, and unparsable JSON or a missing msg is printed and then
     * ignored.
     */
    public void getFollow(String lectureId, String type, final int position) {
        String url = MyApplication.PORT + "/appinlet/teacher/addFans";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("loginId", logid);
        params.put("lectureId", lectureId);
        params.put("type", type);

        Xutils.getInstance().post(context, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 1) {

                        // The flag is flipped rather than set from type, so position must still
                        // point at the same bean when the reply arrives.
                        if (list.get(position).getFollow() == 1) {
                            list.get(position).setFollow(0);
                        } else {
                            list.get(position).setFollow(1);
                        }
                        notifyDataSetChanged();

                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Being static, the holder keeps no reference to the adapter; ButterKnife fills its fields
     * from the row view.
     */
    static class ViewHolder {

        @BindView(R.id.iv_select)
        ImageView iv_select;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.iv_fo)
        ImageView iv_fo;
        @BindView(R.id.civ_head)
        CircleImageView iv_head;
        @BindView(R.id.tv_jieshao)
        TextView tv_jieshao;
        @BindView(R.id.tv_fan_num)
        TextView tv_fan_num;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }


    }


}
