/*
 * Shows a lecturer's profile from a JSON string held in the fragment's arguments. The one-argument
 * constructor stores the string in an argument bundle, and onCreateView reads it back from there,
 * so the text survives when the system recreates the fragment through the empty constructor.
 * teacherInfo parses the six text fields and a cert_pic array, fills the bound TextViews, and
 * feeds the array's entries to a pager adapter on the Gallery, hiding the certificate area when
 * the array is empty.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.R;
import com.telvaren.gallery.BaseAdapterHelper;
import com.telvaren.gallery.Bean;
import com.telvaren.gallery.Gallery;
import com.telvaren.gallery.QuickPagerAdapter;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PersonalDataFragmen extends Fragment{


    @BindView(R.id.text_lecturer_name)
    TextView text_lecturer_name;
    @BindView(R.id.text_sex)
    TextView text_sex;
    @BindView(R.id.text_lecturer_title)
    TextView text_lecturer_title;
    @BindView(R.id.text_address)
    TextView text_address;
    @BindView(R.id.text_project)
    TextView text_project;
    @BindView(R.id.text_introduction)
    TextView text_introduction;
    private View inflate;
    @BindView(R.id.zhengshu)
    Gallery zhengshu;
    @BindView(R.id.autorela)
    AutoLinearLayout autorela;

    /**
     * Rebuilt on every successful teacherInfo call that has at least one certificate entry.
     */
    QuickPagerAdapter<Bean> mQuickPagerAdapter;
    /**
     * Backing list for the pager adapter; cleared before refilling, so repeated calls do not
     * duplicate entries.
     */
    List<Bean> datas = new ArrayList<>();
    private String teacherInfo="";
    /** For the system, which restores teacherInfo from the arguments. */
    public PersonalDataFragmen() {
    }

    @SuppressLint("ValidFragment")
    public PersonalDataFragmen(String teacherInfo) {
        this.teacherInfo=teacherInfo;
        Bundle args = new Bundle();
        args.putString("teacherInfo", teacherInfo);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires an argument bundle, which the one-argument constructor supplies; a bare
        // empty-constructor instance given no arguments has none to read.
        teacherInfo = getArguments().getString("teacherInfo");
        // The inflated root is kept in a field and is also the root that ButterKnife searches.
        inflate = inflater.inflate(R.layout.fragment_personaldata,null);
        ButterKnife.bind(this, inflate);
        teacherInfo();
        return inflate;
    }
    public  void teacherInfo(){
        // An empty string leaves every view as the layout defines it.
        if (!teacherInfo.equals("")){
            try {
                // All seven keys are read and cert_pic is parsed before any view is touched, so a
                // missing key or an unparsable array throws first and leaves the whole screen
                // unchanged.
                JSONObject jsonObject=new JSONObject(teacherInfo);
                String lecturer_name = jsonObject.getString("lecturer_name");
                String sex = jsonObject.getString("sex");
                String lecturer_title = jsonObject.getString("lecturer_title");
                String project = jsonObject.getString("project");
                String address = jsonObject.getString("address");
                String introduction = jsonObject.getString("introduction");
                String cert_pic = jsonObject.getString("cert_pic");
                // cert_pic is itself a string holding a JSON array, so it is parsed a second time.
                JSONArray jsonArray=new JSONArray(cert_pic);
                text_lecturer_name.setText(lecturer_name);
                text_sex.setText(sex);
                text_lecturer_title.setText(lecturer_title);
                text_address.setText(address);
                text_project.setText(project);
                text_introduction.setText(introduction);
                if (jsonArray.length()>0){
                    autorela.setVisibility(View.VISIBLE);
                    datas.clear();
                    for (int i=0;i<jsonArray.length();i++){
                        Log.e("cert_pic", ""+jsonArray.get(i));
                        // Each array entry must be a JSON string, because of the cast; each
                        // becomes one Bean page in the Gallery.
                        datas.add(new Bean((String) jsonArray.get(i)));
                    }
                    mQuickPagerAdapter = new QuickPagerAdapter<Bean>(getActivity(), R.layout.gallery_zhengshu, datas) {
                        @Override
                        protected void convertView(BaseAdapterHelper helper, Bean item) {
                            // Each page loads its Bean's value into R.id.imageview through the
                            // helper's setGlide.
                            helper.setGlide(getActivity(), R.id.imageview,item.getGoodImg() );
                        }
                    };
                    zhengshu.setAdapter(mQuickPagerAdapter);
                }else {
                    // An empty certificate array hides the whole certificate area.
                    autorela.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
