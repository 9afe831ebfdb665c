/*
 * Tests NorleTiaSDK as PenSDK's pen: scanning, connecting to a pad over Robolectric's Bluetooth,
 * mapping pad positions to screen points, and reconnecting a saved pad on bind. setUp enables the
 * shadow adapter and the BLE feature, then installs the implementation on the getInstance PenSDK
 * along with a recorder and a state list. It also creates an activity to bind to. tearDown
 * disconnects and unbinds so the shared PenSDK starts clean for the next test.
 */
package com.norletia.pen.plugin.norletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.norletia.sdk.pen.PenRecorder;
import com.norletia.sdk.pen.PenSDK;
import com.norletia.sdk.pen.listener.IPenStateChange;
import com.norletia.sdk.utils.PrefAppStore;
import com.vise.baseble.model.BluetoothLeDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The RobotPen pen behind PenSDK, its service connecting to the pad over Robolectric's Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NorleTiaSDKTest {

    private static final String PAD = "C0:FF:EE:00:00:01";
    private final PenSDK sdk = PenSDK.getInstance();
    private final PenRecorder data = new PenRecorder();
    private final List<Integer> states = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;
    private Activity activity;

    @Before
    public void setUp() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        sdk.init(app);
        sdk.setPenImpl(NorleTiaSDK.getInstance());
        sdk.addOnPenListener(data);
        sdk.addOnPenListener((IPenStateChange) states::add);
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        // PenSDK comes from getInstance, so the link and the binding are dropped here to keep them
        // from reaching the next test.
        sdk.disconnectDevice();
        sdk.unBind(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grantStorage() {
        // Binding reconnects a saved pad only once these two storage permissions are granted, as
        // the reconnect test checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void scansConnectsAndMapsPadPositions() {
        grantStorage();
        sdk.bind(activity);
        // Idling runs what binding posted to the main looper before the scan starts.
        idle();
        sdk.startScan(10000, false);
        BluetoothDevice pad = adapter.getRemoteDevice(PAD);
        // The scan's single LE callback is called directly, as the adapter would call it on
        // finding the pad.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(pad, -40, null);
        assertEquals(Arrays.asList("clear", "result " + PAD), data.scans);
        sdk.stopScan();

        assertTrue(sdk.connectDevice(new BluetoothLeDevice(pad, -40, null, 0)));
        List<BluetoothGatt> links = shadowOf(pad).getBluetoothGatts();
        // The newest GATT is the one connectDevice opened; notifying its connection moves PenSDK
        // to connected and saves the pad address.
        shadowOf(links.get(links.size() - 1)).notifyConnection(PAD);
        assertEquals(PenSDK.STATE_CONNECTED, sdk.getState());
        assertEquals(PAD, PrefAppStore.getNorleTiaConnected(sdk.getContext()));

        // A5 pad (14800 x 21000) on the upright 320 x 470 screen; state 17 = tip on the pad
        NorleTiaSDK pen = NorleTiaSDK.getInstance();
        pen.onPenPositionChanged(0, 1000, 2000, 400, (byte) 17);
        // Moving pad y from 2000 to 2100 moves screen x from 43.2 to 45.4 while screen y stays
        // 440.4, so pad y drives screen x: 2000 × 320 / 14800 ≈ 43.2.
        pen.onPenPositionChanged(0, 1000, 2100, 400, (byte) 17);
        // The first state-16 report after the tip reports is expected as PEN_UP, the repeat as
        // PEN_HOVER.
        pen.onPenPositionChanged(0, 1000, 2100, 0, (byte) 16);
        pen.onPenPositionChanged(0, 1000, 2100, 0, (byte) 16);
        // past the pad's 14800 width
        pen.onPenPositionChanged(0, 15000, 2100, 0, (byte) 16);
        // The position beyond the pad yields RESET through onResetTouchUp rather than a point.
        assertEquals(Arrays.asList("PEN_DOWN 43.2 440.4 0.75 -1", "PEN_MOVE 45.4 440.4 0.75 -1",
                "PEN_UP 45.4 440.4 0.25 -1", "PEN_HOVER 45.4 440.4 0.25 -1", "RESET"), data.points);

        sdk.disconnectDevice();
        // State 1 on connect and 0 on disconnect are the only changes the listener sees.
        assertEquals(Arrays.asList(1, 0), states);
    }

    @Test
    public void reconnectsTheSavedPadOnlyWithStoragePermissions() {
        PrefAppStore.setNorleTiaConnected(sdk.getContext(), PAD);
        List<BluetoothGatt> links = shadowOf(adapter.getRemoteDevice(PAD)).getBluetoothGatts();
        int before = links.size();
        sdk.bind(activity);
        idle();
        // Without storage permissions binding opens no GATT link to the saved pad.
        assertEquals(before, links.size());

        grantStorage();
        sdk.bind(activity);
        idle();
        // Once they are granted, binding again opens exactly one new link to it.
        assertEquals(before + 1, links.size());
    }
}
