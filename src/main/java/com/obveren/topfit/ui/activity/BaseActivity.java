/*
 * Every screen extends this: onCreate registers it in ActivityTask, sets the shared base layout
 * and inflates the subclass layout from setLayoutId into base_content, and onDestroy unregisters
 * it. The toolbar helpers show the bar as a side effect, and login state and token come from
 * Remember, which the application class sets up.
 */
package com.obveren.topfit.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tumblr.remember.Remember;
import com.obveren.topfit.R;
import com.obveren.topfit.app.ActivityTask;
import com.obveren.topfit.config.ConstantValues;

/**
 * Base of every screen: a toolbar (hidden until a screen asks for it) above the screen's own
 * layout, which setLayoutId names. Every live screen is kept in ActivityTask.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private ImageView mToolbarRightMenu;

    /**
     * Avatar options: the same placeholder shows while loading, for an empty URI and on failure.
     */
    protected DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showStubImage(R.mipmap.icon_no_avater).showImageForEmptyUri(R.mipmap.icon_no_avater)
            .showImageOnFail(R.mipmap.icon_no_avater).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(200)).build();

    /**
     * 子类返回内容布局
     */
    protected abstract int setLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so finishAllActivity reaches the screen from the start of its life
        // until onDestroy.
        ActivityTask.addActivity(this);
        setContentView(R.layout.activity_base);
        // These lookups search activity_base, so toolbar, toolbar_title and toolbar_right_menu
        // must exist in that layout; a missing id leaves a null field that the helpers below
        // dereference.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mToolbarRightMenu = (ImageView) findViewById(R.id.toolbar_right_menu);
        // The back arrow closes the screen unless a subclass sets its own listener.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through finishCurrentActivity, so a subclass overriding that method also
                // changes what the back arrow does.
                finishCurrentActivity();
            }
        });
        // attachToRoot true adds the subclass layout to base_content at once, so after
        // super.onCreate a subclass finds its own views with findViewById.
        LayoutInflater.from(this).inflate(setLayoutId(), (ViewGroup) findViewById(R.id.base_content), true);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the list drops the screen at the start of teardown.
        ActivityTask.removeActivity(this);
        super.onDestroy();
    }

    public Toolbar getToolbar() {
        // Showing the bar here means a subclass that only sets a navigation icon still gets a
        // visible toolbar.
        mToolbar.setVisibility(View.VISIBLE);
        return mToolbar;
    }

    public void setToolbarTitle(String title) {
        mToolbar.setVisibility(View.VISIBLE);
        mToolbarTitle.setText(title);
    }

    public void showRightMenu() {
        mToolbarRightMenu.setVisibility(View.VISIBLE);
    }

    public ImageView getToolbarRightMenu() {
        return mToolbarRightMenu;
    }

    public void finishCurrentActivity() {
        finish();
    }

    public void finishAllActivity() {
        ActivityTask.finishAllActivity();
    }

    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    protected boolean isLogined() {
        // False until something stores LOGIN_STATE as true, e.g. on a fresh install.
        return Remember.getBoolean(ConstantValues.LOGIN_STATE, false);
    }

    protected String getToken() {
        // Empty string whenever is_login is false, even if a token is still stored.
        return isLogined() ? Remember.getString(ConstantValues.TOKEN_VALUE, "") : "";
    }
}
