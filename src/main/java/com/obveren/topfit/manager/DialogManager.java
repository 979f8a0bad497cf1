/*
 * All loading-dialog state is one static field: showLoading replaces whatever dialog it holds and
 * dimissDialog closes it, so any dimissDialog call closes the most recent loading dialog,
 * whichever screen opened it. Confirm dialogs are not stored; they report the pressed button
 * through OnConfirmListener.
 */
package com.obveren.topfit.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The loading dialog (one at a time, held here until dimissDialog) and a two-button confirm dialog.
 */
public class DialogManager {

    private static Dialog mLoading;

    public static void showLoading(Context context) {
        // Closes a dialog still showing first, so two showLoading calls in a row leave one dialog,
        // not two stacked.
        dimissDialog();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        mLoading = dialog;
    }

    /**
     * Closes the loading dialog; does nothing when none shows.
     */
    public static void dimissDialog() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
        // Cleared even when the dialog was no longer showing, e.g. after the back key cancelled
        // it, so a later call finds nothing stale.
        mLoading = null;
    }

    /**
     * listener must not be null, because each button calls it without a check; closing the dialog
     * with the back key calls neither Ok nor cancel.
     */
    public static void showConfirmDialog(Context context, String title, String message, String ok, String cancel, final OnConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.Ok();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .show();
    }

    public interface OnConfirmListener {
        void Ok();

        void cancel();
    }
}
