/*
 * Sends one NetBIOS node status query datagram to a single address on its own thread. The thread
 * then closes its socket without reading any reply.
 */
package com.selsaria.speedTest.core;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPThread extends Thread {
    /**
     * Host name or address string; it is resolved inside run, so any name lookup happens on this
     * thread.
     */
    private String targetIp;
    // NetBIOS 名称服务 UDP 端口 137
    public static final short NETBIOS_PORT = 137;
    // NetBIOS 节点状态查询包：CKAAAA…… 为通配名 "*" 的编码，0x21 表示 NBSTAT 查询
    public final static byte[] NETBIOS_STATUS_QUERY = {(byte) 0x82, 0x28, 0x00, 0x00, 0x00,
            0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x20, 0x43, 0x4B, 0x41,
            0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41,
            0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41,
            0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x00, 0x00, 0x21, 0x00, 0x01};

    public UDPThread(String ip) {
        this.targetIp = ip;
    }

    @Override
    public synchronized void run() {
        // A null or empty target ends the thread without opening a socket.
        if (targetIp == null || targetIp.equals("")) {
            return;
        }
        DatagramSocket socket = null;

        try {
            InetAddress addr = InetAddress.getByName(targetIp);
            DatagramPacket packet = new DatagramPacket(NETBIOS_STATUS_QUERY, NETBIOS_STATUS_QUERY.length, addr, NETBIOS_PORT);
            socket = new DatagramSocket();
            socket.setSoTimeout(200);
            socket.send(packet);
        } catch (IOException e) {
            // A host that cannot be reached is simply skipped.
        } finally {
            // The socket is closed whether the send succeeded or threw, so each run releases its
            // local port.
            if (socket != null) {
                socket.close();
            }
        }
    }
}
