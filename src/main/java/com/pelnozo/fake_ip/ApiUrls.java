/*
 * Holds the base server address that API requests start from.
 */
package com.pelnozo.fake_ip;

public class ApiUrls {
    public final static String INTEGRATION_SERVER_URL = "http://api.example/api/";
}
