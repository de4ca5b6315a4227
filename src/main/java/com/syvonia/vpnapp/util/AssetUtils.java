/*
 * Reads an asset file into a String for the app's JSON loaders.
 */
package com.syvonia.vpnapp.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetUtils {

    /**
     * Reads a whole asset as UTF-8 text; a missing asset reads as null.
     */
    public static String readAsset(String name, Context context) {
        // try-with-resources closes the stream on both success and failure.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // The file is read in 8 KB chunks until read returns -1, so an asset of any size comes
            // through whole. The bytes are decoded only once at the end, so a multi-byte character
            // split across two chunks stays intact.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        }
    }
}
