// Stand-in for the OpenVPN core's management interface, which no registry serves: it listens on
// 127.0.0.1 at the management port and serves the one connection that the OpenVPN process makes
// there: the hold release, the tunnel request and the stop signal.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class OpenVpnManagementThread implements Runnable {
    private static final String TAG = "OpenVpnManagement";
    private final int port;
    private final IOpenVpnServiceDelegate serviceDelegate;
    private ServerSocket serverSocket;
    private PrintWriter out;
    private boolean resumed;

    public OpenVpnManagementThread(Context context, String managementPort, String authUser,
                                   IOpenVpnServiceDelegate serviceDelegate, OpenVPNThread.ICallbackDelegate callbackDelegate) {
        this.port = Integer.parseInt(managementPort);
        this.serviceDelegate = serviceDelegate;
    }

    public boolean openManagementInterface(Context context) {
        try {
            serverSocket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Could not open the management interface", e);
            return false;
        }
    }

    @Override
    public void run() {
        try (Socket socket = serverSocket.accept();
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
            serverSocket.close();
            synchronized (this) {
                out = new PrintWriter(socket.getOutputStream(), true);
                if (resumed) {
                    out.println("hold release");
                }
            }
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith(">NEED-OK:Need 'OPENTUN'")) {
                    // A TCP connection carries no descriptor: the stand-in only confirms.
                    out.println("needok 'OPENTUN' " + (serviceDelegate.openTun() != null ? "ok" : "cancel"));
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "Management interface closed: " + e.getMessage());
        }
    }

    /**
     * Sends the process a stop request; false when it has not connected.
     */
    public synchronized boolean stopVPN() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            Log.e(TAG, "Could not close the management interface", e);
        }
        if (out == null) {
            return false;
        }
        out.println("signal SIGINT");
        return true;
    }

    /**
     * Releases the process's hold, now or as soon as it connects.
     */
    public synchronized void resume() {
        resumed = true;
        if (out != null) {
            out.println("hold release");
        }
    }
}
