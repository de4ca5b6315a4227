/*
 * Checks that signature, given as Base64 text, is a SHA1withRSA signature over the UTF-8 bytes of
 * signedData. The check uses the public key stored as Base64-encoded X.509 data.
 */
package com.syvonia.vpnapp.Billing;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a Play purchase's signature against the app's RSA public key. The project holds no key,
 * so no purchase verifies.
 */
public class SignatureVerifier {
    private static final String BASE64_PUBLIC_KEY = "";

    public static boolean verify(String signedData, String signature) {
        // A null argument is rejected before any key or signature work starts.
        if (BASE64_PUBLIC_KEY.isEmpty() || signedData == null || signature == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(BASE64_PUBLIC_KEY, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
