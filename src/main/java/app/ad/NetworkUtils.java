/*
 * Looks up network details for the device: IPv4 addresses from the interface list, and the Wi-Fi
 * gateway and MAC from the WifiManager obtained through the BoostApplication singleton. It also
 * tests whether a host answers, either by timed non-blocking TCP connects to the entries of
 * PROBE_PORTS or by running an external command and scanning its output. The Wi-Fi helpers chain
 * getWifiManager into getDhcpInfo or getConnectionInfo, and each step tolerates a null result. The
 * interface scans and both reachability checks catch exceptions and return null or false instead,
 * except that isHostReachable rethrows throwables that are not Exceptions.
 */
package app.ad;

import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.app.booster.app.BoostApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.nio.ByteOrder;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Enumeration;

public class NetworkUtils {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Ports tried in order by isHostReachable. The first one that connects within the timeout ends
     * the search, and with no entries the check returns false without opening any channel.
     */
    private static final int[] PROBE_PORTS = {};

    /**
     * Formats an int IPv4 address, as DhcpInfo holds it, as text joined by the decoded separator.
     * On a little-endian device the lowest byte is the first octet, so 0x0101A8C0 gives 192, 168,
     * 1, 1 in that order, while on big-endian the highest byte comes first. Each shift is masked
     * with 0xff so the sign bits of a negative int never leak into an octet.
     */
    private static String ipToString(int ip) {
        if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
            return String.valueOf(ip & 0xff) + StringDecoder.decode("") + String.valueOf((ip >> 8) & 0xff) + StringDecoder.decode("")
                    + String.valueOf((ip >> 16) & 0xff) + StringDecoder.decode("") + String.valueOf((ip >> 24) & 0xff);
        }
        return String.valueOf((ip >> 24) & 0xff) + StringDecoder.decode("") + String.valueOf((ip >> 16) & 0xff) + StringDecoder.decode("")
                + String.valueOf((ip >> 8) & 0xff) + StringDecoder.decode("") + String.valueOf(ip & 0xff);
    }

    /**
     * first non-loopback ipv4 address of the first network interface
     * @return ipv4 address
     */
    public static String getFirstIpv4Address() {
        String address = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Only the first interface in the enumeration is examined, so the result is null when
            // it has no non-loopback IPv4 address, even if a later interface has one.
            if (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                // Stops at the first address that qualifies, so an interface with several IPv4
                // addresses yields the one listed first.
                while (true) {
                    if (addresses.hasMoreElements()) {
                        InetAddress candidate = addresses.nextElement();
                        if (!candidate.isLoopbackAddress() && (candidate instanceof Inet4Address)) {
                            address = candidate.getHostAddress();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during the scan yields null.
            address = null;
        }
        return address;
    }

    /**
     * Returns the DHCP details of the Wi-Fi connection, or null when no WifiManager is available.
     */
    private static DhcpInfo getWifiDhcpInfo() {
        DhcpInfo info = null;
        WifiManager wifiManager = getWifiManager();
        if (wifiManager != null) {
            info = wifiManager.getDhcpInfo();
        }
        return info;
    }

    public static String getGatewayAddress() {
        String address = null;
        DhcpInfo dhcpInfo = getWifiDhcpInfo();
        if (dhcpInfo != null) {
            // DhcpInfo holds the gateway as an int, so it goes through ipToString; without DHCP
            // info the logged and returned value is null.
            address = ipToString(dhcpInfo.gateway);
        }
        Logger2.log(TAG, StringDecoder.decode("") + address);
        return address;
    }

    /**
     * Walks every address of every interface and overwrites the result on each non-loopback IPv4
     * match, so the last one in enumeration order wins; with matches on two interfaces, the second
     * interface's address is returned.
     */
    public static String getLastIpv4Address() {
        String address = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress candidate = addresses.nextElement();
                    if (!candidate.isLoopbackAddress() && (candidate instanceof Inet4Address)) {
                        address = candidate.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Unlike getFirstIpv4Address, a failure keeps whatever address was found before it
            // rather than resetting to null.
            e.printStackTrace();
        }
        Logger2.log(TAG, StringDecoder.decode("") + address);
        return address;
    }

    public static String getWifiMacAddress() {
        // Stays empty when no connection info is available; otherwise it is whatever WifiInfo
        // reports.
        String macAddress=  "";
        WifiInfo wifiInfo = getWifiConnectionInfo();
        if (wifiInfo != null) {
            macAddress = wifiInfo.getMacAddress();
        }
        Logger2.log(TAG, StringDecoder.decode("") + macAddress);
        return macAddress;
    }

    public static WifiInfo getWifiConnectionInfo() {
        WifiInfo info = null;
        WifiManager wifiManager = getWifiManager();
        if (wifiManager != null) {
            info = wifiManager.getConnectionInfo();
        }
        return info;
    }

    /**
     * Fetched on every call from the application context of the BoostApplication singleton, so
     * that instance must exist before any Wi-Fi method runs; callers null-check the result.
     */
    private static WifiManager getWifiManager() {
        return BoostApplication.getInstance().getApplicationContext().getSystemService(WifiManager.class);
    }

    /**
     * Tries a non-blocking connect to each probe port and waits up to 500 ms for it.
     *
     * @param ipAddress test ip address
     * @return is host reachable
     */
    public static boolean isHostReachable(String ipAddress) {
        int[] ports = NetworkUtils.PROBE_PORTS;
        Exception exception = null;
        SocketChannel socket = null;
        Selector selector = null;
        for (int port : ports) {
            try {
                Logger2.log(TAG, StringDecoder.decode("") + ipAddress + StringDecoder.decode("") + port);

                // A fresh selector and channel are opened for each port and closed before the next
                // attempt.
                selector = Selector.open();
                socket = SocketChannel.open();
                InetSocketAddress socketAddr = new InetSocketAddress(ipAddress, port);
                // In non-blocking mode connect returns at once, and the outcome is read through
                // the selector below instead of by waiting on the socket.
                socket.configureBlocking(false);
                socket.connect(socketAddr);
                socket.register(selector, SelectionKey.OP_CONNECT, socketAddr);

                // select returns 0 when the channel is not connectable within 500 ms, which moves
                // on to the next port. finishConnect completes the connection, and a refused
                // connection throws there and goes to the Exception branch. With two ports, a
                // timeout on the first and a completed connect on the second returns true after
                // about 500 ms plus the connect time.
                if (selector.select(500) != 0 && socket.finishConnect()) {
                    Logger2.log(TAG, ipAddress + StringDecoder.decode("") + port + StringDecoder.decode(""));
                    if (selector != null) {
                        try {
                            selector.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    IoUtils.closeQuietly(socket);
                    return true;
                }
                if (selector != null) {
                    try {
                        selector.close();
                    } catch (Exception e) {
                        // Only failures while closing a selector are kept in exception; connect
                        // errors are printed but not recorded, so the final log message can carry
                        // null.
                        exception = e;
                    }
                }
                IoUtils.closeQuietly(socket);
            } catch (Exception e) {
                e.printStackTrace();
                if (selector != null) {
                    try {
                        selector.close();
                    } catch (Exception e2) {
                        exception = e2;
                    }
                }
                IoUtils.closeQuietly(socket);
            } catch (Throwable th) {
                // Throwables that are not Exceptions still release both the selector and the
                // channel before being rethrown to the caller.
                if (selector != null) {
                    try {
                        selector.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                IoUtils.closeQuietly(socket);
                throw th;
            }
        }

        // Reached when no port connected, including when the port list is empty.
        Logger2.logError(TAG, StringDecoder.decode("") + (exception != null ? exception.getMessage() : null));
        IoUtils.closeQuietly(socket);
        return false;
    }

    /**
     * Runs an external command built from the decoded prefix and remoteHost, then reads its
     * standard output line by line. The first line containing the decoded marker means success,
     * and reaching the end of the output means failure.
     */
    public static boolean pingHost(String remoteHost) {
        Logger2.log(TAG, StringDecoder.decode("") + remoteHost);
        try {
            // Runtime.exec splits this string on whitespace, so remoteHost becomes one or more
            // arguments of the decoded command.
            Process p = Runtime.getRuntime().exec(StringDecoder.decode("") + remoteHost);
            if (p == null) {
                return false;
            }
            BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while (true) {
                String line = buf.readLine();
                if (line == null) {
                    return false;
                }
                if (line.contains(StringDecoder.decode(""))) {
                    Logger2.log(TAG, StringDecoder.decode("") + line);
                    return true;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }
}
