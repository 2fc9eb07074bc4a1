/*
 * Tests that OpenVPNWrapper.start writes the config into the cache directory and runs the
 * executable in the native library directory with the argv from buildOpenvpnArgv, that stop ends
 * that process, and that without the executable start fails and writes nothing. A shell script
 * takes the executable's place: it records its pid, path and arguments, then sleeps so the process
 * is still alive when stop runs.
 */
package com.bradaza.caketube.ovpn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anchorfree.vpnsdk.vpnservice.VpnTunParams;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OpenVPNWrapperTest {
    private Application app;
    private File libDir;

    @Before
    public void setUp() {
        // Robolectric leaves the native library dir null: point it at a folder of the app's.
        app = RuntimeEnvironment.getApplication();
        libDir = new File(app.getApplicationInfo().dataDir, "lib");
        libDir.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = libDir.getPath();
    }

    /**
     * Gets a free port by binding an ephemeral socket and closing it, then starts the wrapper with
     * a one-line config, fixed credentials, a tun factory returning null and empty tunnel
     * parameters; returns start's success flag.
     */
    private boolean start(OpenVPNWrapper wrapper) throws Exception {
        String port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = String.valueOf(free.getLocalPort());
        }
        return wrapper.start("client\n", port, "user", "secret", (vpnService, params) -> null, new VpnTunParams(), null);
    }

    @Test
    public void startRunsTheBinaryWithTheConfigAndStopEndsIt() throws Exception {
        File binary = new File(libDir, "libovpnexec.so");
        File run = new File(app.getCacheDir(), "run.txt");
        // The script writes a temporary file and renames it, so the wait loop never reads it half
        // written; it prints $$ (its pid), $0 (its path) and each argument, one per line.
        Files.writeString(binary.toPath(), "#!/bin/sh\nprintf '%s\\n' $$ \"$0\" \"$@\" > " + run + ".tmp\nmv " + run + ".tmp " + run + "\nexec sleep 30\n");
        binary.setExecutable(true);

        OpenVPNWrapper wrapper = new OpenVPNWrapper(app, null);
        assertTrue(start(wrapper));
        assertEquals("client\n", Files.readString(new File(app.getCacheDir(), "android.conf").toPath()));
        // Polls up to 200 times at 25 ms, about 5 s, for the record to appear.
        for (int i = 0; i < 200 && !run.exists(); i++) {
            Thread.sleep(25);
        }
        List<String> lines = Files.readAllLines(run.toPath());
        String[] argv = OpenVPNWrapper.buildOpenvpnArgv(app.getCacheDir(), "user", binary.getAbsolutePath());
        // The first line is the pid, so the remaining lines are compared with the expected argv.
        assertArrayEquals(argv, lines.subList(1, lines.size()).toArray());
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("secret")));
        ProcessHandle process = ProcessHandle.of(Long.parseLong(lines.get(0))).orElseThrow();
        assertTrue(process.isAlive());

        wrapper.stop();
        process.onExit().get(5, TimeUnit.SECONDS);
        assertFalse(process.isAlive());
    }

    @Test
    public void startWithoutBinaryRunsNothing() throws Exception {
        assertFalse(start(new OpenVPNWrapper(app, null)));
        assertFalse(new File(app.getCacheDir(), "android.conf").exists());
    }
}
