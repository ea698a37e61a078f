/*
 * Shows a fixed contact message in the buy layout's text view.
 */
package com.torsarex.shakefun.ui.travel;

import android.widget.TextView;

import com.torsarex.ylyq.R;

public class BuyFragment extends BaseFragment {

	private TextView textView;

	@Override
	protected void onCreate() {

		setContentView(R.layout.fragment_layout_buy);

		textView = (TextView) findViewById(R.id.buy_tv);
		textView.setText("招商中..." +
						"\n和我们联系吧" +
						"\n电话:+860000000000" +
						"\n官网:www.company.example" +
						"\n邮箱:contact@company.example");
	}
}
