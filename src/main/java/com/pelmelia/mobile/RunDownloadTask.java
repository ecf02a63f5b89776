/*
 * Runnable that keeps fourteen values and delivers them in one call to a static MainActivity
 * method when run. The values are strings, a flag, a JSONObject, a Dialog, a TextView, a follow-up
 * Runnable, an int, and shared boolean and long arrays.
 */
package com.pelmelia.mobile;

import android.app.Dialog;
import android.widget.TextView;

import org.json.JSONObject;

public final /* synthetic */ class RunDownloadTask implements Runnable {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ String f$1;
    public final /* synthetic */ int f$10;
    /**
     * The long array is shared by reference. Values the target method writes into it persist
     * between runs of this Runnable and are seen by every other holder.
     */
    public final /* synthetic */ long[] f$11;
    public final /* synthetic */ TextView f$12;
    public final /* synthetic */ Runnable f$13;
    public final /* synthetic */ boolean f$2;
    public final /* synthetic */ JSONObject f$3;
    public final /* synthetic */ Dialog f$4;
    public final /* synthetic */ String f$5;
    public final /* synthetic */ String f$6;
    public final /* synthetic */ boolean[] f$7;
    public final /* synthetic */ String f$8;
    public final /* synthetic */ String f$9;

    /**
     * Parameters map to fields by position. The int, eleventh in the list, becomes f$10, and the
     * long array becomes f$11, even though the declarations list f$10 to f$13 before f$2.
     */
    public /* synthetic */ RunDownloadTask(MainActivity mainActivity, String str, boolean z, JSONObject jsonObject, Dialog dialog, String str2, String str3, boolean[] booleanArray, String str4, String str5, int i, long[] longArray, TextView textView, Runnable runnable) {
        this.f$0 = mainActivity;
        this.f$1 = str;
        this.f$2 = z;
        this.f$3 = jsonObject;
        this.f$4 = dialog;
        this.f$5 = str2;
        this.f$6 = str3;
        this.f$7 = booleanArray;
        this.f$8 = str4;
        this.f$9 = str5;
        this.f$10 = i;
        this.f$11 = longArray;
        this.f$12 = textView;
        this.f$13 = runnable;
    }

    @Override
    public final void run() {
        MainActivity.runDownload(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13);
    }
}
