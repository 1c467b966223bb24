/*
 * Lists products read from a local database and filters them by a typed key. Tapping an entry
 * opens ProductDetailsActivity for that product's id. On open, setseek lists every row, because it
 * matches on an empty key. The search button rebuilds the list from rows whose second field
 * contains the key. Both paths read each row with QueryPorducts, turn each matching row into a
 * Product with QueryPrductMsg, and set a new SeekProductAdapter.
 */
package com.telvaren.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.adapter.SeekProductAdapter;
import com.telvaren.Model.entity.Product;
import com.telvaren.R;
import com.telvaren.View.activity.Product.ProductDetailsActivity;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SeekProductActivity_1 extends BaseActivity {
    private EditText SeekMsg;
    private ListView SeekListView;
    private AutoRelativeLayout SeekBtn;
    private ImageView SeekBack;
    private TextView Title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_layout);
        SeekMsg = (EditText) findViewById(R.id.SeekMsg);
        SeekListView = (ListView) findViewById(R.id.SeekListView);
        SeekBtn = (AutoRelativeLayout) findViewById(R.id.SeekBtn);
        SeekBack = (ImageView) findViewById(R.id.SeekBack);
        Title = (TextView) findViewById(R.id.Title);
        Title.setText("产品区");
        setseek();
        SeekBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SeekListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter supplies Product items, and the id sent is taken from the first
                // entry of that product's getProducts list.
                Product pro = (Product) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(SeekProductActivity_1.this, ProductDetailsActivity.class);
                intent.putExtra("Type", "1");
                intent.putExtra("Id", pro.getProducts().get(0).getProduct_id());
                startActivity(intent);
            }
        });

        SeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comparekey = SeekMsg.getText().toString();
                // An empty key opens a dialog and skips the query. A key of only spaces still
                // searches and matches rows whose second field contains those spaces.
                if (!comparekey.equalsIgnoreCase("")) {
                    DatabasesMethod SQLmethod = new DatabasesMethod(SeekProductActivity_1.this);
                    // The database is read again on every press, so each search reflects its
                    // current contents.
                    List<List<String>> ProList = SQLmethod.QueryPorducts();
                    List<Product> Pro = new ArrayList<>();
                    for (int i = 0; i < ProList.size(); i++) {
                        List<String> msg = ProList.get(i);
                        // A case-sensitive substring test on the row's second field: the key "ab"
                        // matches "xabc" but not "XABC". Each row needs at least two fields.
                        if (msg.get(1).indexOf(comparekey) >= 0) {
                            Pro.add(SQLmethod.QueryPrductMsg(msg));
                        }
                    }
                    SeekListView.setVisibility(View.VISIBLE);
                    // A new adapter replaces the previous results. The list is shown first and
                    // then hidden again when nothing matched.
                    SeekListView.setAdapter(new SeekProductAdapter(SeekProductActivity_1.this, Pro, new JSONArray(), "0"));
                    if (Pro.size() <= 0) {
                        SeekListView.setVisibility(View.GONE);
                        RegExp.ShowDialog(SeekProductActivity_1.this, "未搜索到该产品！");
                    }
                } else {
                    RegExp.ShowDialog(SeekProductActivity_1.this, "请输入搜索关键字");
                }
            }
        });
    }

    /**
     * indexOf("") returns 0 for any string, so the filter keeps every row and the screen opens
     * with all products listed. An empty database hides the list and shows the not-found dialog as
     * soon as the screen opens.
     */
    public void setseek() {
        DatabasesMethod SQLmethod = new DatabasesMethod(SeekProductActivity_1.this);
        List<List<String>> ProList = SQLmethod.QueryPorducts();
        List<Product> Pro = new ArrayList<>();
        for (int i = 0; i < ProList.size(); i++) {
            List<String> msg = ProList.get(i);
            if (msg.get(1).indexOf("") >= 0) {
                Pro.add(SQLmethod.QueryPrductMsg(msg));
            }
        }
        SeekListView.setAdapter(new SeekProductAdapter(SeekProductActivity_1.this, Pro, new JSONArray(), "0"));
        if (Pro.size() <= 0) {
            SeekListView.setVisibility(View.GONE);
            RegExp.ShowDialog(SeekProductActivity_1.this, "未搜索到该产品！");
        }
    }
}
