// Stand-in for Google Mobile Ads' AdError: code, domain and message.
package com.google.android.gms.ads;

public class a {
    /** Domain of the errors these stand-ins make. */
    public static final String DOMAIN = "com.google.android.gms.ads";

    private final int code;
    private final String message;
    private final String domain;

    public a(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** Error code. */
    public int a() {
        return code;
    }

    /** Error domain. */
    public String b() {
        return domain;
    }

    /** Error message. */
    public String c() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
