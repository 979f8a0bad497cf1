/*
 * Shows a two-button update prompt; the positive button reads the download address from Remember
 * only when it is pressed, so the code that stores it must run before the press, not before
 * construction.
 */
package com.obveren.topfit.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tumblr.remember.Remember;
import com.obveren.topfit.config.ConstantValues;

/**
 * Offers a newer version; accepting opens the download address the version check stored.
 */
public class UpdateManager {

    private Context mContext;

    public UpdateManager(Context context) {
        mContext = context;
    }

    public void checkUpdateInfo() {
        new AlertDialog.Builder(mContext)
                .setTitle("版本更新")
                .setMessage("发现新版本，是否立即更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = Remember.getString(ConstantValues.APP_DOWNLOAD_URL, "");
                        // An empty or missing stored address (default "") makes the button only
                        // close the dialog.
                        if (!"".equals(url)) {
                            // ACTION_VIEW with the parsed address hands it to whatever app handles
                            // that URI.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
