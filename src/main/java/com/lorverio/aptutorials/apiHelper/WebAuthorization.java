/*
 * Builds an HTTP Basic authorization header and returns it as a one-entry map keyed by
 * JsonFields.AUTHORIZATION_KEY, ready to pass as request headers.
 */
package com.lorverio.aptutorials.apiHelper;

import android.util.Base64;

import java.util.HashMap;

public class WebAuthorization {
    public static HashMap<String, String> checkAuthentication() {
        String credential = String.format("%s:%s", "API_USERNAME_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
        // NO_WRAP keeps the encoded credential free of line breaks, which a header value cannot
        // contain.
        final String auth = "Basic " + Base64.encodeToString(credential.getBytes(), Base64.NO_WRAP);
        HashMap<String, String> authentication = new HashMap<>();
        authentication.put(JsonFields.AUTHORIZATION_KEY, auth);
        return authentication;
    }
}
