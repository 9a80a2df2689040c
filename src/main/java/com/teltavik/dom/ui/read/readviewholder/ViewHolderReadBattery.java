/*
 * Finds the reader's status-line views in the given root: a BatteryView plus the
 * book_battery_time, book_battery_name and book_battery_schedule text views. The three text views
 * are also collected into textViews in that fixed order, giving a single list to iterate when
 * applying the same change to all of them.
 */
package com.teltavik.dom.ui.read.readviewholder;

import android.view.View;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.ui.view.BatteryView;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderReadBattery {
    private TextView book_battery_time, book_battery_name, book_battery_schedule;
    public List<TextView> textViews ;
    public BatteryView batteryView;
    public ViewHolderReadBattery(View view){
        bindView(view);
    }

    private void bindView(View view) {
        book_battery_time = view.findViewById(R.id.book_battery_time);
        book_battery_name = view.findViewById(R.id.book_battery_name);
        book_battery_schedule = view.findViewById(R.id.book_battery_schedule);
        textViews=new ArrayList<>();
        textViews.add(book_battery_time);
        textViews.add(book_battery_name);
        textViews.add(book_battery_schedule);
        batteryView=view.findViewById(R.id.book_battery);
    }
}
