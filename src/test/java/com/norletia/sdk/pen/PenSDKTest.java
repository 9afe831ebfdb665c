/*
 * Tests PenSDK with UGPenSDK over Robolectric's Bluetooth: binding starts a scan, a found pen is
 * connected through BluetoothLeService, and bytes notified on the pen characteristic become
 * points, a region and states at the listeners. setUp gives the bound component a working service
 * binder from Robolectric and clears the saved pen address. tearDown stops the scan, disconnects
 * and unbinds the shared PenSDK. Helpers play the device side: finding the pen, bringing its GATT
 * link up with a pen service, and sending notifications built with packet and concat.
 */
package com.norletia.sdk.pen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.norletia.pen.plugin.ngpen.UGPenSDK;
import com.norletia.sdk.pen.ble.util.BluetoothLeService;
import com.norletia.sdk.pen.listener.IPenRegionListener;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** PenSDK with the generic BLE pen (UGPenSDK) on Robolectric's Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PenSDKTest {

    private static final String PEN = "AA:BB:CC:DD:EE:01";
    /**
     * The standard Client Characteristic Configuration descriptor; notifications are on once
     * ENABLE_NOTIFICATION_VALUE is written to it, which the tests read back.
     */
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final PenSDK sdk = PenSDK.getInstance();
    private final PenRecorder data = new PenRecorder();
    private final List<Integer> states = Collections.synchronizedList(new ArrayList<Integer>());
    private final List<String> regions = new ArrayList<>();
    private BluetoothAdapter adapter;
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        sdk.init(app);
        sdk.setPenImpl(UGPenSDK.getInstance());
        // the context PenSDK keeps is the first test's: no pen saved by an earlier test is auto-connected
        PrefAppStore.setUGPenAddress(sdk.getContext(), "");
        sdk.addOnPenListener(data);
        sdk.addOnPenListener((IPenStateChange) states::add);
        sdk.addOnPenListener((IPenRegionListener) (l, t, r, b) -> regions.add(l + "," + t + "," + r + "," + b));
        activity = Robolectric.setupActivity(Activity.class);
        // A service created by Robolectric whose binder is returned for the BluetoothLeService
        // component, so sdk.bind reaches a working service.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(activity, BluetoothLeService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        sdk.stopScan();
        sdk.disconnectDevice();
        sdk.unBind(activity);
    }

    /** Binds, waits for the automatic scan and returns the pen as found by it. */
    private BluetoothDevice bindAndFind(String address) {
        sdk.bind(activity);
        // Runs 300 ms of main-looper time so the scan that binding starts is registered before
        // onLeScan is called on it.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // The device is named before the scan reports it.
        shadowOf(device).setName("ET-Pen");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, null);
        return device;
    }

    /** The pen's GATT link after the service connected to it, with its pen service discovered. */
    private BluetoothGatt connected(BluetoothDevice device, BluetoothGattCharacteristic pen) {
        List<BluetoothGatt> links = shadowOf(device).getBluetoothGatts();
        // The newest GATT is the one the last connect opened.
        BluetoothGatt gatt = links.get(links.size() - 1);
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(pen);
        // The service is made discoverable before the connection is notified, so discovery after
        // connecting finds the pen characteristic.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(device.getAddress());
        // Runs the callbacks that the connection posted to the main looper.
        ShadowLooper.idleMainLooper();
        return gatt;
    }

    private static BluetoothGattCharacteristic penCharacteristic(int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(
                UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), properties,
                BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    private static void send(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value) {
        c.setValue(value);
        // Calls the GATT callback directly, as a notification carrying this value would.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c, value);
    }

    private static byte[] packet(int kind, int status, int x, int y, int pressure) {
        // Ten bytes: two fixed leading bytes, kind, status, then x, y and pressure each low byte
        // first; for example x 1100 (0x044C) becomes 0x4C, 0x04.
        return new byte[]{(byte) 0xAA, 0x55, (byte) kind, (byte) status, (byte) x, (byte) (x >> 8),
                (byte) y, (byte) (y >> 8), (byte) pressure, (byte) (pressure >> 8)};
    }

    /**
     * Joins byte arrays so that several packets, or parts of packets, go in one notification.
     */
    private static byte[] concat(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    @Test
    public void scansConnectsAndDeliversPenPointsToListeners() throws Exception {
        assertEquals(PenSDK.STATE_DISCONNETED, sdk.getState());
        BluetoothDevice device = bindAndFind(PEN);
        sdk.stopScan();
        assertTrue(sdk.connectDevice(new BluetoothLeDevice(device, -50, null, 0)));
        BluetoothGattCharacteristic pen = penCharacteristic(
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ);
        BluetoothGatt gatt = connected(device, pen);
        // The state listener sees connecting on connectDevice and connected once the link comes
        // up.
        assertEquals(Arrays.asList(PenSDK.STATE_CONNECTING, PenSDK.STATE_CONNECTED), states);
        assertEquals(PenSDK.STATE_CONNECTED, sdk.getState());
        assertEquals(PEN, PrefAppStore.getUGPenAddress(sdk.getContext()));
        // The pen characteristic notifies, so its descriptor must have been written to enable
        // notifications.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, pen.getDescriptor(CCC).getValue());

        // the first point lies on the paper's top edge (x = 0)
        send(gatt, pen, concat(packet(1, 1, 0, 1000, 2048), packet(1, 1, 1100, 1000, 2048)));
        send(gatt, pen, packet(1, 0, 1100, 1000, 1024));
        // Status 1 packets give down then move, and the status 0 packet gives up; pressure 2048
        // reads as 0.50 and 1024 as 0.25, with page -1.
        List<String> points = data.awaitPoints(3);
        assertEquals(3, points.size());
        assertTrue(points.get(0).startsWith("PEN_DOWN") && points.get(0).endsWith(" 0.0 0.50 -1"));
        assertTrue(points.get(1).startsWith("PEN_MOVE"));
        assertTrue(points.get(2).startsWith("PEN_UP") && points.get(2).endsWith(" 0.25 -1"));
        // the region of the 30480 x 50800 paper is told once, with the first point
        assertEquals(1, regions.size());

        sdk.disconnectDevice();
        // Idling runs the posted disconnect state change before it is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(PenSDK.STATE_DISCONNETED, sdk.getState());
        assertEquals(Integer.valueOf(PenSDK.STATE_DISCONNETED), states.get(states.size() - 1));
    }

    @Test
    public void joinsPacketsSplitAcrossNotificationsAndSkipsOtherReports() throws Exception {
        BluetoothDevice device = bindAndFind(PEN);
        sdk.connectDevice(new BluetoothLeDevice(device, -50, null, 0));
        BluetoothGattCharacteristic pen = penCharacteristic(BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGatt gatt = connected(device, pen);

        byte[] down = packet(1, 1, 500, 700, 4000);
        // The first notification starts with two stray bytes and carries only the first six bytes
        // of the down packet.
        send(gatt, pen, concat(new byte[]{0x00, 0x13}, Arrays.copyOf(down, 6)));
        // The second notification completes the down packet and adds a kind-2 packet and an up
        // packet; only the down and the up must become points.
        send(gatt, pen, concat(Arrays.copyOfRange(down, 6, 10), packet(2, 0, 0, 0, 0), packet(1, 0, 500, 700, 0)));
        List<String> points = data.awaitPoints(2);
        // A short extra wait lets any third point appear, so the size check below catches an extra
        // point.
        Thread.sleep(50);
        assertEquals(2, data.points.size());
        // Pressure 4000 reads as 0.98.
        assertTrue(points.get(0).startsWith("PEN_DOWN") && points.get(0).contains(" 0.98 "));
        assertTrue(points.get(1).startsWith("PEN_UP"));
    }

    @Test
    public void subscribesOnlyToACharacteristicThatNotifies() {
        BluetoothDevice device = bindAndFind(PEN);
        sdk.connectDevice(new BluetoothLeDevice(device, -50, null, 0));
        BluetoothGattCharacteristic readOnly = penCharacteristic(BluetoothGattCharacteristic.PROPERTY_READ);
        connected(device, readOnly);
        // Without the notify property the descriptor is never written and stays null.
        assertNull(readOnly.getDescriptor(CCC).getValue());
    }

    @Test
    public void autoConnectsToTheSavedPenAndKeepsItInTheResults() {
        PrefAppStore.setUGPenAddress(sdk.getContext(), PEN);
        BluetoothDevice device = adapter.getRemoteDevice(PEN);
        shadowOf(device).setName("ET-Pen");
        int links = shadowOf(device).getBluetoothGatts().size();
        sdk.bind(activity);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        sdk.startScan(30000, true);
        // another pen nearby is found first
        BluetoothDevice other = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02");
        shadowOf(other).setName("ET-Pen");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(other, -60, null);
        // The saved pen is reported after the other pen.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, null);
        ShadowLooper.idleMainLooper();

        // Both pens stay in the results, in the order they were found.
        assertTrue(data.scans.contains("result " + other.getAddress() + " " + PEN));
        // One new GATT link shows a connect to the saved pen; with no connection notified,
        // connecting is the only state.
        assertEquals(links + 1, shadowOf(device).getBluetoothGatts().size());
        assertEquals(Collections.singletonList(PenSDK.STATE_CONNECTING), states);
    }

    @Test
    public void releaseStopsARunningScan() throws Exception {
        sdk.bind(activity);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Binding alone has started a scan, with one LE scan callback registered.
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        UGPenSDK pen = UGPenSDK.getInstance();
        // The current scanner is kept so that a new one of its class can be built afterwards.
        Object scanner = ReflectionHelpers.getField(pen, "mScanner");
        try {
            // release must unregister the running scan's callback.
            pen.release();
            assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        } finally {
            // the pen is one for the process: the other tests get a new scanner
            ReflectionHelpers.setField(pen, "mScanner", ReflectionHelpers.callConstructor(scanner.getClass(),
                    ReflectionHelpers.ClassParameter.from(Class.forName(scanner.getClass().getName() + "$OnScannerCallBack"), pen)));
        }
    }
}
