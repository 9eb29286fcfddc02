package com.selsaria.speedTest.core;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Sends a single NetBIOS status query to one host. The reply is never read, so the send itself is
 * what matters.
 */
public class UDPThread extends Thread {
    private String target_ip;
    // NetBIOS 名称服务 UDP 端口 137
    public static final short NBUDPP = 137;
    // NetBIOS 节点状态查询包：CKAAAA…… 为通配名 "*" 的编码，0x21 表示 NBSTAT 查询
    public final static byte[] NBREQ = {(byte) 0x82, 0x28, 0x00, 0x00, 0x00,
            0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x20, 0x43, 0x4B, 0x41,
            0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41,
            0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41,
            0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x00, 0x00, 0x21, 0x00, 0x01};

    public UDPThread(String ip) {
        this.target_ip = ip;
    }

    @Override
    public synchronized void run() {
        // A null or empty address is skipped without opening a socket.
        if (target_ip == null || target_ip.equals("")) {
            return;
        }
        DatagramPacket rp = null;
        DatagramSocket rs = null;

        try {
            InetAddress addr = InetAddress.getByName(target_ip);
            rp = new DatagramPacket(NBREQ, NBREQ.length, addr, NBUDPP);
            rs = new DatagramSocket();
            // The timeout only affects receive calls. A send on this socket does not wait for it.
            rs.setSoTimeout(200);
            rs.send(rp);
            rs.close();
        } catch (SocketException e) {
            if (rs != null) {
                rs.close();
            }
        } catch (UnknownHostException e1) {
            if (rs != null) {
                rs.close();
            }
        } catch (IOException e2) {
            if (rs != null) {
                rs.close();
            }
        } finally {
            // The finally block closes the socket on every path. The earlier close calls are
            // repeats of this one.
            if (rs != null) {
                rs.close();
            }
        }
    }
}
