/*
 * Holds the sign-in credentials, which Gson writes under the keys username and password, in that
 * order.
 */
package com.pelnozo.fake_ip.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * The credentials sent to auth/signIn.
 */
public class LoginRequest {
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
