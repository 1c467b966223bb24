package com.telvaren.Controller;

import android.content.Context;

import com.telvaren.Model.entity.Area;
import com.telvaren.Model.entity.City;
import com.telvaren.Model.entity.Province;

import java.util.List;

/**
 * Source of the province, city and area lists for the address picker. Results arrive later
 * through the receiver.
 */
public interface AddressProvider {

    void provideProvinces(AddressReceiver<Province> addressReceiver, Context context);

    void provideCitiesWith(int provinceId, AddressReceiver<City> addressReceiver, Context context);

    void provideCountiesWith(int cityId, AddressReceiver<Area> addressReceiver, Context context);

    /**
     * Gets one loaded list.
     */
    interface AddressReceiver<T> {
        void send(List<T> data);
    }
}
