/*
 * Drives a two-step province-then-city picker on the activity's list, with the activity's count
 * field as the step flag. Picking a province loads its cities from the activity's database into a
 * new adapter; picking a city copies both choices into SetDetailActivity's static fields and
 * closes the activity.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.melnoro.znjf.intelligentteaching.adapter.AreaAdapter;

import java.util.ArrayList;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Parallel lists: index i of each comes from the same city row, so the city step reads both at
     * the clicked position.
     */
    private ArrayList<Integer> cityIds;
    private ArrayList<String> cityNames;
    final AeraActivity activity;

    AreaItemClickListener(AeraActivity aeraActivity) {
        this.activity = aeraActivity;
    }

    // First click picks a province and lists its cities, second click picks the city
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.count == 0) {
            this.activity.count++;
            // Kept because the province list is replaced, and the city step still needs this row's
            // province id.
            this.activity.tempPosition = position;
            this.activity.tv_title.setText(this.activity.provinces.get(position) + "");
            Cursor cursor = this.activity.db.rawQuery("select id,name from city where parent=?",
                    new String[]{this.activity.provinceId.get(position) + ""});
            this.cityNames = new ArrayList<String>();
            this.cityIds = new ArrayList<Integer>();
            while (cursor.moveToNext()) {
                int nameColumn = cursor.getColumnIndex("name");
                int idColumn = cursor.getColumnIndex("id");
                this.cityIds.add(cursor.getInt(idColumn));
                this.cityNames.add(cursor.getString(nameColumn));
            }
            cursor.close();
            this.activity.adapter = new AreaAdapter(this.activity, this.cityNames, 2);
            this.activity.lv_aera.setAdapter(this.activity.adapter);
        } else if (this.activity.count == 1) {
            this.activity.count--;
            // The title holds the province name set in the first step.
            SetDetailActivity.provinceStr = this.activity.tv_title.getText().toString();
            SetDetailActivity.provinceId = this.activity.provinceId.get(this.activity.tempPosition);
            SetDetailActivity.cityStr = this.cityNames.get(position);
            SetDetailActivity.cityId = this.cityIds.get(position);
            this.activity.finish();
        }
    }
}
