/*
 * Full-screen popup over a translucent dark background that shows one line of text and closes when
 * its text button is tapped. The constructor inflates the layout, wires the button, and sets size,
 * focus and background; setRuleMessage can then replace the shown text at any time.
 */
package com.obveren.topfit.manager;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obveren.topfit.R;

public class SelectPicPopupWindow extends PopupWindow {

	private TextView btn_cancel;
	private View mMenuView;
	private TextView currencyTv;
	private String ruleString;

	public SelectPicPopupWindow(Activity context) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.apple_dialog, null);
		// The view with id apple_now serves as the close button; its click handler only dismisses
		// the popup.
		btn_cancel = (TextView) mMenuView.findViewById(R.id.apple_now);
		currencyTv = (TextView) mMenuView.findViewById(R.id.currency_tv);

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体不获取焦点
		this.setFocusable(false);

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Keeps the text in ruleString and puts it straight into the text view, which the constructor
	 * has already looked up.
	 */
	public void setRuleMessage(String rule) {
		ruleString = rule;
		currencyTv.setText(ruleString);
	}

}
