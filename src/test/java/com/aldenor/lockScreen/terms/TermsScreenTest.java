/*
 * Drives the terms screen through the shell activity under Robolectric. Each test checks what an
 * answer stores, what result the activity returns and what report reaches a local HTTPS server.
 * Before each test the server starts on the loopback address, using the trust store named in the
 * system properties as its key, and then the shell is set up. The server's handler queues each
 * request as text, which nextReport waits for and checks. Each test presses one of the helper's
 * buttons and compares the stored preferences, the result code and the report with fixed values.
 */
package com.aldenor.lockScreen.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.ViewGroup;

import com.aldenor.lockScreenShell.HomeBaseBootstrap;
import com.aldenor.shell.ShellActivity;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The terms screen as the shell runs it. The bucket service's host name points at this machine
 * (see the hosts file in the test resources), where a local server takes the reports over TLS,
 * showing the certificate that the build makes and the tests trust.
 */
@RunWith(HostHttpClientRunner.class)
public class TermsScreenTest
{

    /**
     * Filled on the server's thread and polled on the test's thread, so a blocking queue carries
     * reports between them.
     */
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private HttpsServer bucket;
    private ActivityController<ShellActivity> shell;

    @Before
    public void startBucketService() throws Exception
    {
        KeyStore certificate = KeyStore.getInstance("PKCS12");
        // The trust store's file and password also serve as the server's key store, so the
        // certificate the server shows is the one the client trusts.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore")))
        {
            certificate.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(certificate, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        // Port 443 is the HTTPS default, so a report URL without a port reaches this server; a
        // backlog of 0 leaves the queue length to the system.
        bucket = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        bucket.setHttpsConfigurator(new HttpsConfigurator(tls));
        bucket.createContext("/", exchange ->
        {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody())
            {
                in.transferTo(body);
            }
            // Method, path and Content-Type make up the first line, and the body follows after a
            // newline, which nextReport splits on.
            reports.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body);
            // Status 200 with length -1 sends no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        bucket.start();
        // The shell starts only once the server is listening.
        shell = Robolectric.buildActivity(ShellActivity.class).setup();
    }

    @After
    public void stopBucketService()
    {
        bucket.stop(0);
    }

    private SharedPreferences prefs()
    {
        return PreferenceManager.getDefaultSharedPreferences(shell.get());
    }

    /** The next report's event, after checking that it came as a JSON POST. */
    private JSONObject nextReport() throws Exception
    {
        // The report is sent off the test thread, so this waits up to 20 seconds; a timeout gives
        // null, which fails the next check.
        String report = reports.poll(20, TimeUnit.SECONDS);
        assertNotNull("no report reached the bucket service", report);
        // A limit of 2 keeps any newlines in the body inside the body.
        String[] request = report.split("\n", 2);
        assertEquals("POST /LumoraServices.asmx/RegisterEventBucket application/json", request[0]);
        return new JSONObject(request[1]);
    }

    @Test
    public void shellStartsTheScreen()
    {
        DisplayHelper screen = DisplayHelper.getInstance();
        // The helper's latest root has to be the first child of the activity's content view.
        assertSame(screen.getRootView(), ((ViewGroup) shell.get().findViewById(android.R.id.content)).getChildAt(0));
        BitmapDrawable icon = (BitmapDrawable) screen.iconView.getDrawable();
        assertEquals(100, icon.getBitmap().getWidth());
        assertEquals(100, icon.getBitmap().getHeight());
        assertEquals("Your Mirror", screen.appNameView.getText().toString());
        assertEquals("Features and Terms", screen.titleView.getText().toString());
        assertTrue(screen.descriptionView.getText().toString().contains("what\u2019s important"));
        assertTrue(screen.privacyView.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) screen.privacyView.getText()).getSpans(0, screen.privacyView.length(), URLSpan.class);
        assertEquals("http://lumora.example/privacy.html", links[0].getURL());
        assertEquals("Accept", screen.acceptButton().getText().toString());
        assertEquals("Decline", screen.declineButton().getText().toString());

        ViewGroup before = screen.getRootView();
        // A pause and resume rebuilds the screen, so the root must be new and again in place.
        shell.pause().resume();
        assertNotSame(before, screen.getRootView());
        assertSame(screen.getRootView(), ((ViewGroup) shell.get().findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void acceptStoresStartsTheBootstrapAndFinishes() throws Exception
    {
        // Fetched before the click, so the check reads the instance that was current at the time
        // of accepting.
        HomeBaseBootstrap bootstrap = HomeBaseBootstrap.getInstance();
        DisplayHelper.getInstance().acceptButton().performClick();
        // The default -1 tells a missing value apart from a stored 0 or 1.
        assertEquals(1, prefs().getInt("TERMS_LAST_ANSWER", -1));
        assertTrue(bootstrap.isStarted());
        assertEquals(Activity.RESULT_OK, shadowOf(shell.get()).getResultCode());
        assertTrue(shell.get().isFinishing());
        assertEquals(1, nextReport().getJSONObject("info").getJSONArray("events").getJSONObject(0).getInt("answer"));
    }

    @Test
    public void acceptCompletesWithoutABootstrap() throws Exception
    {
        // With no bootstrap set, accepting must still store the answer, return OK, finish and send
        // a report.
        HomeBaseBootstrap.setInstance(null);
        DisplayHelper.getInstance().acceptButton().performClick();
        assertEquals(1, prefs().getInt("TERMS_LAST_ANSWER", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(shell.get()).getResultCode());
        assertTrue(shell.get().isFinishing());
        // Only checks that a JSON POST arrived.
        nextReport();
    }

    @Test
    public void declineStoresTheTimeAndFinishes() throws Exception
    {
        // Taken before the click, so a timestamp stored during the click is at least this value;
        // the default 0 would fail.
        long before = System.currentTimeMillis();
        DisplayHelper.getInstance().declineButton().performClick();
        assertEquals(0, prefs().getInt("TERMS_LAST_ANSWER", -1));
        assertTrue(prefs().getLong("LAST_DECLINE_TIMESTAMP", 0) >= before);
        assertFalse(HomeBaseBootstrap.getInstance().isStarted());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(shell.get()).getResultCode());
        assertTrue(shell.get().isFinishing());
        assertEquals(0, nextReport().getJSONObject("info").getJSONArray("events").getJSONObject(0).getInt("answer"));
    }

    @Test
    public void reportReachesTheBucketService() throws Exception
    {
        // These values are set after the shell started yet are expected in the report, so the
        // details are read no earlier than the answer.
        Settings.Secure.putString(shell.get().getContentResolver(), Settings.Secure.ANDROID_ID, "user-7");
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) shell.get().getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId("35@12*9");
        phone.setNetworkOperatorName("Op@Net*");
        DisplayHelper.getInstance().declineButton().performClick();

        JSONObject report = nextReport();
        // The report holds only the info object.
        assertEquals(1, report.length());
        JSONObject info = report.getJSONObject("info");
        assertEquals("1001", info.getString("publisherId"));
        assertEquals("2002", info.getString("homeBaseId"));
        assertEquals("com.torbedex.yourmirror", info.getString("packageName"));
        assertEquals("user-7", info.getString("userId"));
        // The expected code and name are the set device id and operator name with '@' and '*' left
        // out.
        assertEquals("35129", info.getString("operatorCode"));
        assertEquals("OpNet", info.getString("operatorName"));
        assertEquals(Build.VERSION.SDK_INT, info.getInt("osSDK"));
        assertEquals("en", info.getString("deviceLanguage"));
        // DeviceInfo's width-x-height form of the display size.
        assertEquals("320x470", info.getString("resolution"));
        // Exactly one event per answer, with a positive epoch time.
        assertEquals(1, info.getJSONArray("events").length());
        assertTrue(info.getJSONArray("events").getJSONObject(0).getLong("timestamp") > 0);
    }
}
