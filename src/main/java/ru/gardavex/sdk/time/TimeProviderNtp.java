/*
 * Keeps an offset between the local wall clock and an SNTP server's clock, and now() adds it.
 * sync() checks for a connected network, sends one 48-byte client request over UDP, waits for the
 * reply and sets offset from the four timestamps of the exchange; any failure is logged and keeps
 * the old offset.
 */
package ru.gardavex.sdk.time;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.R;

/**
 * Network time: the offset between the local clock and an SNTP server (RFC 4330), taken on sync().
 * Until the first successful sync, now() is the local clock. Without a connected network sync()
 * asks nothing.
 */
public class TimeProviderNtp implements TimeProviderSyncable {

    private static final String TAG = "TimeProviderNtp";

    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;
    private static final int TIMEOUT_MS = 5000;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    /**
     * Seconds from 1900-01-01 (NTP epoch) to 1970-01-01.
     */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private final Context context;
    private final String server;

    /**
     * Volatile because sync() and now() may run on different threads; zero until a sync succeeds,
     * so now() starts out as the local clock.
     */
    private volatile long offset;

    public TimeProviderNtp(Context context) {
        this.context = context.getApplicationContext();
        this.server = context.getString(R.string.sdk_ntp_server);
    }

    @Override
    public long now() {
        return System.currentTimeMillis() + offset;
    }

    @Override
    public void sync() {
        final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        if (network == null || !network.isConnected()) {
            SLog.w(TAG, "[sync] skip; no network");
            return;
        }
        // try-with-resources closes the socket on every path; receive waits up to TIMEOUT_MS and
        // then throws, and the catch turns that into a log line.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            final InetAddress address = InetAddress.getByName(server);
            final byte[] buffer = new byte[NTP_PACKET_SIZE];
            // 3 | (3 << 3) = 27: version 3 in bits 3-5, mode 3 (client) in the low bits, all other
            // fields zero.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

            final long requestTime = System.currentTimeMillis();
            final long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));

            final DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            final long responseTicks = SystemClock.elapsedRealtime();
            // Derived from elapsedRealtime ticks, not from a second wall-clock read, so a clock
            // change during the exchange does not skew it.
            final long responseTime = requestTime + (responseTicks - requestTicks);

            final long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            final long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            final long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);

            // Example: request 1000, server receive 1100, server transmit 1102 and a reply 40 ms
            // later give responseTime 1040 and offset (100 + 62) / 2 = 81 ms.
            offset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            SLog.d(TAG, "[sync] completed; offset: %s ms", offset);
        } catch (Throwable t) {
            SLog.w(TAG, "[sync] failed: %s", t);
        }
    }

    private static long read32(byte[] buffer, int offset) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            // Big-endian and unsigned; & 0xFF stops sign extension, so bytes 80 00 00 00 give
            // 2147483648.
            value = (value << 8) | (buffer[offset + i] & 0xFF);
        }
        return value;
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        final long seconds = read32(buffer, offset);
        final long fraction = read32(buffer, offset + 4);
        // Fraction is in units of 1/2^32 s; 0x80000000 gives 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        final long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds);
        // 500 ms gives 500 * 2^32 / 1000 = 0x80000000; only the top three bytes are written.
        final long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        // One millisecond is about 4294967 fraction units, so the lowest byte is below the clock's
        // resolution and gets random bits.
        buffer[offset] = (byte) (Math.random() * 255.0);
    }
}
