/*
 * An OkHttp interceptor that adds an Authorization header to each outgoing request when a token is
 * available.
 */
package com.evtaza.app.common;

import com.evtaza.app.authentication.dto.AuthenticationDto;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the member's access token with each call as a bearer token.
 */
public class LoginInterceptor implements Interceptor {

    private final AuthenticationDto authentication;

    public LoginInterceptor(AuthenticationDto authentication) {
        this.authentication = authentication;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The token is read on each call, not when the interceptor is built. With no
        // authentication, no token or no access token, the request goes out unchanged.
        if (authentication != null && authentication.getToken() != null
                && authentication.getToken().getAccessToken() != null) {
            // header replaces any Authorization header the request already had.
            request = request.newBuilder()
                    .header("Authorization", "Bearer " + authentication.getToken().getAccessToken())
                    .build();
        }
        return chain.proceed(request);
    }
}
