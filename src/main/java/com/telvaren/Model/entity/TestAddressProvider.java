/*
 * Supplies province, city and area lists by posting to three server endpoints through the shared
 * Xutils instance. Each JSON reply becomes Province, City or Area objects, which are handed to an
 * AddressReceiver. Each call builds its own result list, which its response callback fills and
 * sends, so no list is shared between calls. The province request has no parameters. The city and
 * area requests send the parent code under the code key and stamp that parent id on every child,
 * so each level uses the code chosen at the level above.
 */
package com.telvaren.Model.entity;

import android.content.Context;

import com.telvaren.Controller.AddressProvider;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestAddressProvider implements AddressProvider  {

    @Override
    public void provideProvinces(final AddressReceiver<Province> addressReceiver, Context context) {
        final List<Province> list = new ArrayList<>();
        // Only the path differs between the three requests; the base comes from
        // MyApplication.PORT.
        String url = MyApplication.PORT + "/appinlet/Common/getProvince";
        HashMap<String, Object> map = new HashMap<>();
        Xutils.getInstance().post(context, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int status = jsonObj.getInt("status");
                    // Only status 1 delivers anything. Any other status, or a JSONException,
                    // returns without calling the receiver, so in those cases the caller gets no
                    // province callback at all.
                    if (status == 1) {
                        String str = jsonObj.getString("data");
                        JSONArray jsonArr = new JSONArray(str);
                        for(int i=0;i<jsonArr.length();i++) {
                            // Each element is turned back into text and reparsed as an object. An
                            // element missing code or name throws, which abandons the whole list.
                            JSONObject obj = new JSONObject(jsonArr.get(i).toString());
                            Province  t = new Province(obj.getInt("code"),obj.getString("name"));
                        list.add(t);}
                        addressReceiver.send(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void provideCitiesWith(int provinceId, final AddressReceiver<City> addressReceiver,Context context) {
        final List<City> list = new ArrayList<>();
        String url = MyApplication.PORT + "/appinlet/Common/getCity";
        // A final copy of the parameter lets the anonymous callback capture it and store it as the
        // parent id of each City.
        final int provinceId1 = provinceId;

        HashMap<String, Object> map = new HashMap<>();
        map.put("code", provinceId);
        Xutils.getInstance().post(context, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int status = jsonObj.getInt("status");

                    switch (status) {
                        case 1:
                            String str = jsonObj.getString("data");
                            JSONArray jsonArr = new JSONArray(str);
                            for(int i=0;i<jsonArr.length();i++) {
                                JSONObject obj = new JSONObject(jsonArr.get(i).toString());
                                City  t = new City(obj.getInt("code"),obj.getString("name"),provinceId1);
                                list.add(t);
                            }
                            addressReceiver.send(list);
                            break;
                        // With status 2 the receiver gets the empty list. Any status other than 1
                        // or 2 falls through the switch, and nothing is sent.
                        case 2:
                            // no cities: deliver the empty list
                            addressReceiver.send(list);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Clearing matters because parsing can fail partway. If the third city lacks a
                    // code, two cities are already in the list, and without clear they would be
                    // sent as if the list were complete.
                    list.clear();
                    addressReceiver.send(list);
                }
            }
        });
    }

    @Override
    public void provideCountiesWith(int cityId, final AddressReceiver<Area> addressReceiver, Context context) {
        final List<Area> list = new ArrayList<>();
        String url = MyApplication.PORT + "/appinlet/Common/getArea";
        final int cityId1 = cityId;
        HashMap<String, Object> map = new HashMap<>();
        // The chosen city's code goes under the same code key that the city request uses for the
        // province.
        map.put("code", cityId);
        Xutils.getInstance().post(context, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int status = jsonObj.getInt("status");
                    switch (status) {
                        case 1:
                            String str = jsonObj.getString("data");
                            JSONArray jsonArr = new JSONArray(str);
                            for(int i=0;i<jsonArr.length();i++) {
                                JSONObject obj = new JSONObject(jsonArr.get(i).toString());
                                Area  t = new Area(obj.getInt("code"),obj.getString("name"),cityId1);
                                list.add(t);}
                            addressReceiver.send(list);
                            break;
                        case 2:
                            // no areas: deliver the empty list
                            addressReceiver.send(list);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // As with cities, a failure partway through discards any areas already added,
                    // so whenever the receiver is called it gets either a complete list or an
                    // empty one.
                    list.clear();
                    addressReceiver.send(list);
                }

            }
        });
    }



}
