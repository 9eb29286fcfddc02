package com.selsaria.speedTest.wifitransfer;

import com.selsaria.speedTest.core.NetworkUtils;
import com.selsaria.speedTest.util.FileUtils;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Embedded HTTP server of the Wi-Fi transfer: GET / serves assets/uploader/index.html, POST /upload
 * takes a multipart form and copies each file into Config.WIFI_DATA_PATH.
 */
public class ServerRunner extends NanoHTTPD {
    private static final String PAGE = "/index.html";
    private static final String MIME_HTML_UTF8 = "text/html; charset=utf-8";

    /**
     * This is written only under the class lock, in startServer and stopServer.
     */
    public static boolean serverIsRunning;
    private static ServerRunner server;

    private ServerRunner(String hostname) {
        super(hostname, Defaults.getPort());
    }

    /**
     * Listens on the Wi-Fi IP (the address shown to the user), or on 127.0.0.1 when there is none.
     */
    public static synchronized void startServer() {
        // A second start while running is ignored, so only one instance binds the port.
        if (serverIsRunning) {
            return;
        }
        String ip = NetworkUtils.getWifiLocalIp(LibAppUtils.getAppContext());
        // The IP is read once at start. After a network change the server keeps the old address
        // until it is stopped and started again.
        server = new ServerRunner(StringUtil.isEmpty(ip) ? "127.0.0.1" : ip);
        try {
            server.start();
            // This is set only after start succeeds. On failure server is dropped, so a later call
            // can try again.
            serverIsRunning = true;
        } catch (IOException e) {
            e.printStackTrace();
            server = null;
        }
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        // This is cleared even when no server exists, which keeps the flag consistent after a
        // failed start.
        serverIsRunning = false;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (Method.POST.equals(session.getMethod()) && "/upload".equals(uri)) {
            return upload(session);
        }
        if (Method.GET.equals(session.getMethod()) && ("/".equals(uri) || PAGE.equals(uri))) {
            // Both / and /index.html serve the same asset. A missing asset falls through to 404.
            byte[] page = FileUtils.readAssets(PAGE);
            if (page != null) {
                return newFixedLengthResponse(Response.Status.OK, MIME_HTML_UTF8, new ByteArrayInputStream(page), page.length);
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
    }

    /**
     * parseBody puts each file part into a temp file (files: field -> temp path) and the browser's
     * file name into the parameters (field -> name).
     */
    private Response upload(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        int count = 0;
        // parseBody reads the part headers, with the file names, as US-ASCII when the request names
        // no charset; the page and browsers send the names in UTF-8.
        String type = session.getHeaders().get("content-type");
        if (type != null) {
            session.getHeaders().put("content-type", new ContentType(type).tryUTF8().getContentTypeHeader());
        }
        try {
            session.parseBody(files);
            for (Map.Entry<String, String> entry : files.entrySet()) {
                // The parameter under the same field name holds the browser's file name. A part
                // without one (an empty file input) is skipped and not counted.
                String fileName = session.getParms().get(entry.getKey());
                if (StringUtil.isEmpty(fileName)) {
                    continue;
                }
                FileUtils.fileChannelCopy(new File(entry.getValue()), FileUtils.createWifiTransferFile(fileName));
                count++;
            }
        } catch (IOException | ResponseException | IllegalArgumentException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_HTML_UTF8,
                    "<html><body><p>上传失败</p><a href=\"/\">返回</a></body></html>");
        }
        // count holds only the files actually copied.
        return newFixedLengthResponse(Response.Status.OK, MIME_HTML_UTF8,
                "<html><body><p>已上传" + count + "个文件</p><a href=\"/\">继续上传</a></body></html>");
    }
}
