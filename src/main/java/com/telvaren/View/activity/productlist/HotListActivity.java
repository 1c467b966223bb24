/*
 * Hot-seller screen. It finds the "redlist" entry in the cached home-page block list and splits
 * that entry's productIds into trimmed ids. It then loads the matching products from the local
 * database and hands them to HotListActivity1.showHotList, which decides price visibility
 * (logged-in check and server request) and sets the adapter.
 */
package com.telvaren.View.activity.productlist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 热销榜单
 * Lists the hot sellers of the home page's "redlist" block, read from the cached
 * "blockNewhotproduct" preference, in the order of its comma-separated productIds.
 */
public class HotListActivity extends BaseActivity {
    @BindView(R.id.iv_back_2)
    ImageView iv_back;
    @BindView(R.id.ll_titlebar)
    LinearLayout ll;
    @BindView(R.id.hot_lv)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_list);
        unbinder = ButterKnife.bind(this);
        List<String> ids = new ArrayList<>();
        // Example: " 12, 7" becomes ["12", "7"]. An empty string still splits into one empty id,
        // so the query always receives at least one entry.
        for (String id : getRedList().split(",")) {
            ids.add(id.trim());
        }
        // false: this ListView keeps its own height and scrolls itself, so it is not stretched to
        // fit all its rows.
        HotListActivity1.showHotList(this, listView, new DatabasesMethod(this).QueryHotPrduct(ids), false);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The productIds of the "redlist" entry, or "" when the block is not cached.
     */
    private String getRedList() {
        String ids = "";
        String block = new SharedPreferencesUtil(this, "config").getString("blockNewhotproduct");
        try {
            if (block != null && !block.equals("")) {
                JSONArray array = new JSONArray(block);
                // The loop does not stop at a match, so if several entries are marked "redlist"
                // the last one wins.
                for (int i = 0; i < array.length(); i++) {
                    if (array.getJSONObject(i).getString("identification").equals("redlist")) {
                        ids = array.getJSONObject(i).getString("productIds");
                    }
                }
            }
        } catch (JSONException e) {
            // On a parse error, ids keeps whatever it held when the exception was thrown: ""
            // unless a redlist entry had already been read.
            e.printStackTrace();
        }
        return ids;
    }
}
