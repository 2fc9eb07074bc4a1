/*
 * Runs OpenVPN as a native process and controls it through a management interface. start finds or
 * extracts the binary through writeMiniVPN and stops any earlier run. It then writes the config
 * into the cache directory under the name that buildOpenvpnArgv passes to --config, opens the
 * management interface and starts its thread, and only then starts the process thread and resumes
 * management. stop reverses this by asking management to stop the VPN, then interrupting the
 * process thread. The two methods share the management and processThread fields, with
 * processThread guarded by processLock.
 */
package com.bradaza.caketube.ovpn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.VpnService;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anchorfree.vpnsdk.utils.Logger;
import com.anchorfree.vpnsdk.vpnservice.VpnTunFactory;
import com.anchorfree.vpnsdk.vpnservice.VpnTunParams;
import com.facebook.soloader.SoLoader;

import de.blinkt.openvpn.core.IOpenVpnServiceDelegate;
import de.blinkt.openvpn.core.OpenVPNThread;
import de.blinkt.openvpn.core.OpenVpnManagementThread;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class OpenVPNWrapper {

    /**
     * Asset base names for the binary: getMiniVPNAssetsName returns the first on Jelly Bean and
     * later, the second before that.
     */
    private static final String MINIPIEVPN = "c_pievpn";
    private static final String MININONPIEVPN = "c_nopievpn";
    /**
     * Config file name in the cache directory: start writes it and buildOpenvpnArgv points
     * --config at it, so both must use this constant.
     */
    private static final String OVPNCONFIGFILE = "android.conf";

    private static final Logger LOGGER = Logger.create("OpenVPNWrapper");


    /**
     * Assigned by start only after the management interface opens, and never cleared; stop skips
     * the management shutdown while it is null.
     */
    private OpenVpnManagementThread management;
    private IOpenVpnServiceDelegate openVpnServiceDelegate;
    private final Context context;
    private final VpnService vpnService;
    @NonNull
    private static VpnStatus.ConnectionStatus mLastLevel = VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED;

    public OpenVPNWrapper(Context context, VpnService vpnService) {
        this.context = context;
        this.vpnService = vpnService;
    }

    /**
     * Guards processThread so that start's assignment and stop's interrupt cannot interleave.
     */
    @NonNull
    private Object processLock = new Object();
    @Nullable
    private Thread processThread = null;

    /**
     * Name of the extracted executable: the assets name with a fixed version suffix.
     */
    public static String getMiniVPNExecutableName() {
        // The number is appended with no separator, so changing it changes the cached file name
        // and writeMiniVPN will not find and reuse an older copy.
        return getMiniVPNAssetsName().concat(String.valueOf(100248));

    }


    public static String getMiniVPNAssetsName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            return MINIPIEVPN;
        else
            return MININONPIEVPN;
    }

    /**
     * Returns an absolute path to an executable binary, or null. On Android P and later it only
     * searches the native library directories for libovpnexec.so. Earlier versions reuse an
     * executable cached copy, or copy the asset for the primary ABI (falling back to the secondary
     * ABI) into the cache directory and mark it executable.
     */
    public static String writeMiniVPN(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            List<String> nativeLibDirs = getNativeLibDirs(context);
            for (String nativeLibDir : nativeLibDirs) {
                File testForLib = new File(nativeLibDir, "libovpnexec.so");
                if (testForLib.exists())
                    return testForLib.getAbsolutePath();
            }
            return null;
        } else {
            File mvpnout = new File(context.getCacheDir(), getMiniVPNExecutableName());
            if (mvpnout.exists() && mvpnout.canExecute())
                return mvpnout.getAbsolutePath();

            InputStream mvpn;
            try {
                mvpn = context.getAssets().open(getMiniVPNAssetsName() + "." + Build.CPU_ABI);
            } catch (IOException errabi) {
                try {
                    LOGGER.error("Failed getting assets for archicture " + Build.CPU_ABI);
                    // Second attempt with the secondary ABI; if that asset is also missing the
                    // method returns null.
                    mvpn = context.getAssets().open(getMiniVPNAssetsName() + "." + Build.CPU_ABI2);
                } catch (IOException e) {
                    LOGGER.error(e);
                    return null;
                }
            }
            // Both streams are closed even when copying fails; an IOException is logged and the
            // method falls through to return null.
            try (InputStream in = mvpn; OutputStream out = new FileOutputStream(mvpnout)) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

                // Closing before setExecutable makes sure all bytes are written first; the
                // resource block's later close has no further effect.
                out.close();
                // On failure the file stays in the cache but is not executable, so the next call
                // fails the canExecute check and extracts it again.
                if (!mvpnout.setExecutable(true)) {
                    LOGGER.error("Failed to make OpenVPN executable");
                    return null;
                }
                return mvpnout.getAbsolutePath();
            } catch (IOException e) {
                LOGGER.error(e);
            }
        }

        return null;


    }

    /**
     * Example: binary /x/libovpnexec.so, cacheDir /c and user u give [/x/libovpnexec.so, --config,
     * /c/android.conf, --auth-user-pass, u]; a null or empty user drops the last two entries.
     */
    @NonNull
    public static String[] buildOpenvpnArgv(@NonNull final File cacheDir, @Nullable String user, @NonNull String vpnBinary) {
        Vector<String> args = new Vector<>();

        args.add(vpnBinary);

        args.add("--config");
        args.add(cacheDir.getAbsolutePath() + File.separator + OVPNCONFIGFILE);
        if (!TextUtils.isEmpty(user)) {
            args.add("--auth-user-pass");
            args.add(user);
        }
        return args.toArray(new String[args.size()]);
    }

    /**
     * Blocks the caller for up to about two seconds: one second after a successful stopVPN, and
     * one more after interrupting the process thread. Interruptions during the waits are ignored.
     * processThread is not cleared, so a later stop interrupts the same thread again.
     */
    public void stop() {
        if (management != null && management.stopVPN()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        // The second wait happens while processLock is held, so a concurrent start waits until it
        // ends.
        synchronized (processLock) {
            if (processThread != null) {
                processThread.interrupt();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }
    }


    /**
     * Puts the app's nativeLibraryDir first, then each SoLoader path entry except /vendor/lib and
     * /system/lib. If SoLoader initialisation throws IOException, the list comes back empty.
     */
    private static List<String> getNativeLibDirs(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        List<String> dirList = new ArrayList<>();
        try {
            SoLoader.init(context, SoLoader.SOLOADER_LOOK_IN_ZIP);

            // makeLdLibraryPath yields a colon-separated list of directories.
            String[] paths = SoLoader.makeLdLibraryPath().split(":");

            // Skip the system library directories
            List<String> dirs = new ArrayList<>();
            dirs.add(ai.nativeLibraryDir);
            for (String dir : paths) {
                if (!"/vendor/lib".equals(dir) && !"/system/lib".equals(dir)) {
                    dirs.add(dir);
                }
            }
            if (dirs.size() == 0) {
                dirList.add(ai.nativeLibraryDir);
            } else {
                dirList = dirs;
            }

        } catch (IOException e) {
            LOGGER.error(e);
        }


        return dirList;
    }

    /**
     * Returns false when no binary is available or the management interface cannot be opened, and
     * true once both threads are started. A failure to write the config is only logged, and start
     * carries on.
     */
    public boolean start(String config, String managementPort,
                         String authUser, String authPassword, @NonNull VpnTunFactory vpnTunFactory, @NonNull VpnTunParams vpnTunParams,
                         OpenVPNThread.ICallbackDelegate callbackDelegate) {

        String nativeVPNPath = writeMiniVPN(context);

        if (nativeVPNPath == null) {
            return false;
        }

        // Runs after the binary check, so a missing binary leaves a running connection untouched.
        this.stop();
        openVpnServiceDelegate = new OpenVpnServiceDelegate(vpnService, vpnTunFactory, vpnTunParams);
        String[] argv = buildOpenvpnArgv(context.getCacheDir(), authUser, nativeVPNPath);
        LOGGER.debug("Run openvpn with args " + Arrays.deepToString(argv));

        try {
            // The config must be written before the process thread starts, because the process
            // reads it from the --config path.
            FileWriter fw = new FileWriter(context.getCacheDir().getAbsolutePath() + File.separator + OVPNCONFIGFILE);
            fw.write(config);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            LOGGER.error(e);
        }

        // Colon-joined directories handed to OpenVPNThread as its native library path.
        String nativeLibDir = TextUtils.join(":", getNativeLibDirs(context));
        OpenVpnManagementThread mOpenVPNManagement = new OpenVpnManagementThread(context, managementPort,
                authUser, openVpnServiceDelegate, callbackDelegate);

        // The management thread is started and stored before the process is launched; if the
        // interface cannot be opened, no process is started.
        if (mOpenVPNManagement.openManagementInterface(context)) {
            Thread t = new Thread(mOpenVPNManagement, "OpenVPNManagementThread");
            t.start();
            management = mOpenVPNManagement;
            LOGGER.info("started Socket Thread");
        } else {
            return false;
        }
        // No extra environment variables are passed to the process.
        Map<String, String> env = new HashMap<>();

        OpenVPNThread openVpnThread = new OpenVPNThread(context,
                openVpnServiceDelegate, argv, env, nativeLibDir, callbackDelegate);

        synchronized (processLock) {
            this.processThread = new Thread(openVpnThread, "OpenVPNProcessThread");
            this.processThread.start();
        }

        // Called only after the process thread has started.
        management.resume();
        return true;
    }
}
