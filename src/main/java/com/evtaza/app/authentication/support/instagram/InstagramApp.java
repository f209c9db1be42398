/*
 * Runs an implicit-grant sign-in in a WebView dialog. authorize loads the authorization URL with
 * the client id, redirect URI and response_type=token, and every navigation passes through
 * onRedirect. When the callback URL is reached, the dialog closes and the token or an error is
 * taken from the URL and reported to the listener. setListener must come before authorize, since
 * onRedirect calls the listener without a null check. The token and user id are read from the
 * getters after onSuccess.
 */
package com.evtaza.app.authentication.support.instagram;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Instagram sign-in: shows Instagram's authorization page in a dialog and takes the access token
 * from the redirect to the callback URL (implicit grant). The token starts with the member's
 * Instagram user id.
 */
public class InstagramApp {

    private static final String AUTH_URL = "https://api.instagram.com/oauth/authorize/";

    private final Context context;
    private final String clientId;
    private final String callbackUrl;
    private OAuthAuthenticationListener listener;
    private Dialog dialog;
    private String mAccessToken;
    private String mUserId;

    public InstagramApp(Context context, String clientId, String clientSecret, String callbackUrl) {
        this.context = context;
        this.clientId = clientId;
        this.callbackUrl = callbackUrl;
    }

    public void setListener(OAuthAuthenticationListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the callback URL itself.
                return onRedirect(url);
            }
        });
        dialog = new Dialog(context);
        dialog.setContentView(webView);
        dialog.show();
        webView.loadUrl(Uri.parse(AUTH_URL).buildUpon()
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", callbackUrl)
                .appendQueryParameter("response_type", "token")
                .build().toString());
    }

    /**
     * Handles a page the dialog is sent to; true when it was the redirect to the callback URL.
     */
    public boolean onRedirect(String url) {
        // Any other page loads normally inside the dialog.
        if (url == null || !url.startsWith(callbackUrl)) {
            return false;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // The token comes after '#'; turning that into '?' lets getQueryParameter read it, e.g.
        // cb#access_token=123.abc becomes cb?access_token=123.abc.
        Uri uri = Uri.parse(url.replace('#', '?'));
        String token = uri.getQueryParameter("access_token");
        if (token == null || token.isEmpty()) {
            String error = uri.getQueryParameter("error_description");
            // Prefers error_description, then error; either may be null.
            listener.onFail(error != null ? error : uri.getQueryParameter("error"));
        } else {
            mAccessToken = token;
            // The user id is the part before the first dot: "123.abc" gives "123", and a token
            // with no dot is used whole.
            mUserId = token.contains(".") ? token.substring(0, token.indexOf('.')) : token;
            listener.onSuccess();
        }
        // True even on error, since the callback URL has been handled.
        return true;
    }

    public String getmAccessToken() {
        return mAccessToken;
    }

    public String getmUserId() {
        return mUserId;
    }

    public interface OAuthAuthenticationListener {
        void onSuccess();

        void onFail(String error);
    }
}
