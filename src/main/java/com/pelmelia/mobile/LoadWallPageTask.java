/*
 * Runnable that keeps a HashSet, a String, an int, an int array, a Boolean, a Consumer, a
 * ConcurrentHashMap, a LinearLayout and a Consumer array for a MainActivity. It passes them to one
 * static MainActivity method on each run. The collections and arrays are shared instances, so
 * their contents can change between runs.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final /* synthetic */ class LoadWallPageTask implements Runnable {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ HashSet f$1;
    public final /* synthetic */ String f$2;
    public final /* synthetic */ int f$3;
    public final /* synthetic */ int[] f$4;
    /**
     * This is a boxed Boolean rather than a primitive, so it may hold null. It is passed on as the
     * object, with no unboxing in this class.
     */
    public final /* synthetic */ Boolean f$5;
    public final /* synthetic */ Consumer f$6;
    /**
     * The map and the HashSet are the caller's own instances. Entries the target method adds or
     * removes remain for later runs and are visible to other holders.
     */
    public final /* synthetic */ ConcurrentHashMap f$7;
    public final /* synthetic */ LinearLayout f$8;
    public final /* synthetic */ Consumer[] f$9;

    public /* synthetic */ LoadWallPageTask(MainActivity mainActivity, HashSet hashSet, String str, int i, int[] intArray, Boolean bool, Consumer consumer, ConcurrentHashMap concurrentHashMap, LinearLayout linearLayout, Consumer[] consumers) {
        this.f$0 = mainActivity;
        this.f$1 = hashSet;
        this.f$2 = str;
        this.f$3 = i;
        this.f$4 = intArray;
        this.f$5 = bool;
        this.f$6 = consumer;
        this.f$7 = concurrentHashMap;
        this.f$8 = linearLayout;
        this.f$9 = consumers;
    }

    @Override
    public final void run() {
        MainActivity.loadWallPage(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9);
    }
}
