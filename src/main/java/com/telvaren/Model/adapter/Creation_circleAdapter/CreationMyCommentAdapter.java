package com.telvaren.Model.adapter.Creation_circleAdapter;

import android.content.Context;

import com.telvaren.Model.adapter.CreatingClassroomAdapter.KechengPinglunAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * The user's own comments on creation-circle articles, in KechengPinglunAdapter's rows. A delete
 * tap calls One on the host, so the context must implement OneOnclick.
 */
public class CreationMyCommentAdapter extends KechengPinglunAdapter {

    public CreationMyCommentAdapter(Context context, List<HashMap<String, String>> list) {
        super(context, list);
    }

    /**
     * Receives the row position and the comment id to delete.
     */
    public interface OneOnclick extends KechengPinglunAdapter.OneOnclick {
    }
}
