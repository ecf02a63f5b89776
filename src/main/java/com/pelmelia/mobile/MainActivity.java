/*
 * The app's single activity: it builds every screen in code (sign-in, home poster wall, browsing,
 * discover, details, player, settings, downloads) and is the target of the listener classes
 * beside it, which forward their captured values to the methods below.
 */
package com.pelmelia.mobile;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is also the target of the small listener and task classes: most of their calls land
 * on the static methods below, which take the activity as their first argument, while a few call
 * its instance methods directly. State that must outlive one callback is kept in one-element
 * arrays and view tags, not in fields, so each screen owns its own copy.
 */
public class MainActivity extends Activity {
    /**
     * Holds the name last passed to screen(). Asynchronous callbacks compare it with "home",
     * "details", "discover" or "player-loading" to drop answers that arrive after the user has
     * moved on. It starts empty, so none of those checks pass before the first screen is shown.
     */
    String mobileScreen = "";
    /**
     * Every catalogue request is this prefix plus a PHP script name and a query string; the full
     * address is then passed through Endpoints.url before a connection is opened.
     */
    static final String CATALOG = "https://catalog.example/api/";
    /**
     * A Handler on the main looper; anything posted through it runs on the UI thread.
     */
    final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Created in onCreate and set as the content view. Because screen() leaves it with exactly one
     * child, playEpisode and playEpisodes can reach the current page or player frame with
     * getChildAt(0).
     */
    FrameLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base call must come first; Activity requires super.onCreate before the activity is
        // used.
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        root.setBackgroundColor(0xff101018);
        // Every later screen is swapped into this root rather than set with setContentView again.
        setContentView(root);
        // Only an empty stored token leads to sign-in; any non-empty one goes straight to home
        // with member true, without asking the server whether it is still valid.
        if (token().isEmpty()) showSignIn(); else showHome(true);
    }

    String token() {
        // The token lives under "token" in the private "unitv_mobile_session" preferences, where
        // signIn writes it; "" means signed out. Each call reads the preferences again, so callers
        // always see the latest stored value.
        return getSharedPreferences("unitv_mobile_session", MODE_PRIVATE).getString("token", "");
    }

    // Replaces the whole screen with the given view.
    void screen(String name, View v) {
        // A trailer or cover episode belongs to the page being replaced, so its player is released
        // before the swap. The main player field is not touched here; fetchAndPlayVideo and the
        // player's close button release that one.
        if (coverPlayer != null) { coverPlayer.release(); coverPlayer = null; }
        // The name is set before the views change, so a callback that runs after this line already
        // sees the new screen.
        mobileScreen = name;
        // Removing every child first keeps the invariant that root holds just one page.
        root.removeAllViews();
        root.addView(v, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
    }

    /**
     * With errorBody false, any status of 400 or more ends in an IOException instead of a parsed
     * body.
     */
    JSONObject apiGetJson(String url) throws Exception { return apiGetJson(url, false); }

    // With errorBody, a reply of 400 and above is read from the error stream, so the server's JSON message reaches the caller.
    JSONObject apiGetJson(String url, boolean errorBody) throws Exception {
        // Opening the connection does not send anything yet; the request goes out when
        // getResponseCode or a stream is first asked for.
        HttpURLConnection c = (HttpURLConnection) new URL(Endpoints.url(url)).openConnection();
        try {
            // A connect over 10 s or a read gap over 15 s throws a timeout exception, which get()
            // turns into a null reply.
            c.setConnectTimeout(10000); c.setReadTimeout(15000);
            String t = token();
            // The bearer header is sent only when a token is stored, so the sign-in request itself
            // goes out without it.
            if (!t.isEmpty()) c.setRequestProperty("Authorization", "Bearer " + t);
            // Example: errorBody false and status 404 throws "HTTP 404"; errorBody true and status
            // 401 falls through, and the error body is parsed so a server message such as a login
            // refusal reaches the caller.
            if (c.getResponseCode() >= 400 && !errorBody) throw new IOException("HTTP " + c.getResponseCode());
            // The body is decoded as UTF-8 and must be a JSON object; a top-level array or plain
            // text makes the JSONObject constructor throw, which callers treat like any other
            // failure.
            return new JSONObject(new String(readAll(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()), StandardCharsets.UTF_8));
        } finally { c.disconnect(); }
    }

    /**
     * Reads a stream to its end into memory and closes it, since the try-with-resources owns the
     * stream passed in.
     */
    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // InputStream.read with a non-empty buffer returns at least one byte or -1 at the end,
            // so the loop stops only at end of stream; each chunk is at most 8192 bytes.
            for (int n; (n = i.read(b)) > 0; ) o.write(b, 0, n);
            return o.toByteArray();
        }
    }

    // Runs a catalogue request off the UI thread and hands the reply (or null on failure) back on it.
    void get(String url, Consumer<JSONObject> done) { get(url, false, done); }

    /**
     * Starts one new thread named "Api" per request; nothing cancels it, which is why callers
     * check mobileScreen or a request counter when the answer arrives.
     */
    void get(String url, boolean errorBody, Consumer<JSONObject> done) {
        new Thread(() -> {
            JSONObject r;
            // Any failure, whether network, HTTP status or malformed JSON, collapses to null, so
            // every consumer must test for null before reading the reply.
            try { r = apiGetJson(url, errorBody); } catch (Exception e) { r = null; }
            // The copy is needed because the lambda below may only capture an effectively final
            // variable, and r is assigned in two branches.
            JSONObject fr = r;
            // The consumer always runs on the UI thread, so it may touch views directly.
            runOnUiThread(() -> done.accept(fr));
        }, "Api").start();
    }

    /**
     * Form-encodes a query value as UTF-8: "Star Wars" becomes "Star+Wars" and accented letters
     * become percent-encoded bytes. A null value is sent as an empty parameter, and the catch
     * returns "" rather than propagating.
     */
    static String enc(String s) {
        try { return URLEncoder.encode(s == null ? "" : s, "UTF-8"); } catch (Exception e) { return ""; }
    }

    /**
     * Converts density-independent pixels to real pixels and rounds. Example: with density 2.625,
     * dp(16) = round(42.0) = 42 pixels.
     */
    int dp(int v) { return Math.round(v * getResources().getDisplayMetrics().density); }

    /**
     * setTextSize(float) takes scaled pixels, so the size follows the user's font scale.
     */
    TextView label(String text, int size, int color) {
        TextView t = new TextView(this);
        t.setText(text); t.setTextSize(size); t.setTextColor(color);
        return t;
    }

    /**
     * The corner radius is given in dp and converted here, so shapes look the same across
     * densities.
     */
    Drawable round(int color, int radius) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(color); g.setCornerRadius(dp(radius));
        return g;
    }

    /**
     * The listener may be null; showSignIn, showRedeem and others attach theirs afterwards so the
     * listener can refer to the button or its siblings.
     */
    TextView button(String text, View.OnClickListener l) {
        TextView b = label(text, 15, Color.WHITE);
        b.setGravity(Gravity.CENTER);
        b.setPadding(dp(14), dp(10), dp(14), dp(10));
        b.setBackground(round(0xff2f6fed, 8));
        b.setOnClickListener(l);
        return b;
    }

    /**
     * Clearing the tag means an earlier loadImageWithFallback for this view no longer matches and
     * cannot paint its bitmap; the solid drawable stands in until a new bitmap arrives.
     */
    void showPosterLoading(ImageView v) {
        v.setTag(null);
        v.setImageDrawable(new ColorDrawable(0xff30313b));
    }

    // Loads the poster off the UI thread; when it fails, the fallback (the backdrop) is tried.
    void loadImageWithFallback(String url, String fallback, ImageView v) {
        // The tag marks which request owns the view. Example: tag set to "a.jpg", then the view is
        // reused and tagged "b.jpg"; when "a.jpg" finishes later the comparison fails and its
        // bitmap is dropped.
        v.setTag(url);
        new Thread(() -> {
            // The fallback is tried only when the first fetch yields no bitmap, whether because
            // the address is empty, the request failed or the data could not be decoded.
            Bitmap b = fetchBitmap(url);
            if (b == null) b = fetchBitmap(fallback);
            Bitmap fb = b;
            // When both fetches fail nothing is posted, so the placeholder from showPosterLoading
            // stays in place.
            if (fb != null) runOnUiThread(() -> { if (url == null ? v.getTag() == null : url.equals(v.getTag())) v.setImageBitmap(fb); });
        }, "Image").start();
    }

    Bitmap fetchBitmap(String url) {
        // An empty or null address returns at once without any network work, which is what lets
        // the fallback step skip items that have no backdrop.
        if (url == null || url.isEmpty()) return null;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Endpoints.url(url)).openConnection();
            // decodeStream returns null for data it cannot decode, and the catch turns any
            // exception into null, so callers test only for null.
            try { return BitmapFactory.decodeStream(c.getInputStream()); } finally { c.disconnect(); }
        } catch (Exception e) { return null; }
    }

    // Sign-in screen: access code form, QR pairing with the TV, and the entries that need no session.
    void showSignIn() {
        // The sign-in form is one vertical column; the status label below the button carries every
        // message of the attempt.
        LinearLayout l = column();
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.unitv_app_logo);
        l.addView(logo, new LinearLayout.LayoutParams(dp(96), dp(96)));
        l.addView(label("Entrar", 24, Color.WHITE));
        EditText user = input("Código de acesso");
        EditText pass = input("Senha (opcional)");
        // The password field is masked; signIn still sends its text untrimmed and it may be empty.
        pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        TextView status = label("", 14, 0xffff8a80);
        l.addView(user); l.addView(pass);
        TextView go = button("Entrar", null);
        // SignInClick forwards to signIn with the code field, codeMode true, the password field
        // and the status label.
        go.setOnClickListener(new SignInClick(this, user, true, pass, status));
        l.addView(go); l.addView(status);
        // The request code 41 is what onActivityResult matches to recognise the answer of this QR
        // scan.
        l.addView(button("Vincular com QR code da TV", v -> startActivityForResult(new Intent(this, UniQrCaptureActivity.class), 41)));
        // Wrapping the column in a ScrollView lets the form scroll when it is taller than the
        // screen.
        screen("login", scroll(l));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the answer to request 41 carrying an Intent is handled; resultCode is not
        // consulted, so a missing Intent is what ends the handling.
        if (requestCode != 41 || data == null) return;
        String ticket = QrPairClient.ticketFromQr(data.getStringExtra("SCAN_RESULT"));
        // ticketFromQr returning null means the scanned text was not a pairing code, so the user
        // is told to use the code shown on the TV.
        if (ticket == null) toast("QR code inválido. Use o QR mostrado na TV.");
        else QrPairClient.show(this, ticket);
    }

    LinearLayout column() {
        LinearLayout l = new LinearLayout(this);
        // Most screens are built from this column, so its 16 dp padding is the default page
        // margin; detailsPage resets it to zero for its text block.
        l.setOrientation(LinearLayout.VERTICAL);
        l.setPadding(dp(16), dp(16), dp(16), dp(16));
        return l;
    }

    ScrollView scroll(View v) {
        ScrollView s = new ScrollView(this);
        // A ScrollView accepts a single direct child, so callers always pass one container.
        s.addView(v);
        return s;
    }

    EditText input(String hint) {
        EditText e = new EditText(this);
        // Single-line input keeps the enter key from inserting newlines, which lets the discover
        // field fire its search action instead.
        e.setHint(hint); e.setSingleLine(true);
        e.setTextColor(Color.WHITE); e.setHintTextColor(0xff9e9eaa);
        return e;
    }

    // Home: a header with the account entries and the catalogue's rows of posters.
    void showHome(boolean member) {
        // The home page stacks the header menu, the catalogue rows, the "for you" rails and the
        // poster wall, all inside one vertical scroll.
        LinearLayout page = column();
        page.addView(label("Início", 22, Color.WHITE));
        LinearLayout header = new LinearLayout(this);
        // Each header button decides its target when it is built; member is carried along so the
        // next screen keeps the same mode.
        header.addView(button("Categorias", v -> showBrowse(member)));
        header.addView(button("Arquivos", v -> showFiles()));
        // NavigateClick's three flags are tested by navigate in order: discover first, then
        // account, then settings; all false means home.
        header.addView(button("Buscar", new NavigateClick(this, true, false, false, member)));
        header.addView(button("Conta", new NavigateClick(this, false, true, false, member)));
        header.addView(button("Ajustes", new NavigateClick(this, false, false, true, member)));
        HorizontalScrollView menu = new HorizontalScrollView(this);
        menu.addView(header);
        page.addView(menu);
        LinearLayout rows = column();
        ProgressBar progress = new ProgressBar(this);
        // loadHomeRows fills rows from a background thread and hides progress when it finishes or
        // fails.
        page.addView(progress); page.addView(rows);
        LinearLayout forYou = column();
        page.addView(forYou);
        // Rails are started before the wall is built; each arrives later on its own thread and is
        // appended to forYou.
        startForYou(forYou, member);
        page.addView(label("Mural", 20, Color.WHITE));
        HorizontalScrollView chips = new HorizontalScrollView(this);
        LinearLayout strip = new LinearLayout(this);
        chips.addView(strip);
        LinearLayout wall = column();
        ProgressBar wallProgress = new ProgressBar(this);
        // One cache for both wall types lives as long as this home page; every item the wall loads
        // is stored in it by id.
        ConcurrentHashMap<String, JSONObject> cache = new ConcurrentHashMap<>();
        // selectChip writes the index of the chosen chip here.
        int[] selected = {0};
        String[] kinds = {"Filmes", "Séries"};
        for (int i = 0; i < kinds.length; i++) {
            // The loop counter is copied because the click lambda needs an effectively final
            // value; every chip keeps its own index.
            int index = i;
            strip.addView(button(kinds[i], v -> {
                new SelectChipTask(this, strip, index, selected, chips, v).run();
                // index 1 ("Séries") asks showWall for series and index 0 for movies; each tap
                // rebuilds the wall from its first page.
                new ShowWallTask(this, member, index == 1, wall, cache, wallProgress).run();
            }));
        }
        page.addView(chips); page.addView(wallProgress); page.addView(wall);
        // The screen is shown before the first click so the wall's callbacks, which check for
        // "home", accept their answers.
        screen("home", scroll(page));
        // The programmatic click selects "Filmes" and starts its wall; it must follow the loop
        // because it needs the strip's first child.
        strip.getChildAt(0).performClick();
        // The rows load runs on a thread named "Home"; header goes in as header and rows both as
        // body and footer of every row.
        new Thread(new LoadHomeRowsTask(this, CATALOG + "app-mobile-home.php", rows, header, member, progress), "Home").start();
    }

    void showAccount() {
        // The renewal menu gets the token as it is now and this::token to read it again, plus
        // callbacks that return home and open the redeem dialog.
        NativeRenewal.menu(this, token(), this::token, () -> showHome(true), this::showRedeem);
    }

    // The VIP-code redeem entry that the renewal menu offers.
    void showRedeem() {
        Dialog d = new Dialog(this);
        LinearLayout l = column();
        // The dialog uses a column with its own background, since a Dialog's content does not
        // inherit the activity's root colour.
        l.setBackgroundColor(0xff1c1c26);
        TextView title = label("Resgatar código VIP", 18, Color.WHITE);
        EditText code = input("Código de resgate");
        TextView status = label("", 14, 0xffff8a80);
        TextView ok = button("Resgatar", null);
        // The token is read once here, when the dialog is built, and the same value goes with
        // every redeem attempt from it.
        ok.setOnClickListener(new RedeemCodeClick(this, code, status, d, token(), title));
        l.addView(title); l.addView(code); l.addView(ok); l.addView(status);
        d.setContentView(l);
        d.show();
    }

    // "Ver mais": the folder's full grid, paged by RecommendationPageLoader.
    void showMore(String folder, boolean member) {
        // The full list of one folder; the back button rebuilds home rather than restoring the
        // earlier page.
        LinearLayout page = column();
        page.addView(button("Voltar", v -> showHome(member)));
        page.addView(label(folder, 20, Color.WHITE));
        LinearLayout body = column();
        page.addView(body);
        ScrollView s = scroll(page);
        screen("recommendations-more", s);
        // The loader gets two boolean flags, the body to fill, the folder, a page counter starting
        // at 0 and member mode; all are one-element arrays so its runs share them.
        RecommendationPageLoader loader = new RecommendationPageLoader(this, new boolean[]{false}, new boolean[]{true}, body, folder, new int[]{0}, member);
        // Every scroll event while the view cannot scroll further down calls run again, so a fling
        // that rests at the bottom can start several calls in a row.
        s.setOnScrollChangeListener((v, x, y, ox, oy) -> { if (!s.canScrollVertically(1)) loader.run(); });
        // The first page is loaded at once, because an empty page cannot scroll and the listener
        // would never fire.
        loader.run();
    }

    // One poster cell that opens the item's details.
    View poster(JSONObject item, boolean member, String folder) {
        // A poster cell is a 110 x 160 dp cropped image above a name clipped to two lines, with 3
        // dp padding around both.
        LinearLayout cell = new LinearLayout(this);
        cell.setOrientation(LinearLayout.VERTICAL);
        ImageView img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setBackground(round(0xff30313b, 8));
        // The placeholder is set before the load starts so a recycled image never shows a stale
        // bitmap while waiting.
        showPosterLoading(img);
        // The poster is tried first and the backdrop only if the poster fails; detailsPage uses
        // the opposite order for its wide cover.
        loadImageWithFallback(item.optString("poster"), item.optString("backdrop"), img);
        cell.addView(img, new LinearLayout.LayoutParams(dp(110), dp(160)));
        TextView name = label(item.optString("name"), 12, Color.WHITE);
        name.setMaxLines(2);
        cell.addView(name, new LinearLayout.LayoutParams(dp(110), WRAP_CONTENT));
        cell.setPadding(dp(3), dp(3), dp(3), dp(3));
        // The click goes through openPoster, which picks series or movie details by isSeries;
        // addWallPage later replaces this listener for wall cells.
        cell.setOnClickListener(new OpenPosterClick(this, member, item, false, folder));
        return cell;
    }

    /**
     * Runs on the "Home" thread, so each view change is posted to the UI thread rather than made
     * here.
     */
    static void loadHomeRows(MainActivity a, String url, LinearLayout rows, LinearLayout header, boolean member, ProgressBar progress) {
        try {
            // A missing "rows" array leaves the loop empty: progress is hidden and nothing else is
            // shown.
            JSONArray list = a.apiGetJson(url).optJSONArray("rows");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject row = list.getJSONObject(i);
                // Each row is posted separately and in order, so rows appear one by one; each gets
                // its own one-element counter holding its position.
                a.runOnUiThread(new AddHomeRowTask(a, row.optString("title"), header, rows, row.optJSONArray("items"), "Ver mais", member, row.optString("folder"), new int[]{i}, rows, progress));
            }
            // This post is queued after every row's post, so the spinner disappears only after all
            // rows are drawn.
            a.runOnUiThread(() -> progress.setVisibility(View.GONE));
        } catch (Exception e) {
            // Any failure, network, status or JSON, shows a retry line whose tap rebuilds the
            // whole home screen from scratch.
            a.runOnUiThread(() -> {
                progress.setVisibility(View.GONE);
                TextView retry = a.label("Falha ao carregar o catálogo. Toque para tentar novamente.", 14, 0xffdddddd);
                retry.setOnClickListener(v -> a.showHome(member));
                rows.addView(retry);
            });
        }
    }

    static void addHomeRow(MainActivity a, String title, LinearLayout header, LinearLayout body, JSONArray items, String more, boolean member, String folder, int[] counts, LinearLayout footer, ProgressBar progress) {
        // A row posted after the user left home would land in detached views, so it is dropped
        // unless home is still the shown screen.
        if (!"home".equals(a.mobileScreen)) return;
        LinearLayout head = new LinearLayout(a);
        // The title takes all remaining width (weight 1), which pushes "Ver mais" to the end of
        // the line.
        head.addView(a.label(title, 18, Color.WHITE), new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
        TextView m = a.label(more, 14, 0xff8ab4f8);
        // "Ver mais" opens the paged grid for this row's folder.
        m.setOnClickListener(v -> a.showMore(folder, member));
        head.addView(m);
        body.addView(head);
        LinearLayout strip = new LinearLayout(a);
        // A row without items still shows its header; entries that are not JSON objects are
        // skipped.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) strip.addView(a.poster(item, member, folder));
        }
        HorizontalScrollView h = new HorizontalScrollView(a);
        h.addView(strip);
        body.addView(h);
    }

    static void openPoster(MainActivity a, boolean member, JSONObject item, boolean flag, String folder, View v) {
        // Only isSeries decides which details page opens.
        if (isSeries(item)) a.showSeriesDetails(item, member); else a.showMobileMovieDetails(item, member, folder);
    }

    static void signIn(MainActivity a, EditText user, boolean codeMode, EditText pass, TextView status, View v) {
        // The code is trimmed, so surrounding spaces never reach the server; the password is not.
        String code = user.getText().toString().trim();
        // An empty code is refused locally and no request is sent.
        if (code.isEmpty()) { status.setText("Informe o código de acesso."); return; }
        status.setText("Entrando…");
        // errorBody true lets a refusal such as 401 be parsed, so the server's own message can be
        // shown instead of a generic failure.
        a.get(CATALOG + "app-mobile-login.php?code=" + enc(code) + "&password=" + enc(pass.getText().toString()), true, r -> {
            // t stays "" when there is no reply, so the checks below never call methods on null.
            String t = r == null ? "" : r.optString("token");
            if (r == null) status.setText("Falha de conexão. Tente novamente.");
            else if (!r.optBoolean("ok") || !t.matches("[a-f0-9]{64}")) status.setText(r.optString("message", "Código inválido."));
            else {
                // apply writes asynchronously, but the in-memory preferences change at once, so
                // token() in showHome already returns the new value.
                a.getSharedPreferences("unitv_mobile_session", MODE_PRIVATE).edit().putString("token", t).apply();
                a.showHome(true);
            }
        });
    }

    static void redeemCode(MainActivity a, EditText input, TextView status, Dialog d, String token, TextView title, View v) {
        // The redeem code is trimmed, and an empty one is refused before any request.
        String code = input.getText().toString().trim();
        if (code.isEmpty()) { status.setText("Digite o código de resgate."); return; }
        status.setText("Verificando…");
        // The POST runs on a thread named "Redeem"; its outcome comes back only as the text of
        // status.
        new Thread(() -> {
            String msg;
            try {
                // The session token travels in the JSON body, not in an Authorization header as
                // the catalogue requests do.
                JSONObject body = new JSONObject().put("action", "redeem").put("token", token).put("code", code);
                HttpURLConnection c = (HttpURLConnection) new URL(Endpoints.url("https://billing.example/api/app-renewal.php")).openConnection();
                c.setRequestMethod("POST"); c.setDoOutput(true); c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream o = c.getOutputStream()) { o.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
                // A status of 400 or more is read from the error stream so the server's
                // explanation still reaches the user.
                InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
                JSONObject r = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
                // A server "message" always wins; without it, ok true or false picks the default
                // text.
                msg = r.optString("message", r.optBoolean("ok") ? "Código resgatado." : "Código inválido.");
            } catch (Exception e) { msg = "Falha de conexão. Tente novamente."; }
            String m = msg;
            // The text is set on the UI thread because this lambda runs on the worker.
            a.runOnUiThread(() -> status.setText(m));
        }, "Redeem").start();
    }

    /**
     * Long duration, since several messages here explain a failure and need time to be read.
     */
    void toast(String s) { Toast.makeText(this, s, Toast.LENGTH_LONG).show(); }

    static boolean isSeries(JSONObject item) {
        // "kind" is read first and "type" only when "kind" is absent. Case does not matter:
        // "Series" counts. An item with "kind":"" is a movie even if "type" says series, because
        // optString returns the empty value rather than the fallback.
        return "series".equalsIgnoreCase(item.optString("kind", item.optString("type", "")));
    }

    // Opens the details of a catalogue item, as RecommendationPageLoader's poster click does.
    void openItem(JSONObject item, String folder) {
        // Always opens in member mode; history and download rows reach details through here.
        if (isSeries(item)) showSeriesDetails(item, true); else showMobileMovieDetails(item, true, folder);
    }

    // A genre chip of the results: toggles its genre in the filter, shows the choice and re-filters the rows.
    static void toggleGenre(MainActivity a, Set chosen, String genre, ArrayList rows, boolean[] changed, TextView summary, LinearLayout chips, LinearLayout results, Runnable[] refilter, View chip) {
        // remove returns false when the genre was not chosen, and then it is added, so one tap
        // toggles it.
        if (!chosen.remove(genre)) chosen.add(genre);
        // The selected state picks the highlighted drawable that createTypeButton installed on the
        // chip.
        chip.setSelected(chosen.contains(genre));
        changed[0] = true;
        // refilter re-applies every filter to the rows and resets summary to the range-filter
        // text, which the next line then extends.
        refilter[0].run();
        // Example: chosen {Drama, Ação} and summary "Filtro: 2000–…" gives "Gêneros: Ação, Drama •
        // Filtro: 2000–…". The TreeSet sorts by plain String order; with no genre chosen the
        // summary stays as refilter left it.
        if (!chosen.isEmpty()) summary.setText("Gêneros: " + String.join(", ", new java.util.TreeSet<String>(chosen)) + (summary.length() > 0 ? " • " + summary.getText() : ""));
    }
    // One range of a season's episodes: "Episódios x–y de n" and a row each that plays in the player (playEpisode).
    static void showEpisodeRange(MainActivity a, int season, int[] chosen, boolean[] a3, LinearLayout rows, TextView count, Runnable[] render, int[] range, JSONObject series, int total, JSONArray list, boolean[] a11, LinearLayout episodes, int[] a13, boolean a14) {
        // Rows of the previous range are removed first, so switching ranges never stacks two
        // lists.
        rows.removeAllViews();
        // range[1] is exclusive, so it doubles as the last shown number. Example: range {25, 50}
        // and 60 episodes gives "Episódios 26–50 de 60".
        count.setText("Episódios " + (range[0] + 1) + "–" + range[1] + " de " + total);
        for (int i = range[0]; i < range[1]; i++) {
            JSONObject ep = list.optJSONObject(i);
            // Numbers count from 1 across the whole season, not within the range, so episode 26
            // keeps its number in every range.
            TextView row = a.label((i + 1) + ". " + ep.optString("name"), 15, Color.WHITE);
            row.setPadding(0, a.dp(10), 0, a.dp(10));
            // The click carries the season's chosen index as an array, so playEpisode reads which
            // season is selected when the tap happens.
            row.setOnClickListener(new PlayEpisodeClick(a, episodes, row, series.optString("name"), ep, i, chosen));
            rows.addView(row);
        }
    }
    // Finishes the confirm dialog's body: the switch, then the buttons, scrolled into view.
    static void finishConfirmDialog(MainActivity a, LinearLayout content, ScrollView scroll, LinearLayout buttons, Switch toggle) {
        // The title and warning were added by toggleMobileData, so the switch and then the buttons
        // follow them at the bottom.
        content.addView(toggle);
        content.addView(buttons);
        // Scrolling is posted because the ScrollView has not measured its new children yet;
        // scrolling at once would not reach the new bottom.
        scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
        // Focus goes to the switch so keyboard or remote navigation starts on it.
        toggle.requestFocus();
    }
    // The download itself, off the UI thread: writes path.part with progress, then renames it; a cancel stops it.
    static void runDownload(MainActivity a, String url, boolean update, JSONObject item, Dialog d, String name, String path, boolean[] cancelled, String title, String key, int index, long[] times, TextView status, Runnable done) {
        // Data goes to path + ".part" first, so the final path exists only once the download is
        // complete; finishDownload relies on that to decide whether to run done.
        File part = new File(path + ".part");
        String result = "Download concluído", message = name;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Endpoints.url(url)).openConnection();
            try (InputStream in = c.getInputStream(); java.io.FileOutputStream out = new java.io.FileOutputStream(part)) {
                // getContentLengthLong returns -1 when the server sends no length; then no
                // percentage is ever shown, because of the total > 0 test below.
                long total = c.getContentLengthLong(), got = 0;
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    // cancelled[0] is set by cancelDownload on the UI thread; it is checked before
                    // each chunk is written, so a cancel stops within one read.
                    if (cancelled[0]) break;
                    out.write(b, 0, n);
                    got += n;
                    long now = System.currentTimeMillis();
                    // Progress is posted at most once per 200 ms. times[1] starts at 0, so the
                    // first chunk always reports. Example: 5 MB of 20 MB gives "Baixando X… 25%".
                    if (now - times[1] >= 200 && total > 0) {
                        times[1] = now;
                        String p = title + "… " + (got * 100 / total) + "%";
                        a.runOnUiThread(() -> status.setText(p));
                    }
                }
            } finally { c.disconnect(); }
            // A cancelled download removes its part file and posts nothing; cancelDownload has
            // already closed the dialog and shown the toast.
            if (cancelled[0]) { part.delete(); return; }
            // renameTo reports failure by returning false, so it is turned into an exception to
            // reach the failure branch below.
            if (!part.renameTo(new File(path))) throw new IOException("rename");
            // Only regular downloads get a sidecar path + ".json" holding the item plus its
            // "path"; listDownloads lists these sidecars. put changes the caller's item object
            // itself.
            if (!update) java.nio.file.Files.write(new File(path + ".json").toPath(), item.put("path", path).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // On any failure the part file is deleted and the title and message switch to the
            // failure texts.
            part.delete();
            result = "Falha no download";
            message = "Verifique a conexão e tente de novo.";
        }
        // The outcome is handed to the UI thread; index 0 and the shared cancelled and times
        // arrays go along unchanged.
        a.runOnUiThread(new FinishDownloadTask(a, d, result, message, cancelled, url, key, path, index, times, status, done));
    }
    // The "Tela" panel: one row per picture fit, shown over the player it was built for.
    static void showResizePanel(MainActivity a, FrameLayout frame, FrameLayout panel, ExoPlayer p, ArrayList names, Runnable close) {
        // sidePanel already adds the close button; each row's position is its index into
        // RESIZE_MODES.
        LinearLayout l = a.sidePanel(frame, panel, close);
        // With the names given by the "Tela" button, 0 "Ajustar", 1 "Preencher" and 2 "Zoom" map
        // to FIT, FILL and ZOOM.
        for (int i = 0; i < names.size(); i++) l.addView(a.button((String) names.get(i), new ChooseResizeModeClick(a, i, p, frame, panel)));
    }
    // Season tab: highlights it and lists that season's episodes.
    static void selectSeason(MainActivity a, TextView[] tabs, int index, int[] chosen, LinearLayout episodes, String series, View v) {
        // The tapped tab is drawn in white and every other tab in the dimmer colour.
        for (int i = 0; i < tabs.length; i++) tabs[i].setTextColor(i == index ? Color.WHITE : 0xff9e9eaa);
        // chosen[0] is read later by playEpisode and playSeason, so it must change before any
        // episode row is built.
        chosen[0] = index;
        episodes.removeAllViews();
        // The episodes container's tag holds the full series JSON set by showSeries; that method
        // returns early when there are no seasons, so the array exists here.
        JSONObject full = (JSONObject) episodes.getTag(), season = full.optJSONArray("seasons").optJSONObject(index);
        JSONArray list = season == null ? null : season.optJSONArray("episodes");
        // An empty or missing season shows a single line instead of range chips and rows.
        if (list == null || list.length() == 0) { episodes.addView(a.label("Nenhum episódio nesta temporada.", 14, 0xffdddddd)); return; }
        // The first range always starts at 0. Example: 60 episodes gives {0, 25}; 10 episodes
        // gives {0, 10}.
        int[] range = {0, Math.min(list.length(), EPISODE_RANGE)};
        LinearLayout rows = a.column();
        TextView count = a.label("", 13, 0xffb0b0bb);
        Runnable[] render = new Runnable[1];
        // render holds the task in an array so the range chips can run the same renderer again
        // after they change range.
        render[0] = new ShowEpisodeRangeTask(a, index, chosen, null, rows, count, render, range, full, list.length(), list, null, episodes, null, false);
        // Chips appear only when the season is longer than one range. Example: 60 episodes gives
        // chips "1–25", "26–50" and "51–60".
        if (list.length() > EPISODE_RANGE) {
            LinearLayout chips = new LinearLayout(a);
            for (int s = 0; s < list.length(); s += EPISODE_RANGE) {
                TextView chip = a.button((s + 1) + "–" + Math.min(list.length(), s + EPISODE_RANGE), new ChooseEpisodeRangeClick(a, range, s, Math.min(list.length(), s + EPISODE_RANGE), rows, render));
                // The first chip starts highlighted because the first range is the one drawn
                // first.
                chip.setAlpha(s == 0 ? 1f : 0.5f);
                chips.addView(chip);
            }
            HorizontalScrollView strip = new HorizontalScrollView(a);
            strip.addView(chips);
            episodes.addView(strip);
        }
        episodes.addView(count);
        episodes.addView(rows);
        // Draws the first range once the count label and the row container are in place.
        render[0].run();
    }

    /**
     * The number of episodes per range; showSeriesDetails also passes it as the series' step and
     * range sizes.
     */
    static final int EPISODE_RANGE = 25;
    // Fills the detail texts from the full item, falling back to the list item's fields.
    static void fillDetailTexts(MainActivity a, JSONObject item, TextView title, TextView synopsis, JSONObject full, TextView year, TextView genre, TextView rating, TextView duration, TextView folder) {
        // The full item's name wins; the list item's name is used only when the full item lacks
        // one.
        title.setText(full.optString("name", item.optString("name")));
        synopsis.setText(full.optString("synopsis", "Sem sinopse."));
        // has() separates a missing year from a year of 0. Example: "year":2019 shows "Ano: 2019";
        // no year leaves the label empty.
        year.setText(full.has("year") ? "Ano: " + full.optInt("year") : "");
        genre.setText(full.optString("genre").isEmpty() ? "" : "Gênero: " + full.optString("genre"));
        // optDouble prints the number as a double, so a rating of 7 shows as "Nota: 7.0".
        rating.setText(full.has("rating") ? "Nota: " + full.optDouble("rating") : "");
        duration.setText(full.optString("duration").isEmpty() ? "" : "Duração: " + full.optString("duration"));
        // The folder falls back to the list item's own field, as the name does.
        folder.setText(full.optString("folder", item.optString("folder")));
    }
    // The full movie: its texts (fillDetailTexts), the trailer on the cover and the actions, once.
    static void showMovie(MainActivity a, LinearLayout page, JSONObject item, JSONObject full, FrameLayout header, PlayerView cover, Runnable onDone, TextView synopsis, Runnable onError, Consumer actions, TextView title, FrameLayout retryBox, TextView retryButton, ArrayList texts, boolean[] busy, Runnable[] retry) {
        // texts holds the five small labels of detailTexts, in the order year, genre, rating,
        // duration, folder.
        TextView[] t = (TextView[]) texts.toArray(new TextView[0]);
        new FillDetailTextsTask(a, item, title, synopsis, full, t[0], t[1], t[2], t[3], t[4]).run();
        // Adds the "▶ Trailer" button to the cover when the full item has a trailer.
        a.fetchCoverData(full, header, cover);
        // actions adds the credits section and the watch and download buttons for the full item.
        actions.accept(full);
        // Once the page is filled, retry[0] becomes the routine that only hides the retry box, so
        // a later tap on the retry button no longer fetches and cannot add the actions a second
        // time.
        retry[0] = onDone;
    }
    // One page of the wall, off the UI thread: every item goes to the shared cache, only unseen ones to the page.
    static void loadWallPage(MainActivity a, HashSet seen, String type, int limit, int[] offset, Boolean member, Consumer render, ConcurrentHashMap cache, LinearLayout grid, Consumer[] more) {
        JSONObject page;
        try {
            // An empty q asks for everything of the type; limit and the shared offset select the
            // page.
            JSONObject r = a.apiGetJson(CATALOG + "app-mobile-search.php?q=&type=" + enc(type) + "&limit=" + limit + "&offset=" + offset[0]);
            JSONArray items = r.optJSONArray("items"), fresh = new JSONArray();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                // Every item goes into the cache, duplicates included, keyed by its id.
                cache.put(it.optString("id"), it);
                // seen is shared with loadFirstWallPage, which clears it from another thread, so
                // both lock the same set. add returns false for an id already shown, so a title
                // repeated on a later page is left out.
                synchronized (seen) { if (seen.add(it.optString("id"))) fresh.put(it); }
            }
            // The server's next_offset wins; without it the offset grows by the number of items
            // received. Example: offset 12, 12 items, no next_offset gives 24.
            offset[0] = r.optInt("next_offset", offset[0] + (items == null ? 0 : items.length()));
            // has_more defaults to false when absent, which makes addWallPage drop its "Carregar
            // mais" button.
            page = new JSONObject().put("fresh", fresh).put("has_more", r.optBoolean("has_more"));
        } catch (Exception e) {
            // A null page makes render show the wall's failure line.
            page = null;
        }
        JSONObject done = page;
        // render touches views, so it is posted to the UI thread.
        a.runOnUiThread(() -> render.accept(done));
    }
    // Loads a season into its slot (its name and episodes), once, then runs the follow-up.
    static void loadSeason(MainActivity a, int index, int[] chosen, LinearLayout episodes, String series, String[] names, JSONArray[] slots, JSONArray seasons, boolean[] loading, Runnable then) {
        // A filled slot is kept, so the season's name and episodes are read from the seasons array
        // at most once per slot.
        if (slots[index] == null) {
            JSONObject s = seasons.optJSONObject(index);
            // A missing season or name becomes "Temporada n" with n counted from 1.
            names[index] = s == null ? "Temporada " + (index + 1) : s.optString("name", "Temporada " + (index + 1));
            // A season without an episodes array gets an empty one, so later loops see a length of
            // 0 instead of null.
            slots[index] = s == null || s.optJSONArray("episodes") == null ? new JSONArray() : s.optJSONArray("episodes");
        }
        // then runs at once, whether the slot was just filled or already present.
        then.run();
    }
    /**
     * The order must match the names "Ajustar", "Preencher" and "Zoom" built in fetchAndPlayVideo.
     */
    static final int[] RESIZE_MODES = {androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT, androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL, androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM};

    // A row of the "Tela" panel: sets that fit on the player's view and closes the panel.
    static void chooseResizeMode(MainActivity a, int index, ExoPlayer p, FrameLayout frame, FrameLayout panel, View v) {
        // The PlayerView is the first child added to the player frame in fetchAndPlayVideo, so
        // index 0 finds it.
        PlayerView view = (PlayerView) frame.getChildAt(0);
        // The mode is applied only while that view still shows player p; after the player has been
        // replaced the choice changes nothing.
        if (view.getPlayer() == p) view.setResizeMode(RESIZE_MODES[index]);
        frame.removeView(panel);
    }
    // A track row of the audio/subtitle panel: selects that track, marks its row and closes the panel.
    static void chooseTrack(MainActivity a, int type, TrackGroup group, int track, FrameLayout frame, FrameLayout panel, String name, ArrayList rows, int height, int position, View v) {
        // The track type is re-enabled first because subtitles may be switched off, then the
        // override picks this group and track.
        if (a.player != null)
            a.player.setTrackSelectionParameters(a.player.getTrackSelectionParameters().buildUpon()
                    .setTrackTypeDisabled(type, false)
                    .setOverrideForType(new androidx.media3.common.TrackSelectionOverride(group, track)).build());
        // Only the chosen row stays fully opaque; position is the row's index in the same list.
        for (int i = 0; i < rows.size(); i++) ((View) rows.get(i)).setAlpha(i == position ? 1f : 0.5f);
        frame.removeView(panel);
        // Video tracks show their height, for example "Faixa 1 (1080p)"; audio and text tracks
        // report no height, so only the name is shown.
        a.toast(name + (height > 0 ? " (" + height + "p)" : ""));
    }
    // Adds a page to the wall: the grid gets the new posters three a row, the footer offers more while there is more.
    static void addWallPage(MainActivity a, LinearLayout grid, boolean member, boolean hasMore, ArrayList fresh, LinearLayout footer, ArrayList all) {
        // Grid rows hold three posters, decided by the count of items already on the wall.
        // Example: with 4 items placed, the next goes into the last row; with 6 placed, a new row
        // is started.
        for (Object o : fresh) {
            if (all.size() % 3 == 0) grid.addView(new LinearLayout(a));
            JSONObject item = (JSONObject) o;
            View cell = a.poster(item, member, item.optString("folder"));
            // The wall replaces the listener poster() set, so a tap goes through openWallPoster
            // using the item's own folder.
            cell.setOnClickListener(new OpenWallPosterClick(a, member, item, false, false));
            ((LinearLayout) grid.getChildAt(grid.getChildCount() - 1)).addView(cell);
            all.add(item);
        }
        footer.removeAllViews();
        // The footer's tag is the Consumer array from showWall, whose first slot loads the next
        // page.
        Consumer[] more = (Consumer[]) footer.getTag();
        // The consumer is read from the array when the button is tapped, not when it is built.
        if (hasMore) footer.addView(a.button("Carregar mais", v -> more[0].accept(v)));
        else if (all.isEmpty()) footer.addView(a.label("Nada no mural.", 14, Color.LTGRAY));
    }
    // "▶ Assistir" on a series: the shown season (loaded by loadSeason) plays on the cover from episode first, one after another.
    static void playSeason(MainActivity a, boolean member, FrameLayout header, TextView caption, JSONObject full, String series, String[] names, JSONArray[] slots, int first, ArrayList queue, int[] at, JSONObject item, int[] chosen, int[] playing, int every, boolean[] loading, LinearLayout episodes, TextView status, PlayerView inline, ImageView cover, View play, ProgressBar spinner, TextView next, View clicked) {
        // A negative chosen index counts as the first season.
        int season = Math.max(0, chosen[0]);
        Runnable[] step = new Runnable[1];
        // The step re-reads the season name each time it runs, after loadSeason has filled it;
        // nextCoverEpisode runs the same step to advance.
        step[0] = () -> a.playOnCover(queue, at, names[season], header, caption, inline, cover, spinner, next, episodes, step);
        // The season's slot is filled if needed, then the queue is rebuilt from it.
        new LoadSeasonTask(a, season, chosen, episodes, series, names, slots, full.optJSONArray("seasons"), loading, () -> {
            queue.clear();
            for (int i = 0; i < slots[season].length(); i++) queue.add(slots[season].optJSONObject(i));
            // Playback starts at episode first, which showSeries passes as 0.
            at[0] = first;
            playing[0] = season;
            step[0].run();
        }).run();
    }

    // Plays queue[at] on the series cover: the cover hides and the spinner shows until it is ready; its end or "⏭" moves on (nextCoverEpisode), past the last the cover shows again.
    void playOnCover(ArrayList<JSONObject> queue, int[] at, String season, FrameLayout header, TextView caption, PlayerView view, ImageView cover, ProgressBar spinner, TextView next, LinearLayout episodes, Runnable[] step) {
        // Any earlier cover player, trailer or episode, is released, so only one plays on the
        // cover at a time.
        if (coverPlayer != null) { coverPlayer.release(); coverPlayer = null; }
        // Past the last episode the cover image comes back and the spinner, skip button and
        // caption are cleared.
        if (at[0] >= queue.size()) {
            header.removeView(view);
            cover.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            caption.setText("");
            return;
        }
        int index = at[0];
        JSONObject ep = queue.get(index);
        // The new player is also stored in coverPlayer, so screen() releases it when the page
        // changes.
        ExoPlayer p = coverPlayer = newPlayer();
        view.setPlayer(p);
        // Index 1 puts the video above the cover image (child 0) and below the spinner, caption
        // and skip button added after it.
        if (view.getParent() == null) header.addView(view, 1, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        cover.setVisibility(View.INVISIBLE);
        spinner.setVisibility(View.VISIBLE);
        caption.setText(season + " • " + ep.optString("name"));
        // The task keeps the index it was created for, so a stale end or skip from an older
        // episode is ignored by nextCoverEpisode.
        Runnable moveOn = new NextCoverEpisodeTask(this, caption, header, episodes, at, index, step);
        next.setVisibility(View.VISIBLE);
        next.setOnClickListener(v -> moveOn.run());
        p.addListener(new androidx.media3.common.Player.Listener() {
            @Override public void onPlaybackStateChanged(int state) {
                // The spinner hides for every state except buffering, including idle after an
                // error.
                if (state != androidx.media3.common.Player.STATE_BUFFERING) spinner.setVisibility(View.GONE);
                // The end of an episode moves on exactly as the skip button does.
                if (state == androidx.media3.common.Player.STATE_ENDED) moveOn.run();
            }
            @Override public void onPlayerError(PlaybackException e) { caption.setText(PlaybackDiagnostic.message(e, "Não foi possível reproduzir este vídeo.")); }
        });
        // Each episode that starts on the cover is placed first in the watch history.
        remember(ep);
        p.setMediaItem(androidx.media3.common.MediaItem.fromUri(Endpoints.url(ep.optString("stream"))));
        p.prepare();
        p.play();
    }
    // Marks the chosen chip of the strip and scrolls it into view.
    static void selectChip(MainActivity a, LinearLayout strip, int index, int[] selected, HorizontalScrollView scroll, View chip) {
        selected[0] = index;
        for (int i = 0; i < strip.getChildCount(); i++) strip.getChildAt(i).setAlpha(i == index ? 1f : 0.5f);
        // Scrolls so the chip starts 16 dp from the left edge, clamped at 0. Example: chip left
        // 300 px at density 2 scrolls to 268.
        scroll.smoothScrollTo(Math.max(0, chip.getLeft() - a.dp(16)), 0);
    }
    // The wall's first page: starts from the top with nothing seen; the shared cache stays.
    static void loadFirstWallPage(MainActivity a, HashSet seen, String type, int limit, int[] offset, Boolean member, Consumer render, ConcurrentHashMap cache, LinearLayout grid, Consumer[] more) {
        // Uses the same lock as loadWallPage so the clear cannot interleave with a page's
        // additions.
        synchronized (seen) { seen.clear(); }
        // Restarting at offset 0 makes the first page the catalogue's first page; the shared cache
        // is left as it is.
        offset[0] = 0;
        loadWallPage(a, seen, type, limit, offset, member, render, cache, grid, more);
    }
    // "Salvar" of the profile-name row: an empty name is refused, otherwise storeProfileName stores it.
    static void saveProfileName(MainActivity a, EditText input, String key, SharedPreferences prefs, TextView title, TextView hint, LinearLayout row, View v) {
        // The name is trimmed, so a name of only spaces counts as empty.
        String name = input.getText().toString().trim();
        if (name.isEmpty()) { hint.setText("Digite um nome."); return; }
        // Storing is posted to the row, so it runs on the UI thread after the current click
        // finishes.
        row.post(new StoreProfileNameTask(a, name, key, prefs, row, input, title, hint));
    }
    // Episode click: plays it, and closing the player returns to the series.
    static void playEpisode(MainActivity a, LinearLayout episodes, TextView row, String series, JSONObject episode, int index, int[] season, View v) {
        // The current screen name and its view are kept, so closing the player puts back the exact
        // page, with its scroll position and loaded seasons.
        String back = a.mobileScreen;
        View page = a.root.getChildAt(0);
        // The season comes from the tabs' chosen index at tap time, read from the full series in
        // the episodes tag.
        JSONObject chosen = ((JSONObject) episodes.getTag()).optJSONArray("seasons").optJSONObject(season[0]);
        JSONArray list = chosen == null ? null : chosen.optJSONArray("episodes");
        ArrayList<JSONObject> items = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) items.add(list.optJSONObject(i));
        // When the tapped index is beyond the list read here, only the tapped episode is queued.
        // Example: list missing and index 3 gives a one-item list played from index 0.
        if (index >= items.size()) { items.clear(); items.add(episode); }
        // min keeps the start index inside the list.
        a.playEpisodes(items, Math.min(index, items.size() - 1), series, () -> a.screen(back, page));
    }

    // Plays one episode of a season; the player's "Episódios" panel lists the others (playFromPanel).
    void playEpisodes(ArrayList<JSONObject> items, int index, String series, Runnable back) {
        // items and index must be valid together; callers keep the index within the list.
        JSONObject ep = items.get(index);
        // fetchAndPlayVideo may show "player-loading" first when the episode has no stream; then
        // the screen is not "player" and no episode button is added.
        fetchAndPlayVideo(ep, series + " • " + ep.optString("name"), back);
        if (!"player".equals(mobileScreen)) return;
        // The player frame is root's only child, built by fetchAndPlayVideo.
        FrameLayout frame = (FrameLayout) root.getChildAt(0);
        // The controls bar is found by its "controls" tag.
        LinearLayout bar = frame.findViewWithTag("controls");
        // The button goes first in the bar; each episode switch builds a new player screen with a
        // button of its own.
        bar.addView(button("Episódios", v -> {
            FrameLayout panel = new FrameLayout(this);
            Runnable[] close = {() -> frame.removeView(panel)};
            Runnable[] play = new Runnable[1];
            int[] at = {index}, size = {items.size()};
            // play reads at[0] when it runs, so the row tapped in the panel decides which episode
            // starts.
            play[0] = () -> playEpisodes(items, at[0], series, back);
            LinearLayout l = sidePanel(frame, panel, close[0]);
            for (int i = 0; i < items.size(); i++) {
                // Each row passes its index; playFromPanel checks it against size[0] before
                // playing.
                TextView row = button((i + 1) + ". " + items.get(i).optString("name"), new PlayFromPanelClick(this, i, close, frame, items, at, size, play));
                // The episode now playing stays fully opaque.
                row.setAlpha(i == index ? 1f : 0.6f);
                l.addView(row);
            }
        }), 0);
    }
    // The "Sobre" block: shows its title, hides its spinner, lists two (name, number) pairs.
    static void showAbout(MainActivity a, LinearLayout list, ScrollView scroll, View title, View progress, String name, int number, String otherName, int otherNumber) {
        // The title is shown and the spinner hidden together, once the block's values are ready.
        title.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        // Example from showSettings: "Versão 1.2 (12)" and "Android 14 (34)".
        list.addView(a.label(name + " (" + number + ")", 14, Color.LTGRAY));
        list.addView(a.label(otherName + " (" + otherNumber + ")", 14, Color.LTGRAY));
        // A new layout pass is requested so the scroll view accounts for the new lines.
        scroll.requestLayout();
    }
    // Back from the grid: drops its pending page, then shows the sub-types again.
    void leaveGrid(LinearLayout grid, Runnable back, FrameLayout frame, Runnable[] pending, Runnable after, View v) {
        // newGrid's callback compares pending[0] with its own marker, so clearing it drops any
        // answer still on its way.
        pending[0] = null;
        grid.removeAllViews();
        // back hides the grid and shows the sub-type list again; after is null in newGrid, so
        // nothing else runs.
        back.run();
        if (after != null) after.run();
    }
    void toggleMobileData(boolean[] checked, TextView title, TextView value, Runnable refresh, View v) {
        // The setting key comes from the row title's tag, set in createToggleRow.
        String key = (String) title.getTag();
        // Turning a setting off needs no confirmation: it is written at once and the row
        // refreshed.
        if (checked[0]) { MobileDataPolicy.set(this, key, false); refresh.run(); return; }
        Dialog d = new Dialog(this);
        LinearLayout content = column();
        content.setBackgroundColor(0xff1c1c26);
        TextView subtitle = label("O uso de dados móveis pode gerar cobranças da sua operadora.", 14, Color.LTGRAY);
        content.addView(label(title.getText().toString(), 18, Color.WHITE));
        content.addView(subtitle);
        Switch toggle = new Switch(this);
        toggle.setText("Usar dados móveis");
        toggle.setTextColor(Color.WHITE);
        // The switch starts on, because the dialog exists to confirm turning the setting on.
        toggle.setChecked(true);
        LinearLayout buttons = new LinearLayout(this);
        TextView confirm = button("Ativar", null);
        confirm.setOnClickListener(new ConfirmMobileDataClick(this, refresh, confirm, subtitle, d, key, toggle));
        // Unchecking the switch closes the dialog without writing anything; see
        // flipMobileDataSwitch.
        toggle.setOnClickListener(new FlipMobileDataSwitchClick(this, refresh, confirm, subtitle, d, toggle));
        buttons.addView(button("Cancelar", b -> d.dismiss()));
        buttons.addView(confirm);
        ScrollView scroll = scroll(content);
        // Runs at once: appends the switch and buttons and scrolls them into view before the
        // dialog is shown.
        new FinishConfirmDialogTask(this, content, scroll, buttons, toggle).run();
        d.setContentView(scroll);
        d.show();
    }
    // A type button: selects it and lists that type's sub-types.
    void chooseBrowseType(LinearLayout types, LinearLayout subs, FrameLayout frame, ScrollView subScroll, ScrollView gridScroll, LinearLayout grid, String[] chosen, Runnable load, View v) {
        // The button's tag holds the catalogue type code ("movie" or "series") that showBrowse
        // set.
        chosen[0] = String.valueOf(v.getTag());
        // Picking a type clears the sub-type, so a grid of the old type cannot be opened by
        // mistake.
        chosen[1] = "";
        for (int i = 0; i < types.getChildCount(); i++) types.getChildAt(i).setAlpha(types.getChildAt(i) == v ? 1f : 0.5f);
        subScroll.setVisibility(View.VISIBLE);
        gridScroll.setVisibility(View.GONE);
        // showBrowse adds the loading overlay as the frame's third child, so index 2 finds it.
        FrameLayout loading = (FrameLayout) frame.getChildAt(2);
        // The type button's index lets updateSubTypes name the "Tudo em …" entry after it.
        new UpdateSubTypesTask(this, frame, types, loading, subScroll, gridScroll, grid, types.indexOfChild(v), new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT), subs, chosen, load).run();
    }
    void chooseSearchType(String text, LinearLayout row, View[] all, int index, View v) {
        // Only the button at index is selected; all holds every button of the row.
        for (int i = 0; i < all.length; i++) all[i].setSelected(i == index);
        // Example: "Filmes" gives "movie", "Séries" gives "series", and any other text gives "",
        // meaning every type.
        String type = "Filmes".equals(text) ? "movie" : "Séries".equals(text) ? "series" : "";
        // Child 1 of the discover page is the query field; the search reads its type from that
        // field's tag.
        View field = ((ViewGroup) row.getParent()).getChildAt(1);
        field.setTag(type);
        // The types row's tag is the search runnable, so choosing a type repeats the search with
        // it.
        if (row.getTag() instanceof Runnable) ((Runnable) row.getTag()).run();
    }
    // "Aplicar" of the subtitle dialog: checks the size; a custom font is downloaded first (saveFont).
    void applySubtitleDialog(EditText size, TextView title, boolean downloaded, EditText url, String key, Dialog d, TextView error, Switch custom, View v) {
        int n;
        // Text that is not a whole number counts as 0, which the range check below refuses.
        try { n = Integer.parseInt(size.getText().toString().trim()); } catch (NumberFormatException e) { n = 0; }
        // Only sizes from 12 to 40 are accepted; nothing is saved otherwise.
        if (n < 12 || n > 40) { error.setText("Tamanho inválido (12 a 40)."); return; }
        SharedPreferences prefs = getSharedPreferences("subtitle_style", MODE_PRIVATE);
        // The size is saved even when the font step below then fails.
        prefs.edit().putInt(key + "_size", n).apply();
        String u = url.getText().toString().trim();
        // No download happens when the custom font is off, or when a font is already on disk for
        // the same address; only the on flag is saved and the style applied.
        if (!custom.isChecked() || (downloaded && u.equals(prefs.getString(key + "_url", "")))) {
            prefs.edit().putBoolean(key + "_on", custom.isChecked()).apply();
            applySubtitleStyle();
            d.dismiss();
            return;
        }
        // A custom font without an address is refused.
        if (u.isEmpty()) { error.setText("Informe o endereço da fonte."); return; }
        // The font download obeys the same mobile-data rule as video downloads.
        if (!MobileDataPolicy.transferAllowed(this)) { error.setText("Download com dados móveis desativado. Ative em Ajustes."); return; }
        error.setText("Baixando…");
        new Thread(() -> {
            byte[] data = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(Endpoints.url(u)).openConnection();
                // Only a 200 reply is read; any other status or error leaves data null, and
                // saveFont reports the failure.
                try { if (c.getResponseCode() == 200) data = readAll(c.getInputStream()); } finally { c.disconnect(); }
            } catch (Exception ignored) { }
            // saveFont runs on the UI thread with the bytes or null.
            runOnUiThread(new SaveFontTask(this, u, data, d, key, title, size, url, error, downloaded, custom));
        }, "Font").start();
    }

    void showSubtitleFontDialog() {
        String key = "subtitle_font";
        SharedPreferences prefs = getSharedPreferences("subtitle_style", MODE_PRIVATE);
        Dialog d = new Dialog(this);
        LinearLayout l = column();
        l.setBackgroundColor(0xff1c1c26);
        TextView title = label("Legendas", 18, Color.WHITE);
        EditText size = input("Tamanho (12 a 40)");
        // The size field shows the stored size, 18 when none is stored.
        size.setText(String.valueOf(prefs.getInt(key + "_size", 18)));
        EditText url = input("Endereço da fonte (.ttf)");
        url.setText(prefs.getString(key + "_url", ""));
        Switch custom = new Switch(this);
        custom.setText("Fonte personalizada");
        custom.setTextColor(Color.WHITE);
        custom.setChecked(prefs.getBoolean(key + "_on", false));
        TextView error = label("", 14, 0xffff8a80);
        // Decides whether a matching address can skip the download when "Aplicar" is tapped.
        boolean downloaded = new java.io.File(getFilesDir(), key + ".ttf").exists();
        l.addView(title); l.addView(size); l.addView(url); l.addView(custom);
        l.addView(button("Aplicar", new ApplySubtitleDialogClick(this, size, title, downloaded, url, key, d, error, custom)));
        l.addView(error);
        d.setContentView(l);
        d.show();
    }

    // The chosen size and, when on, the downloaded font, on the running player's subtitles.
    void applySubtitleStyle() {
        // Looks up the SubtitleView inside the current player screen; on any other screen none is
        // found and nothing changes.
        View found = root.findViewById(androidx.media3.ui.R.id.exo_subtitles);
        if (!(found instanceof androidx.media3.ui.SubtitleView)) return;
        androidx.media3.ui.SubtitleView sv = (androidx.media3.ui.SubtitleView) found;
        SharedPreferences prefs = getSharedPreferences("subtitle_style", MODE_PRIVATE);
        // The stored size is applied as fixed sp, 18 when none is stored.
        sv.setFixedTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, prefs.getInt("subtitle_font_size", 18));
        java.io.File font = new java.io.File(getFilesDir(), "subtitle_font.ttf");
        android.graphics.Typeface face = null;
        // The font file is used only while the custom switch is stored on and the file exists; a
        // file that cannot be loaded leaves face null, meaning the default typeface.
        if (prefs.getBoolean("subtitle_font_on", false) && font.exists())
            try { face = android.graphics.Typeface.createFromFile(font); } catch (RuntimeException ignored) { }
        // The style is rebuilt with the chosen typeface each time; the colours passed are always
        // the same.
        sv.setStyle(new androidx.media3.ui.CaptionStyleCompat(Color.WHITE, 0x80000000, Color.TRANSPARENT, androidx.media3.ui.CaptionStyleCompat.EDGE_TYPE_NONE, Color.BLACK, face));
    }
    // A jump button of the seek dialog: moves by its seconds, kept within the video.
    void seekBy(ExoPlayer p, int[] seconds, int index, Dialog d, View v) {
        // Example: at 5 s, a jump of -10 s gives max(0, -5000) = 0.
        long to = Math.max(0, p.getCurrentPosition() + seconds[index] * 1000L);
        long length = p.getDuration();
        // When the length is not positive (unknown), the target is not clamped at the end.
        p.seekTo(length > 0 ? Math.min(to, length) : to);
        // Each jump closes the dialog, so a second jump needs it opened again.
        d.dismiss();
    }

    // A speed button of the option dialog; the speed stays for the rest of this player.
    void chooseSpeed(int[] percents, int index, TextView label, Dialog d, FrameLayout frame, View v) {
        // Example: 125 gives 1.25f. The value is also what the hold-for-2x button returns to on
        // release.
        playbackSpeed = percents[index] / 100f;
        // Without a player, only the stored speed and label change.
        if (player != null) player.setPlaybackSpeed(playbackSpeed);
        label.setText("Velocidade " + speedName(percents[index]));
        d.dismiss();
    }

    static String speedName(int percent) {
        // Whole multiples print without decimals: 200 gives "2x", 150 gives "1.5x", 75 gives
        // "0.75x".
        return (percent % 100 == 0 ? String.valueOf(percent / 100) : String.valueOf(percent / 100f)) + "x";
    }

    void showSeekDialog(ExoPlayer p) {
        Dialog d = new Dialog(this);
        LinearLayout l = new LinearLayout(this);
        l.setBackgroundColor(0xff1c1c26);
        // Two jumps back and two forward; the sign is added only to positive values, so labels
        // read "-30s" and "+10s".
        int[] seconds = {-30, -10, 10, 30};
        for (int i = 0; i < seconds.length; i++) l.addView(button((seconds[i] > 0 ? "+" : "") + seconds[i] + "s", new SeekByClick(this, p, seconds, i, d)));
        d.setContentView(l);
        d.show();
    }

    void showOptionDialog(TextView label, FrameLayout frame) {
        Dialog d = new Dialog(this);
        LinearLayout l = new LinearLayout(this);
        l.setBackgroundColor(0xff1c1c26);
        // Six speeds from half to double; the buttons appear in this order.
        int[] percents = {50, 75, 100, 125, 150, 200};
        for (int i = 0; i < percents.length; i++) l.addView(button(speedName(percents[i]), new ChooseSpeedClick(this, percents, i, label, d, frame)));
        d.setContentView(l);
        d.show();
    }

    // The audio or subtitle tracks that the running stream offers, as a panel over the player.
    void showTrackPanel(int type, FrameLayout frame) {
        FrameLayout panel = new FrameLayout(this);
        LinearLayout l = sidePanel(frame, panel, () -> frame.removeView(panel));
        ArrayList<View> rows = new ArrayList<>();
        // Reads the tracks of the running player, so this panel needs the player to exist.
        for (androidx.media3.common.Tracks.Group g : player.getCurrentTracks().getGroups()) {
            if (g.getType() != type) continue;
            for (int i = 0; i < g.length; i++) {
                androidx.media3.common.Format f = g.getTrackFormat(i);
                // The label wins, then the language, then "Faixa n" numbered by the rows built so
                // far.
                String name = f.label != null ? f.label : f.language != null ? f.language : "Faixa " + (rows.size() + 1);
                // The row's position is rows.size() before it is added, the same index chooseTrack
                // uses to mark it.
                TextView row = button(name, new ChooseTrackClick(this, type, g.getMediaTrackGroup(), i, frame, panel, name, rows, f.height, rows.size()));
                // Tracks the player has selected start fully opaque.
                row.setAlpha(g.isTrackSelected(i) ? 1f : 0.5f);
                rows.add(row);
                l.addView(row);
            }
        }
        // A stream without tracks of that type shows one line instead of rows.
        if (rows.isEmpty()) l.addView(label("Nenhuma faixa disponível.", 14, Color.LTGRAY));
    }

    // A panel over the player's right side, with "Fechar" first; the caller adds its rows to the column returned.
    LinearLayout sidePanel(FrameLayout frame, FrameLayout panel, Runnable close) {
        LinearLayout l = column();
        l.setBackgroundColor(0xee1c1c26);
        // "Fechar" is the first child, so callers' rows come after it.
        l.addView(button("Fechar", v -> close.run()));
        // The column is 260 dp wide on the end side of the panel, and the panel covers the whole
        // player frame.
        panel.addView(scroll(l), new FrameLayout.LayoutParams(dp(260), MATCH_PARENT, Gravity.END));
        frame.addView(panel, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        return l;
    }
    // "Cancelar" of the download dialog.
    static void cancelDownload(MainActivity a, boolean[] cancelled, String name, Dialog d, Runnable cleanup, View v) {
        // Stops the worker at its next chunk; runDownload then deletes the part file and posts
        // nothing.
        cancelled[0] = true;
        d.dismiss();
        // cleanup also deletes the part file, which may still be open in the worker at this
        // moment.
        cleanup.run();
        a.toast("Download de " + name + " cancelado.");
    }
    // The delete icon: drops a watched entry, or deletes a downloaded file; then the section reloads.
    static void deleteEntry(MainActivity a, LinearLayout list, boolean history, JSONArray items, String title, JSONObject item, View v) {
        // History entries are removed by id; a download loses both its file and its sidecar.
        if (history) a.forget(item.optString("id"));
        else { new File(item.optString("path")).delete(); new File(item.optString("path") + ".json").delete(); }
        // The section's tag is its reload task from showFiles, so the list is rebuilt from disk or
        // preferences.
        if (list.getTag() instanceof Runnable) ((Runnable) list.getTag()).run();
    }
    static void openResult(MainActivity a, String query, InputMethodManager imm, EditText input, boolean member, JSONObject item, boolean enabled, View v) {
        // A disabled row ignores taps entirely.
        if (!enabled) return;
        // The keyboard is closed before the details page replaces the search.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        // The query is passed where the movie details expect a folder.
        if (isSeries(item)) a.showSeriesDetails(item, member); else a.showMobileMovieDetails(item, member, query);
    }
    // The credits request's end: a failure offers "Tentar de novo"; a result is read into the section (readCredits).
    void showCredits(LinearLayout section, LinearLayout head, LinearLayout body, LinearLayout footer, Runnable retry, JSONObject r) {
        // Any earlier message or retry button is removed before the new outcome is shown.
        footer.removeAllViews();
        if (r == null) {
            footer.addView(label("Falha ao carregar a ficha técnica.", 14, 0xffff8a80));
            // The retry clears the footer and asks the catalogue again through the section's own
            // load.
            footer.addView(button("Tentar de novo", v -> { footer.removeAllViews(); retry.run(); }));
            return;
        }
        // itemOf accepts both the wrapped reply and an item on its own; showMobileMovieDetails
        // hands over an already unwrapped item, which itemOf returns as is.
        JSONObject item = itemOf(r);
        boolean[] open = {false};
        String[] title = {""};
        TextView toggle = (TextView) head.getChildAt(0);
        ArrayList<String> names = new ArrayList<>(), values = new ArrayList<>();
        Runnable[] render = new Runnable[1];
        // The count hides the whole section when there are no credits. Example: 4 credits, folded,
        // gives "Ficha técnica (4) ▾"; unfolded ends in "▴".
        IntConsumer count = n -> { section.setVisibility(n == 0 ? View.GONE : View.VISIBLE); toggle.setText(title[0] + " (" + n + ")" + (open[0] ? " ▴" : " ▾")); };
        // Any request to redraw runs render again, whatever layout is passed.
        Consumer<LinearLayout> rows = b -> render[0].run();
        render[0] = new DrawCreditRowsTask(this, open, body, item, "credits", names, values, new ArrayList<>(), new ArrayList<>(), title, item, rows, true, count);
        // A tap flips the fold, redraws and refreshes the arrow in the heading.
        toggle.setOnClickListener(v -> { open[0] = !open[0]; render[0].run(); count.accept(names.size()); });
        // Reads the credits into names and values, then redraws, which shows nothing while folded,
        // and reports the count.
        new ReadCreditsTask(this, item, "credits", open, body, names, values, title, rows, true, count).run();
    }

    // "Ficha técnica" under the details: the catalogue's credits for the item, folded until tapped.
    // It shows the details answer handed to the returned consumer; its own retry asks the catalogue again.
    Consumer<JSONObject> creditsSection(String id, LinearLayout page) {
        // footer holds only failure messages and the retry button.
        LinearLayout section = column(), head = new LinearLayout(this), body = column(), footer = column();
        head.addView(label("Ficha técnica", 16, Color.WHITE));
        section.addView(head); section.addView(body); section.addView(footer);
        page.addView(section);
        Runnable[] load = new Runnable[1];
        // The callback receives a details answer; its retry goes through load[0], which is
        // assigned on the next line.
        Consumer<JSONObject> show = new ShowCreditsCallback(this, section, head, body, footer, () -> load[0].run());
        // The retry asks the item endpoint for this id again.
        load[0] = () -> get(itemUrl(id), show);
        // Returned so the details page can feed it the answer it already has, or null on failure.
        return show;
    }
    // A version picked in that list: plays the item with that version's stream.
    static void playVersion(MainActivity a, View v, String title, ArrayList versions, JSONObject item, DialogInterface d, int which) {
        // An index outside the list does nothing and leaves the dialog open.
        if (which < 0 || which >= versions.size()) return;
        JSONObject version = (JSONObject) versions.get(which);
        try {
            // The item is copied through its JSON text, so the original keeps its own stream and
            // name. Example: title "Filme" and label "Dublado" give "Filme (Dublado)".
            JSONObject chosen = new JSONObject(item.toString()).put("stream", version.optString("stream")).put("name", title + " (" + version.optString("label") + ")");
            // The dialog closes before playback replaces the screen.
            d.dismiss();
            ((Consumer<JSONObject>) v.getTag()).accept(chosen);
        } catch (Exception e) { a.toast("Versão indisponível."); }
    }
    // A row of the player's episode panel: closes the panel and plays that episode.
    static void playFromPanel(MainActivity a, int index, Runnable[] close, FrameLayout frame, ArrayList items, int[] at, int[] size, Runnable[] play, View v) {
        // The index is checked against the current list size so a stale row cannot read past the
        // list.
        if (index < 0 || index >= size[0]) return;
        at[0] = index;
        // The panel is closed before the next player screen is built.
        close[0].run();
        play[0].run();
    }
    // Header navigation: each button's listener fixes which screen it opens; none set means home.
    static void navigate(MainActivity a, boolean discover, boolean account, boolean settings, boolean member, View v) {
        // Only the first true flag counts.
        if (discover) a.showDiscoverPopup(member);
        else if (account) a.showAccount();
        else if (settings) a.showSettings();
        else a.showHome(member);
    }
    // A wall poster: opens its series or movie details.
    static void openWallPoster(MainActivity a, boolean member, JSONObject item, boolean second, boolean third, View v) {
        // Wall items use their own folder field when opening a movie.
        if (isSeries(item)) a.showSeriesDetails(item, member); else a.showMobileMovieDetails(item, member, item.optString("folder"));
    }
    // An episode range chip of a long season: shows that range's episodes.
    static void chooseEpisodeRange(MainActivity a, int[] range, int start, int end, LinearLayout rows, Runnable[] render, View chip) {
        // The range is changed in place, so the renderer shows it on its next run.
        range[0] = start;
        range[1] = end;
        ViewGroup chips = (ViewGroup) chip.getParent();
        // Every chip of the strip is dimmed except the tapped one.
        for (int i = 0; i < chips.getChildCount(); i++) chips.getChildAt(i).setAlpha(chips.getChildAt(i) == chip ? 1f : 0.5f);
        render[0].run();
    }
    // "Assistir": plays at once, or first asks which version (dubbed, subtitled…) when the item has several.
    static void watch(MainActivity a, String stream, boolean member, String title, String folder, Consumer play, JSONObject item, View v) {
        JSONArray versions = item.optJSONArray("versions");
        // An item with fewer than two versions plays at once with its own stream.
        if (versions == null || versions.length() < 2) { play.accept(item); return; }
        ArrayList<JSONObject> list = new ArrayList<>();
        String[] labels = new String[versions.length()];
        // Each version's label becomes one choice of the dialog, in the catalogue's order.
        for (int i = 0; i < versions.length(); i++) { list.add(versions.optJSONObject(i)); labels[i] = list.get(i).optString("label"); }
        // The play consumer is parked in the button's tag, where playVersion picks it up.
        v.setTag(play);
        new android.app.AlertDialog.Builder(a).setTitle("Escolha a versão").setItems(labels, new PlayVersionChoice(a, v, title, list, item)).show();
    }
    // The dialog's switch: on keeps the warning and "Ativar"; off leaves the setting as it was.
    static void flipMobileDataSwitch(MainActivity a, Runnable refresh, TextView confirm, TextView subtitle, Dialog d, Switch toggle, View v) {
        // Checked again: the warning and the "Ativar" text are put back.
        if (toggle.isChecked()) {
            subtitle.setText("O uso de dados móveis pode gerar cobranças da sua operadora.");
            confirm.setText("Ativar");
        } else {
            // Unchecked: the dialog closes and the row is refreshed, with the stored setting
            // unchanged.
            d.dismiss();
            refresh.run();
        }
    }

    // "Ativar": writes the switch's state to the setting, then the row shows it.
    static void confirmMobileData(MainActivity a, Runnable refresh, TextView confirm, TextView subtitle, Dialog d, String key, Switch toggle, View v) {
        // The switch's state is written; it is true unless the user unchecked it, which already
        // closes the dialog.
        MobileDataPolicy.set(a, key, toggle.isChecked());
        d.dismiss();
        refresh.run();
    }
    // "Aplicar" of the year/rating filter: empty fields mean no limit; a reversed range is refused.
    static void applyRangeFilter(MainActivity a, EditText fromField, int[] from, EditText toField, int[] to, EditText minField, String title, String[] min, String[] shown, View v) {
        int f, t;
        double m;
        try {
            // An empty year start means no lower limit (0).
            f = fromField.getText().toString().trim().isEmpty() ? 0 : Integer.parseInt(fromField.getText().toString().trim());
            // An empty year end means 9999, which refilter treats as no upper limit.
            t = toField.getText().toString().trim().isEmpty() ? 9999 : Integer.parseInt(toField.getText().toString().trim());
            // A comma is accepted as decimal mark: "7,5" becomes 7.5.
            m = minField.getText().toString().trim().isEmpty() ? 0 : Double.parseDouble(minField.getText().toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) { a.toast("Use apenas números nos filtros."); return; }
        // Example: from 2000 and to 1990 is refused with a toast and no filter change.
        if (f > t) { a.toast("O ano inicial passa do final."); return; }
        from[0] = f;
        to[0] = t;
        // A minimum of 0 is stored as "", which refilter reads as no rating limit.
        min[0] = m > 0 ? String.valueOf(m) : "";
        // Example: from 2000, no end and minimum 7 gives "Filtro: 2000–…, nota ≥ 7.0"; the
        // button's tag, the discover refilter, then applies the new limits.
        shown[0] = title + ": " + (f > 0 ? f : "…") + "–" + (t < 9999 ? t : "…") + (m > 0 ? ", nota ≥ " + min[0] : "");
        ((Runnable) v.getTag()).run();
    }
    // A result tapped while selecting: adds it to or removes it from the selection, and counts it.
    static void toggleSelection(MainActivity a, boolean[] selecting, JSONObject item, HashSet selected, String id, TextView count, View row) {
        // Taps outside selection mode are not handled here.
        if (!selecting[0]) return;
        // remove returning false means the id was not chosen, so it is added instead.
        if (!selected.remove(id)) selected.add(id);
        row.setBackgroundColor(selected.contains(id) ? 0xff2f4f7f : Color.TRANSPARENT);
        // "1 selecionado" is singular; any other count gets the plural "s".
        count.setText(selected.size() + " selecionado" + (selected.size() == 1 ? "" : "s"));
    }

    // Downloads the chosen movies one after another with the download dialog.
    void downloadAll(ArrayList<JSONObject> items) {
        // The list is consumed from the front, so each call handles one movie.
        if (items.isEmpty()) return;
        JSONObject first = items.remove(0);
        String url = first.optString("stream");
        // A movie without a stream is skipped and the next one is tried.
        if (url.isEmpty()) { downloadAll(items); return; }
        // The next download starts from done, which finishDownload runs only when the file exists,
        // so a failure, a cancel or a refusal by the data policy ends the chain.
        showDownload(first, downloadPath(first), false, () -> downloadAll(items));
    }
    // Touches on the video: show the controls, hide them 3 s after the finger lifts; with gestures on,
    // a vertical swipe sets the volume and the seek bar shows it where the finger is.
    static boolean onVideoTouch(MainActivity a, Handler h, Runnable hide, SeekBar volume, FrameLayout.LayoutParams params, FrameLayout frame, View controls, boolean gestures, AudioManager audio, View v, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels the pending hide, so the controls stay while the finger is
                // down.
                h.removeCallbacks(hide);
                controls.setVisibility(View.VISIBLE);
                // The start height and volume are kept in the volume bar's tag for the move
                // handler.
                volume.setTag(new float[]{e.getY(), audio.getStreamVolume(AudioManager.STREAM_MUSIC)});
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves are still consumed when gestures are off, the view has no height or no
                // start was recorded.
                if (!gestures || v.getHeight() == 0 || !(volume.getTag() instanceof float[])) return true;
                float[] start = (float[]) volume.getTag();
                int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Example: maximum 15, starting volume 5, view height 1000 px and finger moved up
                // 200 px give round(5 + 200 * 15 / 1000) = 8, clamped to 0..15.
                int level = Math.max(0, Math.min(max, Math.round(start[1] + (start[0] - e.getY()) * max / v.getHeight())));
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
                volume.setMax(max);
                volume.setProgress(level);
                // The bar sits just above the finger, never above the top edge.
                params.topMargin = (int) Math.max(0, e.getY() - volume.getHeight());
                volume.setLayoutParams(params);
                volume.setVisibility(View.VISIBLE);
                return true;
            default:
                // Lifting the finger or any other action schedules the hide in 3 s.
                h.postDelayed(hide, 3000);
                return true;
        }
    }
    void showResults(LinearLayout results, int page, int[] pages, String query, LinearLayout list, ProgressBar progress, JSONArray items, boolean member, InputMethodManager imm, EditText input, boolean append) {
        // An answer for another screen or for a query that is no longer in the field is dropped.
        if (!"discover".equals(mobileScreen) || !query.equals(input.getText().toString().trim())) return;
        progress.setVisibility(View.GONE);
        // A failed request shows a message instead of rows.
        if (items == null) { list.addView(label("Falha na busca. Verifique a conexão e tente novamente.", 14, 0xffff8a80)); return; }
        // An empty first page says nothing was found; an empty later page adds nothing.
        if (items.length() == 0 && page == 0) { list.addView(label("Nenhum resultado para \"" + query + "\".", 14, 0xffdddddd)); return; }
        // pages[0] becomes the next page to request.
        pages[0] = page + 1;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) continue;
            // The "more" marker added by searchPage becomes a button that replaces itself with the
            // next page.
            if (item.optBoolean("more")) {
                list.addView(button("Carregar mais", v -> {
                    list.removeView(v);
                    progress.setVisibility(View.VISIBLE);
                    // The next page uses the type stored on the field when the button is tapped
                    // and appends to the same list.
                    new Thread(new SearchPageTask(this, query, results, pages[0], pages, (String) input.getTag(), list, progress, member, imm, input, true, (FrameLayout) progress.getParent()), "Search").start();
                }));
                continue;
            }
            TextView row = label(item.optString("name") + (isSeries(item) ? "  • Série" : "  • Filme"), 16, Color.WHITE);
            row.setPadding(0, dp(10), 0, dp(10));
            View.OnClickListener open = new OpenResultClick(this, query, imm, input, member, item, true);
            row.setOnClickListener(open);
            // The results tag holds the discover state: 0 chosen genres, 1 rows, 2 changed flag, 3
            // summary, 4 genre chips, 5 refilter, 6 selected ids, 7 selected count, 8 selecting
            // flag, 9 resort.
            if (results.getTag() instanceof Object[]) {
                Object[] f = (Object[]) results.getTag();
                View.OnClickListener pick = new ToggleSelectionClick(this, (boolean[]) f[8], item, (HashSet) f[6], item.optString("id"), (TextView) f[7]);
                // One listener serves both modes: in selection mode a tap toggles the row,
                // otherwise it opens the item.
                row.setOnClickListener(v -> { if (((boolean[]) f[8])[0]) pick.onClick(v); else open.onClick(v); });
            }
            list.addView(row);
            // Registers the row for filtering and sorting and adds its genre chip if new.
            genreChip(results, item, row);
        }
        // Sorts all rows again so rows just added follow the chosen order.
        if (results.getTag() instanceof Object[]) ((Runnable[]) ((Object[]) results.getTag())[9])[0].run();
    }
    // Sub-types are the folders the catalogue holds for the chosen type; a later type choice wins.
    void updateSubTypes(FrameLayout frame, LinearLayout types, FrameLayout loading, ScrollView subScroll, ScrollView gridScroll, LinearLayout grid, int index, ViewGroup.LayoutParams params, LinearLayout subs, String[] chosen, Runnable load) {
        // The type is captured now so a later choice can be recognised when this answer arrives.
        String type = chosen[0];
        subs.removeAllViews();
        // The sub-type list is emptied and the overlay shown until the answer comes.
        loading.setVisibility(View.VISIBLE);
        get(CATALOG + "app-mobile-search.php?q=&type=" + enc(type) + "&limit=100", r -> {
            // An answer for a type that is no longer chosen is dropped and leaves the overlay as
            // it is.
            if (!type.equals(chosen[0])) return;
            loading.setVisibility(View.GONE);
            JSONArray items = r == null ? null : r.optJSONArray("items");
            if (items == null) { subs.addView(label("Falha ao carregar as categorias.", 14, 0xffff8a80)); return; }
            // Keeps folders in the order first seen, with "" first. Example: folders Ação, Drama,
            // Ação give "Tudo em Filmes", "Ação", "Drama". Only folders among the first 100 items
            // can appear.
            java.util.LinkedHashSet<String> folders = new java.util.LinkedHashSet<>();
            folders.add("");
            for (int i = 0; i < items.length(); i++) folders.add(items.optJSONObject(i).optString("folder"));
            for (String f : folders) {
                TextView row = button(f.isEmpty() ? "Tudo em " + ((TextView) types.getChildAt(index)).getText() : f, v -> {
                    // The chosen folder is stored for newGrid before the grid is shown.
                    chosen[1] = f;
                    subScroll.setVisibility(View.GONE);
                    gridScroll.setVisibility(View.VISIBLE);
                    load.run();
                });
                subs.addView(row, params);
            }
        });
    }

    // Browsing: a type (Filmes/Séries), then one of its sub-types, then a grid of its posters.
    void showBrowse(boolean member) {
        // Browsing happens inside this one page: the sub-type list and the grid replace each other
        // in the frame.
        LinearLayout page = column();
        page.addView(button("Voltar", new NavigateClick(this, false, false, false, member)));
        page.addView(label("Categorias", 22, Color.WHITE));
        LinearLayout types = new LinearLayout(this), subs = column(), grid = column();
        FrameLayout frame = new FrameLayout(this), loading = new FrameLayout(this);
        ScrollView subScroll = scroll(subs), gridScroll = scroll(grid);
        loading.addView(new ProgressBar(this));
        loading.setVisibility(View.GONE);
        gridScroll.setVisibility(View.GONE);
        // The order matters: chooseBrowseType takes child 2 as the loading overlay.
        frame.addView(subScroll); frame.addView(gridScroll); frame.addView(loading);
        String[] chosen = {"", ""};
        // Leaving the grid only swaps the two scroll views; the sub-type list is not reloaded.
        Runnable back = () -> { gridScroll.setVisibility(View.GONE); subScroll.setVisibility(View.VISIBLE); };
        Runnable load = () -> newGrid(grid, frame, back, chosen, member);
        String[][] kinds = {{"Filmes", "movie"}, {"Séries", "series"}};
        for (String[] k : kinds) {
            TextView b = button(k[0], new ChooseBrowseTypeClick(this, types, subs, frame, subScroll, gridScroll, grid, chosen, load));
            // The tag carries the code the catalogue expects for the type.
            b.setTag(k[1]);
            types.addView(b);
        }
        page.addView(types);
        // Weight 1 gives the frame the height left under the buttons.
        page.addView(frame, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        screen("browse", page);
        // Starts with "Filmes" so a list is on screen at once.
        types.getChildAt(0).performClick();
    }

    // The chosen sub-type's posters, three a row; results that arrive after leaving are dropped.
    void newGrid(LinearLayout grid, FrameLayout frame, Runnable back, String[] chosen, boolean member) {
        grid.removeAllViews();
        // A fresh lambda per call serves as this grid's marker; only its identity matters.
        Runnable[] pending = {() -> { }};
        Runnable mine = pending[0];
        // The back button clears the marker, so a late answer for this grid is ignored.
        grid.addView(button("‹ " + (chosen[1].isEmpty() ? "Tudo" : chosen[1]), new LeaveGridClick(this, grid, back, frame, pending, null)));
        ProgressBar progress = new ProgressBar(this);
        grid.addView(progress);
        // The folder is captured now, so a later choice cannot change this grid's filter.
        String folder = chosen[1];
        get(CATALOG + "app-mobile-search.php?q=&type=" + enc(chosen[0]) + "&limit=100", r -> {
            if (pending[0] != mine) return;
            grid.removeView(progress);
            JSONArray items = r == null ? null : r.optJSONArray("items");
            if (items == null) { grid.addView(label("Falha ao carregar.", 14, 0xffff8a80)); return; }
            LinearLayout row = null;
            int n = 0;
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.optJSONObject(i);
                // An empty folder (the "Tudo" entry) keeps every item.
                if (!folder.isEmpty() && !folder.equals(it.optString("folder"))) continue;
                // n counts kept items only. Example: items 0, 1 and 2 share a row; item 3 starts a
                // new row.
                if (n++ % 3 == 0) { row = new LinearLayout(this); grid.addView(row); }
                row.addView(poster(it, member, it.optString("folder")));
            }
            // A folder with no items in the first 100 shows a line instead of posters.
            if (n == 0) grid.addView(label("Nada nesta categoria.", 14, Color.LTGRAY));
        });
    }
    // The file page's actions: back and close return to the list, link shares the file, delete removes it, play plays it.
    void fillFilePage(LinearLayout header, ImageView logo, ImageView back, TextView title, ImageView link, ImageView close, ImageView delete, View play) {
        // The header's tag holds the file's item from displayFile.
        JSONObject item = (JSONObject) header.getTag();
        File file = new File(item.optString("path"));
        logo.setImageResource(R.drawable.unitv_app_logo);
        back.setImageResource(R.drawable.ic_share_back);
        link.setImageResource(R.drawable.ic_share_link);
        close.setImageResource(R.drawable.ic_share_close);
        delete.setImageResource(R.drawable.ic_history_delete);
        // Integer division: 1,536,000 bytes shows as 1500 KB; a missing file reports 0.
        title.setText(item.optString("name") + " • " + (file.length() / 1024) + " KB");
        back.setOnClickListener(v -> showFiles());
        close.setOnClickListener(v -> showFiles());
        // Deleting removes the file and its sidecar, then lists the files again.
        delete.setOnClickListener(v -> { file.delete(); new File(file.getPath() + ".json").delete(); showFiles(); });
        link.setOnClickListener(v -> {
            // The file is shared through the app's FileProvider with read permission granted to
            // the receiving app.
            Intent send = new Intent(Intent.ACTION_SEND).setType("video/*")
                    .putExtra(Intent.EXTRA_STREAM, androidx.core.content.FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(send, "Compartilhar"));
        });
        play.setOnClickListener(v -> {
            // The copy gets the file's URI as stream, and fetchAndPlayVideo leaves file streams
            // out of the history; closing returns to this file page.
            try { fetchAndPlayVideo(new JSONObject(item.toString()).put("stream", Uri.fromFile(file).toString()), item.optString("name"), () -> displayFile(item)); } catch (Exception ignored) { }
        });
    }

    void displayFile(JSONObject item) {
        LinearLayout page = column();
        LinearLayout header = new LinearLayout(this);
        header.setTag(item);
        ImageView[] icons = new ImageView[5];
        for (int i = 0; i < 5; i++) icons[i] = new ImageView(this);
        TextView title = label("", 16, Color.WHITE);
        // The back icon (icons[1]) comes first on screen and the logo (icons[0]) second, while the
        // task passes them in logo-then-back order.
        header.addView(icons[1], new LinearLayout.LayoutParams(dp(40), dp(40)));
        header.addView(icons[0], new LinearLayout.LayoutParams(dp(40), dp(40)));
        header.addView(title, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
        for (int i = 2; i < 5; i++) header.addView(icons[i], new LinearLayout.LayoutParams(dp(40), dp(40)));
        icons[2].setContentDescription("Compartilhar");
        icons[4].setContentDescription("Apagar");
        TextView play = button("▶ Reproduzir", null);
        page.addView(header);
        page.addView(play);
        screen("file", page);
        // The five icons go to fillFilePage as logo, back, link, close and delete, in that order.
        new FillFilePageTask(this, header, icons[0], icons[1], title, icons[2], icons[3], icons[4], play).run();
    }

    // "Porque você assistiu …": one rail per folder of the three latest watched titles.
    void startForYou(LinearLayout container, boolean member) {
        JSONArray watched = history();
        // seen starts with every watched id, so rails leave out titles already watched.
        HashSet<String> seen = new HashSet<>(), pending = new HashSet<>();
        HashMap<String, JSONArray> lookup = new HashMap<>();
        ConcurrentHashMap<String, JSONObject> cache = new ConcurrentHashMap<>();
        int[] counts = {0};
        for (int i = 0; i < watched.length(); i++) seen.add(watched.optJSONObject(i).optString("id"));
        Consumer<String[]> render = rail -> {
            if (!"home".equals(mobileScreen)) return;
            // Counts rails drawn so far; addHomeRow gets the shared counter.
            counts[0]++;
            JSONArray items;
            // lookup is written by rail threads, so it is read under the same lock.
            synchronized (lookup) { items = lookup.get(rail[0]); }
            addHomeRow(this, rail[1], null, container, items, "Ver mais", member, rail[0], counts, null, null);
        };
        // The loop stops once three folders are pending or the history ends.
        for (int i = 0; i < watched.length() && pending.size() < 3; i++) {
            JSONObject w = watched.optJSONObject(i);
            String folder = w.optString("folder");
            // Items without a folder, or whose folder already has a rail, are skipped. Example:
            // folders Ação, Ação, Drama, Terror give rails for Ação, Drama and Terror.
            if (folder.isEmpty() || !pending.add(folder)) continue;
            String label = "Porque você assistiu " + w.optString("name");
            // Members get the folder's items through the token; everyone else gets the first
            // catalogue page of the folder. Both ask for 12 items.
            Runnable load = member
                    ? new LoadMemberRailTask(this, folder, token(), label, i, cache, member, lookup, seen, pending, render, 12, counts, container, new Consumer[1])
                    : new LoadFreeRailTask(this, folder, token(), label, i, cache, member, lookup, pending, seen, render, 12, counts, container, new Consumer[1]);
            // Each rail loads on its own thread, so rails can appear in any order.
            new Thread(load, "ForYou").start();
        }
    }

    // Downloads and watch history.
    void showFiles() {
        LinearLayout page = column();
        page.addView(button("Voltar", new NavigateClick(this, false, false, false, true)));
        page.addView(label("Arquivos", 22, Color.WHITE));
        TextView downloadsCount = label("", 18, Color.WHITE), historyCount = label("", 18, Color.WHITE);
        LinearLayout downloads = column(), watched = column();
        page.addView(downloadsCount); page.addView(downloads);
        page.addView(historyCount); page.addView(watched);
        // Each list's tag is its reload task; deleteEntry runs it after removing an entry.
        downloads.setTag(new ListDownloadsTask(this, downloads, downloadsCount, downloadDir().getPath(), false, new JSONArray()));
        // The history section reads the "items" key and marks its rows as history.
        watched.setTag(new ListHistoryTask(this, watched, historyCount, "items", true, new JSONArray()));
        screen("files", scroll(page));
        ((Runnable) downloads.getTag()).run();
        ((Runnable) watched.getTag()).run();
    }

    File downloadDir() {
        File dir = new File(getFilesDir(), "downloads");
        // mkdirs runs on every call, so the folder exists before any read or write.
        dir.mkdirs();
        return dir;
    }

    JSONArray history() {
        // Unreadable stored text becomes an empty history instead of an error.
        try { return new JSONArray(getSharedPreferences("watch_history", MODE_PRIVATE).getString("items", "[]")); } catch (Exception e) { return new JSONArray(); }
    }

    // Puts an item first in the watch history (once), keeping the newest 50.
    void remember(JSONObject item) { rewriteHistory(item, item.optString("id")); }

    /**
     * Passing no first entry only removes the id.
     */
    void forget(String id) { rewriteHistory(null, id); }

    // The history without the entry of that id, after first when given, at most 50 long.
    void rewriteHistory(JSONObject first, String drop) {
        // Example: history [A, B, C] and remember(B) give [B, A, C]; the result never exceeds 50
        // entries, the new first one included.
        JSONArray old = history(), now = new JSONArray();
        if (first != null) now.put(first);
        for (int i = 0; i < old.length() && now.length() < 50; i++)
            if (!drop.equals(old.optJSONObject(i).optString("id"))) now.put(old.opt(i));
        // The whole list is written back under the same key.
        getSharedPreferences("watch_history", MODE_PRIVATE).edit().putString("items", now.toString()).apply();
    }

    // Asks the catalogue for a newer version; its package downloads with the same dialog and goes to the installer.
    void checkUpdate(int current) {
        get(CATALOG + "app-mobile-update.php", r -> {
            // A failed request and a reply without "update" get the same message.
            JSONObject u = r == null ? null : r.optJSONObject("update");
            if (u == null) { toast("Não foi possível procurar atualização."); return; }
            // Only a version_code above the installed code offers a download.
            if (u.optInt("version_code") <= current) { toast("Você já tem a versão mais recente."); return; }
            new android.app.AlertDialog.Builder(this).setTitle("Nova versão " + u.optString("version_name"))
                    .setPositiveButton("Baixar", (dlg, w) -> {
                        // The package goes to the app's external files folder, outside the
                        // downloads folder, so it never appears in the files list.
                        File apk = new File(getExternalFilesDir(null), "update.apk");
                        JSONObject item = new JSONObject(java.util.Map.of("id", "update", "name", "Versão " + u.optString("version_name"), "stream", u.optString("url")));
                        // update true means no sidecar is written; done runs only when the file
                        // exists.
                        showDownload(item, apk.getPath(), true, () -> {
                            Uri uri = androidx.core.content.FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
                            // The installer is opened on the file through FileProvider with read
                            // permission.
                            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                        });
                    })
                    .setNegativeButton("Agora não", null).show();
        });
    }

    // The download dialog for a movie's stream; it needs Wi-Fi, or mobile data with downloads allowed.
    void showDownload(JSONObject item) {
        String url = item.optString("stream");
        // A movie without a stream cannot be downloaded.
        if (url.isEmpty()) { toast("Vídeo indisponível."); return; }
        showDownload(item, downloadPath(item), false, null);
    }

    // Where a movie's download goes: its id with the stream's extension, in the downloads folder.
    String downloadPath(JSONObject item) {
        String url = item.optString("stream");
        // Example: id "123" and stream ".../film.mp4" give downloads/123.mp4; the extension is
        // everything after the last dot of the address.
        return new File(downloadDir(), item.optString("id") + url.substring(url.lastIndexOf('.'))).getPath();
    }

    void showDownload(JSONObject item, String path, boolean update, Runnable done) {
        String url = item.optString("stream");
        // The data policy is checked before the dialog exists, so a refused download leaves no
        // trace.
        if (!MobileDataPolicy.transferAllowed(this)) { toast("Download com dados móveis desativado. Ative em Ajustes."); return; }
        String name = item.optString("name");
        Dialog d = new Dialog(this);
        // Back and outside taps cannot close the dialog; only "Cancelar" or the finish can.
        d.setCancelable(false);
        LinearLayout l = column();
        l.setBackgroundColor(0xff1c1c26);
        TextView status = label("Baixando " + name + "…", 16, Color.WHITE);
        // Shared with the worker and with the cancel button.
        boolean[] cancelled = {false};
        l.addView(status);
        l.addView(button("Cancelar", new CancelDownloadClick(this, cancelled, name, d, () -> new File(path + ".part").delete())));
        d.setContentView(l);
        d.show();
        // times holds the start time and 0 as the last progress time, so the first chunk reports
        // at once.
        new Thread(new RunDownloadTask(this, url, update, item, d, name, path, cancelled, "Baixando " + name, item.optString("id"), 0, new long[]{System.currentTimeMillis(), 0}, status, done), "Download").start();
    }
    // Movie details fetch, one at a time: the answer fills the page (showMovie) while it is still shown; a failure shows the message and the retry.
    static void loadMovie(MainActivity a, String url, String screen, String loading, String failure, LinearLayout page, JSONObject item, FrameLayout header, PlayerView cover, Runnable onDone, TextView synopsis, Runnable onError, Consumer actions, TextView title, FrameLayout retryBox, TextView retryButton, ArrayList texts, boolean[] busy, Runnable[] retry) {
        // Only one request runs at a time; extra retry taps while one is out are ignored.
        if (busy[0]) return;
        busy[0] = true;
        synopsis.setText(loading);
        // onDone hides the retry box while loading.
        onDone.run();
        a.get(url, r -> {
            // The flag is cleared before the screen check, so a dropped answer still frees the
            // next retry.
            busy[0] = false;
            if (!screen.equals(a.mobileScreen)) return;
            // On failure the synopsis shows the message and onError shows the retry box.
            if (r == null) { synopsis.setText(failure); onError.run(); return; }
            // The reply is unwrapped with itemOf before the page is filled.
            new ShowMovieTask(a, page, item, itemOf(r), header, cover, onDone, synopsis, onError, actions, title, retryBox, retryButton, texts, busy, retry).run();
        });
    }
    // The cover episode ended or was skipped: the one after it plays; an older episode's end changes nothing.
    static void nextCoverEpisode(MainActivity a, TextView caption, FrameLayout header, LinearLayout episodes, int[] at, int index, Runnable[] step) {
        // Example: at[0] is 3 and an older listener with index 2 reports its end; nothing happens.
        if (at[0] != index) return;
        at[0] = index + 1;
        step[0].run();
    }
    // The fetch step for a list entry that lacks its stream: loads the full item, then runs next.
    void fetchFullItem(JSONObject item, LinearLayout loading, JSONObject[] full, JSONArray[] seasons, boolean[] loaded, Runnable next) {
        get(itemUrl(item.optString("id")), r -> {
            // A failed request leaves full[0] null.
            full[0] = r == null ? null : itemOf(r);
            // Only a full item with a non-empty stream counts as loaded.
            loaded[0] = full[0] != null && !full[0].optString("stream").isEmpty();
            seasons[0] = full[0] == null ? null : full[0].optJSONArray("seasons");
            // The loading column is cleared before next decides what to show.
            loading.removeAllViews();
            next.run();
        });
    }
    // The full series: its texts (fillDetailTexts), the trailer, "▶ Assistir" (playSeason), season tabs (selectSeason) and the chosen season's episodes.
    static void showSeries(MainActivity a, LinearLayout page, int season, int[] chosen, JSONObject item, TextView title, JSONObject full, TextView year, TextView genre, TextView rating, TextView duration, TextView folder, int[] range, LinearLayout episodes, IntConsumer[] choose, ArrayList tabs, ArrayList queue, int[] at, int[] request, ProgressBar spinner, TextView status, boolean member, FrameLayout header, TextView caption, String[] names, JSONArray[] slots, int[] playing, boolean[] loading, PlayerView inline, ImageView cover, View play, boolean autoNext, int start, int end, int every, Runnable[] retry) {
        // status is the page's "Carregando…" label, so it receives the synopsis.
        new FillDetailTextsTask(a, item, title, status, full, year, genre, rating, duration, folder).run();
        // The skip button was added last to the header, so it must be read before fetchCoverData
        // adds the trailer button after it.
        TextView next = (TextView) header.getChildAt(header.getChildCount() - 1);
        a.fetchCoverData(full, header, inline);
        JSONArray seasons = full.optJSONArray("seasons");
        // A series without seasons shows one line and gets no play button or tabs.
        if (seasons == null || seasons.length() == 0) { page.addView(a.label("Nenhum episódio disponível.", 14, 0xffdddddd)); return; }
        // The play button always starts the shown season from episode 0.
        play.setOnClickListener(new PlaySeasonClick(a, member, header, caption, full, full.optString("name"), names, slots, 0, queue, at, item, chosen, playing, every, loading, episodes, status, inline, cover, play, spinner, next));
        // Index 3 puts the button right after the top bar, cover and texts.
        page.addView(play, 3);
        LinearLayout row = new LinearLayout(a);
        TextView[] tab = new TextView[seasons.length()];
        for (int i = 0; i < tab.length; i++) {
            tab[i] = a.label(seasons.optJSONObject(i).optString("name", "Temporada " + (i + 1)), 15, 0xff9e9eaa);
            tab[i].setPadding(a.dp(10), a.dp(8), a.dp(10), a.dp(8));
            tab[i].setOnClickListener(new SelectSeasonClick(a, tab, i, chosen, episodes, full.optString("name")));
            row.addView(tab[i]);
            tabs.add(tab[i]);
        }
        // selectSeason and playEpisode read the full series from this tag.
        episodes.setTag(full);
        HorizontalScrollView h = new HorizontalScrollView(a);
        h.addView(row);
        page.addView(h); page.addView(episodes);
        // The requested season is clamped to the last tab, and clicking it draws that season's
        // episodes.
        tab[Math.min(season, tab.length - 1)].performClick();
    }
    // The same rail without a subscription: the free catalogue's first page of that folder.
    static void loadFreeRail(MainActivity a, String name, String token, String label, int index, ConcurrentHashMap cache, Boolean member, HashMap lookup, HashSet keys, HashSet seen, Consumer render, int total, int[] counts, LinearLayout container, Consumer[] next) {
        // The free rail asks for the first page of the vod folder and sends no token; keys serves
        // as the pending set in forYou.
        a.forYou(CATALOG + "app-mobile-catalog-first.php?kind=vod&folder=" + enc(name) + "&offset=0", name, label, cache, lookup, seen, keys, render);
    }
    // The cover trailer stops: its player is released, the cover shows again and the caption offers the trailer anew.
    void stopTrailer(ExoPlayer p, LinearLayout a1, String trailer, boolean a3, String name, JSONArray[] a5, JSONArray a6, int[] a7, String[] a8, Runnable a9, JSONObject item, boolean a11, JSONArray a12, JSONObject a13, String[] a14, JSONArray[] a15, boolean[] a16, LinearLayout a17, ScrollView a18, TextView caption, LinearLayout a20, ScrollView a21, Runnable[] stop) {
        // The slot is cleared first, so a second end or tap does not stop it again.
        stop[0] = null;
        // If the cover player has changed since, for example released by screen(), nothing else is
        // done.
        if (coverPlayer != p) return;
        coverPlayer = null;
        p.release();
        ViewGroup header = (ViewGroup) caption.getParent();
        // Every PlayerView child is removed, walking backwards so the indexes stay valid.
        for (int i = header.getChildCount() - 1; i >= 0; i--) if (header.getChildAt(i) instanceof PlayerView) header.removeViewAt(i);
        caption.setText("▶ Trailer");
    }
    // The home poster wall for one type: a grid paged 12 at a time, no title twice, with "Carregar mais".
    static void showWall(MainActivity a, boolean member, boolean series, LinearLayout wall, ConcurrentHashMap cache, ProgressBar progress) {
        // Each call starts a new wall: new seen set, offset and item list; only the cache is
        // shared between calls.
        wall.removeAllViews();
        LinearLayout grid = a.column(), footer = a.column();
        wall.addView(grid);
        wall.addView(footer);
        progress.setVisibility(View.VISIBLE);
        HashSet<String> seen = new HashSet<>();
        int[] offset = {0};
        ArrayList<JSONObject> all = new ArrayList<>();
        Consumer[] more = new Consumer[1];
        String type = series ? "series" : "movie";
        Consumer<JSONObject> render = page -> {
            // Answers arriving after leaving home are dropped.
            if (!"home".equals(a.mobileScreen)) return;
            progress.setVisibility(View.GONE);
            // A failed page replaces the footer with a message.
            if (page == null) { footer.removeAllViews(); footer.addView(a.label("Falha ao carregar o mural.", 14, 0xffff8a80)); return; }
            ArrayList<JSONObject> fresh = new ArrayList<>();
            JSONArray items = page.optJSONArray("fresh");
            for (int i = 0; items != null && i < items.length(); i++) fresh.add(items.optJSONObject(i));
            new AddWallPageTask(a, grid, member, page.optBoolean("has_more"), fresh, footer, all).run();
        };
        // The "Carregar mais" action shows the spinner and loads the next page with the same
        // shared state.
        more[0] = v -> { progress.setVisibility(View.VISIBLE); new Thread(new LoadWallPageTask(a, seen, type, 12, offset, member, render, cache, grid, more), "Wall").start(); };
        // addWallPage finds this array in the footer's tag.
        footer.setTag(more);
        // The first page clears seen and resets offset before loading.
        new Thread(new LoadFirstWallPageTask(a, seen, type, 12, offset, member, render, cache, grid, more), "Wall").start();
    }
    // Series fetch: the newest request alone counts; its answer builds the page (showSeries), with a slot per season; a failure is tapped to retry.
    static void loadSeries(MainActivity a, JSONObject item, int season, boolean member, LinearLayout page, int step, int[] chosen, TextView title, TextView year, TextView genre, TextView rating, TextView duration, TextView folder, int[] range, LinearLayout episodes, IntConsumer[] choose, ArrayList tabs, ArrayList queue, int[] at, int[] request, ProgressBar spinner, TextView status, FrameLayout header, TextView caption, String[] names, JSONArray[] slots, int[] playing, boolean[] loading, PlayerView inline, ImageView cover, View play, boolean autoNext, int start, int end, int every, Runnable[] retry) {
        // Each load takes a new number; only the answer matching the latest number is used.
        // Example: two quick retries take 1 and 2, and the answer for 1 is dropped.
        int mine = ++request[0];
        status.setText("Carregando…");
        // The status label is not tappable while a request is out.
        status.setOnClickListener(null);
        a.get(itemUrl(item.optString("id")), r -> {
            if (mine != request[0] || !"details".equals(a.mobileScreen)) return;
            // A failure makes the status tappable, and a tap runs the whole load again.
            if (r == null) { status.setText("Falha ao carregar os detalhes. Toque para tentar de novo."); status.setOnClickListener(v -> retry[0].run()); return; }
            JSONObject full = itemOf(r);
            JSONArray seasons = full.optJSONArray("seasons");
            // Without a seasons array the page gets zero slots.
            int n = seasons == null ? 0 : seasons.length();
            // names and slots arrive null from showSeriesDetails, so each answer gets new arrays
            // sized to its seasons; the end is at least the step.
            new ShowSeriesTask(a, page, season, chosen, item, title, full, year, genre, rating, duration, folder, range, episodes, choose, tabs, queue, at, request, spinner, status, member, header, caption,
                    names != null ? names : new String[n], slots != null ? slots : new JSONArray[n], playing, loading, inline, cover, play, autoNext, start, Math.max(end, step), every, retry).run();
        });
    }
    // The player's clock: shows position / length and the bar every half second, until that player is released.
    static void tickClock(MainActivity a, boolean member, JSONObject item, int[] counts, int[] indexes, JSONArray[] arrays, String[] names, int index, ExoPlayer[] players, PlayerView view, boolean[] checked, TextView title, ProgressBar bar, Runnable[] actions, ImageView image, View controls, TextView status, LinearLayout container, LinearLayout list, LinearLayout footer, Handler handler, Runnable ticker, int[] ids, int[] positions, int[] sizes, boolean enabled, int first, int second, Handler handler2, Runnable[] hideActions, FrameLayout frame, TextView time) {
        ExoPlayer p = players[0];
        // The loop ends when the player is gone or another has replaced it, because nothing is
        // posted again.
        if (p == null || a.player != p) return;
        long at = p.getCurrentPosition(), length = p.getDuration();
        // Example: 75,000 ms of 3,600,000 gives "1:15 / 1:00:00".
        time.setText(clock(at) + (length > 0 ? " / " + clock(length) : ""));
        // The bar counts whole seconds.
        if (length > 0) { bar.setMax((int) (length / 1000)); bar.setProgress((int) (at / 1000)); }
        // The task posts itself again, as actions[0], every half second.
        handler.postDelayed(actions[0], 500);
    }

    static String clock(long ms) {
        long s = ms / 1000;
        // Example: 3725 s gives "1:02:05" and 65 s gives "1:05"; Locale.ROOT keeps the digits
        // ASCII.
        return s >= 3600 ? String.format(java.util.Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60) : String.format(java.util.Locale.ROOT, "%d:%02d", s / 60, s % 60);
    }
    // The downloads section: one entry per finished file in the downloads folder.
    static void listDownloads(MainActivity a, LinearLayout list, TextView count, String dir, boolean history, JSONArray items) {
        while (items.length() > 0) items.remove(0);
        // The shared list has been emptied just above; only sidecars are read, so part files and
        // media files are not listed.
        File[] files = new File(dir).listFiles((f, n) -> n.endsWith(".json"));
        if (files != null) {
            // Sorting by path keeps the order stable between reloads.
            java.util.Arrays.sort(files);
            for (File f : files)
                try { items.put(new JSONObject(new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))); } catch (Exception ignored) { }
        }
        new FillSectionTask(a, list, count, items, dir, history, "Downloads").run();
    }
    // The history section: what was played, newest first, from the prefs.
    static void listHistory(MainActivity a, LinearLayout list, TextView count, String key, boolean history, JSONArray items) {
        while (items.length() > 0) items.remove(0);
        // remember puts new entries first, so the list runs newest first.
        JSONArray saved = a.history();
        // Entries are copied into the shared list the section and delete buttons use.
        for (int i = 0; i < saved.length(); i++) items.put(saved.opt(i));
        new FillSectionTask(a, list, count, items, key, history, "Histórico").run();
    }
    // One entry row: its name opens it (a download's file page, or a watched item's details); the icon deletes it.
    static void addEntryRow(MainActivity a, LinearLayout list, String title, int index, int[] counts, TextView count, JSONArray items, int total, JSONObject item, String path) {
        LinearLayout row = new LinearLayout(a);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView name = a.label((index + 1) + ". " + item.optString("name"), 16, Color.WHITE);
        name.setPadding(0, a.dp(10), 0, a.dp(10));
        // A null path marks a history entry, which opens details; a download opens its file page.
        name.setOnClickListener(v -> { if (path == null) a.openItem(item, ""); else a.displayFile(item); });
        ImageView delete = new ImageView(a);
        delete.setImageResource(R.drawable.ic_history_delete);
        delete.setContentDescription("Apagar " + item.optString("name"));
        // The delete knows which kind of entry it removes by the same null path.
        delete.setOnClickListener(new DeleteEntryClick(a, list, path == null, items, title, item));
        row.addView(name, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
        row.addView(delete, new LinearLayout.LayoutParams(a.dp(40), a.dp(40)));
        list.addView(row);
        counts[0]++;
        // The title is set again once the last row is added.
        if (counts[0] == total) count.setText(title + " (" + total + ")");
    }
    // The download's end on the UI thread: says how it went and, when the file is there, runs done.
    static void finishDownload(MainActivity a, Dialog d, String title, String message, boolean[] cancelled, String url, String key, String path, int index, long[] times, TextView status, Runnable done) {
        // A cancelled download posts nothing more; the dialog is already closed.
        if (cancelled[0]) return;
        status.setText(title + ": " + message);
        d.dismiss();
        a.toast(title + ": " + message);
        // done runs only when the final file exists, so a failure keeps the next download from
        // starting.
        if (new File(path).exists() && done != null) done.run();
    }
    // A "for you" rail for a subscriber, off the UI thread: the folder's items, less what was already watched.
    static void loadMemberRail(MainActivity a, String name, String token, String label, int index, ConcurrentHashMap cache, Boolean member, HashMap lookup, HashSet seen, HashSet pending, Consumer render, int limit, int[] counts, LinearLayout container, Consumer[] next) {
        // The member rail sends the token in the query string along with the folder and limit.
        a.forYou(CATALOG + "app-folder-items.php?folder=" + enc(name) + "&limit=" + limit + "&token=" + enc(token), name, label, cache, lookup, seen, pending, render);
    }

    /**
     * Runs on a rail thread; the views are only touched through runOnUiThread.
     */
    void forYou(String url, String name, String label, ConcurrentHashMap cache, HashMap lookup, HashSet seen, HashSet pending, Consumer render) {
        JSONArray fresh = new JSONArray();
        try {
            JSONArray items = apiGetJson(url).optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                // Every item is cached, watched or not.
                cache.put(it.optString("id"), it);
                // Watched titles are left out of the rail.
                if (!seen.contains(it.optString("id"))) fresh.put(it);
            }
        } catch (Exception ignored) { }
        // Storing the items and clearing the pending folder happen together under the lock render
        // also uses.
        synchronized (lookup) { lookup.put(name, fresh); pending.remove(name); }
        // An empty rail draws nothing.
        if (fresh.length() > 0) runOnUiThread(() -> render.accept(new String[]{name, label}));
    }
    // An info block (title, subtitle, text) with a status line, green when the flag is set.
    static void addInfoBlock(MainActivity a, String title, String subtitle, String text, LinearLayout container, TextView status, boolean ok) {
        container.addView(a.label(title, 18, Color.WHITE));
        container.addView(a.label(subtitle, 14, Color.LTGRAY));
        container.addView(a.label(text, 14, Color.LTGRAY));
        // The flag picks both the text and its colour.
        status.setText(ok ? "Sessão ativa" : "Sem sessão");
        status.setTextColor(ok ? 0xff81c995 : 0xffff8a80);
        container.addView(status);
    }
    static void storeProfileName(MainActivity a, String name, String key, SharedPreferences prefs, LinearLayout row, EditText input, TextView title, TextView hint) {
        prefs.edit().putString(key, name).apply();
        // apply updates the in-memory value at once, so reading it back returns the new name.
        title.setText("Perfil: " + prefs.getString(key, name));
        input.setText("");
        hint.setText("Salvo.");
    }
    // The font download's end: stores the file and turns the custom font on, or says why not.
    static void saveFont(MainActivity a, String url, byte[] data, Dialog d, String key, TextView title, EditText size, EditText urlField, TextView error, boolean downloaded, Switch custom) {
        // No data, or an empty body, means the download failed.
        if (data == null || data.length == 0) { error.setText("Falha ao baixar a fonte."); return; }
        // The file is overwritten each time under the key's name.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(a.getFilesDir(), key + ".ttf"))) {
            out.write(data);
        } catch (IOException e) { error.setText("Falha ao salvar a fonte."); return; }
        // The address and the switch state are stored only after the file is written.
        a.getSharedPreferences("subtitle_style", MODE_PRIVATE).edit().putString(key + "_url", url).putBoolean(key + "_on", custom.isChecked()).apply();
        a.applySubtitleStyle();
        d.dismiss();
    }
    // One option group of a choice bar (its label, then its options); choosing one marks it and runs actions[0].
    static void showOptionGroup(MainActivity a, int[] indexes, int group, String[][] table, String[] labels, int count, int[] ids, boolean[] checked, LinearLayout container, TextView title, Runnable[] actions, int[] sizes, boolean[] visible, LinearLayout footer, boolean flag) {
        // Each pick redraws the whole group.
        container.removeAllViews();
        // visible[0] decides whether the group shows at all.
        container.setVisibility(visible[0] ? View.VISIBLE : View.GONE);
        container.addView(a.label(labels[group], 13, Color.LTGRAY));
        for (int j = 0; j < table[group].length; j++) {
            int option = j;
            TextView chip = a.button(table[group][j], v -> {
                indexes[group] = option;
                // The group is redrawn first so the chosen option is marked, then the action runs.
                new ShowOptionGroupTask(a, indexes, group, table, labels, count, ids, checked, container, title, actions, sizes, visible, footer, flag).run();
                actions[0].run();
            });
            chip.setAlpha(indexes[group] == j ? 1f : 0.5f);
            container.addView(chip);
        }
    }

    // Puts the result rows in the chosen order: as found, newest, best rated or by name.
    static void sortRows(LinearLayout results, ArrayList<View> rows, int order) {
        // No rows means nothing to move.
        if (rows.isEmpty()) return;
        ArrayList<View> sorted = new ArrayList<>(rows);
        // Order 1 sorts by year, newest first; 2 by rating, highest first, with missing ratings as
        // 0; 3 by name with a pt-BR collator so accents sort near their base letters; 0 keeps the
        // order found. List.sort is stable, so ties keep that order.
        java.util.Comparator<View> by = order == 1 ? java.util.Comparator.comparingInt(r -> -((JSONObject) r.getTag()).optInt("year"))
                : order == 2 ? java.util.Comparator.comparingDouble(r -> -((JSONObject) r.getTag()).optDouble("rating", 0))
                : order == 3 ? java.util.Comparator.comparing(r -> ((JSONObject) r.getTag()).optString("name"), java.text.Collator.getInstance(new java.util.Locale("pt", "BR")))
                : null;
        if (by != null) sorted.sort(by);
        int at = results.getChildCount();
        // The rows go back starting at the lowest index any of them held.
        for (View r : rows) at = Math.min(at, results.indexOfChild(r));
        for (View r : sorted) results.removeView(r);
        // Example: rows at 1, 2 and 4 with a button at 3 end up at 1, 2 and 3, and the button
        // moves to 4. Hidden rows are sorted too.
        for (View r : sorted) results.addView(r, at++);
    }
    // Starts the trailer on the cover's player, muted, and names it on the caption.
    void startTrailer(JSONObject item, int index, String url, TextView caption, ExoPlayer p) {
        // The trailer plays muted.
        p.setVolume(0f);
        p.setMediaItem(androidx.media3.common.MediaItem.fromUri(Endpoints.url(url)));
        p.prepare();
        p.play();
        // The caption names the item while the trailer plays.
        caption.setText("Trailer • " + item.optString("name"));
    }

    // A title with a trailer gets "▶ Trailer" on its cover; tapping it plays the trailer there until it ends, is tapped again (stopTrailer) or the screen changes.
    void fetchCoverData(JSONObject item, FrameLayout header, PlayerView view) {
        String trailer = item.optString("trailer");
        // Items without a trailer get no button.
        if (trailer.isEmpty()) return;
        TextView caption = button("▶ Trailer", null);
        Runnable[] stop = new Runnable[1];
        caption.setOnClickListener(v -> {
            // While any cover player runs, a tap stops it only if a trailer's stop is set; during
            // a cover episode stop[0] is null and the tap does nothing.
            if (coverPlayer != null) { if (stop[0] != null) stop[0].run(); return; }
            coverPlayer = newPlayer();
            // The cover trailer has no player controls.
            view.setUseController(false);
            view.setPlayer(coverPlayer);
            // Index 1 puts the video just above the cover image.
            header.addView(view, 1, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            stop[0] = new StopTrailerTask(this, coverPlayer, null, trailer, false, item.optString("name"), null, null, null, null, null, item, false, null, null, null, null, null, null, null, caption, null, null, stop);
            coverPlayer.addListener(new androidx.media3.common.Player.Listener() {
                // The trailer's end stops it as a tap would.
                @Override public void onPlaybackStateChanged(int state) { if (state == androidx.media3.common.Player.STATE_ENDED && stop[0] != null) stop[0].run(); }
            });
            new StartTrailerTask(this, item, 0, trailer, caption, coverPlayer).run();
        });
        // The button sits at the bottom start corner of the cover.
        header.addView(caption, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }
    // Draws the section's rows (addCreditRow each) while it is open; folded, it shows none.
    void drawCreditRows(boolean[] open, LinearLayout body, JSONObject item, String key, ArrayList names, ArrayList values, ArrayList nameViews, ArrayList valueViews, String[] title, JSONObject source, Consumer rows, Boolean member, IntConsumer count) {
        // Views are rebuilt from scratch on every call, so redrawing never doubles rows.
        body.removeAllViews();
        nameViews.clear();
        valueViews.clear();
        // A folded section keeps no rows.
        if (!open[0]) return;
        for (int i = 0; i < names.size(); i++) {
            TextView name = label("", 13, 0xffb0b0bb), value = label("", 14, Color.WHITE), note = label("", 12, 0xff8ab4f8);
            nameViews.add(name);
            valueViews.add(value);
            // The note is "", so addCreditRow leaves it out.
            new AddCreditRowTask(this, member, (String) names.get(i), (String) values.get(i), body, "", name, value, note).run();
        }
    }

    // Reads the item's key object into name/value lists, keeping the catalogue's order, then reports the count.
    void readCredits(JSONObject item, String key, boolean[] open, LinearLayout body, ArrayList names, ArrayList values, String[] title, Consumer rows, Boolean member, IntConsumer count) {
        names.clear();
        values.clear();
        // The heading's text is reset with each read.
        title[0] = "Ficha técnica";
        JSONObject credits = item.optJSONObject(key);
        for (java.util.Iterator<String> k = credits == null ? java.util.Collections.emptyIterator() : credits.keys(); k.hasNext(); ) {
            String name = k.next();
            // Empty values are skipped.
            if (credits.optString(name).isEmpty()) continue;
            names.add(name);
            values.add(credits.optString(name));
        }
        // Redraws, then reports the count so the heading shows it.
        rows.accept(body);
        count.accept(names.size());
    }

    // One row of the section: name, value and an optional note.
    void addCreditRow(Boolean member, String name, String value, LinearLayout body, String note, TextView nameView, TextView valueView, TextView noteView) {
        nameView.setText(name);
        valueView.setText(value);
        noteView.setText(note);
        LinearLayout row = column();
        row.setPadding(0, dp(4), 0, dp(4));
        row.addView(nameView);
        row.addView(valueView);
        // The note view is added only when it has text.
        if (!note.isEmpty()) row.addView(noteView);
        body.addView(row);
    }
    // Fills a section: its count title, then one row per entry (addEntryRow), or a line when empty.
    void fillSection(LinearLayout list, TextView count, JSONArray items, String where, boolean history, String title) {
        list.removeAllViews();
        // Example: three entries give "Downloads (3)".
        count.setText(title + " (" + items.length() + ")");
        // An empty list gets a line that depends on the kind of section.
        if (items.length() == 0) list.addView(label(history ? "Nada assistido ainda." : "Nenhum download.", 14, Color.LTGRAY));
        int[] counts = {0};
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // History rows get a null path and download rows their file path.
            new AddEntryRowTask(this, list, title, i, counts, count, items, items.length(), item, history ? null : item.optString("path")).run();
        }
    }
    // A hold button: runs onDown while pressed (with a click sound), onUp on release, onCancel if the gesture is taken away.
    static boolean onHoldButtonTouch(MainActivity a, Runnable onDown, Runnable onUp, FrameLayout frame, boolean enabled, AudioManager audio, Runnable onCancel, View v, MotionEvent e) {
        // A disabled button returns false, leaving the touch to other handlers.
        if (!enabled) return false;
        switch (e.getActionMasked()) {
            // On press: click sound, pressed state and onDown, which sets 2x in fetchAndPlayVideo.
            case MotionEvent.ACTION_DOWN: audio.playSoundEffect(AudioManager.FX_KEY_CLICK); v.setPressed(true); onDown.run(); return true;
            case MotionEvent.ACTION_UP: v.setPressed(false); onUp.run(); return true;
            // A cancelled gesture restores the pressed state and runs onCancel, which restores the
            // speed as a release does.
            case MotionEvent.ACTION_CANCEL: v.setPressed(false); onCancel.run(); return true;
            // Other actions are consumed so the gesture stays with this button.
            default: return true;
        }
    }
    // Movie details: cover, title, synopsis and fields from the catalogue, play and share.
    void showMobileMovieDetails(JSONObject item, boolean member, String folder) {
        LinearLayout page = detailsPage(item, member);
        screen("details", scroll(page));
        // t[0] is the title, t[1] the "Carregando…" line and t[2] to t[6] the five small labels.
        TextView[] t = detailTexts(page);
        // The credits section is appended at the page's end.
        Consumer<JSONObject> credits = creditsSection(item.optString("id"), page);
        FrameLayout retryBox = new FrameLayout(this);
        TextView retryButton = button("Tentar de novo", null);
        retryBox.addView(retryButton);
        retryBox.setVisibility(View.GONE);
        // The retry box goes right after the texts, at index 3.
        page.addView(retryBox, 3);
        // Closing the player rebuilds these details, fetching them again.
        Consumer<JSONObject> play = chosen -> fetchAndPlayVideo(chosen, chosen.optString("name"), () -> showMobileMovieDetails(item, member, folder));
        Consumer<JSONObject> actions = f -> {
            credits.accept(f);
            // Watch and download go in at indexes 3 and 4, pushing the retry box down.
            page.addView(button("▶ Assistir", new WatchClick(this, f.optString("stream"), member, f.optString("name"), folder, play, f)), 3);
            page.addView(button("⬇ Baixar", v -> showDownload(f)), 4);
        };
        Runnable[] retry = new Runnable[1];
        // The header is page child 1; onError shows the retry box and tells the credits section it
        // failed.
        retry[0] = new LoadMovieTask(this, itemUrl(item.optString("id")), "details", "Carregando…", "Falha ao carregar os detalhes. Tente novamente.",
                page, item, (FrameLayout) page.getChildAt(1), new PlayerView(this), () -> retryBox.setVisibility(View.GONE), t[1], () -> { retryBox.setVisibility(View.VISIBLE); credits.accept(null); }, actions, t[0], retryBox, retryButton,
                new ArrayList<>(Arrays.asList(t).subList(2, 7)), new boolean[1], retry);
        // The button runs whatever retry[0] holds when tapped.
        retryButton.setOnClickListener(v -> retry[0].run());
        // Starts the first load.
        retry[0].run();
    }

    // Series details: loadSeries asks for the full series and showSeries builds the page; "▶ Assistir" plays the shown season on the cover.
    void showSeriesDetails(JSONObject item, boolean member) {
        LinearLayout page = detailsPage(item, member);
        screen("details", scroll(page));
        TextView[] t = detailTexts(page);
        // The cover image is the header's first child; the spinner, caption and skip button are
        // stacked on it in this order.
        FrameLayout header = (FrameLayout) page.getChildAt(1);
        ProgressBar spinner = new ProgressBar(this);
        spinner.setVisibility(View.GONE);
        header.addView(spinner, new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.CENTER));
        TextView caption = label("", 14, Color.WHITE);
        caption.setBackgroundColor(0xaa000000);
        header.addView(caption, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.START));
        TextView next = button("⏭ Próximo", null);
        next.setVisibility(View.GONE);
        // The skip button is added last, which showSeries relies on to find it.
        header.addView(next, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        TextView play = button("▶ Assistir", null);
        Runnable[] retry = new Runnable[1];
        // Arguments follow loadSeries: season 0, chosen {0}, the seven detail labels, playing
        // {-1}, null names and slots so each answer allocates them, and 25 as step, end and range
        // size.
        retry[0] = new LoadSeriesTask(this, item, 0, member, page, EPISODE_RANGE, new int[]{0}, t[0], t[2], t[3], t[4], t[5], t[6], new int[2], column(), new IntConsumer[1],
                new ArrayList<>(), new ArrayList<>(), new int[1], new int[1], spinner, t[1], header, caption, null, null, new int[]{-1}, new boolean[1],
                new PlayerView(this), (ImageView) header.getChildAt(0), play, true, 0, EPISODE_RANGE, EPISODE_RANGE, retry);
        // Starts the first load.
        retry[0].run();
    }

    LinearLayout detailsPage(JSONObject item, boolean member) {
        // Children are added in a fixed order: top bar 0, cover header 1, texts 2; detailTexts and
        // both details screens depend on it.
        LinearLayout page = column();
        LinearLayout top = new LinearLayout(this);
        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.ic_share_back);
        back.setContentDescription("Voltar");
        back.setOnClickListener(v -> showHome(member));
        top.addView(back, new LinearLayout.LayoutParams(dp(40), dp(40)));
        top.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        ImageView share = new ImageView(this);
        share.setImageResource(R.drawable.ic_share_link);
        share.setContentDescription("Compartilhar");
        share.setOnClickListener(v -> share(item));
        top.addView(share, new LinearLayout.LayoutParams(dp(40), dp(40)));
        page.addView(top);
        ImageView cover = new ImageView(this);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        showPosterLoading(cover);
        // The wide cover prefers the backdrop and falls back to the poster.
        loadImageWithFallback(item.optString("backdrop"), item.optString("poster"), cover);
        FrameLayout header = new FrameLayout(this);
        header.addView(cover, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // The cover is 200 dp tall.
        page.addView(header, new LinearLayout.LayoutParams(MATCH_PARENT, dp(200)));
        LinearLayout texts = column();
        // The text column drops the default padding so it lines up with the page.
        texts.setPadding(0, 0, 0, 0);
        texts.addView(label(item.optString("name"), 22, Color.WHITE));
        texts.addView(label("Carregando…", 14, 0xffdddddd));
        // Five empty labels reserved for year, genre, rating, duration and folder.
        for (int i = 0; i < 5; i++) texts.addView(label("", 13, 0xffb0b0bb));
        page.addView(texts);
        return page;
    }

    /**
     * The id is form-encoded into the query.
     */
    static String itemUrl(String id) { return CATALOG + "app-mobile-item.php?id=" + enc(id); }

    // app-mobile-item.php answers {"item": {...}} or the item itself.
    static JSONObject itemOf(JSONObject r) {
        // Example: {"item": {...}} gives the inner object; an object without "item" is returned
        // unchanged.
        return r.optJSONObject("item") != null ? r.optJSONObject("item") : r;
    }

    static TextView[] detailTexts(LinearLayout page) {
        // Child 2 of a details page is the text column.
        LinearLayout texts = (LinearLayout) page.getChildAt(2);
        TextView[] t = new TextView[7];
        // Seven labels: title, synopsis, then the five small fields.
        for (int i = 0; i < 7; i++) t[i] = (TextView) texts.getChildAt(i);
        return t;
    }

    // Share sheet: copy the item's link or close, with the ic_share_* icons.
    void share(JSONObject item) {
        Dialog d = new Dialog(this);
        LinearLayout l = new LinearLayout(this);
        l.setBackgroundColor(0xff1c1c26);
        l.setPadding(dp(16), dp(16), dp(16), dp(16));
        // The link is built from the item's id.
        String link = "https://catalog.example/item/" + item.optString("id");
        TextView copy = label("Copiar link", 16, Color.WHITE);
        copy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_link, 0, 0, 0);
        copy.setOnClickListener(v -> {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(item.optString("name"), link));
            // The sheet closes once the link is copied.
            toast("Link copiado.");
            d.dismiss();
        });
        ImageView close = new ImageView(this);
        close.setImageResource(R.drawable.ic_share_close);
        close.setOnClickListener(v -> d.dismiss());
        l.addView(copy, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
        l.addView(close, new LinearLayout.LayoutParams(dp(32), dp(32)));
        d.setContentView(l);
        d.show();
    }

    /**
     * player is the full-screen player; coverPlayer plays trailers and cover episodes. Each slot
     * holds at most one player.
     */
    ExoPlayer player, coverPlayer;
    /**
     * The normal speed, restored after the hold button and reset to 1 for each new player.
     */
    float playbackSpeed = 1f;

    // Player screen: ExoPlayer through MobileDataPolicy's data source; errors via PlaybackDiagnostic.
    void fetchAndPlayVideo(JSONObject item, String title, Runnable back) {
        String stream = item.optString("stream");
        // An item with an id but no stream is fetched in full first.
        if (stream.isEmpty() && !item.optString("id").isEmpty()) {
            LinearLayout loading = column();
            loading.addView(new ProgressBar(this));
            JSONObject[] full = {null};
            boolean[] loaded = {false};
            // The loading screen's name lets the answer check the user is still waiting.
            screen("player-loading", loading);
            new FetchFullItemTask(this, item, loading, full, new JSONArray[1], loaded, () -> {
                // An answer after leaving the loading screen is dropped.
                if (!"player-loading".equals(mobileScreen)) return;
                // The full item has a stream, so this second call plays it directly.
                if (loaded[0]) fetchAndPlayVideo(full[0], title, back); else { toast("Vídeo indisponível."); back.run(); }
            }).run();
            return;
        }
        // An item with neither stream nor id cannot be played.
        if (stream.isEmpty()) { toast("Vídeo indisponível."); return; }
        // The previous player is released before a new one is built.
        releasePlayer();
        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundColor(Color.BLACK);
        PlayerView view = new PlayerView(this);
        frame.addView(view, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        TextView status = label(title, 16, Color.WHITE);
        status.setPadding(dp(16), dp(16), dp(16), dp(16));
        frame.addView(status, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        // Closing releases the player before going back.
        TextView close = button("Fechar", v -> { releasePlayer(); back.run(); });
        frame.addView(close, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.END));
        player = newPlayer();
        view.setPlayer(player);
        player.addListener(new androidx.media3.common.Player.Listener() {
            @Override public void onPlayerError(PlaybackException e) {
                // On mobile data with streaming off, the failure says so instead of the generic
                // text.
                boolean blocked = MobileDataPolicy.cellular(MainActivity.this) && !MobileDataPolicy.allowed(MainActivity.this, MobileDataPolicy.STREAM);
                status.setText(PlaybackDiagnostic.message(e, blocked ? "Reprodução com dados móveis desativada. Ative em Ajustes." : "Não foi possível reproduzir este vídeo."));
            }
        });
        // Every new player starts at normal speed.
        playbackSpeed = 1f;
        LinearLayout bar = new LinearLayout(this);
        // playEpisodes finds the bar by this tag.
        bar.setTag("controls");
        bar.setBackgroundColor(0xaa000000);
        TextView speed = label("Velocidade 1x", 14, Color.WHITE);
        TextView time = label("0:00", 14, Color.WHITE);
        ProgressBar position = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        TextView fast = button("2x", null);
        // Used both for release and for cancel of the hold button.
        Runnable normal = () -> { if (player != null) player.setPlaybackSpeed(playbackSpeed); };
        fast.setOnTouchListener(new HoldButtonTouchListener(this, () -> { if (player != null) player.setPlaybackSpeed(2f); }, normal, frame, true, audio, normal));
        // The field is read at tap time, so the dialog controls the current player.
        bar.addView(button("Pular", v -> showSeekDialog(player)));
        bar.addView(button("Velocidade", v -> showOptionDialog(speed, frame)));
        bar.addView(button("Áudio", v -> showTrackPanel(androidx.media3.common.C.TRACK_TYPE_AUDIO, frame)));
        bar.addView(button("Legendas", v -> showTrackPanel(androidx.media3.common.C.TRACK_TYPE_TEXT, frame)));
        bar.addView(button("Fonte", v -> showSubtitleFontDialog()));
        bar.addView(button("Tela", v -> {
            FrameLayout panel = new FrameLayout(this);
            new ShowResizePanelTask(this, frame, panel, player, new ArrayList<>(java.util.Arrays.asList("Ajustar", "Preencher", "Zoom")), () -> frame.removeView(panel)).run();
        }));
        bar.addView(fast);
        bar.addView(speed);
        // The bar scrolls sideways, so each control keeps its whole label on a phone.
        HorizontalScrollView controls = new HorizontalScrollView(this);
        controls.setFillViewport(true);
        controls.addView(bar);
        frame.addView(controls, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM));
        SeekBar volume = new SeekBar(this);
        // The volume bar shows only during a swipe.
        volume.setVisibility(View.GONE);
        FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(dp(200), WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(volume, vp);
        Handler h = new Handler(Looper.getMainLooper());
        // Hiding removes both the controls and the volume bar.
        Runnable hide = () -> { bar.setVisibility(View.GONE); volume.setVisibility(View.GONE); };
        view.setUseController(false);
        // Gestures are on, so swipes change the volume.
        view.setOnTouchListener(new VideoTouchListener(this, h, hide, volume, vp, frame, bar, true, audio));
        LinearLayout clock = new LinearLayout(this);
        clock.setGravity(Gravity.CENTER_VERTICAL);
        clock.addView(time);
        clock.addView(position, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
        FrameLayout.LayoutParams cp = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM);
        // The clock sits 56 dp above the bottom, above the controls.
        cp.bottomMargin = dp(56);
        frame.addView(clock, cp);
        Runnable[] tick = new Runnable[1];
        // The array holds this player, so the clock stops when another replaces it; tick is passed
        // as its own repeat action.
        tick[0] = new TickClockTask(this, true, item, null, null, null, null, 0, new ExoPlayer[]{player}, view, null, status, position, tick, null, bar, status, null, null, null, h, null, null, null, null, true, 0, 0, h, null, frame, time);
        h.post(tick[0]);
        // Local files are not added to the history.
        if (!stream.startsWith("file:")) remember(item);
        player.setMediaItem(androidx.media3.common.MediaItem.fromUri(Endpoints.url(stream)));
        player.prepare();
        player.setPlayWhenReady(true);
        // The screen changes only after the player is set up; screen() releases the cover player.
        screen("player", frame);
        // The subtitle view exists only once the player screen is shown.
        applySubtitleStyle();
    }

    // A player whose HTTP reads follow MobileDataPolicy's stream_mobile setting.
    ExoPlayer newPlayer() {
        // Every player reads media through MobileDataPolicy's factory.
        return new ExoPlayer.Builder(this)
                .setMediaSourceFactory(new androidx.media3.exoplayer.source.DefaultMediaSourceFactory(MobileDataPolicy.mediaFactory(this)))
                .build();
    }

    void releasePlayer() {
        // The field is cleared so later checks see no player.
        if (player != null) { player.release(); player = null; }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        // The cover player is released too, so neither outlives the activity.
        if (coverPlayer != null) coverPlayer.release();
        super.onDestroy();
    }

    // Discover: a query field with the keyboard's search action, type filters and a paged results list.
    void showDiscoverPopup(boolean member) {
        LinearLayout page = column();
        page.addView(button("Voltar", v -> showHome(member)));
        EditText q = input("Buscar filmes e séries");
        q.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // An empty tag means every type.
        q.setTag("");
        page.addView(q);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        LinearLayout types = new LinearLayout(this);
        String[] names = {"Todos", "Filmes", "Séries"};
        View[] buttons = new View[names.length];
        for (int i = 0; i < names.length; i++) {
            buttons[i] = createTypeButton(names[i], types, buttons, i);
            types.addView(buttons[i]);
        }
        buttons[0].setSelected(true);
        page.addView(types);
        LinearLayout results = column();
        LinearLayout genres = new LinearLayout(this);
        HorizontalScrollView genreScroll = new HorizontalScrollView(this);
        genreScroll.addView(genres);
        TextView summary = label("", 13, Color.LTGRAY);
        Set<String> chosen = new HashSet<>();
        ArrayList<View> rows = new ArrayList<>();
        // Default limits: no lower year and 9999 as upper.
        int[] from = {0}, to = {9999};
        String[] min = {""}, shown = {""};
        Runnable[] refilter = {() -> {
            for (View r : rows) {
                JSONObject it = (JSONObject) r.getTag();
                // A row shows when its genre is chosen (or none are), its year is in range and its
                // rating reaches the minimum. Example: Drama chosen and from 2000 hide a 1995
                // drama; rows without a year count as 0.
                boolean fits = (chosen.isEmpty() || chosen.contains(it.optString("genre"))) && it.optInt("year") >= from[0] && it.optInt("year") <= to[0]
                        && (min[0].isEmpty() || it.optDouble("rating", 0) >= Double.parseDouble(min[0]));
                r.setVisibility(fits ? View.VISIBLE : View.GONE);
            }
            summary.setText(shown[0]);
        }};
        LinearLayout years = new LinearLayout(this);
        EditText fromField = input("Ano de"), toField = input("Ano até"), minField = input("Nota mín.");
        TextView apply = button("Aplicar", new ApplyRangeFilterClick(this, fromField, from, toField, to, minField, "Filtro", min, shown));
        // The range filter runs this through the button's tag.
        apply.setTag(refilter[0]);
        for (View f : new View[]{fromField, toField, minField}) years.addView(f, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
        years.addView(apply);
        page.addView(years);
        boolean[] selecting = {false};
        HashSet<String> selected = new HashSet<>();
        TextView selectedCount = label("", 13, Color.LTGRAY);
        LinearLayout selection = new LinearLayout(this);
        TextView downloadSelected = button("⬇ Baixar selecionados", v -> {
            ArrayList<JSONObject> items = new ArrayList<>();
            // Only selected movies are queued; series are skipped.
            for (View r : rows) if (selected.contains(((JSONObject) r.getTag()).optString("id")) && !isSeries((JSONObject) r.getTag())) items.add((JSONObject) r.getTag());
            if (items.isEmpty()) { toast("Selecione ao menos um filme."); return; }
            downloadAll(items);
        });
        downloadSelected.setVisibility(View.GONE);
        selection.addView(button("Selecionar", v -> {
            selecting[0] = !selecting[0];
            ((TextView) v).setText(selecting[0] ? "Concluir seleção" : "Selecionar");
            downloadSelected.setVisibility(selecting[0] ? View.VISIBLE : View.GONE);
            // Leaving selection clears the choice and the highlights.
            if (!selecting[0]) { selected.clear(); selectedCount.setText(""); for (View r : rows) r.setBackgroundColor(Color.TRANSPARENT); }
        }));
        selection.addView(downloadSelected);
        selection.addView(selectedCount);
        page.addView(selection);
        LinearLayout sortBar = new LinearLayout(this);
        int[] order = {0};
        Runnable[] resort = {() -> sortRows(results, rows, order[0])};
        // The sort group's choice goes into order[0] and resorts the rows.
        new ShowOptionGroupTask(this, order, 0, new String[][]{{"Relevância", "Ano", "Nota", "Nome"}}, new String[]{"Ordenar: "}, 1, new int[1], new boolean[1], sortBar, summary, resort, new int[1], new boolean[]{true}, sortBar, true).run();
        page.addView(sortBar);
        // Same layout showResults and genreChip read by index.
        results.setTag(new Object[]{chosen, rows, new boolean[1], summary, genres, refilter, selected, selectedCount, selecting, resort});
        page.addView(genreScroll); page.addView(summary);
        FrameLayout frame = new FrameLayout(this);
        ProgressBar progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        frame.addView(progress);
        page.addView(frame); page.addView(results);
        Runnable search = () -> {
            String text = q.getText().toString().trim();
            results.removeAllViews();
            // A new search resets rows, genres, chosen genres and selection; the range filter
            // stays.
            genres.removeAllViews(); rows.clear(); chosen.clear(); summary.setText(shown[0]);
            selected.clear(); selectedCount.setText("");
            // An empty query shows a hint and sends nothing.
            if (text.isEmpty()) { results.addView(label("Digite o nome de um filme ou série.", 14, 0xffdddddd)); return; }
            progress.setVisibility(View.VISIBLE);
            // Page 0 with a new page counter; results is both the state holder and the list.
            new Thread(new SearchPageTask(this, text, results, 0, new int[]{0}, (String) q.getTag(), results, progress, member, imm, q, false, frame), "Search").start();
        };
        // chooseSearchType runs the search through this tag.
        types.setTag(search);
        q.setOnEditorActionListener((v, id, e) -> { if (id != EditorInfo.IME_ACTION_SEARCH) return false; search.run(); return true; });
        // Inserted at index 2 so the query field stays child 1.
        page.addView(button("Buscar", v -> search.run()), 2);
        screen("discover", scroll(page));
    }

    // Files a result row under its genre, adding that genre's chip (toggleGenre) the first time it appears.
    void genreChip(LinearLayout results, JSONObject item, View row) {
        String genre = item.optString("genre");
        // Without the state array, nothing is registered.
        if (!(results.getTag() instanceof Object[])) return;
        Object[] f = (Object[]) results.getTag();
        Set<String> chosen = (Set<String>) f[0];
        ArrayList<View> rows = (ArrayList<View>) f[1];
        LinearLayout chips = (LinearLayout) f[4];
        Runnable[] refilter = (Runnable[]) f[5];
        // Filtering and sorting read the item from the row's tag.
        row.setTag(item);
        rows.add(row);
        // Each genre gets one chip, found by its tag.
        if (!genre.isEmpty() && chips.findViewWithTag(genre) == null) {
            View chip = createTypeButton(genre, chips, new View[0], 0);
            chip.setTag(genre);
            // The genre listener replaces the type listener createTypeButton installed.
            chip.setOnClickListener(new ToggleGenreClick(this, chosen, genre, rows, (boolean[]) f[2], (TextView) f[3], chips, results, refilter));
            chips.addView(chip);
        }
        // The new row obeys the current filters at once.
        refilter[0].run();
    }

    // One filter button of a row; its click selects it and repeats the search with its type.
    View createTypeButton(String text, LinearLayout row, View[] all, int index) {
        TextView b = label(text, 14, Color.WHITE);
        b.setPadding(dp(12), dp(6), dp(12), dp(6));
        android.graphics.drawable.StateListDrawable d = new android.graphics.drawable.StateListDrawable();
        // The selected state picks the first rounded drawable; every other state the second.
        d.addState(new int[]{android.R.attr.state_selected}, round(0xff2f6fed, 14));
        d.addState(new int[0], round(0xff30313b, 14));
        b.setBackground(d);
        // The listener can be replaced, as genre chips do.
        b.setOnClickListener(new ChooseSearchTypeClick(this, text, row, all, index));
        return b;
    }

    // Fetches one page of search results off the UI thread and hands it to the results list.
    static void searchPage(MainActivity a, String query, LinearLayout results, int page, int[] pages, String type, LinearLayout list, ProgressBar progress, boolean member, InputMethodManager imm, EditText input, boolean append, FrameLayout frame) {
        JSONArray items;
        try {
            // Pages of 30. Example: page 2 asks for offset 60.
            JSONObject r = a.apiGetJson(CATALOG + "app-mobile-search.php?q=" + enc(query) + "&type=" + enc(type) + "&limit=30&offset=" + page * 30);
            items = r.optJSONArray("items");
            if (items == null) items = new JSONArray();
            // A marker item tells showResults to add "Carregar mais".
            if (r.optBoolean("has_more", false)) items.put(new JSONObject().put("more", true));
        } catch (Exception e) { items = null; }
        // The results are shown on the UI thread.
        a.runOnUiThread(new ShowResultsTask(a, results, page, pages, query, list, progress, items, member, imm, input, append));
    }

    // Settings: whether playback and downloads may use mobile data (MobileDataPolicy).
    void showSettings() {
        LinearLayout page = column();
        page.addView(button("Voltar", new NavigateClick(this, false, false, false, true)));
        page.addView(label("Ajustes", 22, Color.WHITE));
        page.addView(createToggleRow("Reproduzir com dados móveis", MobileDataPolicy.STREAM));
        page.addView(createToggleRow("Baixar com dados móveis", MobileDataPolicy.DOWNLOAD));
        SharedPreferences prefs = getSharedPreferences("unitv_mobile_session", MODE_PRIVATE);
        LinearLayout profile = column();
        TextView title = label("Perfil: " + prefs.getString("profile_name", "—"), 16, Color.WHITE);
        EditText name = input("Nome do perfil");
        TextView hint = label("", 14, 0xffff8a80);
        profile.addView(title); profile.addView(name);
        profile.addView(button("Salvar", new SaveProfileNameClick(this, name, "profile_name", prefs, title, hint, profile)));
        profile.addView(hint);
        page.addView(profile);
        // Shows "…" plus the token's last four characters, or nothing when signed out.
        new AddInfoBlockTask(this, "Conta", "Sessão deste aparelho", token().isEmpty() ? "" : "…" + token().substring(Math.max(0, token().length() - 4)), page, label("", 14, Color.WHITE), !token().isEmpty()).run();
        LinearLayout about = column();
        TextView aboutTitle = label("Sobre", 18, Color.WHITE);
        aboutTitle.setVisibility(View.GONE);
        ProgressBar spinner = new ProgressBar(this);
        about.addView(aboutTitle); about.addView(spinner);
        page.addView(about);
        ScrollView s = scroll(page);
        screen("settings", s);
        String version = "";
        int code = 0;
        try { android.content.pm.PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0); version = "Versão " + info.versionName; code = info.versionCode; } catch (Exception ignored) { }
        // A final copy for the lambda below.
        int installed = code;
        page.addView(button("Procurar atualização", v -> checkUpdate(installed)));
        // The about block fills after the page is laid out.
        about.post(new ShowAboutTask(this, about, s, aboutTitle, spinner, version, code, "Android " + android.os.Build.VERSION.RELEASE, android.os.Build.VERSION.SDK_INT));
    }

    // One switch row; turning it on asks first, since mobile data may be charged.
    View createToggleRow(String title, String key) {
        LinearLayout row = new LinearLayout(this);
        row.setPadding(0, dp(12), 0, dp(12));
        TextView name = label(title, 16, Color.WHITE);
        // The array is shared with the click, so it always reads the latest state.
        boolean[] checked = {MobileDataPolicy.allowed(this, key)};
        TextView value = label("", 16, 0xff8ab4f8);
        // toggleMobileData reads the key from this tag.
        name.setTag(key);
        Runnable refresh = () -> {
            checked[0] = MobileDataPolicy.allowed(this, key);
            value.setText(checked[0] ? "Ativado" : "Desativado");
        };
        // The row shows its state before it is first displayed.
        refresh.run();
        row.addView(name, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
        row.addView(value);
        row.setOnClickListener(new ToggleMobileDataClick(this, checked, name, value, refresh));
        return row;
    }
}
