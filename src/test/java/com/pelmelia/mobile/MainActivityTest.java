/*
 * Robolectric tests drive MainActivity end to end against a StubServer that up() starts fresh for
 * each test. They click and type through the visible views with Screen's helpers, then check the
 * text shown, the paths the server served, the files written and the preferences saved. signedIn()
 * stores a session token and any MobileDataPolicy switches before the activity is built. Tests
 * that need streaming or downloading either pass those keys up front or turn them on mid-test,
 * after first checking the refusal. Background work is awaited by polling: Screen.until idles the
 * main looper, and play() also moves its clock forward so the player can load media. Some tests
 * stop the server to reach failure screens and start a new one to test retry.
 */
package com.pelmelia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/**
 * The Robolectric runner supplies the framework classes, RuntimeEnvironment's application and the
 * shadows that these tests read started intents, toasts and dialogs from.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Not final, because detailsThatFailToLoadAreLoadedAgainOnRetry replaces it with a new server
     * after stopping the old one. down() then stops whichever server was assigned last.
     */
    StubServer server;

    @Before public void up() throws Exception {
        // Screen.server starts a new stub and sets the pelmelia.server system property to its base
        // address, so each test talks to its own instance.
        server = Screen.server();
        // FileProvider keeps each authority's roots for the process; every test has its own data folder.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reading it through reflection needs access turned on first.
        // getDeclaredField throws if the class has no such field, and that fails every test in
        // setup.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
    /**
     * Runs even when a test fails, so a test's stub server is stopped before the next test's up()
     * starts another.
     */
    @After public void down() { server.stop(); }

    /** Signs in, allows the given mobile-data uses, and starts the activity as the launcher would. */
    static MainActivity signedIn(String... allowed) {
        // The token must be stored before the activity is built on the last line, since setup()
        // runs its whole startup at once.
        signIn();
        // Each key given is switched on in the app's MobileDataPolicy store. With no arguments,
        // streaming and downloading stay as the fresh test environment has them, which the tests
        // treat as off.
        for (String key : allowed) MobileDataPolicy.set(RuntimeEnvironment.getApplication(), key, true);
        // setup() drives create, start, resume and visible in one call, and get() returns the live
        // activity for the test to inspect.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits for a title, opens it, and waits for the text its screen shows when ready. */
    static void open(View root, String title, String ready) throws InterruptedException {
        // The title must appear before the click, because Screen.click throws an AssertionError
        // straight away when no matching text is visible.
        assertTrue(Screen.until(() -> Screen.shown(root).contains(title)));
        // Screen.click takes the first visible text that starts with the title, so a longer title
        // beginning with it could be hit instead.
        Screen.click(root, title);
        // The ready text stands in for "the screen has finished loading", because the click only
        // starts the load.
        assertTrue(Screen.until(() -> Screen.shown(root).contains(ready)));
    }

    /** Types a query into the discover field and sends the keyboard's search action. */
    static void search(View root, String query) {
        // Takes the first visible EditText in tree order. get() throws NoSuchElementException if
        // none is shown, for example when the discover screen is not open.
        android.widget.EditText q = (android.widget.EditText) Screen.texts(root).stream().filter(t -> t instanceof android.widget.EditText).findFirst().get();
        q.setText(query);
        // Calling onEditorAction directly runs the field's editor-action listener, just as
        // pressing the keyboard's search key would.
        q.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * The value written is 64 characters long. commit() writes synchronously, so the value is
     * stored before any activity built afterwards can read it.
     */
    static void signIn() {
        // The preference file name and the "token" key are the same ones the tests read back
        // through the activity, for example profile_name in
        // profileNameIsRefusedWhenEmptyAndSavedOtherwise.
        RuntimeEnvironment.getApplication().getSharedPreferences("unitv_mobile_session", Context.MODE_PRIVATE)
                .edit().putString("token", "5f".repeat(32)).commit();
    }

    /**
     * With no stored token, the first screen must offer both the code sign-in and the TV QR
     * pairing.
     */
    @Test
    public void startsOnSignInWithoutToken() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        assertNotNull(Screen.find(root, "Entrar"));
        assertNotNull(Screen.find(root, "Vincular com QR code da TV"));
    }

    /**
     * Walks the code sign-in through three steps: empty fields, a wrong password, then the
     * accepted one, which must show the home rows.
     */
    @Test
    public void signInWithCodeOpensHomeRows() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        Screen.find(root, "Entrar");
        android.widget.TextView go = null;
        // Several views may read "Entrar", such as a title. The loop keeps the last match that has
        // a click listener, so `go` is the button. It stays null, and the next line throws, if
        // none is clickable.
        for (android.widget.TextView t : Screen.texts(root)) if ("Entrar".contentEquals(t.getText()) && t.hasOnClickListeners()) go = t;
        go.performClick();
        // Pressing with both fields empty must show the prompt asking for the access code, before
        // any server check.
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Informe o código de acesso.")));
        ((android.widget.EditText) Screen.texts(root).stream().filter(t -> t instanceof android.widget.EditText).findFirst().get()).setText("demo");
        // skip(1) picks the second visible EditText, the password field, while the first one was
        // given the code "demo".
        android.widget.EditText pass = (android.widget.EditText) Screen.texts(root).stream().filter(t -> t instanceof android.widget.EditText).skip(1).findFirst().get();
        pass.setText("0000");
        go.performClick();
        // The stub rejects "0000" for this code, and the error must appear without leaving the
        // form.
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Código ou senha inválidos.")));
        pass.setText("1234");
        go.performClick();
        // Both a title row and a section row must appear, which shows the home screen loaded its
        // rows after the accepted sign-in.
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Rio Vermelho") && Screen.shown(root).contains("Séries em alta")));
    }

    /**
     * Covers a rejected QR, a first pairing that stores a token, and a second pairing started
     * through QrPairClient that must replace it.
     */
    @Test
    public void qrPairingSavesTokenAndOpensHomeOnceTvApproves() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.click(a.getWindow().getDecorView(), "Vincular com QR code da TV");
        // The click must have started the scanner for a result. Its intent is reused to build that
        // activity and check its texts.
        android.content.Intent scan = org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        View scanner = Robolectric.buildActivity(UniQrCaptureActivity.class, scan).setup().get().getWindow().getDecorView();
        assertTrue(Screen.shown(scanner).contains("Escanear QR Code") && Screen.shown(scanner).contains("Aponte a câmera para o QR Code na TV"));
        // Delivers a result directly with request code 41 and -1 (RESULT_OK), bypassing the
        // camera. A scan that is not a pairing code must only raise the invalid-QR toast.
        a.onActivityResult(41, -1, new android.content.Intent().putExtra("SCAN_RESULT", "https://pairing.example/x"));
        assertTrue(Screen.until(() -> "QR code inválido. Use o QR mostrado na TV.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // Each pairing needs a fresh ticket from the stub, and StubServer.qr turns it into the
        // text a valid scan returns.
        String ticket = server.newTicket();
        a.onActivityResult(41, -1, new android.content.Intent().putExtra("SCAN_RESULT", StubServer.qr(ticket)));
        View dialog = Screen.dialog();
        assertTrue(Screen.until(() -> Screen.shown(dialog).contains("Confirme o acesso na TV")));
        // Until the stub approves the ticket, the dialog waits and home is not shown. Approval
        // must close the loop and sign in.
        server.approve(ticket);
        assertTrue(Screen.until(() -> Screen.shown(a.getWindow().getDecorView()).contains("Rio Vermelho")));
        // The saved token must be exactly 64 lowercase hex characters.
        assertTrue(a.token().matches("[a-f0-9]{64}"));
        String resumed = server.newTicket(), first = a.token();
        // The claim is made outside the activity. Its claim_id and claim_secret are passed to
        // QrPairClient.show, which must open the same confirmation dialog as a scan.
        org.json.JSONObject claim = QrPairClient.req("claim", resumed, null, null, null);
        QrPairClient.show(a, resumed, claim.getString("claim_id"), claim.getString("claim_secret"));
        View again = Screen.dialog();
        assertTrue(Screen.until(() -> Screen.shown(again).contains("Confirme o acesso na TV")));
        server.approve(resumed);
        // Passes only when approving the second ticket replaces the first token with a different
        // one.
        assertTrue(Screen.until(() -> !a.token().equals(first)));
    }

    /**
     * Walks account → renew → plan → confirm → Pix. Going back to the plans list must show the
     * order as pending, not paid.
     */
    @Test
    public void renewalFromAccountLeavesThePixOrderUnpaid() throws Exception {
        MainActivity a = signedIn();
        Screen.click(a.getWindow().getDecorView(), "Conta");
        Screen.click(Screen.dialog(), "Renovar assinatura");
        // The plan label is matched as the stub formats it, including "1 telas", so the text has
        // to match exactly.
        assertTrue(Screen.until(() -> Screen.shown(Screen.dialog()).contains("Mensal • 1 telas")));
        Screen.click(Screen.dialog(), "Mensal • 1 telas");
        assertTrue(Screen.until(() -> Screen.shown(Screen.dialog()).contains("Confirmar pedido")));
        Screen.click(Screen.dialog(), "Gerar Pix");
        assertTrue(Screen.until(() -> Screen.shown(Screen.dialog()).contains("Aguardando pagamento")));
        Screen.click(Screen.dialog(), "Voltar aos planos");
        assertTrue(Screen.until(() -> Screen.shown(Screen.dialog()).contains("Pix pendente")));
    }

    /**
     * Covers the empty-query hint, a search with no results, the collapsible cast list, playback
     * refused and then allowed on mobile data, and the details failure after the server stops.
     */
    @Test
    public void searchOpensMovieDetailsAndPlaysItsStream() throws Exception {
        MainActivity a = signedIn();
        View root = a.getWindow().getDecorView();
        // The two clicks each hit the first clickable view around a text starting with "Buscar".
        // The next assertion requires the empty-query prompt to be showing after both.
        Screen.click(root, "Buscar");
        Screen.click(root, "Buscar");
        assertTrue(Screen.shown(root).contains("Digite o nome de um filme ou série."));
        search(root, "zzzz");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Nenhum resultado para \"zzzz\".")));
        search(root, "rio");
        open(root, "Rio Vermelho", "Uma família enfrenta a cheia do rio.");
        // Collapsed, the cast header shows its count of 3 and ▾, and no member names are shown.
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Ficha técnica (3) ▾")) && !Screen.shown(root).contains("Ana Prado"));
        Screen.click(root, "Ficha técnica");
        assertTrue(Screen.shown(root).contains("Direção\nAna Prado") && Screen.shown(root).contains("Ficha técnica (3) ▴"));
        Screen.click(root, "Ficha técnica");
        assertFalse(Screen.shown(root).contains("Ana Prado"));
        Screen.click(root, "▶ Assistir");
        // With streaming on mobile data off, the player must show the refusal message, and the
        // stub must never be asked for the media file.
        assertTrue(play(root, "dados móveis desativada"));
        assertFalse(server.served.contains("/media/m1.wav"));
        Screen.click(root, "Fechar");
        // Turning the policy on while the player is still open must bring back the play button by
        // itself, without reopening the title.
        MobileDataPolicy.set(a, MobileDataPolicy.STREAM, true);
        assertTrue(Screen.until(() -> Screen.shown(root).contains("▶ Assistir")));
        Screen.click(root, "▶ Assistir");
        assertTrue(play(root, "/media/m1.wav"));
        assertTrue(server.served.contains("/media/m1.wav"));
        // Stopping the server before closing the player means the details screen it returns to
        // fails to load the cast list and offers a retry.
        server.stop();
        Screen.click(root, "Fechar");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Falha ao carregar a ficha técnica.") && Screen.shown(root).contains("Tentar de novo")));
    }

    /**
     * NATIVE graphics mode gives views real measure and layout sizes, which the controls-width
     * check and the swipe that uses the video height rely on.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void playerDialogsSeekAndSetSpeedAndTouchesSetVolume() throws Exception {
        MainActivity a = signedIn(MobileDataPolicy.STREAM);
        View root = a.getWindow().getDecorView();
        open(root, "Rio Vermelho", "▶ Assistir");
        Screen.click(root, "▶ Assistir");
        assertTrue(play(root, "/media/m1.wav"));
        // The stub's audio must be longer than 30 s for the seek steps below to land on 20000
        // without reaching the end.
        assertTrue(Screen.until(() -> a.player.getDuration() > 30000));
        // Pausing keeps the position from moving between seeks, so the exact millisecond assertion
        // holds.
        a.player.pause();
        android.widget.LinearLayout bar = root.findViewWithTag("controls");
        // Each control button's laid-out width must equal its width measured without limits
        // (MeasureSpec 0 is UNSPECIFIED), so no label is squeezed or clipped.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View c = bar.getChildAt(i);
            int w = c.getWidth();
            c.measure(0, 0);
            assertEquals(c.getMeasuredWidth(), w);
        }
        // Starting near 0, the jumps give 0 (clamped), 0, 30000, then 20000, which is asserted
        // next. The backward jumps must stop at zero.
        for (String jump : new String[]{"-30s", "-30s", "+30s", "-10s"}) {
            Screen.click(root, "Pular");
            Screen.click(Screen.dialog(), jump);
        }
        assertEquals(20000, a.player.getCurrentPosition());
        // Moves the fake clock 600 ms so the periodic time label refreshes. It then reads 0:20
        // against a 40 s duration.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(Screen.shown(root).contains("0:20 / 0:40"));
        Screen.click(root, "Pular");
        Screen.click(Screen.dialog(), "+30s");
        // A +30 s jump from 20 s goes past the 40 s end and must stop at the duration, within 1
        // ms.
        assertEquals(a.player.getDuration(), a.player.getCurrentPosition(), 1);
        Screen.click(root, "Velocidade");
        Screen.click(Screen.dialog(), "1.5x");
        assertEquals(1.5f, a.player.getPlaybackParameters().speed, 0.001f);
        assertTrue(Screen.shown(root).contains("Velocidade 1.5x"));
        View fast = Screen.find(root, "2x");
        // Holding "2x" plays at double speed only while pressed. Lifting the finger must restore
        // the 1.5x chosen before.
        fast.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(2f, a.player.getPlaybackParameters().speed, 0.001f);
        fast.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1.5f, a.player.getPlaybackParameters().speed, 0.001f);
        android.media.AudioManager audio = (android.media.AudioManager) a.getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 0, 0);
        // The content frame is found from the window's root. Its parent is the PlayerView, as the
        // cast to PlayerView below confirms.
        View video = Screen.texts(root).get(0).getRootView().findViewById(androidx.media3.ui.R.id.exo_content_frame);
        video = (View) video.getParent();
        int h = video.getHeight();
        // A vertical drag from the bottom edge (y = h) to the top (y = 0) at x = 10 must raise
        // music volume from 0 to its maximum.
        video.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, h, 0));
        video.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 10, 0, 0));
        assertEquals(audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC), audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        assertTrue(Screen.until(() -> a.player.getCurrentTracks().containsType(androidx.media3.common.C.TRACK_TYPE_AUDIO)));
        Screen.click(root, "Áudio");
        Screen.click(root, "Faixa 1");
        // Choosing a track must close the menu and store a track override in the player's
        // selection parameters.
        assertFalse(Screen.shown(root).contains("Faixa 1") || a.player.getTrackSelectionParameters().overrides.isEmpty());
        Screen.click(root, "Legendas");
        assertTrue(Screen.shown(root).contains("Nenhuma faixa disponível."));
        Screen.click(root, "Tela");
        Screen.click(root, "Zoom");
        assertEquals(androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM, ((androidx.media3.ui.PlayerView) video).getResizeMode());
        Screen.click(root, "Fonte");
        View d = Screen.dialog();
        java.util.List<android.widget.TextView> f = Screen.texts(d);
        // Leaves only the editable inputs in order: size field, font address field, then the
        // switch.
        f.removeIf(t -> !(t instanceof android.widget.EditText) && !(t instanceof android.widget.Switch));
        // A size of 5 is refused with an error inside the dialog, which stays open.
        f.get(0).setText("5");
        Screen.click(d, "Aplicar");
        assertTrue(Screen.shown(d).contains("Tamanho inválido"));
        f.get(0).setText("24");
        f.get(1).setText("https://catalog.example/fonts/DejaVuSans.ttf");
        ((android.widget.Switch) f.get(2)).setChecked(true);
        Screen.click(d, "Aplicar");
        // With downloading on mobile data off, fetching the font must be refused and the dialog
        // must stay open.
        assertTrue(Screen.shown(d).contains("Download com dados móveis desativado"));
        MobileDataPolicy.set(a, MobileDataPolicy.DOWNLOAD, true);
        Screen.click(d, "Aplicar");
        // Passes once more than 10000 bytes of font are saved as subtitle_font.ttf and the dialog
        // has closed. 267 then checks the size of 24 was stored too.
        assertTrue(Screen.until(() -> new java.io.File(a.getFilesDir(), "subtitle_font.ttf").length() > 10000 && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(24, a.getSharedPreferences("subtitle_style", 0).getInt("subtitle_font_size", 0));
    }

    /**
     * Checks the refusal and then the success of downloading on mobile data, the recommendation
     * row that follows viewing, and sharing and deleting in the files list.
     */
    @Test
    public void downloadNeedsPermissionOnMobileDataThenFilesListSharesAndDeletesIt() throws Exception {
        MainActivity a = signedIn(MobileDataPolicy.STREAM);
        View root = a.getWindow().getDecorView();
        open(root, "Rio Vermelho", "⬇ Baixar");
        // Playing and closing first records a view, which the "Porque você assistiu" row and the
        // history count of 1 below depend on.
        Screen.click(root, "▶ Assistir");
        Screen.click(root, "Fechar");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("⬇ Baixar")));
        Screen.click(root, "⬇ Baixar");
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Download com dados móveis desativado"));
        MobileDataPolicy.set(a, MobileDataPolicy.DOWNLOAD, true);
        Screen.click(root, "⬇ Baixar");
        assertTrue(Screen.until(() -> "Download concluído: Rio Vermelho".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        Screen.described(root, "Voltar").performClick();
        // Counts visible texts equal to a name, which shows how many rows the title appears in.
        java.util.function.ToLongFunction<String> count = name -> Screen.texts(root).stream().filter(t -> name.contentEquals(t.getText())).count();
        // Besides the new recommendation row, "A Última Estação" must appear in exactly three
        // visible places. Rio Vermelho must appear in two, asserted next.
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Porque você assistiu Rio Vermelho") && count.applyAsLong("A Última Estação") == 3));
        assertEquals(2, count.applyAsLong("Rio Vermelho"));
        Screen.click(root, "Arquivos");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Downloads (1)") && Screen.shown(root).contains("Histórico (1)")));
        Screen.click(root, "1. Rio Vermelho");
        assertTrue(Screen.shown(root).contains("Rio Vermelho • "));
        Screen.described(root, "Compartilhar").performClick();
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT. The file inside must be shared
        // through a content URI, not a file path.
        android.net.Uri shared = ((android.content.Intent) chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT)).getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // Deleting the download must empty the downloads list while the viewing history keeps its
        // entry. That entry is then deleted on its own.
        Screen.described(root, "Apagar").performClick();
        assertTrue(Screen.shown(root).contains("Downloads (0)"));
        Screen.described(root, "Apagar Rio Vermelho").performClick();
        assertTrue(Screen.shown(root).contains("Histórico (0)"));
    }

    /**
     * Needs downloading on mobile data allowed. The update's package must come from the stub and
     * be handed on through a content URI with the package-archive MIME type.
     */
    @Test
    public void updateDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
        MainActivity a = signedIn(MobileDataPolicy.DOWNLOAD);
        View root = a.getWindow().getDecorView();
        Screen.click(root, "Ajustes");
        Screen.click(root, "Procurar atualização");
        assertTrue(Screen.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.until(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null));
        android.content.Intent install = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue(server.served.contains("/media/pelmelia-1.1.apk"));
    }

    /**
     * Each title must appear only once on the wall. Counting 2 allows for the same title appearing
     * once more in a row above it.
     */
    @Test
    public void homeWallShowsTheChosenTypeOnceEachAndOpensDetails() throws Exception {
        MainActivity a = signedIn();
        View root = a.getWindow().getDecorView();
        java.util.function.ToLongFunction<String> count = name -> Screen.texts(root).stream().filter(t -> name.contentEquals(t.getText())).count();
        assertTrue(Screen.until(() -> count.applyAsLong("Operação Farol") == 2 && count.applyAsLong("Doce Lar") == 2));
        Screen.click(root, "Séries");
        // After choosing Séries, Maré Alta counts 2 and the film Operação Farol drops to 1, so the
        // wall holds only series.
        assertTrue(Screen.until(() -> count.applyAsLong("Maré Alta") == 2 && count.applyAsLong("Operação Farol") == 1));
        // No "Carregar mais" button means the whole chosen type fits on the wall with nothing left
        // to page in.
        assertTrue(Screen.shown(root).contains("Mural") && !Screen.shown(root).contains("Carregar mais"));
        View last = null;
        // Keeps the last matching text and clicks its parent card, since the title text itself may
        // not be clickable.
        for (android.widget.TextView t : Screen.texts(root)) if ("Turma do Recreio".contentEquals(t.getText())) last = (View) t.getParent();
        last.performClick();
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Temporada 1")));
    }

    /**
     * Genre chips combine as a filter. The two sort orders are checked against fixed orders, then
     * a year and rating filter, and then a reversed year range that must be refused.
     */
    @Test
    public void searchGenreChipsYearRatingFilterAndOrderShapeTheResults() throws Exception {
        MainActivity a = signedIn();
        View root = a.getWindow().getDecorView();
        Screen.click(root, "Buscar");
        search(root, "r");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Maré Alta  • Série")));
        Screen.click(root, "Drama");
        // With Drama chosen, only drama results stay. Adding Suspense keeps Maré Alta, so chosen
        // genres are joined with OR, not AND.
        assertTrue(Screen.shown(root).contains("Rio Vermelho  • Filme") && !Screen.shown(root).contains("Maré Alta"));
        Screen.click(root, "Suspense");
        assertTrue(Screen.shown(root).contains("Gêneros: Drama, Suspense") && Screen.shown(root).contains("Maré Alta") && !Screen.shown(root).contains("Operação Farol"));
        Screen.click(root, "Drama");
        Screen.click(root, "Suspense");
        assertTrue(Screen.shown(root).contains("Operação Farol") && !Screen.shown(root).contains("Gêneros:"));
        // Builds a comma-joined list of each result row's first three characters. Rows are found
        // by their "  • " type separator.
        java.util.function.Supplier<String> order = () -> Screen.texts(root).stream().map(t -> t.getText().toString()).filter(t -> t.contains("  • ")).map(t -> t.substring(0, 3)).collect(java.util.stream.Collectors.joining(","));
        Screen.click(root, "Nota");
        assertEquals("Doc,Rio,Mar,Céu,Tur,Ope", order.get());
        Screen.click(root, "Nome");
        assertEquals("Céu,Doc,Mar,Ope,Rio,Tur", order.get());
        java.util.Map<String, android.widget.TextView> field = new java.util.HashMap<>();
        // Maps the visible inputs by their hint, so the fields can be found without depending on
        // their order.
        for (android.widget.TextView t : Screen.texts(root)) if (t.getHint() != null) field.put(t.getHint().toString(), t);
        field.get("Ano de").setText("2022");
        field.get("Ano até").setText("2023");
        field.get("Nota mín.").setText("7");
        Screen.click(root, "Aplicar");
        String shown = Screen.shown(root);
        assertTrue(shown.contains("Céu de Março") && shown.contains("Turma do Recreio") && !shown.contains("Rio Vermelho") && !shown.contains("Operação Farol"));
        // 2022–2023 with rating 7 keeps only Céu de Março and Turma do Recreio. The summary shows
        // the minimum rating with one decimal place.
        assertTrue(shown.contains("Filtro: 2022–2023, nota ≥ 7.0"));
        field.get("Ano de").setText("2024");
        Screen.click(root, "Aplicar");
        // A start year after the end year is refused with a toast.
        assertEquals("O ano inicial passa do final.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Season 2 has 30 episodes, so they split into pages of 25: 1–25 and 26–30. Before it is
     * chosen, no range is shown.
     */
    @Test
    public void longSeasonShowsItsEpisodesInRanges() throws Exception {
        MainActivity a = signedIn();
        View root = a.getWindow().getDecorView();
        open(root, "Turma do Recreio", "Temporada 2");
        assertFalse(Screen.shown(root).contains("1–25"));
        Screen.click(root, "Temporada 2");
        assertTrue(Screen.shown(root).contains("25. Episódio 25") && !Screen.shown(root).contains("26. Episódio 26"));
        Screen.click(root, "26–30");
        assertTrue(Screen.shown(root).contains("30. Episódio 30") && !Screen.shown(root).contains("25. Episódio 25"));
    }

    @Test
    public void movieTrailerPlaysOnTheCoverAndVersionsAreAskedForBeforePlaying() throws Exception {
        MainActivity a = signedIn(MobileDataPolicy.STREAM);
        View root = a.getWindow().getDecorView();
        open(root, "Doce Lar", "▶ Assistir");
        Screen.click(root, "▶ Trailer");
        assertTrue(play(root, "/media/m5-trailer.wav") && Screen.shown(root).contains("Trailer • Doce Lar"));
        // The trailer plays on the cover with its volume at 0.
        assertEquals(0f, a.coverPlayer.getVolume(), 0f);
        Screen.click(root, "▶ Assistir");
        // Watching a film with several versions first asks which one. Item 1, the second entry,
        // picks the subtitled version's stream.
        org.robolectric.Shadows.shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertTrue(play(root, "/media/m5-leg.wav"));
        // Starting the main player must release the cover player, leaving the field null.
        assertTrue(Screen.shown(root).contains("Doce Lar (Legendado)") && a.coverPlayer == null);
    }

    /**
     * Checks that a selection is required, that toggling builds a selection, and that the chosen
     * films are downloaded into files/downloads.
     */
    @Test
    public void searchSelectionDownloadsTheChosenMoviesOneAfterAnother() throws Exception {
        MainActivity a = signedIn(MobileDataPolicy.DOWNLOAD);
        View root = a.getWindow().getDecorView();
        Screen.click(root, "Buscar");
        search(root, "r");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Maré Alta  • Série")));
        Screen.click(root, "Selecionar");
        Screen.click(root, "⬇ Baixar selecionados");
        // Downloading with nothing selected is refused with a toast.
        assertEquals("Selecione ao menos um filme.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Screen.click(root, "Rio Vermelho");
        Screen.click(root, "Operação Farol");
        Screen.click(root, "Maré Alta");
        Screen.click(root, "Maré Alta");
        // Two films are counted after the two Maré Alta clicks. The screen stays on discover, so
        // clicks in selection mode do not open details.
        assertTrue(Screen.shown(root).contains("2 selecionados") && "discover".equals(a.mobileScreen));
        Screen.click(root, "⬇ Baixar selecionados");
        java.io.File dir = new java.io.File(a.getFilesDir(), "downloads");
        assertTrue(Screen.until(() -> new java.io.File(dir, "m1.wav").exists() && new java.io.File(dir, "m4.wav").exists()));
    }

    /** Runs the player's threads with the clock moving until the text shows (or, for a /path, the server serves it). */
    boolean play(View root, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // A text starting with "/" is treated as a media path the stub should have served. Any
            // other text is looked for on screen.
            if (text.startsWith("/") ? server.served.contains(text) : Screen.shown(root).contains(text)) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Turning the switch on needs confirmation. Only "Ativar" turns it on, while Cancelar and the
     * other choice leave it off. Turning it off needs no dialog.
     */
    @Test
    public void mobileDataSwitchAsksBeforeTurningOnAndTurnsOffAtOnce() throws Exception {
        MainActivity a = signedIn();
        View root = a.getWindow().getDecorView();
        Screen.click(root, "Ajustes");
        Screen.click(root, "Baixar com dados móveis");
        Screen.click(Screen.dialog(), "Cancelar");
        assertFalse(MobileDataPolicy.allowed(a, MobileDataPolicy.DOWNLOAD));
        Screen.click(root, "Baixar com dados móveis");
        Screen.click(Screen.dialog(), "Usar dados móveis");
        // Tapping "Usar dados móveis" must close the dialog without turning downloads on.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() || MobileDataPolicy.allowed(a, MobileDataPolicy.DOWNLOAD));
        Screen.click(root, "Baixar com dados móveis");
        Screen.click(Screen.dialog(), "Ativar");
        assertTrue(Screen.until(() -> MobileDataPolicy.allowed(a, MobileDataPolicy.DOWNLOAD) && Screen.shown(root).contains("Ativado")));
        Screen.click(root, "Baixar com dados móveis");
        // A single tap turns it off at once, and streaming must be off as well.
        assertFalse(MobileDataPolicy.allowed(a, MobileDataPolicy.STREAM) || MobileDataPolicy.allowed(a, MobileDataPolicy.DOWNLOAD));
    }

    /**
     * An empty name shows an error. Surrounding spaces are trimmed, so "  Ana " is saved and shown
     * as "Ana".
     */
    @Test
    public void profileNameIsRefusedWhenEmptyAndSavedOtherwise() throws Exception {
        MainActivity a = signedIn();
        View root = a.getWindow().getDecorView();
        Screen.click(root, "Ajustes");
        Screen.click(root, "Salvar");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Digite um nome.")));
        // Finds the name field by its hint, and String.valueOf stops inputs that have no hint from
        // failing the comparison.
        for (android.widget.TextView t : Screen.texts(root)) if ("Nome do perfil".contentEquals(String.valueOf(t.getHint()))) t.setText("  Ana ");
        Screen.click(root, "Salvar");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Perfil: Ana")));
        assertEquals("Ana", a.getSharedPreferences("unitv_mobile_session", 0).getString("profile_name", null));
    }

    /**
     * Opening a type, then a subfolder, must list only that folder. The back link returns to
     * choose another subfolder.
     */
    @Test
    public void browsingByTypeAndSubTypeShowsOnlyThatFolderAndOpensDetails() throws Exception {
        MainActivity a = signedIn();
        View root = a.getWindow().getDecorView();
        Screen.click(root, "Categorias");
        Screen.click(root, "Séries");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Tudo em Séries")));
        assertFalse(Screen.shown(root).contains("Ação"));
        Screen.click(root, "Lançamentos");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Turma do Recreio")));
        // In the Lançamentos subfolder, titles from other folders such as Cidade Baixa and Rio
        // Vermelho must not appear.
        assertFalse(Screen.shown(root).contains("Cidade Baixa") || Screen.shown(root).contains("Rio Vermelho"));
        Screen.click(root, "‹ Lançamentos");
        Screen.click(root, "Séries em alta");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Maré Alta")));
        Screen.click(root, "Cidade Baixa");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Temporada 1")));
    }

    /**
     * Switching seasons replaces the episode list. Starting an episode opens the player on its own
     * season's stream, and the in-player episode menu switches streams.
     */
    @Test
    public void seriesFromHomeListsSeasonEpisodesThatPlay() throws Exception {
        MainActivity a = signedIn(MobileDataPolicy.STREAM);
        View root = a.getWindow().getDecorView();
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Séries em alta")));
        Screen.click(root, "Cidade Baixa");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("3. Episódio 3")));
        Screen.click(root, "Temporada 2");
        assertTrue(Screen.until(() -> !Screen.shown(root).contains("3. Episódio 3")));
        // "1. " matches the first episode of the season now shown, which is season 2, as the
        // served path below confirms.
        Screen.click(root, "1. ");
        assertTrue("player".equals(a.mobileScreen));
        assertTrue(play(root, "/media/s1-s2e1.wav"));
        Screen.click(root, "Episódios");
        Screen.click(root, "2. Episódio 2");
        assertTrue(play(root, "/media/s1-s2e2.wav"));
    }

    /**
     * "▶ Assistir" on a series queues the chosen season on the cover while staying on details, and
     * ⏭ moves to the next episode.
     */
    @Test
    public void seriesAssistirPlaysTheShownSeasonOnTheCoverOneAfterAnother() throws Exception {
        MainActivity a = signedIn(MobileDataPolicy.STREAM);
        View root = a.getWindow().getDecorView();
        open(root, "Cidade Baixa", "▶ Assistir");
        Screen.click(root, "Temporada 2");
        Screen.click(root, "▶ Assistir");
        assertTrue(Screen.shown(root).contains("Temporada 2 • Episódio 1") && "details".equals(a.mobileScreen));
        Screen.click(root, "⏭ Próximo");
        assertTrue(Screen.shown(root).contains("Temporada 2 • Episódio 2"));
        assertTrue(play(root, "/media/s1-s2e2.wav"));
        // The episode may already have played to its end here; otherwise skipping past the last one ends the queue too.
        if (Screen.shown(root).contains("⏭ Próximo")) Screen.click(root, "⏭ Próximo");
        assertTrue(a.coverPlayer == null && !Screen.shown(root).contains("⏭ Próximo"));
    }

    /**
     * Covers both failure screens: a film's details with a "Tentar de novo" button, and a series'
     * details where tapping the message itself retries.
     */
    @Test
    public void detailsThatFailToLoadAreLoadedAgainOnRetry() throws Exception {
        MainActivity a = signedIn();
        View root = a.getWindow().getDecorView();
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Doce Lar")));
        // Stops the server after home has loaded, so only the details request fails.
        server.stop();
        Screen.click(root, "Doce Lar");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Falha ao carregar os detalhes. Tente novamente.")));
        // A new stub is started and the pelmelia.server property is pointed at it. The retry must
        // reach it rather than reuse the failed result.
        server = Screen.server();
        Screen.click(root, "Tentar de novo");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("▶ Assistir") && !Screen.shown(root).contains("Falha ao carregar os detalhes")));
        Screen.described(root, "Voltar").performClick();
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Cidade Baixa")));
        server.stop();
        Screen.click(root, "Cidade Baixa");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("Falha ao carregar os detalhes. Toque para tentar de novo.")));
        server = Screen.server();
        // Here the failure message itself is the retry control.
        Screen.click(root, "Falha ao carregar os detalhes. Toque para tentar de novo.");
        assertTrue(Screen.until(() -> Screen.shown(root).contains("1. Episódio 1")));
    }
}
