/*
 * Keeps one shared progress dialog in a static field. intialize must run first to create it for a
 * context; show then sets its message and displays it, and dismiss hides it. startAnim and
 * stopAnim show or hide an indicator view.
 */
package com.lantanix.rubiksrace.Common;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog {
    static ProgressDialog progressDialog;
    public static void intialize(Context c, boolean isCancelable){
        progressDialog = new ProgressDialog(c);
        progressDialog.setCancelable(isCancelable);

    }
    /**
     * Does nothing until intialize has run, because the static field starts as null.
     */
    public static void show(String str){
        if(progressDialog!=null) {
            progressDialog.setMessage(str);
            progressDialog.show();
        }
    }
    public static void dismiss()
    {
        if(progressDialog!=null) {
            progressDialog.dismiss();
        }
    }
    public static void startAnim(AVLoadingIndicatorView avi) {
        avi.setVisibility(View.VISIBLE);
        avi.show();
    }
    public static void stopAnim(AVLoadingIndicatorView avi) {
        avi.setVisibility(View.GONE);
        avi.hide();
    }
}
