/*
 * Runs a QR-code device-pairing flow. `ticketFromQr` accepts only one exact https URL shape and
 * extracts a ticket from it. `show` opens a progress dialog and starts a background thread that
 * claims the ticket, polls the endpoint until the other side approves, then finishes the link and
 * stores the returned token in private preferences. Every request goes through `req` and then
 * `post`, which send JSON and parse a size-capped JSON reply. UI updates are posted to the main
 * thread and skipped once the dialog is dismissed.
 */
package com.pelmelia.mobile;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class QrPairClient {
    static final String ENDPOINT = "https://pairing.example/api/app-mobile-link.php";

    static String ticketFromQr(String raw) {
        try {
            // Null input and strings over 250 characters are rejected before parsing, and any
            // parse failure also yields null through the catch.
            if (raw == null || raw.length() > 250) return null;
            android.net.Uri u = android.net.Uri.parse(raw);
            // Scheme and host are compared case-insensitively, while the path and the app
            // parameter must match exactly.
            if (!"https".equalsIgnoreCase(u.getScheme())
                    || !"pairing.example".equalsIgnoreCase(u.getHost())
                    || !"/mobile-pair.php".equals(u.getPath())
                    || !"unitv".equals(u.getQueryParameter("app"))) return null;
            String t = u.getQueryParameter("t");
            // The ticket must be exactly 32 lowercase hex characters, so uppercase letters or any
            // extra character give null.
            return t != null && t.matches("[a-f0-9]{32}") ? t : null;
        } catch (Exception ignored) { return null; }
    }

    static JSONObject post(JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Endpoints.url(ENDPOINT)).openConnection();
        try {
            c.setRequestMethod("POST"); c.setDoOutput(true); c.setConnectTimeout(10000); c.setReadTimeout(10000);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) { o.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
            // For status 400 and above the error stream is read instead, so the server's JSON
            // message can still be returned to the caller.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            if (in == null) throw new IOException("Sem resposta");
            try (in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream(); byte[] b = new byte[2048]; int n;
                // The reply is capped at 32768 bytes. For example, 32000 bytes already buffered
                // plus a 2048-byte read would exceed the cap and throw.
                while ((n = in.read(b)) != -1) { if (out.size()+n > 32768) throw new IOException("Resposta inválida"); out.write(b,0,n); }
                return new JSONObject(out.toString("UTF-8"));
            }
        } finally { c.disconnect(); }
    }

    /**
     * The action, family and ticket fields are always sent. Claim id, secret and device id are
     * added only when non-null.
     */
    static JSONObject req(String action, String ticket, String claimId, String secret, String device) throws Exception {
        JSONObject o = new JSONObject();
        o.put("action", action); o.put("app_family", "unitv"); o.put("ticket", ticket);
        if (claimId != null) o.put("claim_id", claimId);
        if (secret != null) o.put("claim_secret", secret);
        if (device != null) o.put("device_id", device);
        return post(o);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 24 dp at density
     * 2.75 gives 66 + 0.5, which truncates to 66.
     */
    static int dp(Activity a, float v) { return (int) (v * a.getResources().getDisplayMetrics().density + .5f); }
    static GradientDrawable bg(int c, int r, Activity a) { GradientDrawable g = new GradientDrawable(); g.setColor(c); g.setCornerRadius(dp(a,r)); return g; }
    static TextView text(Activity a, String v, int sp, int color) { TextView t = new TextView(a); t.setText(v); t.setTextSize(sp); t.setTextColor(color); t.setGravity(Gravity.CENTER); return t; }

    /**
     * Builds a rounded card with an icon, a title, a message and one button that only dismisses.
     * Success selects a green check and a continue label; failure selects a red icon and a cancel
     * label.
     */
    static android.app.AlertDialog dialog(Activity a, String title, String message, boolean success) {
        LinearLayout root = new LinearLayout(a); root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL); root.setPadding(dp(a,24),dp(a,26),dp(a,24),dp(a,22));
        root.setBackground(bg(0xFF292A30,18,a));
        TextView icon = text(a, success ? "✓" : "⌁", 28, success ? 0xFF47D79D : 0xFFF24B57); icon.setTypeface(null, Typeface.BOLD);
        icon.setBackground(bg(success ? 0xFF23473E : 0xFF493238,40,a)); LinearLayout.LayoutParams ip=new LinearLayout.LayoutParams(dp(a,60),dp(a,60)); ip.bottomMargin=dp(a,18); root.addView(icon,ip);
        TextView t = text(a, title, 21, 0xFFFFFFFF); t.setTypeface(null, Typeface.BOLD); LinearLayout.LayoutParams tp=new LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT); tp.bottomMargin=dp(a,10); root.addView(t,tp);
        TextView m = text(a, message, 15, 0xFFD6D6DA); m.setLineSpacing(dp(a,3),1); LinearLayout.LayoutParams mp=new LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT); mp.bottomMargin=dp(a,23); root.addView(m,mp);
        TextView ok = text(a, success ? "CONTINUAR" : "CANCELAR", 15, 0xFFFFFFFF); ok.setTypeface(null, Typeface.BOLD); ok.setBackground(bg(0xFFCF2737,9,a)); root.addView(ok,new LinearLayout.LayoutParams(MATCH_PARENT,dp(a,48)));
        android.app.AlertDialog d = new android.app.AlertDialog.Builder(a).create(); d.setView(root);
        // Sizing waits until the dialog is shown so the window exists. Width is the screen width
        // minus 48 dp, capped at 370 dp. The transparent window background lets the card's rounded
        // corners show.
        d.setOnShowListener(x -> { android.view.Window w=d.getWindow(); if(w!=null){ w.setBackgroundDrawableResource(android.R.color.transparent); w.setLayout(Math.min(a.getResources().getDisplayMetrics().widthPixels-dp(a,48),dp(a,370)),WRAP_CONTENT);} });
        ok.setOnClickListener(v->d.dismiss()); d.show(); return d;
    }

    static void show(Activity a, String ticket) { show(a, ticket, null, null); }
    static void show(Activity a, String ticket, String resumeClaim, String resumeSecret) {
        Handler main = new Handler(Looper.getMainLooper());
        LinearLayout root = new LinearLayout(a); root.setOrientation(LinearLayout.VERTICAL); root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp(a,24),dp(a,26),dp(a,24),dp(a,22)); root.setBackground(bg(0xFF292A30,18,a));
        TextView t=text(a,"Conectar ao UniTV",21,0xFFFFFFFF); t.setTypeface(null,Typeface.BOLD); root.addView(t,new LinearLayout.LayoutParams(MATCH_PARENT,dp(a,42)));
        TextView code=text(a,"Conectando...",23,0xFFF3F3F4); code.setTypeface(null,Typeface.BOLD); LinearLayout.LayoutParams cp=new LinearLayout.LayoutParams(MATCH_PARENT,dp(a,70)); root.addView(code,cp);
        TextView msg=text(a,"Aguarde um instante",15,0xFFBFC0C5); root.addView(msg,new LinearLayout.LayoutParams(MATCH_PARENT,dp(a,65)));
        TextView cancel=text(a,"CANCELAR",15,0xFFFFFFFF); cancel.setTypeface(null,Typeface.BOLD); cancel.setBackground(bg(0xFFCF2737,9,a)); root.addView(cancel,new LinearLayout.LayoutParams(MATCH_PARENT,dp(a,48)));
        android.app.AlertDialog d=new android.app.AlertDialog.Builder(a).create(); d.setView(root); d.setOnShowListener(x->{android.view.Window w=d.getWindow(); if(w!=null){w.setBackgroundDrawableResource(android.R.color.transparent); w.setLayout(Math.min(a.getResources().getDisplayMetrics().widthPixels-dp(a,48),dp(a,370)),WRAP_CONTENT);}});
        cancel.setOnClickListener(v->d.dismiss()); d.show();
        // Cleared when the dialog goes away so the polling thread stops and skips UI updates
        boolean[] active={true}; d.setOnDismissListener(i->active[0]=false);
        // The network work runs on a named background thread. Any exception ends it, and its
        // message replaces the dialog's code and message texts if the dialog is still open.
        new Thread(() -> { try {
            // A resumed claim is built locally as ok. A fetched claim must report ok, otherwise
            // its message, or an expiry default, becomes the displayed error.
            JSONObject c; if(resumeClaim!=null&&resumeSecret!=null) c=new JSONObject().put("claim_id",resumeClaim).put("claim_secret",resumeSecret).put("code","Autorizado").put("ok",true); else c=req("claim",ticket,null,null,null); if(!c.optBoolean("ok")) throw new IOException(c.optString("message","QR expirado"));
            String cid=c.optString("claim_id"), sec=c.optString("claim_secret"), display=c.optString("code");
            // Polling starts only if the claim id is 32 and the secret 64 lowercase hex
            // characters.
            if(!(cid.matches("[a-f0-9]{32}")&&sec.matches("[a-f0-9]{64}"))) throw new IOException("Solicitação inválida");
            main.post(()->{ if(active[0]){code.setText(display); msg.setText("Confirme o acesso na TV");}});
            // Polls every 2.5 seconds, up to 100 times, which is about 250 seconds. The loop stops
            // early once the dialog is dismissed, and the resulting timeout error is then never
            // shown.
            for(int i=0;i<100&&active[0];i++){ Thread.sleep(2500); JSONObject s=req("mobile_status",ticket,cid,sec,null); String st=s.optString("state");
                // On approval, the device id is built from ANDROID_ID, with a fixed placeholder
                // used when it is null or shorter than 8 characters. The finish reply must be ok
                // and carry a 64-hex token, which is saved before the dialog closes. A
                // MainActivity host is then told to show home.
                if("approved".equals(st)){ String did=Settings.Secure.getString(a.getContentResolver(),Settings.Secure.ANDROID_ID); if(did==null||did.length()<8) did="unknown00000001"; JSONObject f=req("finish",ticket,cid,sec,"unitvzero-"+did); String token=f.optString("token"); if(!f.optBoolean("ok")||!token.matches("[a-f0-9]{64}")) throw new IOException(f.optString("message","Falha ao vincular")); a.getSharedPreferences("unitv_mobile_session",Activity.MODE_PRIVATE).edit().putString("token",token).apply(); main.post(()->{if(active[0]){d.dismiss(); a.runOnUiThread(()->{ if(a instanceof MainActivity) ((MainActivity)a).showHome(true); });}}); return; }
                // A cancelled or completed state, or a missing or non-positive `expires_in`, ends
                // polling with the expiry error.
                if("cancelled".equals(st)||"completed".equals(st)||s.optInt("expires_in",0)<=0) throw new IOException("QR expirado ou cancelado. Gere outro.");
            } throw new IOException("Tempo de vinculação esgotado.");
        } catch(Exception e){ main.post(()->{ if(active[0]){code.setText("Não foi possível conectar"); code.setTextSize(17); msg.setText(e.getMessage()==null?"Falha de conexão":e.getMessage()); }}); }
        },"UniTVQrPair").start();
    }
}
