/*
 * upload returns false, so the transfer runs in the download direction.
 */
package app.ad;

import java.net.InetSocketAddress;
import java.net.Socket;

/** The service's first stage: connects to the speed test server (an unreachable server fails at once), then fetches its bytes (GET). */
public class LatencyTest extends DownloadTest {

    public LatencyTest(SpeedTestClient client) {
        super(client);
    }

    @Override
    protected boolean upload() {
        return false;
    }

    @Override
    protected void run() throws Exception {
        // A plain connect with CONNECT_TIMEOUT checks that the host is reachable.
        // try-with-resources closes the socket before the transfer starts.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(client.getHost(), client.getPort()), SpeedTestClient.CONNECT_TIMEOUT);
        }
        super.run();
    }
}
