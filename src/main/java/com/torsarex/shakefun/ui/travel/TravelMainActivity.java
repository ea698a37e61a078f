/*
 * Hosts the travel section's tabbed content. Seven fragments are created once in initViews and
 * swapped into R.id.content as the radio group's checked button changes, with the city-impression
 * fragment shown first. Separate taps open the rating screen or the code screen, or finish the
 * activity.
 */
package com.torsarex.shakefun.ui.travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torsarex.ylyq.R;

/**
 * 旅游之旅
 */
public class TravelMainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private RadioGroup radioGroup;
	// 景点
	private Fragment scenicFragment;
	// 城市印象
	private Fragment cityImpressionFragment;
	// 城市历史
	private Fragment cityHistoryFragment;
	// 名人
	private Fragment famousPFragment;
	// 美食
	private Fragment foodFragment;
	// 酒店
	private Fragment hotelFragment;
	private Fragment buyFragment;
	// 城市印象
	private TextView cityImpression;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_travel_three_page);
		initViews();
	}
	
	private void initViews() {
		// All fragments are built up front and kept in fields, so switching tabs reuses the same
		// instance each time instead of creating a new one.
		famousPFragment = new FamousPersionFragment();
		cityImpressionFragment = new CityImpressionFragment();
		cityHistoryFragment = new CityHistoryFragment();
		hotelFragment = new HotelFragment();
		foodFragment = new FoodFragment();
		scenicFragment = new ScenicFragment();
		buyFragment = new BuyFragment();
		
		// The initial content is set directly, before the radio group listener is attached, so
		// showing it fires no checked-change callback.
		replace(R.id.content, cityImpressionFragment);
		cityImpression = (TextView) findViewById(R.id.city_impression);
		cityImpression.setOnClickListener(this);
		
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		
		// The back control just finishes this activity.
		findViewById(R.id.jiemudianbo_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.code_iv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TravelMainActivity.this, TravelCodeActivity.class));
			}
		});
	}
	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checked id not listed here leaves the current fragment in place.
		switch (checkedId) {
		case R.id.city_press:
			replaceFragment(cityImpressionFragment);
			break;
		case R.id.city_history:
			replaceFragment(cityHistoryFragment);
			break;
		case R.id.city_famouse:
			replaceFragment(famousPFragment);
			break;
		case R.id.city_hotel:
			replaceFragment(hotelFragment);
			break;
		case R.id.city_food:
			replaceFragment(foodFragment);
			break;
		case R.id.city_jingdian:
			replaceFragment(scenicFragment);
			break;
		case R.id.city_buy:
			replaceFragment(buyFragment);
			break;
		}
	}
	
	/**
	 * Public wrapper that always targets the R.id.content container.
	 */
	public void replaceFragment(Fragment fragme) {
		replace(R.id.content, fragme);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_impression:
			// Tapping the city-impression title opens the rating screen rather than switching
			// tabs.
			Intent intent = new Intent(TravelMainActivity.this, TravelSuggestActivity.class);
			startActivity(intent);
			break;
		}
	}

}
