/*
 * Loads every stored CountryPhoneInfo row with LitePal and sorts them in memory by sortKey. The
 * list's adapter reads the same mList, so a row's position is also its index in mList. A tap
 * returns that whole record under "Phone_code" with RESULT_OK and closes the screen; the left icon
 * closes it with no result set.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.db.dao.CountryPhoneInfo;
import com.torsarex.ylyq.view.sortlistview.CharacterParser;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The stored countries in pinyin order; a tap returns the country under "Phone_code".
 */
public class SelectCountryActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private List<CountryPhoneInfo> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        findViewById(R.id.left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.center_text)).setText(R.string.select_country);

        mList = DataSupport.findAll(CountryPhoneInfo.class);
        // Sorting keeps each letter's rows together, which the adapter's letter headers rely on.
        Collections.sort(mList, new Comparator<CountryPhoneInfo>() {
            @Override
            public int compare(CountryPhoneInfo a, CountryPhoneInfo b) {
                return sortKey(a).compareTo(sortKey(b));
            }
        });
        ListView listView = (ListView) findViewById(R.id.country_list);
        listView.setAdapter(new CountryAdapter());
        listView.setOnItemClickListener(this);
    }

    /**
     * The sort letter, then the whole pinyin; "#" rows come after the letters.
     */
    private String sortKey(CountryPhoneInfo info) {
        // "#" becomes "{" because '{' (0x7B) sorts after both 'Z' (0x5A) and 'z' (0x7A), while '#'
        // (0x23) would sort first. The letter is followed by the pinyin of the Chinese name, so
        // rows under one letter fall in pinyin order.
        return ("#".equals(info.getSortLetters()) ? "{" : info.getSortLetters())
                + CharacterParser.getInstance().getSelling(info.getChina_name());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The whole record goes back, not just the phone code, so the caller has both the name and
        // the code.
        intent.putExtra("Phone_code", mList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Rows show the name and code; the first row of each letter also shows the letter.
     */
    private class CountryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_item_country, parent, false);
            }
            CountryPhoneInfo info = mList.get(position);
            TextView letter = (TextView) convertView.findViewById(R.id.country_letter);
            letter.setText(info.getSortLetters());
            // The header shows on the first row and wherever the letter differs from the row
            // above. With letters A, A, B, it shows on rows 0 and 2. Visibility is set on every
            // call, so recycled views are correct.
            letter.setVisibility(position == 0 || !info.getSortLetters().equals(mList.get(position - 1).getSortLetters())
                    ? View.VISIBLE : View.GONE);
            ((TextView) convertView.findViewById(R.id.country_name)).setText(info.getChina_name());
            ((TextView) convertView.findViewById(R.id.country_code)).setText("+" + info.getPhone_code());
            return convertView;
        }
    }
}
