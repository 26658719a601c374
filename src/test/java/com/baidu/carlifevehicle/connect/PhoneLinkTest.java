/*
 * Exercises the link between the car and a phone, over simulated USB accessories from
 * ShadowUsbManager and over local Wi-Fi sockets. The tests check that each connection choice runs
 * only its own threads, that a device waits for permission, and that devices on the ignore list
 * stay unlinked until the list is cleared. They also check that key frames are written off the
 * main thread and that the play/pause key alternates. What the car writes over USB is read from
 * the shadow connection's outgoing stream.
 */
package com.baidu.carlifevehicle.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;

import com.baidu.carlifevehicle.AppTestSupport;
import com.baidu.carlifevehicle.R;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbManager;

public class PhoneLinkTest extends AppTestSupport {

    /** A phone in accessory mode, with one interface that has a bulk OUT endpoint. */
    private static UsbDevice accessory(String name, int productId) {
        // Address 0x01 has the direction bit clear, so the endpoint is OUT, from car to phone, and
        // carries bulk transfers of up to 512 bytes.
        UsbEndpoint bulkOut = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0);
        UsbInterface usbInterface = new UsbInterface(0, 0, "accessory", 0xff, 0xff, 0);
        usbInterface.setEndpoints(new Parcelable[]{bulkOut});
        UsbConfiguration configuration = new UsbConfiguration(1, "default", 0, 0);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        // Vendor 0x18D1 with product 0x2D00 or 0x2D01 are the ids of a device in Android Open
        // Accessory mode.
        return new UsbDevice.Builder(name, 0x18D1, productId, 0, 0, 0, "maker", "phone", "1.0",
                new UsbConfiguration[]{configuration}, "serial", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    private ShadowUsbManager usb() {
        return shadowOf((UsbManager) activity.getSystemService(Context.USB_SERVICE));
    }

    private static DataInputStream usbPhone() {
        // Valid only once a USB link has set mUsbDeviceConnection.
        return new DataInputStream(shadowOf(AOAHostSetup.getInstance().mUsbDeviceConnection)
                .getOutgoingDataStream());
    }

    private static Socket wifiPhone() throws Exception {
        Socket phone = new Socket("127.0.0.1", ConnectManager.WIFI_PORT);
        phone.setSoTimeout(5000);
        return phone;
    }

    @Test
    public void connectionChoiceRunsOnlyItsThreads() throws Exception {
        usb().addOrUpdateUsbDevice(accessory("/dev/bus/usb/001/002", 0x2D01), true);
        click(R.id.main_btn_setting);

        click(R.id.connection_wifi);
        Socket phone = wifiPhone();
        waitForLink();
        Thread.sleep(1000);
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(16, new DataInputStream(phone.getInputStream()).readInt());

        // Choosing USB stops the Wi-Fi listener, so a new socket is refused, and the accessory
        // added earlier links instead.
        click(R.id.connection_usb_aoa);
        try {
            wifiPhone();
            fail("the Wi-Fi thread still listens");
        } catch (ConnectException expected) {
        }
        waitForLink();
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(15, usbPhone().readInt());

        // Auto runs the Wi-Fi listener again, so a socket connects.
        click(R.id.connection_auto);
        waitForLink();
        wifiPhone().close();
    }

    @Test
    public void deviceWithoutPermissionIsLinkedOnceAllowed() throws Exception {
        UsbDevice phone = accessory("/dev/bus/usb/001/003", 0x2D00);
        // The device is present without permission; 1.2 s with no link shows that the thread
        // waits, and granting permission lets it link.
        usb().addOrUpdateUsbDevice(phone, false);
        click(R.id.main_btn_setting);
        click(R.id.connection_usb_aoa);
        Thread.sleep(1200);
        assertFalse(ConnectManager.getInstance().isLinked());
        usb().addOrUpdateUsbDevice(phone, true);
        waitForLink();
    }

    @Test
    public void ignoredDevicesAreLeftAlone() throws Exception {
        UsbDevice first = accessory("/dev/bus/usb/001/004", 0x2D00);
        UsbDevice second = accessory("/dev/bus/usb/001/005", 0x2D01);
        usb().addOrUpdateUsbDevice(first, true);
        usb().addOrUpdateUsbDevice(second, true);
        click(R.id.main_btn_setting);
        click(R.id.button_usbsbhl);
        // The vendor ids are stored comma-terminated, once per device: 0x18D1 is 6353 in decimal.
        // The product ids are only counted.
        assertEquals("有2个USB设备接入,成功忽略", ShadowToast.getTextOfLatestToast());
        String vids = conf().getString("USBSBHLVID", "");
        String pids = conf().getString("USBSBHLPID", "");
        assertEquals("6353,6353,", vids);
        assertEquals(2, pids.split(",").length);

        click(R.id.connection_usb_aoa);
        Thread.sleep(1200);
        assertFalse(ConnectManager.getInstance().isLinked());

        // Leaving and reopening settings rebuilds the button, whose label now offers to undo the
        // ignore; tapping it removes both keys, and the accessories link.
        click(R.id.ib_left);
        click(R.id.main_btn_setting);
        assertEquals("取消忽略", text(R.id.button_usbsbhl));
        click(R.id.button_usbsbhl);
        assertNull(conf().getString("USBSBHLVID", null));
        assertNull(conf().getString("USBSBHLPID", null));
        waitForLink();

        usb().removeUsbDevice(first);
        usb().removeUsbDevice(second);
        click(R.id.ib_left);
        click(R.id.main_btn_setting);
        // With no device attached, the button only shows a toast and stores nothing.
        click(R.id.button_usbsbhl);
        assertEquals("没有USB设备接入,无需忽略", ShadowToast.getTextOfLatestToast());
        assertNull(conf().getString("USBSBHLVID", null));
    }

    @Test
    public void keysAreWrittenToTheLinkOffTheMainThread() throws Exception {
        final LinkedBlockingQueue<Thread> writers = new LinkedBlockingQueue<Thread>();
        // The link is replaced by a stream that records each writing thread, so no phone is
        // needed.
        ConnectManager.getInstance().setLink(new OutputStream() {
            @Override
            public void write(int b) {
                writers.add(Thread.currentThread());
            }
        });
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        Thread writer = writers.poll(5, TimeUnit.SECONDS);
        assertNotNull(writer);
        // The writer must be a thread other than the main looper's.
        assertNotSame(Looper.getMainLooper().getThread(), writer);
    }

    @Test
    public void playPauseKeyTogglesBetweenPauseAndPlay() throws Exception {
        DataInputStream phone = linkPhoneOverWifi();
        // Two presses alternate: first pause, 32, then play, 31.
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(32, phone.readInt());
        assertEquals(31, phone.readInt());
    }
}
