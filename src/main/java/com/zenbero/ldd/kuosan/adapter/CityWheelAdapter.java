/*
 * Wheel adapter that shows the name of each City in a fixed array.
 */
package com.zenbero.ldd.kuosan.adapter;

import android.content.Context;

import com.zenbero.ldd.kuosan.model.City;
import com.quarevex.wheelview.adapter.AbstractWheelTextAdapter;

/**
 * 省市滚轮的数据适配器，显示城市名称
 */
public class CityWheelAdapter extends AbstractWheelTextAdapter {

    private City[] items;

    public CityWheelAdapter(Context context, City[] items, int currentIndex) {
        // A null array is replaced by an empty one, so getItemsCount returns 0 instead of
        // throwing.
        this.items = items != null ? items : new City[0];
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index out of range gives null, which WheelView skips when drawing.
        if (index >= 0 && index < items.length) {
            return items[index].getName();
        }
        return null;
    }
}
