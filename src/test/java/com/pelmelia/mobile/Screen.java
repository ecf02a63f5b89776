package com.pelmelia.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/** Test helpers: the stub server, the settled main looper and the texts a screen shows. */
final class Screen {
    private Screen() {}

    static StubServer server() throws Exception {
        StubServer s = StubServer.start(0);
        System.setProperty("pelmelia.server", s.base());
        return s;
    }

    /** Runs the main looper until the condition holds or ten seconds pass. */
    static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    static List<TextView> texts(View v) {
        List<TextView> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static String shown(View v) {
        StringBuilder s = new StringBuilder();
        for (TextView t : texts(v)) if (t.getText().length() > 0) s.append(t.getText()).append('\n');
        return s.toString();
    }

    static TextView find(View root, String text) {
        for (TextView t : texts(root)) if (text.contentEquals(t.getText())) return t;
        return null;
    }

    /** Clicks the nearest clickable view holding a text that starts with the given one. */
    static void click(View root, String text) {
        for (TextView t : texts(root))
            if (t.getText().toString().startsWith(text))
                for (View v = t; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
                    if (v.hasOnClickListeners()) { v.performClick(); return; }
        throw new AssertionError("no clickable " + text + " in\n" + shown(root));
    }

    /** The first view whose content description is the given text. */
    static View described(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    static View dialog() { return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(); }
}
