/*
 * Loads further pages of folder items while the activity's screen is "recommendations-more" and
 * lays them out as a three-column poster grid. run checks shared one-element arrays for the
 * loading and has-more state, shows a spinner, then fetches on a background thread and hands the
 * result or the failure back to the UI thread. The loading flag, has-more flag and offset are
 * shared by reference with the caller, so every loader built over the same arrays shares one
 * paging state. showPage builds the rows and clears the loading flag, and a failure leaves a label
 * whose tap calls run again.
 */
package com.pelmelia.mobile;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class RecommendationPageLoader implements Runnable {
    final MainActivity activity;
    /**
     * One-element arrays so the background thread and UI callbacks can change state the caller
     * also holds; loading[0] keeps a second fetch from starting while one is in flight.
     */
    final boolean[] loading;
    final boolean[] hasMore;
    final LinearLayout body;
    final String query;
    /**
     * offset[0] is where the next page request starts; showPage moves it to the server's
     * next_offset.
     */
    final int[] offset;
    final boolean member;

    RecommendationPageLoader(final MainActivity activity, final boolean[] loading, final boolean[] hasMore, final LinearLayout body, final String query, final int[] offset, final boolean member) {
        this.activity = activity;
        this.loading = loading;
        this.hasMore = hasMore;
        this.body = body;
        this.query = query;
        this.offset = offset;
        this.member = member;
    }

    // Fetches the next page of folder items in the background and appends it to the body.
    @Override
    public void run() {
        // Returns without doing anything while a fetch is running, after the server has reported
        // no more items, or once the activity shows another screen; the flag is set before the
        // thread starts, so a second call in between returns early.
        if (!loading[0] && hasMore[0] && "recommendations-more".equals(activity.mobileScreen)) {
            loading[0] = true;
            ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
            progress.setIndeterminateTintList(ColorStateList.valueOf(0xffd11b2b));
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(activity.dp(40), activity.dp(40));
            // Centres the 40dp spinner below the existing rows.
            pp.gravity = Gravity.CENTER_HORIZONTAL;
            body.addView(progress, pp);
            new Thread(() -> {
            try {
                // Asks for up to 60 items from the current offset; the folder name is URL-encoded
                // so spaces or ampersands cannot break the query string.
                JSONObject response = activity.apiGetJson(
                        "https://catalog.example/api/app-folder-items.php?folder=" + URLEncoder.encode(query, "UTF-8") + "&limit=60&offset=" + offset[0]);
                JSONArray cards = response.optJSONArray("items");
                // A missing or empty items list falls back to the catalog endpoint with the same
                // folder and offset; only a null list from that call counts as failure, so an
                // empty array still reaches showPage.
                if (cards == null || cards.length() == 0) {
                    response = activity.apiGetJson(
                            "https://catalog.example/api/app-mobile-catalog-first.php?kind=vod&folder=" + URLEncoder.encode(query, "UTF-8") + "&offset=" + offset[0]);
                    cards = response.optJSONArray("items");
                }
                if (cards == null) {
                    throw new IOException("Sem resposta");
                }
                // Without next_offset the offset advances by the number of items received, e.g.
                // offset 60 with 60 items gives 120; without has_more, paging stops after this
                // page.
                int nextOffset = response.optInt("next_offset", offset[0] + cards.length());
                boolean more = response.optBoolean("has_more", false);
                // cards is reassigned above, so it is copied into an unchanging local the
                // UI-thread lambda can capture.
                JSONArray pageCards = cards;
                activity.runOnUiThread(() -> showPage(body, progress, offset, nextOffset, hasMore, more, pageCards, member, query, loading));
            } catch (Exception e) {
                activity.runOnUiThread(() -> {
                    // A failure that arrives after the screen has changed is dropped without
                    // touching the views.
                    if (!"recommendations-more".equals(activity.mobileScreen)) {
                        return;
                    }
                    body.removeView(progress);
                    loading[0] = false;
                    TextView retry = activity.label("Falha ao carregar mais. Toque para tentar novamente.", 14, 0xffdddddd);
                    body.addView(retry);
                    // Tapping the message removes it and calls run again, which repeats the flag
                    // and screen checks before fetching the same offset.
                    retry.setOnClickListener(v -> {
                        body.removeView(retry);
                        run();
                    });
                });
            }
            }, "RecommendationPage").start();
        }
    }

    private void showPage(LinearLayout body, ProgressBar progress, int[] offset, int nextOffset, boolean[] hasMore,
                           boolean more, JSONArray pageCards, boolean member, String query, boolean[] loading) {
        // Results that arrive after the user has left this screen are discarded without adding
        // views.
        if (!"recommendations-more".equals(activity.mobileScreen)) {
            return;
        }
        body.removeView(progress);
        offset[0] = nextOffset;
        // An empty page ends paging even if the server reports has_more; with no next_offset its
        // offset would not advance, so the same request would repeat.
        hasMore[0] = more && pageCards.length() > 0;
        // Items are placed three per row; e.g. 7 items give rows starting at 0, 3 and 6, the last
        // holding one poster and two empty cells.
        for (int i = 0; i < pageCards.length(); i += 3) {
            LinearLayout row = new LinearLayout(activity);
            body.addView(row, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            for (int c = 0; c < 3; c++) {
                LinearLayout cell = new LinearLayout(activity);
                cell.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams cp =
                        new LinearLayout.LayoutParams(0, activity.dp(221), 1);
                cp.setMargins(activity.dp(2), activity.dp(4), activity.dp(2), activity.dp(4));
                row.addView(cell, cp);
                JSONObject item = pageCards.optJSONObject(i + c);
                // Cells past the end of the array are still added, empty and without a click
                // handler, so the last row keeps the same column widths.
                if (item == null) {
                    continue;
                }
                ImageView poster = new ImageView(activity);
                poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
                poster.setBackground(activity.round(0xff30313b, 8));
                poster.setClipToOutline(true);
                FrameLayout posterFrame = new FrameLayout(activity);
                cell.addView(posterFrame, new LinearLayout.LayoutParams(MATCH_PARENT, activity.dp(174)));
                posterFrame.addView(poster, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                String rating = item.optString("rating", "").trim();
                try {
                    // Only a numeric rating above 0 and at most 10 gets a badge with one decimal,
                    // e.g. "8" shows as 8.0; a blank or non-numeric rating throws
                    // NumberFormatException and just gets no badge.
                    double score = Double.parseDouble(rating);
                    if (score > 0 && score <= 10) {
                        TextView scoreLabel = activity.label(String.format(Locale.US, "%.1f", score), 12, Color.WHITE);
                        scoreLabel.setGravity(Gravity.CENTER);
                        scoreLabel.setBackgroundColor(0xfff26821);
                        FrameLayout.LayoutParams scoreLp = new FrameLayout.LayoutParams(
                                activity.dp(34), activity.dp(23), Gravity.TOP | Gravity.LEFT);
                        posterFrame.addView(scoreLabel, scoreLp);
                    }
                } catch (NumberFormatException ignored) {
                }
                activity.showPosterLoading(poster);
                activity.loadImageWithFallback(item.optString("poster"),
                        item.optString("backdrop"), poster);
                TextView name = activity.label(item.optString("name"), 12, Color.WHITE);
                name.setMaxLines(2);
                cell.addView(name);
                cell.setOnClickListener(v -> {
                    // kind is read first and type only when kind is absent; the value "series" in
                    // any letter case opens series details, and anything else opens movie details
                    // with the folder query.
                    if ("series".equalsIgnoreCase(item.optString("kind", item.optString("type", "")))) {
                        activity.showSeriesDetails(item, member);
                    } else {
                        activity.showMobileMovieDetails(item, member, query);
                    }
                });
                // The poster frame gets the same handler as the cell, so a tap on the image opens
                // the same details screen.
                posterFrame.setOnClickListener(v -> {
                    if ("series".equalsIgnoreCase(item.optString("kind", item.optString("type", "")))) {
                        activity.showSeriesDetails(item, member);
                    } else {
                        activity.showMobileMovieDetails(item, member, query);
                    }
                });
            }
        }
        // Cleared only after every row is added, which lets the next run call fetch the following
        // page.
        loading[0] = false;
    }
}
