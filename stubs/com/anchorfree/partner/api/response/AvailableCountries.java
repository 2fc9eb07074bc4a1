// Stand-in for the VPN SDK's list of server countries (see com.anchorfree.sdk.UnifiedSDK).
package com.anchorfree.partner.api.response;

import java.util.ArrayList;
import java.util.List;

public class AvailableCountries {
    private final List<Country> countries = new ArrayList<>();

    public AvailableCountries(List<String> codes) {
        for (String code : codes) {
            countries.add(new Country(code));
        }
    }

    public List<Country> getCountries() {
        return countries;
    }

    public static class Country {
        private final String country;

        Country(String country) {
            this.country = country;
        }

        public String getCountry() {
            return country;
        }
    }
}
