// Stand-in for the VPN SDK's partner backend (see UnifiedSDK): it holds the server countries that
// a run or a test gives it, none unless given.
package com.anchorfree.sdk;

import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.response.AvailableCountries;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.vpnsdk.callbacks.Callback;

import java.util.ArrayList;
import java.util.List;

public class Backend {
    private static final List<String> countryCodes = new ArrayList<>();

    public static void setCountries(List<String> codes) {
        countryCodes.clear();
        countryCodes.addAll(codes);
    }

    public void login(AuthMethod authMethod, Callback<User> callback) {
        UnifiedSDK.post(() -> callback.success(new User()));
    }

    public void countries(Callback<AvailableCountries> callback) {
        List<String> codes = new ArrayList<>(countryCodes);
        UnifiedSDK.post(() -> callback.success(new AvailableCountries(codes)));
    }
}
