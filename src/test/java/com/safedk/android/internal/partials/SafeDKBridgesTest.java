/*
 * Tests that the per-package DexBridge switch controls the file, network and thread bridges. While
 * a package is enabled, each bridge call acts like the plain Java call. While it is disabled, file
 * calls act as if the file were absent and opening a connection throws. The switch is set through
 * static calls, so it outlives a test, and the @After method turns all three prefixes back on.
 */
package com.safedk.android.internal.partials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.safedk.android.internal.DexBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SafeDKBridgesTest {

    @After
    public void enableAll() {
        DexBridge.setSDKEnabled("com.draratix", true);
        DexBridge.setSDKEnabled("com.WelreNex", true);
        DexBridge.setSDKEnabled("com.bridano", true);
    }

    @Test
    public void filesPassWhileEnabledAndAreRefusedWhileDisabled() throws IOException {
        File dir = Files.createTempDirectory("bridge").toFile();
        File file = new File(dir, "cache.bin");
        try (FileOutputStream out = DraraTixFilesBridge.fileOutputStreamCtor(file)) {
            out.write(7);
        }
        assertTrue(DraraTixFilesBridge.fileExists(file));
        assertArrayEquals(new File[]{file}, DraraTixFilesBridge.fileListFiles(dir));

        DexBridge.setSDKEnabled("com.draratix", false);
        // While disabled, the constructor throws FileNotFoundException, exists reports false and
        // listFiles returns an empty array. The byte written earlier is still on disk, which is
        // why the length is 1.
        assertThrows(FileNotFoundException.class, () -> DraraTixFilesBridge.fileOutputStreamCtor(file));
        assertFalse(DraraTixFilesBridge.fileExists(file));
        assertEquals(0, DraraTixFilesBridge.fileListFiles(dir).length);
        assertEquals(1, file.length());
    }

    @Test
    public void networkPassesWhileEnabledAndIsDeniedWhileDisabled() throws IOException {
        // Port 9 on loopback works because openConnection only builds the connection object and
        // does not connect, so nothing has to listen there.
        URL url = new URL("http://127.0.0.1:9/");
        URLConnection connection = WelreNexNetworkBridge.urlOpenConnection(url);
        assertEquals(url, connection.getURL());

        DexBridge.setSDKEnabled("com.WelreNex", false);
        // While disabled, opening throws an IOException whose exact message the test pins.
        IOException denied = assertThrows(IOException.class, () -> WelreNexNetworkBridge.urlOpenConnection(url));
        assertEquals("Network access denied.", denied.getMessage());

        try (StandInServer server = new StandInServer(Files.createTempDirectory("server"))) {   // an error answer reaches the caller
            URL missing = new URL(server.url() + "/missing");
            // The server has no file at /missing, and both bridges let the error from
            // getInputStream reach the caller as FileNotFoundException; neither package is
            // switched off here.
            assertThrows(FileNotFoundException.class, () -> StripeNetworkBridge.urlConnectionGetInputStream(missing.openConnection()));
            assertThrows(FileNotFoundException.class, () -> EmbraceioNetworkBridge.urlConnectionGetInputStream(missing.openConnection()));
        }
    }

    @Test
    public void threadsAreReportedAndStillStart() throws InterruptedException {
        // The count is 2, so await returns true only if the second thread, started while
        // com.bridano is off, also ran.
        CountDownLatch ran = new CountDownLatch(2);
        VoodooAdsThreadBridge.threadStart(new Thread(ran::countDown));
        // Switching com.bridano off is expected not to stop threads started through
        // VoodooAdsThreadBridge.
        DexBridge.setSDKEnabled("com.bridano", false);
        VoodooAdsThreadBridge.threadStart(new Thread(ran::countDown));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
