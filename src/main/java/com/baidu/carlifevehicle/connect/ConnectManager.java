/*
 * Owns the single link to the phone and the threads that make it. startConnectThread starts a USB
 * polling thread, a Wi-Fi listening thread, or both, by the stored connection types. Each link
 * found is handed to setLink, which closes the previous one, so the newest link wins. Callers send
 * through write; on an IOException it drops the link, and the USB thread then resumes scanning.
 * Every access to mLink is synchronized on this manager.
 */
package com.baidu.carlifevehicle.connect;

import com.baidu.carlifevehicle.util.CustomConfUtil;
import com.baidu.carlifevehicle.util.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Runs the connect threads that the stored connection type asks for, and holds the one open link
 * to the phone: the accessory's bulk endpoint over USB, or a phone's socket over Wi-Fi.
 */
public class ConnectManager {
    private static final String TAG = "ConnectManager";

    /** The TCP port on which a phone on the car's network links up. */
    public static final int WIFI_PORT = 7240;
    /**
     * How long the USB thread sleeps between rounds, whether linked or not.
     */
    private static final long USB_POLL_INTERVAL_MS = 500;

    private static ConnectManager sConnectManager;

    private UsbConnectThread mUsbConnectThread;
    private WifiConnectThread mWifiConnectThread;
    /**
     * The open link, or null; guarded by this object's lock.
     */
    private OutputStream mLink;

    public static ConnectManager getInstance() {
        if (sConnectManager == null) {
            sConnectManager = new ConnectManager();
        }
        return sConnectManager;
    }

    /**
     * Starts the USB thread when CONNECT_TYPE_ANDROID is 1 and the Wi-Fi thread when
     * CONNECT_TYPE_IPHONE is 1.
     */
    public synchronized void startConnectThread() {
        // The default -1 keeps a thread off when no type is stored; the null check stops a second
        // call from starting a duplicate.
        if (CustomConfUtil.getInstance().getInt("CONNECT_TYPE_ANDROID", -1) == 1 && mUsbConnectThread == null) {
            mUsbConnectThread = new UsbConnectThread();
            mUsbConnectThread.start();
        }
        if (CustomConfUtil.getInstance().getInt("CONNECT_TYPE_IPHONE", -1) == 1 && mWifiConnectThread == null) {
            // The constructor binds the port, so a port in use fails here, no Wi-Fi thread is
            // kept, and a later call can try again.
            try {
                mWifiConnectThread = new WifiConnectThread();
                mWifiConnectThread.start();
            } catch (IOException e) {
                LogUtil.d(TAG, "listen on port " + WIFI_PORT + " failed: " + e);
            }
        }
    }

    /** Ends both connect threads, then closes the open link. */
    public void stopAllConnectThread() {
        UsbConnectThread usbThread;
        WifiConnectThread wifiThread;
        // The fields are cleared under the lock but the threads are joined outside it, because the
        // threads call isLinked and setLink, which take the same lock; joining while holding it
        // could deadlock.
        synchronized (this) {
            usbThread = mUsbConnectThread;
            wifiThread = mWifiConnectThread;
            mUsbConnectThread = null;
            mWifiConnectThread = null;
        }
        try {
            if (usbThread != null) {
                // The interrupt ends the sleep or is seen at the loop check; a round in progress
                // finishes first.
                usbThread.interrupt();
                usbThread.join();
            }
            if (wifiThread != null) {
                // Closing the server socket makes the blocked accept throw, which ends run.
                wifiThread.close();
                wifiThread.join();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
        // Runs after the threads have ended, so neither can install a new link afterwards.
        setLink(null);
    }

    public synchronized boolean isLinked() {
        return mLink != null;
    }

    /** Makes the given stream the link to the phone, in place of the one before. */
    synchronized void setLink(OutputStream link) {
        // Closing the old stream releases its USB interface or closes its socket.
        if (mLink != null) {
            try {
                mLink.close();
            } catch (IOException e) {
                LogUtil.d(TAG, "close link failed: " + e);
            }
        }
        // null clears the link; isLinked then turns false and the USB thread polls again.
        mLink = link;
    }

    /** Writes to the link; false when no phone is linked or the link broke. */
    public synchronized boolean write(byte[] data) {
        // Nothing is queued, so data written with no link is lost.
        if (mLink == null) {
            return false;
        }
        try {
            // Write and flush happen under the lock, so writes from several threads never
            // interleave their bytes.
            mLink.write(data);
            mLink.flush();
            return true;
        } catch (IOException e) {
            LogUtil.d(TAG, "link broken: " + e);
            // Dropping the link lets the USB thread search again; a Wi-Fi link is replaced only
            // when a phone connects anew.
            setLink(null);
            return false;
        }
    }

    /** Polls the attached USB devices until an Android phone in accessory mode is linked. */
    private class UsbConnectThread extends Thread {
        @Override
        public void run() {
            // Loops until stopAllConnectThread interrupts it; an interrupt during setupDevices is
            // seen at the next check or in sleep.
            while (!isInterrupted()) {
                // Devices are scanned only while nothing is linked, so a linked phone is not asked
                // to switch again.
                if (!isLinked()) {
                    AOAHostSetup.getInstance().setupDevices();
                }
                try {
                    Thread.sleep(USB_POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the flag, so the loop check would not
                    // see it; returning here ends the thread.
                    return;
                }
            }
        }
    }

    /** Listens on WIFI_PORT; the phone that connects last is the link. */
    private class WifiConnectThread extends Thread {
        private final ServerSocket mServerSocket;

        WifiConnectThread() throws IOException {
            mServerSocket = new ServerSocket();
            // Set before bind, so the port can be bound again right after an earlier socket on it
            // closed.
            mServerSocket.setReuseAddress(true);
            mServerSocket.bind(new InetSocketAddress(WIFI_PORT));
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // Each new connection replaces the link and setLink closes the earlier socket;
                    // only the output stream of the socket is used.
                    Socket socket = mServerSocket.accept();
                    LogUtil.d(TAG, "phone linked over Wi-Fi: " + socket.getRemoteSocketAddress());
                    setLink(socket.getOutputStream());
                }
            } catch (IOException e) {
                // Also the normal exit, when close shuts the server socket.
                LogUtil.d(TAG, "Wi-Fi listening ended: " + e);
            }
        }

        void close() {
            try {
                mServerSocket.close();
            } catch (IOException e) {
                LogUtil.d(TAG, "close server socket failed: " + e);
            }
        }
    }
}
