/*
 * Base for the app's fragments. A subclass supplies its root view through setLayoutView and does
 * its setup in the one-argument onViewCreated hook, which runs after the framework callback. It
 * also gets the login flag and token from Remember storage, a short toast, and startActivity with
 * a slide transition. Toasts and transitions use the static MainActivity.mContext rather than the
 * fragment's own context.
 */
package com.obveren.topfit.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tumblr.remember.Remember;
import com.obveren.topfit.config.ConstantValues;
import com.obveren.topfit.ui.activity.MainActivity;

public abstract class BaseFragment extends Fragment{
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// When the first call returns a view, setLayoutView is called a second time and the view
		// from that second call is returned.
		return (setLayoutView() != null ) ? setLayoutView() : super.onCreateView(inflater, container,
				savedInstanceState);
	}
	
	
	/**
	 * 子类实现该方法，设置布局视图
	 * @return
	 */
	protected  View setLayoutView() {
		return null;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Forwards to the subclass hook so subclasses get the created view without overriding the
		// framework signature.
		onViewCreated(view);
	}
	/**
	 * 子类实现该类方法，初始化视图
	 */
	protected abstract void onViewCreated(View view);
	
	protected boolean isLogined(){
		return Remember.getBoolean(ConstantValues.LOGIN_STATE, false);
	}
	
	protected String getToken(){
		// Returns an empty string whenever the login flag is false, even if a token is still
		// stored.
		String token = isLogined() ? Remember.getString(ConstantValues.TOKEN_VALUE, "") : "";
		return token;
	}
	
	public void showToast(String toast){
		Toast.makeText(MainActivity.mContext, toast, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
    	((Activity)MainActivity.mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
