/*
 * Displays one course abstract in a single TextView. The one-argument constructor stores the text
 * both in a field and in the fragment arguments under "course_abstract". onCreateView then reads
 * it back from the arguments before showing it, so the arguments' copy is what the user sees.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvaren.R;

/**
 * 课程介绍: shows the course_abstract text of course_details.
 */
@SuppressLint("ValidFragment")
public class CourseIntroductionFragment extends Fragment {

    private String course_abstract = "";

    /** For the system, which restores course_abstract from the arguments. */
    public CourseIntroductionFragment() {
    }

    @SuppressLint("ValidFragment")
    public CourseIntroductionFragment(String course_abstract) {
        this.course_abstract = course_abstract;
        Bundle args = new Bundle();
        args.putString("course_abstract", course_abstract);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reading from the arguments rather than the field means a fragment rebuilt through the
        // no-argument constructor still shows the same text.
        course_abstract = getArguments().getString("course_abstract");
        View inflate = inflater.inflate(R.layout.fragment_course_introduction, null);
        TextView tv_introduction = (TextView) inflate.findViewById(R.id.tv_introduction);
        tv_introduction.setText(course_abstract);
        return inflate;
    }
}
