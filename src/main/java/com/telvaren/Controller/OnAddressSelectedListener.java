package com.telvaren.Controller;

import com.telvaren.Model.entity.Area;
import com.telvaren.Model.entity.City;
import com.telvaren.Model.entity.Province;

/**
 * Called by the address picker once province, city and area are all chosen.
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, Area area);
}
