/*
 * Drives the course search screen against the test backend: it logs a seeded user in through Room,
 * waits for the hot words, runs one search that matches and one that does not, then opens the
 * history panel and clears it through a confirm dialog. Every step waits with Backend.await on a
 * visible result, because the server answers arrive asynchronously and an immediate assertion
 * would see the screen before they land.
 */
package com.telvaren.classroom;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.CreatingClassroom.ClassroomSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** Course search: hot words, results, and the search history kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void hotWordsShowASearchListsMatchesAndIsRememberedUntilCleared() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        ClassroomSearchActivity search = Robolectric.buildActivity(ClassroomSearchActivity.class).setup().get();
        // The await ends once the first hot-word view holds any non-empty text.
        Backend.await(() -> !Room.text(search.getWindow().getDecorView(), R.id.tv_hot1).isEmpty());
        assertEquals("创客课堂1", Room.text(search.getWindow().getDecorView(), R.id.tv_hot1));

        EditText edit = search.findViewById(R.id.searchedit);
        edit.setText("课堂2");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.listview);
        // The adapter counts footer views too, so results are present only when its count exceeds
        // the footer count. Requiring exactly one request to the search path also shows that the
        // editor action fired the search once.
        Backend.await(() -> server.count("/course/CourseApi/seearchresults") == 1 && results.getAdapter().getCount() > results.getFooterViewsCount());
        assertEquals("课堂2", server.lastFields("/course/CourseApi/seearchresults").get("title"));

        edit.setText("没有的课");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second keyword matches nothing, so the screen shows its no-result text instead of
        // rows.
        Backend.await(() -> "未搜索到任何内容".equals(Room.text(search.getWindow().getDecorView(), R.id.detailTextView)));

        search.findViewById(R.id.del).performClick();
        ViewGroup history = search.findViewById(R.id.fl_search_records);
        // Two searches were run, so the history panel is expected to hold two entries once it is
        // shown.
        Backend.await(() -> history.getChildCount() == 2);
        search.findViewById(R.id.iv_delete).performClick();
        // The clear button opens a confirm dialog, and its right button confirms. The await then
        // waits for the history panel to empty.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否清空搜索历史？", Room.text(confirm.getWindow().getDecorView(), R.id.Title));
        confirm.findViewById(R.id.RightButton).performClick();
        Backend.await(() -> history.getChildCount() == 0);
    }
}
