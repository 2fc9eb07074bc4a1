/*
 * Checks the injected authentication service end to end: a local HTTP server on loopback port 80
 * answers the sign-in path with a JSON token, and the test asserts that login sends a POST whose
 * body is the credentials as JSON and that the observable emits that token.
 */
package com.pelnozo.fake_ip.factory;

import static org.junit.Assert.assertEquals;

import com.pelnozo.fake_ip.service.model.LoginRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ApplicationComponentTest {

    /** The URL's host maps to this machine through the hosts file that surefire hands the JVM. */
    @Test
    public void loginPostsTheCredentialsAndEmitsTheToken() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        // The handler runs on the server's thread, so it stores method and body in an array the
        // test reads after the blocking call returns.
        String[] received = new String[2];
        server.createContext("/api/auth/signIn", exchange -> {
            received[0] = exchange.getRequestMethod();
            received[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = "{\"token\":\"token-42\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String token = DaggerApplicationComponent.create().provideAuthenticationService()
                    .login(new LoginRequest("ann", "secret")).toBlocking().single().getToken();
            assertEquals("token-42", token);
            assertEquals("POST", received[0]);
            assertEquals("{\"username\":\"ann\",\"password\":\"secret\"}", received[1]);
        } finally {
            server.stop(0);
        }
    }
}
