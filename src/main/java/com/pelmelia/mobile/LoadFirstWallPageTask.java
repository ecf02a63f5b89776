/*
 * Holds ten values captured when it is built and, when run, passes them unchanged and in
 * constructor order to a static MainActivity method, so the work can be posted anywhere a Runnable
 * is accepted.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class LoadFirstWallPageTask implements Runnable {
    public final MainActivity f$0;
    public final HashSet f$1;
    public final String f$2;
    public final int f$3;
    public final int[] f$4;
    public final Boolean f$5;
    public final Consumer f$6;
    public final ConcurrentHashMap f$7;
    public final LinearLayout f$8;
    public final Consumer[] f$9;

    /**
     * Each argument is stored by plain assignment, so the set, map, arrays and consumers stay
     * shared with the caller and any changes made to them before run executes are what the static
     * method sees.
     */
    public LoadFirstWallPageTask(MainActivity mainActivity, HashSet hashSet, String text, int number, int[] numbers, Boolean flag, Consumer consumer, ConcurrentHashMap concurrentHashMap, LinearLayout linearLayout, Consumer[] consumers) {
        this.f$0 = mainActivity;
        this.f$1 = hashSet;
        this.f$2 = text;
        this.f$3 = number;
        this.f$4 = numbers;
        this.f$5 = flag;
        this.f$6 = consumer;
        this.f$7 = concurrentHashMap;
        this.f$8 = linearLayout;
        this.f$9 = consumers;
    }

    @Override
    public final void run() {
        MainActivity.loadFirstWallPage(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9);
    }
}
