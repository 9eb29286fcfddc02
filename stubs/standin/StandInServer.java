// Stand-in for the app's remote servers: one HTTP server on 127.0.0.1, .2 and .3 (same port) with all handlers.
package standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Contexts: /param and /feedback (ParamHandler), /speed/ and /ip (SpeedHandler), /rank/
 * (RankHandler), /mac (MacHandler). Run: {@code java standin.StandInServer [port]} (default 8090).
 */
public class StandInServer {

    private static final String[] HOSTS = {"127.0.0.1", "127.0.0.2", "127.0.0.3"};
    private static final int THREADS = 16;

    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService executor;
    private final int port;

    private StandInServer(int port) throws IOException {
        executor = Executors.newFixedThreadPool(THREADS, runnable -> {
            Thread thread = new Thread(runnable, "standin");
            thread.setDaemon(true);
            return thread;
        });
        ParamHandler paramHandler = new ParamHandler();
        SpeedHandler speedHandler = new SpeedHandler();
        RankHandler rankHandler = new RankHandler();
        MacHandler macHandler = new MacHandler();
        int boundPort = port;
        try {
            for (String host : HOSTS) {
                HttpServer server = HttpServer.create(new InetSocketAddress(host, boundPort), 0);
                // with port 0 the first bind picks a free port; the other addresses reuse it
                boundPort = server.getAddress().getPort();
                server.createContext("/param", paramHandler);
                server.createContext("/feedback", paramHandler);
                server.createContext("/speed/", speedHandler);
                server.createContext("/ip", speedHandler);
                server.createContext("/rank/", rankHandler);
                server.createContext("/mac", macHandler);
                server.setExecutor(executor);
                server.start();
                servers.add(server);
            }
        } catch (IOException e) {
            stop();
            throw e;
        }
        this.port = boundPort;
    }

    /**
     * Starts the server on port (0 = a free port) on all three loopback addresses.
     */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return port;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        executor.shutdownNow();
    }

    /**
     * Directory of the data files (params.json, ip-table.txt, oui.txt): system property
     * "standin.dir", default stubs/standin (relative to the project root).
     */
    public static File dataDir() {
        return new File(System.getProperty("standin.dir", "stubs/standin"));
    }

    /**
     * Serves until the process is killed; the HTTP dispatcher threads keep it running.
     */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StandInServer server = start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort()
                + " (also 127.0.0.2 and 127.0.0.3), data from " + dataDir().getAbsolutePath());
    }
}
