/*
 * Turns a media playback error into a user-facing Portuguese message. It first walks the
 * exception's cause chain looking for HTTP status codes and network exceptions, then falls back to
 * the error's own code. `message` wraps this and returns a caller-supplied fallback whenever no
 * specific message applies.
 */
package com.pelmelia.mobile;

import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.HttpDataSource;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

final class PlaybackDiagnostic {
    static String specific(PlaybackException error) {
        if (error == null) {
            return "";
        }
        Throwable cause = error;
        // Checks the error itself and then at most eleven further causes, so a very deep chain
        // still ends. The first matching link wins: a 503 response found before a deeper timeout
        // yields the server message.
        for (int i = 0; i < 12 && cause != null; i++, cause = cause.getCause()) {
            // Status codes outside the listed ranges, such as 400 or 302, fall through, so deeper
            // causes are still inspected.
            if (cause instanceof HttpDataSource.InvalidResponseCodeException invalid) {
                int code = invalid.responseCode;
                if (code >= 500 && code <= 599) {
                    return "EA5-Servidor temporariamente indisponível. Tente mais tarde.";
                }
                if (code == 404 || code == 410) {
                    return "EC12-Conteúdo indisponível na fonte. Tente outro conteúdo.";
                }
                if (code == 401 || code == 403) {
                    return "EC12-A fonte recusou a reprodução. Consulte o suporte.";
                }
            }
            if (cause instanceof SocketTimeoutException) {
                return "EA9-Tempo de conexão excedido. Tente novamente.";
            }
            if (cause instanceof UnknownHostException || cause instanceof ConnectException) {
                return "EC20-Falha de conexão com o servidor. Verifique a conexão.";
            }
        }
        // Reached only when no cause matched. Unlisted codes give an empty string, which callers
        // treat as "no specific message".
        return switch (error.errorCode) {
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ->
                    "EC20-Falha de conexão com o servidor. Verifique a conexão.";
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ->
                    "EA9-Tempo de conexão excedido. Tente novamente.";
            case PlaybackException.ERROR_CODE_DECODING_FAILED,
                 PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES,
                 PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED ->
                    "EC24-Falha de decodificação ou formato incompatível. Tente outra qualidade.";
            default -> "";
        };
    }

    static String message(PlaybackException error, String fallback) {
        String specific = specific(error);
        // A null error also ends here with the fallback, because `specific` returns an empty
        // string for it.
        return specific.isEmpty() ? fallback : specific;
    }
}
