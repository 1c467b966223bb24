package com.telvaren.View.activity.CreatingClassroom;

import android.annotation.SuppressLint;

/**
 * First tab of the tutor page: the tutor's video classes, as CuriculumFragment lists them.
 */
@SuppressLint("ValidFragment")
public class ShortVideoFragment extends CuriculumFragment {

    public ShortVideoFragment() {
    }

    @SuppressLint("ValidFragment")
    public ShortVideoFragment(String lectureId) {
        super(lectureId);
    }
}
