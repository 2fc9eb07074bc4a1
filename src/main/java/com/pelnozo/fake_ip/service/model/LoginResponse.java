package com.pelnozo.fake_ip.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to auth/signIn; filled by Gson.
 */
public class LoginResponse {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
