// Stand-in for the OpenVPN core's process thread, which no registry serves: it runs argv as a
// process with the given environment and the native library dirs as its library path, waits for
// it, and ends it when interrupted.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

public class OpenVPNThread implements Runnable {
    private static final String TAG = "OpenVPNThread";
    private final String[] argv;
    private final Map<String, String> env;
    private final String nativeLibDir;

    public OpenVPNThread(Context context, IOpenVpnServiceDelegate serviceDelegate, String[] argv,
                         Map<String, String> env, String nativeLibDir, ICallbackDelegate callbackDelegate) {
        this.argv = argv;
        this.env = env;
        this.nativeLibDir = nativeLibDir;
    }

    @Override
    public void run() {
        ProcessBuilder processBuilder = new ProcessBuilder(argv).inheritIO();
        processBuilder.environment().putAll(env);
        processBuilder.environment().put("LD_LIBRARY_PATH", nativeLibDir);
        Process process = null;
        try {
            process = processBuilder.start();
            Log.i(TAG, "OpenVPN exited with " + process.waitFor());
        } catch (IOException e) {
            Log.e(TAG, "Could not start OpenVPN", e);
        } catch (InterruptedException e) {
            process.destroy();
        }
    }

    /**
     * What the SDK hands in to hear from the core; the stand-in reports nothing back.
     */
    public interface ICallbackDelegate {
    }
}
