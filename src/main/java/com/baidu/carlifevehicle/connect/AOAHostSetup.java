/*
 * Runs the USB side of the link, called once per round by ConnectManager's USB thread while no
 * phone is linked. Each round walks the attached devices. Ignored ones are skipped, ones without
 * permission get one permission request, and ones already in accessory mode are opened. Others are
 * sent the accessory start sequence, so they come back with accessory ids and are opened on a
 * later round. Opening hands ConnectManager an OutputStream over the bulk OUT endpoint, and
 * closing that stream releases the interface and the device connection.
 */
package com.baidu.carlifevehicle.connect;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.baidu.carlifevehicle.CarLifeApplication;
import com.baidu.carlifevehicle.R;
import com.baidu.carlifevehicle.util.CustomConfUtil;
import com.baidu.carlifevehicle.util.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

/**
 * Brings an Android phone on USB into accessory mode (Android Open Accessory) and opens its bulk
 * OUT endpoint as the link to the phone.
 */
public class AOAHostSetup {
    private static final String TAG = "AOAHostSetup";
    /**
     * The permission result intent is limited to this package.
     */
    private static final String ACTION_USB_PERMISSION = "com.baidu.carlifevehicle.USB_PERMISSION";

    /**
     * Ids of a device already in accessory mode; products from AOA_PRODUCT_ID_FIRST to
     * AOA_PRODUCT_ID_LAST count, both ends included.
     */
    private static final int AOA_VENDOR_ID = 0x18D1;
    private static final int AOA_PRODUCT_ID_FIRST = 0x2D00;
    private static final int AOA_PRODUCT_ID_LAST = 0x2D05;
    /**
     * Vendor request numbers of the control transfers made in switchToAccessory.
     */
    private static final int AOA_GET_PROTOCOL = 51;
    private static final int AOA_SEND_STRING = 52;
    private static final int AOA_START = 53;
    /**
     * Bounds every control and bulk transfer, so one stuck call cannot hold the USB thread longer
     * than this.
     */
    private static final int USB_TIMEOUT_MS = 1000;

    private static AOAHostSetup sAOAHostSetup;

    private final Context mContext;
    public UsbManager mUsbManager;
    /** The connection of the accessory that is the link, once one is open. */
    UsbDeviceConnection mUsbDeviceConnection;
    /**
     * Device names already asked for permission, so a device is asked once and not again on every
     * round.
     */
    private final HashSet<String> mPermissionRequested = new HashSet<String>();

    public static synchronized AOAHostSetup getInstance() {
        Context context = CarLifeApplication.getGlobContext();
        // Rebuilt when the application context differs from the kept one, so mUsbManager belongs
        // to the current context.
        if (sAOAHostSetup == null || sAOAHostSetup.mContext != context) {
            sAOAHostSetup = new AOAHostSetup(context);
        }
        return sAOAHostSetup;
    }

    private AOAHostSetup(Context context) {
        mContext = context;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /**
     * One round of the USB thread: links the first device that is in accessory mode and asks the
     * other devices to switch to it. Ignored devices are left alone, and a device that the app may
     * not open yet is asked for permission and tried again on a later round.
     */
    void setupDevices() {
        // getDeviceList reflects the devices attached now, so devices plugged in since the last
        // round are seen.
        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            if (isIgnored(device)) {
                continue;
            }
            // openDevice needs permission, so this device waits until a later round finds it
            // granted.
            if (!mUsbManager.hasPermission(device)) {
                // add returns true only the first time this name is seen.
                if (mPermissionRequested.add(device.getDeviceName())) {
                    Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName());
                    mUsbManager.requestPermission(device,
                            PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE));
                }
                continue;
            }
            int productId = device.getProductId();
            // For example, product id 0x2D01 is opened as an accessory, while 0x2D06 goes to
            // switchToAccessory.
            if (device.getVendorId() == AOA_VENDOR_ID && productId >= AOA_PRODUCT_ID_FIRST
                    && productId <= AOA_PRODUCT_ID_LAST) {
                if (openAccessory(device)) {
                    // Ends the round at the first accessory that opens, since only one link is
                    // kept; a failed open lets the loop try the rest.
                    return;
                }
            } else {
                switchToAccessory(device);
            }
        }
    }

    /** A device whose vendor and product id stand at the same place in the ignore lists. */
    private boolean isIgnored(UsbDevice device) {
        // Both lists are comma-separated decimal ids paired by position; for example, USBSBHLVID
        // "1234,5678" with USBSBHLPID "1,2" ignores vendor 1234 product 1 and vendor 5678 product
        // 2, but not vendor 1234 product 2.
        String[] vids = CustomConfUtil.getInstance().getString("USBSBHLVID", "").split(",");
        String[] pids = CustomConfUtil.getInstance().getString("USBSBHLPID", "").split(",");
        // Extra entries in the longer list are never checked.
        for (int i = 0; i < vids.length && i < pids.length; i++) {
            // Ids compare as decimal text, so spaces or hex in the setting never match.
            if (vids[i].equals(String.valueOf(device.getVendorId()))
                    && pids[i].equals(String.valueOf(device.getProductId()))) {
                return true;
            }
        }
        return false;
    }

    private boolean openAccessory(UsbDevice device) {
        // The link uses interface 0.
        if (device.getInterfaceCount() == 0) {
            return false;
        }
        final UsbDeviceConnection connection = mUsbManager.openDevice(device);
        if (connection == null) {
            return false;
        }
        final UsbInterface usbInterface = device.getInterface(0);
        UsbEndpoint bulkOut = null;
        // If several bulk OUT endpoints exist, the last one wins.
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                    && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                bulkOut = endpoint;
            }
        }
        // claimInterface with force true detaches a kernel driver holding the interface; on
        // failure the connection is closed, so the device can be tried again next round.
        if (bulkOut == null || !connection.claimInterface(usbInterface, true)) {
            connection.close();
            return false;
        }
        LogUtil.d(TAG, "phone linked over USB: " + device.getDeviceName());
        final UsbEndpoint endpoint = bulkOut;
        mUsbDeviceConnection = connection;
        // setLink closes any link open before, so a Wi-Fi link is replaced by this one.
        ConnectManager.getInstance().setLink(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                // The single byte goes through the array write, so every write is one bulk
                // transfer.
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // A negative result means the transfer failed, timeouts included; the IOException
                // makes ConnectManager.write drop the link, which sends the USB thread back to
                // scanning.
                if (connection.bulkTransfer(endpoint, b, off, len, USB_TIMEOUT_MS) < 0) {
                    throw new IOException("bulk transfer failed");
                }
            }

            @Override
            public void close() {
                // Releases the interface before closing; ConnectManager calls this when the link
                // is replaced or broken.
                connection.releaseInterface(usbInterface);
                connection.close();
            }
        });
        return true;
    }

    /** Asks the device to restart in accessory mode, when it speaks the protocol. */
    private void switchToAccessory(UsbDevice device) {
        // Returns quietly when the device cannot be opened; the next round tries again.
        UsbDeviceConnection connection = mUsbManager.openDevice(device);
        if (connection == null) {
            return;
        }
        byte[] version = new byte[2];
        // Reads a 2-byte little-endian protocol version; a device without accessory support fails
        // the transfer or replies short.
        int read = connection.controlTransfer(UsbConstants.USB_DIR_IN | UsbConstants.USB_TYPE_VENDOR,
                AOA_GET_PROTOCOL, 0, 0, version, version.length, USB_TIMEOUT_MS);
        // For example, bytes 0x02 0x00 give protocol 2; with nothing read, the array stays zero
        // and gives 0.
        int protocol = ((version[1] & 0xff) << 8) | (version[0] & 0xff);
        // A full 2-byte read and a version of at least 1 are both needed before the device is told
        // to switch.
        if (read == version.length && protocol >= 1) {
            // Fills identity indexes 0 to 5 in order: manufacturer, model, description (the app
            // name), version, then two empty fields.
            String[] identity = {Build.MANUFACTURER, Build.MODEL, mContext.getString(R.string.app_name),
                    "1.0", "", ""};
            for (int i = 0; i < identity.length; i++) {
                // Each string is sent in UTF-8 with a terminating zero byte, and the request's
                // index selects which field it fills.
                byte[] data = (identity[i] + "\0").getBytes(StandardCharsets.UTF_8);
                connection.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,
                        AOA_SEND_STRING, 0, i, data, data.length, USB_TIMEOUT_MS);
            }
            // After START the device leaves the bus and comes back with accessory ids, to be
            // opened by a later round through the id check in setupDevices.
            connection.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,
                    AOA_START, 0, 0, null, 0, USB_TIMEOUT_MS);
            LogUtil.d(TAG, "asked to switch to accessory mode: " + device.getDeviceName());
        }
        // Closed in every case; this connection is not kept after the switch request.
        connection.close();
    }
}
