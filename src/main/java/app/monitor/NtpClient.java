/*
 * Fetches network time with one SNTP-style UDP exchange. start stores the server list, opens a
 * socket with the configured read timeout and runs query, which tries the servers in order and
 * stops at the first reply. requestTimeMs is written just before each send and read by
 * parseResponse, so the two must run in that order on one thread. getResult returns null until
 * some server answers, and close releases the socket.
 */
package app.monitor;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

public class NtpClient {

    public final String tag = "VeNTPClient";
    // NTP默认端口
    public static final int NTP_PORT = 123;
    public DatagramSocket socket;
    public NtpResult result;
    public long requestTimeMs = 0;
    public int timeoutMs;
    public List<String>  servers;

    /**
     * Holds the local send time, the server's receive time and the local arrival time, all as Unix
     * epoch milliseconds.
     */
    public class NtpResult {
        public final long requestTime;
        public final long serverTime;
        public final long localTime;

        public NtpResult(long requestTime, long serverTime, long localTime) {
            this.requestTime = requestTime;
            this.serverTime = serverTime;
            this.localTime = localTime;
        }

        public long getRequestTime() {
            return requestTime;
        }

        public long getServerTime() {
            return serverTime;
        }

        public long getLocalTime() {
            return localTime;
        }
    }

    /**
     * 构造函数
     *
     * @param timeout Socket超时时间(ms)
     */
    public NtpClient(int timeout) {
        this.timeoutMs = timeout;
    }

    public void start(List<String> servers) throws IOException {
        this.servers = servers;
        socket = new DatagramSocket();
        // A timeout of 0 blocks forever on receive. A positive value makes receive throw
        // SocketTimeoutException, which query handles like any other IOException by moving to the
        // next server.
        socket.setSoTimeout(timeoutMs);
        query();
    }

    public NtpResult getResult()  {
        return result;
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
    }

    public final byte[] buildRequest() {
        byte[] buffer = new byte[48]; // NTP消息长度48字节
        Arrays.fill(buffer, (byte) 0);
        buffer[0] = 0x1B; // LI=0, VN=3, Mode=3
        return buffer;
    }

    public final void query() throws IOException {
        if (this.socket == null) {
            throw new IllegalStateException("NTP socket is not initialized.");
        }
        // Unresolvable hosts, send errors and timeouts are all IOExceptions, so each is logged and
        // the loop continues. If every server fails, result keeps its previous value.
        for (String server : servers) {
            try {
                InetAddress serverAddress = InetAddress.getByName(server);
                byte[] request = buildRequest();
                requestTimeMs = System.currentTimeMillis();
                DatagramPacket packet = new DatagramPacket(request, request.length, serverAddress, NTP_PORT);
                socket.send(packet);

                byte[] response = new byte[48];
                packet = new DatagramPacket(response, response.length);
                socket.receive(packet);
                NtpResult result = parseResponse(packet.getData());
                this.result  = result;
                Log.i(tag,"parseNtpResponse serverAddress:" + server);
                break;
            }catch (IOException e) {
                Log.i(tag,"IOException:" + e);
            }
        }
    }
    public final NtpResult parseResponse(byte[] data) {
        long serverReceiveTimeMs = readTimestamp(data, 32);  // 服务端接收请求的时间
        return new NtpResult(requestTimeMs, serverReceiveTimeMs, System.currentTimeMillis());
    }

    // 读取8字节的时间戳（整数部分+小数部分）
    public static long readTimestamp(byte[] data, int offset) {
        // Bytes are combined big-endian and masked with 0xFF so the unsigned 32-bit seconds value
        // is not sign-extended into a negative long.
        long seconds = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (data[offset + i] & 0xFF);
        }
        long fraction = 0;
        for (int i = 4; i < 8; i++) {
            fraction = (fraction << 8) | (data[offset + i] & 0xFF);
        }
        long timestamp = seconds - 2208988800L; // NTP时间戳从1900年开始，需要减去70年的秒数
        // Example: a fraction of 0x80000000 gives 2147483648*1000/4294967296 = 500 ms. Long
        // arithmetic keeps fraction*1000 from overflowing.
        long milliseconds = (fraction * 1000) / 0x100000000L; // 小数部分转换为毫秒
        return timestamp * 1000 + milliseconds;
    }



}
