/*
 * Runs a loopback HTTP server on a free port between the player and CacheDownloader. toProxyUrl
 * turns an origin URL into a local URL and records it as issued. One daemon thread accepts
 * connections and gives each its own daemon thread. That thread reads the request line and headers
 * and takes the start offset from a Range header. It drops any URL never issued, writes 200 or 206
 * headers sized from the prepared item's shareCount, then hands the socket's stream to
 * CacheDownloader.stream. prepare must come before the player connects so the announced length
 * fits the item.
 */
package com.melnodex.video.download2.proxy;

import com.melnodex.base.log.Logger;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.download2.cache.CacheDownloader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local HTTP server on a loopback port between the player and the origin. The player asks it for
 * toProxyUrl(url); the bytes come through the CacheDownloader, which keeps them in the cache file.
 */
public class ProxyServer {
    private static final String TAG = "ProxyServer";
    private static final String HOST = "127.0.0.1";
    /**
     * Takes only the range start: "bytes=1000-" gives 1000, and "bytes=0-499" still matches and
     * gives 0, with the end ignored.
     */
    private static final Pattern RANGE = Pattern.compile("[Rr]ange:\\s*bytes=(\\d+)-");

    private final CacheDownloader downloader;
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
    /**
     * Origin URLs handed out by toProxyUrl; serve answers only these, compared after URL decoding.
     */
    private final Set<String> issued = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private ServerSocket serverSocket;
    private CommonBean bean;

    public ProxyServer(CacheDownloader downloader) throws IOException {
        this.downloader = downloader;
        // Port 0 picks a free port; binding to the loopback address keeps the server unreachable
        // from other hosts.
        serverSocket = new ServerSocket(0, 8, InetAddress.getByName(HOST));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptClients();
            }
        }, TAG);
        t.setDaemon(true);
        t.start();
    }

    /**
     * Sets the item the next requests are for; its shareCount gives the length announced to the
     * player.
     */
    public void prepare(CommonBean bean, boolean continuous) {
        this.bean = bean;
    }

    /**
     * Drops the player connections still being served.
     */
    public void reset() {
        for (Socket s : clients) {
            close(s);
        }
        clients.clear();
    }

    public void release() {
        reset();
        try {
            // Closing the server socket makes the blocked accept throw, which ends acceptClients.
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    public String toProxyUrl(String url) {
        try {
            // The whole origin URL is percent-encoded into the single path segment after the port.
            String proxied = "http://" + HOST + ":" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
            issued.add(url);
            return proxied;
        } catch (IOException e) {
            // If encoding fails, the player is given the origin URL directly and nothing is
            // recorded.
            return url;
        }
    }

    private void acceptClients() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                clients.add(socket);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, TAG);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // Any accept failure, including the one release causes, ends the loop and the
                // thread.
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String request = in.readLine();
            if (request == null) {
                return;
            }
            long offset = 0;
            String line;
            // Headers are read up to the blank line; when several carry a range, the last match
            // wins.
            while ((line = in.readLine()) != null && line.length() > 0) {
                Matcher m = RANGE.matcher(line);
                if (m.find()) {
                    offset = Long.parseLong(m.group(1));
                }
            }
            String[] parts = request.split(" ");
            String url;
            try {
                // parts[1] is the request path; substring(1) drops its leading slash before
                // decoding.
                url = URLDecoder.decode(parts.length > 1 ? parts[1].substring(1) : "", "UTF-8");
            } catch (IllegalArgumentException e) {
                return;
            }
            if (!issued.contains(url)) {
                return;
            }
            OutputStream out = socket.getOutputStream();
            // No item, or a shareCount of zero or less, leaves the length unknown, so no
            // Content-Length is sent.
            long total = bean != null && bean.shareCount > 0 ? bean.shareCount : -1;
            StringBuilder sb = new StringBuilder();
            // Any offset above zero answers 206, even when no total is known.
            sb.append(offset > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
            sb.append("Content-Type: video/mp4\r\nAccept-Ranges: bytes\r\n");
            if (total > 0) {
                // Example: total 10000 and offset 3000 give Content-Length 7000 and Content-Range
                // bytes 3000-9999/10000.
                sb.append("Content-Length: ").append(total - offset).append("\r\n");
                if (offset > 0) {
                    sb.append("Content-Range: bytes ").append(offset).append("-").append(total - 1).append("/").append(total).append("\r\n");
                }
            }
            // Each socket carries one response and is closed once streaming ends.
            sb.append("Connection: close\r\n\r\n");
            out.write(sb.toString().getBytes("UTF-8"));
            // Blocks until the body is sent or fails; a failure lands in the catch below.
            downloader.stream(url, offset, out);
        } catch (IOException e) {
            Logger.d(TAG, "connection ended: " + e);
        } finally {
            clients.remove(socket);
            close(socket);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
