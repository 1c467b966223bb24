package com.telvaren.Model.adapter;

import android.content.Context;

import com.telvaren.Model.entity.Product;

import org.json.JSONArray;

/**
 * Products of one brand area, shown as AppleAdapter rows. isShow decides whether every price is
 * shown ("2") or none ("0").
 */
public class ProductAdapter extends AppleAdapter {

    public ProductAdapter(Context context, Product product, boolean isShow) {
        super(context, product.getProducts(), new JSONArray(), isShow ? "2" : "0");
    }
}
