/*
 * Bottom-sheet picker that walks through province, city and area. A single ArrayAdapter serves all
 * three levels. showProvinces, showCities and showAreas each set level, rebuild the names from the
 * matching list and retitle the tabs through showLevel. An item click reads level to decide
 * whether to load the next level or report the finished choice. The load methods show the new
 * level empty at once and fill it when the provider answers. Their callbacks drop answers for a
 * province or city that is no longer selected, and redraw only if the user is still on that level.
 */
package com.telvaren.View.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Controller.AddressProvider;
import com.telvaren.Controller.OnAddressSelectedListener;
import com.telvaren.Model.entity.Area;
import com.telvaren.Model.entity.City;
import com.telvaren.Model.entity.Province;
import com.telvaren.Model.entity.TestAddressProvider;
import com.telvaren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Address picker at the bottom of the screen: province, then city, then area, each list loaded
 * from the server when the level above is picked. The three tabs show what has been picked; a tap
 * on the province or city tab goes back to that level. Picking an area reports all three to the
 * OnAddressSelectedListener; the listener closes the dialog.
 */
public class BottomDialog extends Dialog {
    /**
     * All three loads go through this one provider instance.
     */
    private final AddressProvider addressProvider = new TestAddressProvider();
    /**
     * Built on a mutable ArrayList because showLevel calls clear and addAll, and ArrayAdapter
     * throws UnsupportedOperationException on a fixed-size backing list.
     */
    private final ArrayAdapter<String> adapter;
    private TextView provinceTab, cityTab, areaTab;
    private OnAddressSelectedListener onAddressSelectedListener;

    /**
     * These lists are replaced, never changed in place. A click position indexes the list for the
     * current level, and that works because the showX methods always build the adapter's names
     * from that same list in the same order.
     */
    private List<Province> provinces = new ArrayList<>();
    private List<City> cities = new ArrayList<>();
    private List<Area> areas = new ArrayList<>();
    /**
     * The last picked province and city. showCities and showAreas read their names, so each must
     * be set before those methods run.
     */
    private Province province;
    private City city;
    /**
     * Level shown in the list: 0 provinces, 1 cities, 2 areas.
     */
    private int level;

    public BottomDialog(Context context) {
        super(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.onAddressSelectedListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bottom_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        provinceTab = (TextView) findViewById(R.id.ProvinceTab);
        cityTab = (TextView) findViewById(R.id.CityTab);
        areaTab = (TextView) findViewById(R.id.AreaTab);
        ListView addressList = (ListView) findViewById(R.id.AddressList);
        addressList.setAdapter(adapter);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (level == 0) {
                    province = provinces.get(position);
                    loadCities();
                } else if (level == 1) {
                    city = cities.get(position);
                    loadAreas();
                } else if (onAddressSelectedListener != null) {
                    onAddressSelectedListener.onAddressSelected(province, city, areas.get(position));
                }
            }
        });
        provinceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back keeps the old cities and areas in memory; picking a province replaces
                // them.
                if (level > 0) {
                    showProvinces();
                }
            }
        });
        cityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (level > 1) {
                    showCities();
                }
            }
        });

        // The first draw uses the empty list, so the province tab reads "请选择" before the server
        // answers.
        showProvinces();
        addressProvider.provideProvinces(new AddressProvider.AddressReceiver<Province>() {
            @Override
            public void send(List<Province> data) {
                // Until this reply arrives the list is empty, so the user cannot have left level
                // 0, and the redraw cannot pull them back from a later level.
                provinces = data;
                showProvinces();
            }
        }, getContext());
    }

    private void loadCities() {
        // A fresh empty list keeps the previous province's cities off screen, and no click can
        // index them while the load runs.
        cities = new ArrayList<>();
        showCities();
        // Captures the province as it was when the request was made; the callback compares by
        // reference.
        final Province requested = province;
        addressProvider.provideCitiesWith(province.Id, new AddressProvider.AddressReceiver<City>() {
            @Override
            public void send(List<City> data) {
                // Example: the user picks A, goes back and picks B before A's cities arrive. A's
                // reply then has requested A != province B and is dropped.
                if (requested != province) {
                    return;
                }
                cities = data;
                // If the user has already gone back to provinces, the cities are stored but not
                // shown.
                if (level == 1) {
                    showCities();
                }
            }
        }, getContext());
    }

    private void loadAreas() {
        areas = new ArrayList<>();
        // Switches to level 2 at once, so the city tab shows the picked city even while the area
        // load runs.
        showAreas();
        final City requested = city;
        addressProvider.provideCountiesWith(city.Id, new AddressProvider.AddressReceiver<Area>() {
            @Override
            public void send(List<Area> data) {
                if (requested != city) {
                    return;
                }
                areas = data;
                if (level == 2) {
                    showAreas();
                }
            }
        }, getContext());
    }

    private void showProvinces() {
        level = 0;
        List<String> names = new ArrayList<>();
        for (Province p : provinces) {
            names.add(p.province_name);
        }
        showLevel(names, "请选择", "", "");
    }

    private void showCities() {
        level = 1;
        List<String> names = new ArrayList<>();
        for (City c : cities) {
            names.add(c.City_name);
        }
        showLevel(names, province.province_name, "请选择", "");
    }

    private void showAreas() {
        level = 2;
        List<String> names = new ArrayList<>();
        for (Area a : areas) {
            names.add(a.Area_name);
        }
        showLevel(names, province.province_name, city.City_name, "请选择");
    }

    /**
     * The tabs are filled left to right, and "请选择" marks the level being chosen. clear followed by
     * addAll refreshes the shared list.
     */
    private void showLevel(List<String> names, String provinceText, String cityText, String areaText) {
        provinceTab.setText(provinceText);
        cityTab.setText(cityText);
        areaTab.setText(areaText);
        adapter.clear();
        adapter.addAll(names);
    }
}
