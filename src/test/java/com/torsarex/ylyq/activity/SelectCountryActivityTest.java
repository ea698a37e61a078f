/*
 * Loads the country table the way the app's start does. It then checks the order in which the
 * picker lists the countries and the code that comes back when one is picked.
 */
package com.torsarex.ylyq.activity;

import android.app.Activity;
import android.widget.ListView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.db.dao.CountryPhoneInfo;
import com.torsarex.ylyq.engine.requests.PreLoadCountryPhoneInfoManager;
import com.torsarex.ylyq.imp.OnPreLoadCountryPhoneCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SelectCountryActivityTest extends AppTesting {

    @Test
    public void pickedCountryComesBackWithItsCode() {
        // The countries are stored as the app's start stores them.
        final AtomicBoolean loaded = new AtomicBoolean();
        new PreLoadCountryPhoneInfoManager().preLoadCountryPhoneNum(RuntimeEnvironment.getApplication(),
                new OnPreLoadCountryPhoneCallback() {
                    @Override
                    public void loadCountryInfoSuccess(CountryPhoneInfo cpi) {
                        // Only the success callback sets the flag, so the wait below ends once
                        // this callback has run.
                        loaded.set(true);
                    }

                    @Override
                    public void loadCountryInfoFail() {
                    }
                });
        waitFor(loaded::get);

        SelectCountryActivity activity = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.country_list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            names.append(((CountryPhoneInfo) list.getItemAtPosition(i)).getChina_name()).append(' ');
        }
        // Each name is followed by a space, so the expected text ends with one too.
        assertEquals("澳門 美國 日本 台灣 香港 新加坡 英國 中國 ", names.toString());

        list.performItemClick(null, 3, 3);
        // Picking position 3, the fourth name, finishes the picker with RESULT_OK and puts the
        // CountryPhoneInfo in the Phone_code extra. Its phone code is 886.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CountryPhoneInfo picked = (CountryPhoneInfo) shadowOf(activity).getResultIntent().getSerializableExtra("Phone_code");
        assertEquals("886", picked.getPhone_code());
    }
}
