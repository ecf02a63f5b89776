/*
 * The one place that reads the server setting: the system property "pelmelia.server" (or the
 * environment variable PELMELIA_SERVER), e.g. http://127.0.0.1:8765. When set, the
 * catalog/pairing/billing hosts named in the code are replaced by it; when not, URLs stay as given.
 */
package com.pelmelia.mobile;

final class Endpoints {
    private Endpoints() {}

    static String url(String url) {
        String server = System.getProperty("pelmelia.server", System.getenv("PELMELIA_SERVER"));
        if (server == null || server.isEmpty() || url == null) return url;
        return url.replaceFirst("^https://(catalog|pairing|billing)\\.example", server.replaceAll("/+$", ""));
    }
}
