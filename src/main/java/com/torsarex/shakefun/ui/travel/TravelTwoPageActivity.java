/*
 * Asks whether the user wants to use a travel company card, with two checkboxes acting as a yes/no
 * pair. Checking yes opens VipTravelActivity and finishes this screen. Checking no only finishes.
 * Each box unchecks the other first.
 */
package com.torsarex.shakefun.ui.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torsarex.ylyq.R;

/**
 * 是否使用旅游公司卡片
 */
public class TravelTwoPageActivity extends Activity{
	
	private CheckBox yesCheck, noCheck;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_travel_two);
		yesCheck = (CheckBox) findViewById(R.id.yes);
		noCheck = (CheckBox) findViewById(R.id.no);
		initListener();
	}
	
	private void initListener() {
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		yesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isCheck) {
				if (isCheck) {
					// Unchecking the other box fires its listener with false, which does nothing,
					// so the two listeners do not loop.
					noCheck.setChecked(false);
					Intent intent = new Intent(TravelTwoPageActivity.this,
							VipTravelActivity.class);
					startActivity(intent);
					// Finishing removes this screen, so going back from the VIP screen does not
					// land here.
					finish();
				}
			}
		});
		
		noCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isCheck) {
				if (isCheck) {
					yesCheck.setChecked(false);
					// Choosing no simply closes the screen without opening anything.
					finish();
				}
			}
		});
	}

}
