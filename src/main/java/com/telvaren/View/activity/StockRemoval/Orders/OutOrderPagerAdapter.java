package com.telvaren.View.activity.StockRemoval.Orders;

import android.support.v4.app.FragmentManager;

import com.telvaren.View.activity.Product.IncomOrder.IncomOrderPagerAdapter;

/**
 * Pages of the outbound order screen: one order list per status key, built the same way as the
 * incoming order pages. Their rows call back OutboundOrder through IncomOrderAdapter's
 * CancelOnclick and PayOnclick.
 */
public class OutOrderPagerAdapter extends IncomOrderPagerAdapter {

    public OutOrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
