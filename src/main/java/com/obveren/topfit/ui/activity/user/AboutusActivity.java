/*
 * Shows a fixed screen on the shared base activity: setLayoutId supplies the layout, and onCreate,
 * after base setup, sets the toolbar title and a back-arrow navigation icon.
 */
package com.obveren.topfit.ui.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import com.obveren.topfit.R;
import com.obveren.topfit.ui.activity.BaseActivity;

public class AboutusActivity extends BaseActivity {

    private TextView tvAboutusContent;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle("关于我们");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);

    }
}
