/*
 * Runs an in-app subscription renewal flow: it fetches a quote from a billing endpoint, lets the
 * user pick a plan or extra screens and a payment gateway, may ask for a payer email, creates an
 * order, and then shows that order's payment code while polling its status. Each step builds a new
 * page through screen(), which records only the latest page in `page`, so asynchronous callbacks
 * compare against it before touching the UI. Network calls run on a background thread in call()
 * and deliver their results on the main looper. A generation counter discards responses from
 * superseded requests, and `busy` stops status polls from overlapping another call. Every request
 * carries the session token, and valid() requires a live activity and an unchanged signed-in token
 * before a request starts or a result is delivered.
 */
package com.pelmelia.mobile;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance belongs to one entry point (menu or open) and holds the state of one renewal
 * session across its chained pages.
 */
final class NativeRenewal {
    private final Activity activity;
    private final String token;
    /**
     * Supplies the token that is signed in right now; valid() compares it to `token`, so signing
     * out or switching accounts stops further requests and callbacks.
     */
    private final Supplier<String> current;
    /**
     * Runs only when the user closes the page for a fulfilled order.
     */
    private final Runnable refresh;
    private final Handler ui = new Handler(Looper.getMainLooper());
    /**
     * The most recently built page. Callbacks compare their own page against it to tell whether
     * the user has moved on.
     */
    private RenewalPage page;
    /**
     * Set when call() starts and cleared only when the response of the latest generation arrives.
     * Status polls and the manual check wait while it is set.
     */
    private boolean busy;
    /**
     * Stays true until a quote response says otherwise. A missing flag also counts as true.
     */
    private boolean mpEmailRequired = true;
    /**
     * Keyed by the total screen count of each additional-screens offer from the last quote.
     * confirm() reads it to show future renewal prices.
     */
    private final HashMap<Integer, JSONObject> nextPrices = new HashMap<>();
    /**
     * Raw expiry string from the last quote, formatted only when the add-screens confirmation is
     * shown.
     */
    private String currentExpiry = "";
    /**
     * Pending order from the last quote, or null. While it is set, gateway() shows that order
     * instead of starting a new one.
     */
    private JSONObject pendingOrder;
    /**
     * Incremented by each call(); only the response whose generation is still current gets
     * delivered.
     */
    private int requestGeneration;

    private NativeRenewal(Activity activity, String token, Supplier<String> current, Runnable refresh) {
        this.activity = activity;
        this.token = token;
        this.current = current;
        this.refresh = refresh;
    }

    /**
     * Builds the entry page with two cards. The renewal card checks valid() when tapped rather
     * than when built, so a sign-out in between shows the sign-in message instead of loading
     * plans.
     */
    static void menu(Activity activity, String token, Supplier<String> current, Runnable refresh, Runnable redeem) {
        var renewal = new NativeRenewal(activity, token, current, refresh);
        var sheet = renewal.screen("Recarga e assinatura", "Escolha como deseja renovar seu acesso.", null);
        Runnable openPlans = () -> {
            if (renewal.valid()) {
                renewal.quote();
            } else {
                renewal.message("Entre com sua conta para consultar a renovação.", null);
            }
        };
        sheet.card("Renovar assinatura",
                "",
                "Planos, telas adicionais e pagamento via Pix", true, openPlans);
        sheet.card("Resgatar código VIP",
                "",
                "Ative ou renove usando seu código de resgate", false,
                () -> {
                    // The sheet is dismissed before the redeem callback runs, so the redeem flow
                    // does not open on top of this menu.
                    sheet.dialog.dismiss();
                    redeem.run();
                });
        sheet.show();
    }

    static void open(Activity activity, String token, Supplier<String> current, Runnable refresh) {
        var renewal = new NativeRenewal(activity, token, current, refresh);
        // Accepts only a token of exactly 64 lowercase hex characters. Without this early message,
        // quote() would return silently, because load() gives up when valid() fails.
        if (token == null || !token.matches("[a-f0-9]{64}")) {
            renewal.message("Entre com sua conta para consultar a renovação.", null);
            return;
        }
        renewal.quote();
    }

    /**
     * True only while the activity is neither finishing nor destroyed and the token still equals
     * the current one. A null token always fails.
     */
    private boolean valid() {
        return !activity.isFinishing() && !activity.isDestroyed()
                && token != null && token.equals(current.get());
    }

    /**
     * The old dialog is passed on only if it is still showing. The old page's leave hook runs
     * first, which on the order page stops polling. After the swap, callbacks tied to the old page
     * fail their `page == sheet` checks.
     */
    private RenewalPage screen(String title, String subtitle, Runnable back) {
        var previous = page != null && page.dialog.isShowing() ? page.dialog : null;
        if (page != null && page.leave != null) page.leave.run();
        page = new RenewalPage(activity, title, subtitle, back, previous);
        return page;
    }

    private void message(String text, Runnable back) {
        // Nothing is shown once the activity is finishing or destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        var sheet = screen("Assinatura", text, back);
        // With no back action, the button simply closes the dialog.
        sheet.next("Voltar", true, () -> {
            if (back != null) back.run(); else sheet.dialog.dismiss();
        });
        sheet.show();
    }

    /**
     * Every action body starts with the action name and the session token. Putting string values
     * is not expected to fail here, so the checked exception is rethrown unchecked.
     */
    private JSONObject request(String action) {
        var body = new JSONObject();
        try {
            body.put("action", action);
            body.put("token", token);
            return body;
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Sends one POST with no retry. The connect timeout is 12 s and the read timeout is 35 s. A
     * body that is not JSON makes the JSONObject constructor throw, and call() turns that into a
     * generic message response.
     */
    private JSONObject post(JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                Endpoints.url("https://billing.example/api/app-renewal.php")).openConnection();
        try {
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(12_000);
            connection.setReadTimeout(35_000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            // Redirects are not followed, and any 3xx reply fails instead of being read.
            if (code >= 300 && code < 400) throw new IOException("Redirecionamento recusado");
            // Error replies are read from the error stream, so a JSON message from the server
            // still reaches the caller as a normal response.
            InputStream raw = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (raw == null) throw new IOException("Sem resposta");
            var bytes = new ByteArrayOutputStream();
            try (InputStream in = raw) {
                byte[] buffer = new byte[4096];
                int count;
                // Responses are capped at 1 MiB.
                while ((count = in.read(buffer)) != -1) {
                    // The size is checked before each write, so the buffer never passes 1,048,576
                    // bytes. For example, with 1,046,000 bytes already held, a full 4096-byte read
                    // would make 1,050,096 and fails.
                    if (bytes.size() + count > 1_048_576) throw new IOException("Resposta muito extensa");
                    bytes.write(buffer, 0, count);
                }
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            // Runs on success and on every failure path, including a size or redirect error.
            connection.disconnect();
        }
    }

    /**
     * Every call supersedes the ones before it. For example, a poll running as generation 3,
     * followed by the user opening the plans (generation 4), means the poll's reply is dropped,
     * and `busy` stays set until generation 4 answers.
     */
    private void call(JSONObject body, Consumer<JSONObject> done) {
        // With no valid session, nothing is sent, `busy` is left untouched and `done` never runs.
        if (!valid()) return;
        final int generation = ++requestGeneration;
        busy = true;
        new Thread(() -> {
            JSONObject response;
            try {
                response = post(body);
            } catch (Exception ex) {
                // Any failure, whether network, HTTP parsing or JSON, becomes a response holding
                // only "message". Callers read the missing "ok" as false and show that text.
                response = new JSONObject();
                try {
                    response.put("message", "Não foi possível consultar o painel. Confira seu pedido antes de tentar novamente.");
                } catch (Exception ignored) { }
            }
            final JSONObject result = response;
            // The result is handed back to the main thread, since `done` builds views.
            ui.post(() -> {
                // Results of superseded requests are dropped.
                if (generation != requestGeneration) return;
                busy = false;
                // A reply that arrives after sign-out still clears `busy`, but it is not
                // delivered.
                if (valid()) done.accept(result);
            });
        }, "NativeRenewal").start();
    }

    /**
     * Shows a progress page with no back action, then delivers the reply only if that page is
     * still current and showing. If the user closed it or another page replaced it, the reply is
     * dropped.
     */
    private void load(String title, JSONObject body, Consumer<JSONObject> done, Runnable back) {
        if (!valid()) return;
        var sheet = screen(title, "Aguarde um instante. Você pode sair sem perder o pedido.", null);
        var progress = new ProgressBar(activity);
        sheet.add(progress);
        sheet.show();
        call(body, response -> {
            if (page == sheet && sheet.dialog.isShowing()) done.accept(response);
        });
    }

    /**
     * Uses the pt-BR locale, so 12990 cents becomes "R$ 129,90".
     */
    private String money(long cents) {
        return String.format(new Locale("pt", "BR"), "R$ %.2f", cents / 100.0);
    }

    private String kind(String value) {
        // Any value other than "annual", including an empty string, is shown as monthly.
        return "annual".equals(value) ? "Anual" : "Mensal";
    }

    /**
     * Reads the first ten characters as year-month-day and reorders them to day/month/year. A
     * shorter or malformed value throws inside the try and is returned unchanged.
     */
    private String expiry(String value) {
        try {
            String[] part = value.substring(0, 10).split("-");
            return part[2] + "/" + part[1] + "/" + part[0];
        } catch (Exception ex) {
            return value;
        }
    }

    /**
     * A successful quote resets the session state that later steps read: the email flag, the
     * expiry, the next prices and the pending order.
     */
    private void quote() {
        load("Renovação e telas", request("quote"), response -> {
            if (!response.optBoolean("ok")) {
                message(response.optString("message", "Consulta indisponível."), null);
                return;
            }
            // The default of true means a response without the flag still asks for a payer email.
            mpEmailRequired = response.optBoolean("mercadopago_email_required", true);
            JSONObject plan = response.optJSONObject("current_plan");
            if (plan == null) { message("Plano indisponível.", null); return; }
            var sheet = screen("Renovação e telas",
                    "Gerencie sua assinatura diretamente pelo aplicativo.", null);
            currentExpiry = plan.optString("expires_at");
            // Cleared before refilling, so offers from an earlier quote cannot feed confirm().
            nextPrices.clear();
            sheet.metric("Seu plano atual",
                    kind(plan.optString("kind")) + "  •  " + plan.optInt("screens") + " telas");
            sheet.note((plan.optBoolean("expired") ? "Vencido em " : "Válido até ")
                    + expiry(plan.optString("expires_at")));
            JSONObject order = response.optJSONObject("pending_order");
            // Assigned even when null, so a finished order no longer blocks new payments.
            pendingOrder = order;
            if (order != null) {
                sheet.section("Pedido em andamento");
                sheet.card("Pix pendente", money(order.optLong("amount_cents")),
                        "Consulte ou pague quando quiser. Você pode continuar usando o aplicativo.", true,
                        () -> order(order));
                sheet.note("Para emitir outro Pix, o pedido anterior precisa ser concluído ou encerrado pelo provedor.");
            }
            JSONArray plans = response.optJSONArray("plans");
            JSONArray extras = response.optJSONArray("additional_screens");
            JSONArray gateways = response.optJSONArray("gateways");
            // Checkout options appear only if checkout is enabled and at least one gateway is
            // offered.
            if (response.optBoolean("checkout_enabled") && gateways != null && gateways.length() > 0) {
                sheet.section("Renovar assinatura");
                // Entries that are not objects are skipped. The plan card says 365 days only when
                // "days" is exactly 365; any other value shows 30 days.
                if (plans != null) for (int i = 0; i < plans.length(); i++) {
                    var item = plans.optJSONObject(i);
                    if (item == null) continue;
                    sheet.card(kind(item.optString("kind")) + " • "
                                    + item.optInt("screens") + " telas",
                            money(item.optLong("amount_cents")),
                            item.optInt("days") == 365 ? "365 dias de acesso" : "30 dias de acesso",
                            true, () -> gateway("renew", item.optString("kind"),
                                    item.optInt("screens"), item.optInt("amount_cents"), gateways));
                }
                if (extras != null && extras.length() > 0) {
                    sheet.section("Telas adicionais");
                    sheet.note("Ativação após o Pix. O vencimento atual não muda. As telas extras entram no valor das próximas renovações.");
                    for (int i = 0; i < extras.length(); i++) {
                        var item = extras.optJSONObject(i);
                        if (item == null) continue;
                        // If two offers share a total, the later one replaces the earlier in the
                        // map.
                        nextPrices.put(item.optInt("total"), item);
                        // For add offers, the value passed on as `screens` is the new total, not
                        // the number added, and confirm() looks up the next prices by it.
                        sheet.card("+" + item.optInt("additional") + " telas • Total " + item.optInt("total"),
                                money(item.optLong("amount_cents")) + " agora",
                                futureText(item, plan.optString("kind")), false,
                                () -> gateway("add", plan.optString("kind"),
                                        item.optInt("total"), item.optInt("amount_cents"), gateways));
                    }
                }
            } else if (order == null) {
                // This branch shows only when checkout is off and no order is pending; a pending
                // order already has its own card.
                sheet.section("Pagamento online");
                String reason = response.optString("message", "");
                // The server message is used unless it is empty or the generic unavailable text.
                // Otherwise the reasons are checked in order: not configured, then no gateways,
                // then temporarily down. For example, an empty message, configured true and an
                // empty gateway list give the no-payment-setup note.
                sheet.note(!reason.isEmpty() && !reason.equals("Pagamento online indisponível no momento.")
                        ? reason
                        : !response.optBoolean("configured") ? "Solicite ao seu revendedor a configuração dos valores de renovação."
                        : gateways == null || gateways.length() == 0 ? "Seu revendedor ainda não configurou o recebimento via Pix."
                        : "O pagamento online está temporariamente indisponível.");
                sheet.next("Consultar novamente", true, this::quote);
            }
            sheet.note("Valores conforme a tabela atual do revendedor. O Pix não gera cobrança automática recorrente.");
            sheet.section("Pagamentos");
            // A null cursor asks for the first history page.
            sheet.next("Histórico de pagamentos", false, () -> history(null));
            sheet.show();
        }, null);
    }

    private String futureText(JSONObject item, String kind) {
        // The plan kind picks the key. An annual plan reads "next_annual_cents" with a yearly
        // suffix, and any other kind reads the monthly key. An offer without that key falls back
        // to generic text.
        String key = "annual".equals(kind) ? "next_annual_cents" : "next_monthly_cents";
        return item.has(key) ? "Próxima renovação: " + money(item.optLong(key))
                + ("annual".equals(kind) ? " / ano" : " / 30 dias")
                : "Próxima renovação inclui todas as telas.";
    }

    private void gateway(String operation, String kind, int screens, int cents, JSONArray gateways) {
        // A pending order blocks a new one. The user is sent to that order instead.
        if (pendingOrder != null) {
            var sheet = screen("Pedido em andamento",
                    "Existe um Pix anterior. Consulte o pedido antes de emitir outro.", this::quote);
            sheet.metric("Valor do Pix pendente", money(pendingOrder.optLong("amount_cents")));
            sheet.card("Consultar Pix", "", "Ver status ou retomar o pagamento", true,
                    () -> order(pendingOrder));
            sheet.next("Voltar aos planos", false, this::quote);
            sheet.show();
            return;
        }
        // With a single gateway the picker is skipped, which is why the back actions later return
        // to quote().
        if (gateways.length() == 1) {
            paymentEmail(operation, kind, screens, cents, gateways.optString(0), gateways);
            return;
        }
        var sheet = screen("Pagamento via Pix", "Selecione a forma de recebimento disponível.",
                this::quote);
        sheet.metric("Valor do pedido", money(cents));
        for (int i = 0; i < gateways.length(); i++) {
            String gateway = gateways.optString(i);
            // Only the two recognised gateway ids get buttons; any other id in the list is
            // skipped.
            if ("mercadopago".equals(gateway) || "syncpay".equals(gateway)) {
                sheet.next("mercadopago".equals(gateway) ? "Mercado Pago • Pix" : "SyncPay • Pix",
                        true, () -> paymentEmail(operation, kind, screens, cents,
                                gateway, gateways));
            }
        }
        sheet.show();
    }

    private void paymentEmail(String operation, String kind, int screens, int cents,
                              String gateway, JSONArray gateways) {
        // The email page appears only for the gateway that needs it, and only while the quote
        // requires it. Every other case goes straight to confirm() with a null email.
        if ("mercadopago".equals(gateway) && mpEmailRequired) {
            var sheet = screen("E-mail do comprador",
                    "Informe seu e-mail para este pagamento pelo Mercado Pago. Seu e-mail de acesso e recuperação não será alterado.",
                    () -> {
                        // Back returns to wherever the user came from: the plans when the picker
                        // was skipped, otherwise the picker.
                        if (gateways.length() == 1) quote();
                        else gateway(operation, kind, screens, cents, gateways);
                    });
            sheet.metric("Valor do pedido", money(cents));
            sheet.section("Seu e-mail");
            var field = new EditText(activity);
            field.setSingleLine(true);
            field.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // The field caps input at 128 characters, and proceed checks the same limit again on
            // the trimmed text.
            field.setFilters(new InputFilter[] { new InputFilter.LengthFilter(128) });
            field.setTextColor(0xffffffff);
            field.setHintTextColor(sheet.muted);
            field.setHint("nome@exemplo.com");
            field.setTextSize(16);
            field.setPadding(sheet.dp(14), sheet.dp(12), sheet.dp(14), sheet.dp(12));
            field.setBackground(sheet.shape(sheet.surface, sheet.surface, 9, sheet.edge));
            field.setMinHeight(sheet.dp(50));
            field.setFocusable(true);
            sheet.add(field);
            Runnable proceed = () -> {
                String email = field.getText().toString().trim();
                // Trimmed input must match the platform email pattern. On failure the field shows
                // an error, keeps focus and nothing advances.
                if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()
                        || email.length() > 128) {
                    field.setError("Informe um e-mail válido");
                    field.requestFocus();
                    return;
                }
                // The keyboard is hidden before the page is replaced by the confirmation.
                var keyboard = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (keyboard != null) keyboard.hideSoftInputFromWindow(field.getWindowToken(), 0);
                confirm(operation, kind, screens, cents, gateway, gateways, email);
            };
            field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            // The keyboard's next action submits just like the Continuar button.
            field.setOnEditorActionListener((view, action, event) -> {
                if (action == EditorInfo.IME_ACTION_NEXT) {
                    proceed.run();
                    return true;
                }
                return false;
            });
            sheet.item("Continuar", true, proceed);
            sheet.show();
            // Set after show(), so the dialog resizes above the keyboard instead of being covered
            // by it.
            sheet.dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            field.requestFocus();
            return;
        }
        confirm(operation, kind, screens, cents, gateway, gateways, null);
    }

    private void confirm(String operation, String kind, int screens, int cents,
                         String gateway, JSONArray gateways, String payerEmail) {
        // Back follows the same path as forward: the email page when it was shown, otherwise the
        // plans or the gateway picker.
        var sheet = screen("Confirmar pedido", null, () -> {
            if ("mercadopago".equals(gateway) && mpEmailRequired) {
                paymentEmail(operation, kind, screens, cents, gateway, gateways);
            } else if (gateways.length() == 1) {
                quote();
            } else {
                gateway(operation, kind, screens, cents, gateways);
            }
        });
        sheet.metric("Valor total", money(cents));
        sheet.metric("Plano", kind(kind) + "  •  " + screens + " telas");
        if (operation.equals("add")) {
            sheet.note("Pagamento único agora. As " + screens + " telas ficam disponíveis após a confirmação do Pix. Vencimento mantido: " + expiry(currentExpiry) + ".");
            JSONObject next = nextPrices.get(screens);
            // Future prices appear only when the quoted offer for this total has both the monthly
            // and the annual value.
            if (next != null && next.has("next_monthly_cents") && next.has("next_annual_cents")) {
                sheet.section("Valores das próximas renovações");
                sheet.metric("A cada 30 dias • " + screens + " telas", money(next.optLong("next_monthly_cents")));
                sheet.metric("A cada 365 dias • " + screens + " telas", money(next.optLong("next_annual_cents")));
            }
            sheet.note("Os valores futuros seguem a tabela vigente do revendedor. Não há débito automático.");
        } else {
            sheet.note("Renovação da assinatura. O acesso será atualizado após a confirmação do Pix. Não há débito automático.");
        }
        if (payerEmail != null) sheet.note("E-mail do pagamento: " + payerEmail);
        sheet.next("Gerar Pix", true,
                () -> create(operation, kind, screens, cents, gateway, payerEmail));
        sheet.show();
    }

    private void create(String operation, String kind, int screens, int cents,
                        String gateway, String payerEmail) {
        JSONObject body = request("create");
        try {
            // Each create gets a fresh 32-hex-character id from a random UUID with its dashes
            // removed.
            body.put("order_id", UUID.randomUUID().toString().replace("-", ""));
            body.put("operation", operation);
            body.put("kind", kind);
            body.put("screens", screens);
            body.put("amount_cents", cents);
            body.put("gateway", gateway);
            if (payerEmail != null) body.put("payer_email", payerEmail);
        } catch (JSONException ex) {
            // If the body cannot be built, the user gets a message with a way back to the plans
            // and nothing is sent.
            message("Pedido inválido.", this::quote);
            return;
        }
        load("Gerando Pix", body, response -> {
            JSONObject order = response.optJSONObject("order");
            // Only a reply with "ok" set and an order object counts as success. Anything else
            // shows the server text, or a prompt to check the order first.
            if (!response.optBoolean("ok") || order == null) {
                message(response.optString("message", "Consulte o pedido antes de tentar novamente."), this::quote);
                return;
            }
            order(order);
        }, this::quote);
    }

    /**
     * Shows an order by its status: fulfilled gets a confirmation page, cancelled gets a message,
     * and any other status gets the payment page that polls.
     */
    private void order(JSONObject order) {
        final String id = order.optString("id");
        final String status = order.optString("status");
        if ("fulfilled".equals(status)) {
            var done = screen("Pagamento confirmado", "Sua assinatura foi atualizada.", null);
            done.metric("Valor pago", money(order.optLong("amount_cents")));
            done.metric("Plano ativo", kind(order.optString("kind")) + " • " + order.optInt("screens") + " telas");
            done.note("Válido até " + expiry(order.optString("expires_at"))
                    + ". Consulte a área de renovação para ver os novos valores.");
            // The dialog is dismissed before refresh runs, so the refresh is not hidden behind it.
            done.next("Concluir", true, () -> { done.dialog.dismiss(); refresh.run(); });
            done.show();
            return;
        }
        if ("cancelled".equals(status)) {
            message("Pagamento cancelado. Nenhum novo acesso foi ativado.", this::quote);
            return;
        }

        var sheet = screen("Pagamento Pix", "Pagamento seguro • Confirmação automática", this::quote);
        // The page is split into two columns: the summary goes in the first and the payment code
        // in the second.
        var columns = sheet.split();
        sheet.column(columns[0]);
        sheet.section("Resumo do pedido");
        sheet.metric("Valor a pagar", money(order.optLong("amount_cents")));
        sheet.note(("add".equals(order.optString("operation")) ? "Telas adicionais"
                : "Renovação " + kind(order.optString("kind"))) + " • "
                + order.optInt("screens") + " telas");
        sheet.note("Recebimento: " + ("mercadopago".equals(order.optString("gateway")) ? "Mercado Pago" : "SyncPay"));
        // This label is reused by the poll and by the manual check to report progress and errors.
        final var info = sheet.text("Aguardando pagamento", 16, true, 0xffffd17a);
        sheet.add(info);
        sheet.note("Pode sair desta tela e continuar usando o aplicativo. O pedido fica salvo no histórico.");
        sheet.column(columns[1]);
        sheet.section("Pague com Pix");
        final String pix = order.optString("pix", "");
        final String qr = order.optString("qr_image", "");
        // Only a PNG data URI shorter than 400,000 characters is decoded. The 22 characters
        // skipped are exactly the "data:image/png;base64," prefix. If decoding fails, no image is
        // shown, but the copy button still works.
        if (qr.startsWith("data:image/png;base64,") && qr.length() < 400_000) {
            try {
                byte[] image = Base64.decode(qr.substring(22), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                if (bitmap != null) {
                    var view = new ImageView(activity);
                    view.setImageBitmap(bitmap);
                    view.setContentDescription("QR Code Pix");
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The image is 178 in the TV layout and 218 otherwise.
                    sheet.centered(view, sheet.tv ? 178 : 218);
                }
            } catch (Exception ignored) { }
        }
        // The copy button appears only when a code exists. It checks valid() again, since it may
        // be tapped long after the page was built.
        if (!pix.isEmpty()) sheet.item("Copiar código Pix", true, () -> {
            if (!valid()) return;
            var clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("Pix", pix));
                Toast.makeText(activity, "Pix copiado", Toast.LENGTH_SHORT).show();
            }
        });
        sheet.note(pix.isEmpty() ? "Cobrança em processamento. Consulte novamente ou volte mais tarde."
                : "Abra o aplicativo do seu banco e escaneie o QR Code ou cole o código Pix.");
        // In the TV layout, the later controls go back to the first column.
        if (sheet.tv) sheet.column(columns[0]);
        // Polls the order status every 15 seconds while this page is showing.
        final Runnable[] poll = new Runnable[1];
        // Reschedules itself and stops once its page is replaced, the dialog is hidden or the
        // session is invalid. While another call is running, it waits another 15 s without sending
        // anything.
        poll[0] = new Runnable() {
            @Override
            public void run() {
                if (page != sheet || !sheet.dialog.isShowing() || !valid()) return;
                if (busy) {
                    ui.postDelayed(this, 15_000);
                    return;
                }
                JSONObject body = request("status");
                try { body.put("order_id", id); } catch (JSONException ex) { return; }
                // A reply whose status has left "reserved", or whose payment code has changed,
                // rebuilds the page through order(). Otherwise the label is updated and the next
                // poll is booked.
                call(body, response -> {
                    if (page != sheet || !sheet.dialog.isShowing()) return;
                    JSONObject current = response.optJSONObject("order");
                    if (current != null && (!"reserved".equals(current.optString("status"))
                            || !pix.equals(current.optString("pix", "")))) {
                        order(current);
                    } else {
                        info.setText(current == null
                                ? response.optString("message", "Não foi possível consultar. Tente novamente.")
                                : "Aguardando pagamento");
                        // Clearing pending callbacks first keeps at most one scheduled poll, even
                        // after a manual check has already run one.
                        ui.removeCallbacks(this);
                        ui.postDelayed(this, 15_000);
                    }
                });
            }
        };
        sheet.item("Já paguei • verificar", false, () -> {
            // While a call is running, the button only reports that a check is in progress instead
            // of starting another.
            if (busy) {
                info.setText("Verificação em andamento…");
                return;
            }
            info.setText("Consultando pagamento…");
            // The scheduled poll is cancelled and run at once. Its reply then books the next one.
            ui.removeCallbacks(poll[0]);
            poll[0].run();
        });
        // The cancel option appears only when the order says it can be cancelled.
        if (order.optBoolean("can_cancel")) {
            sheet.next("Cancelar Pix não pago", false, () -> cancelConfirm(order));
        } else {
            sheet.note("Novo Pix disponível após a confirmação ou encerramento desta cobrança pelo provedor.");
        }
        sheet.next("Voltar aos planos", false, this::quote);
        sheet.item("Sair e continuar usando", false, sheet.dialog::dismiss);
        // Runs from screen() when another page replaces this one, and from the dismiss listener.
        // Running it twice only removes callbacks that are already gone.
        sheet.leave = () -> ui.removeCallbacks(poll[0]);
        sheet.dialog.setOnDismissListener(ignored -> sheet.leave.run());
        sheet.show();
        // The first automatic check happens 15 s after the page is shown.
        ui.postDelayed(poll[0], 15_000);
    }

    /**
     * Back and keep both reopen the order from the object held here, which starts a fresh payment
     * page and poll. After a confirmed cancel, order() routes the returned order by its status.
     */
    private void cancelConfirm(JSONObject order) {
        var confirm = screen("Cancelar pagamento",
                "O cancelamento será confirmado pelo provedor. Se o Pix já tiver sido pago, o pedido será processado normalmente.",
                () -> order(order));
        confirm.metric("Valor", money(order.optLong("amount_cents")));
        confirm.next("Confirmar cancelamento", true, () -> {
            JSONObject body = request("cancel");
            try { body.put("order_id", order.optString("id")); } catch (JSONException ex) { return; }
            load("Cancelando Pix", body, response -> {
                JSONObject current = response.optJSONObject("order");
                if (current != null) order(current);
                else message(response.optString("message", "Não foi possível confirmar o cancelamento."), this::quote);
            }, this::quote);
        });
        confirm.next("Manter pagamento", false, () -> order(order));
        confirm.show();
    }

    /**
     * Pages through history with a cursor; a null cursor asks for the first page. Each further
     * page opens as a new page, and back from any page returns to the plans.
     */
    private void history(Long before) {
        JSONObject body = request("history");
        if (before != null) {
            try {
                body.put("before_rowid", before);
            } catch (JSONException ex) {
                return;
            }
        }
        load("Histórico de pagamentos", body, response -> {
            if (!response.optBoolean("ok")) {
                message(response.optString("message", "Histórico indisponível."), this::quote);
                return;
            }
            JSONArray orders = response.optJSONArray("orders");
            var sheet = screen("Histórico de pagamentos", null, this::quote);
            if (orders == null || orders.length() == 0) sheet.note("Nenhum pagamento registrado.");
            if (orders != null) for (int i = 0; i < orders.length(); i++) {
                JSONObject item = orders.optJSONObject(i);
                if (item == null) continue;
                String status = item.optString("status");
                // Any status other than fulfilled or cancelled is shown as pending.
                String state = "fulfilled".equals(status) ? "Confirmado" : "cancelled".equals(status) ? "Cancelado" : "Pendente";
                sheet.next(("add".equals(item.optString("operation")) ? "Telas adicionais" : "Renovação")
                        + "  •  " + money(item.optLong("amount_cents")) + "\n"
                        + expiry(item.optString("created_at")) + "  •  " + state, false, () -> {
                    // Tapping an entry fetches the order's current status instead of opening the
                    // list item as it is.
                    JSONObject statusBody = request("status");
                    try { statusBody.put("order_id", item.optString("id")); } catch (JSONException ex) { return; }
                    load("Consultar pagamento", statusBody, reply -> {
                        JSONObject order = reply.optJSONObject("order");
                        if (order != null) order(order);
                        else message(reply.optString("message", "Pedido indisponível."), this::quote);
                    }, this::quote);
                });
            }
            // A missing or zero cursor means there are no more pages, so the more button is not
            // added.
            long rowid = response.optLong("next_cursor", 0);
            if (rowid > 0) sheet.next("Mais pagamentos", false, () -> history(rowid));
            sheet.show();
        }, this::quote);
    }
}
