// Stand-in for AndroidVideoCache (com.danikula:videocache, not served): a small local proxy on a
// loopback port. A player asks it for a video; it streams the bytes from the origin URL and, for a
// request from the start, writes them into the cache file at the same time. A finished cache file
// is served from disk.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.DiskUsage;
import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.file.LruDiskUsage;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpProxyCacheServer {

    /**
     * Told when the origin refuses a range (HTTP 416): the cache file length, the URL and the
     * requested offset.
     */
    public interface RangeErrorListener {
        void onRangeError(long length, String url, long range);
    }

    private static final String HOST = "127.0.0.1";
    private static final Pattern RANGE = Pattern.compile("[Rr]ange:[ ]?bytes=(\\d*)-");
    private static RangeErrorListener rangeErrorListener;

    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final DiskUsage diskUsage;
    private final ServerSocket serverSocket;
    private final int port;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<String, List<CacheListener>>();
    private final Map<String, List<Socket>> clients = new ConcurrentHashMap<String, List<Socket>>();

    public static void setRangeErrorListener(RangeErrorListener listener) {
        rangeErrorListener = listener;
    }

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        fileNameGenerator = builder.fileNameGenerator;
        diskUsage = builder.diskUsage;
        ServerSocket socket = null;
        try {
            socket = new ServerSocket(0, 8, InetAddress.getByName(HOST));
        } catch (IOException e) {
            e.printStackTrace();
        }
        serverSocket = socket;
        port = socket == null ? 0 : socket.getLocalPort();
        if (socket != null) {
            pool.submit(new Runnable() {
                @Override
                public void run() {
                    acceptClients();
                }
            });
        }
    }

    public boolean isAlive() {
        return serverSocket != null && !serverSocket.isClosed();
    }

    /**
     * A finished cache file gives its path, a running proxy gives a loopback URL, and without a
     * proxy the URL itself is returned.
     */
    public String getProxyUrl(String url) {
        if (isCached(url)) {
            return getCacheFile(url).getAbsolutePath();
        }
        if (!isAlive()) {
            return url;
        }
        try {
            return "http://" + HOST + ":" + port + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener listener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<CacheListener>();
            listeners.put(url, list);
        }
        list.add(listener);
    }

    public void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    /**
     * Closes the connections still loading url, so their origin downloads end.
     */
    public void stopLoading(String url) {
        List<Socket> list = clients.remove(url);
        if (list != null) {
            for (Socket s : list) {
                closeQuietly(s);
            }
        }
    }

    private File getCacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private void acceptClients() {
        while (isAlive()) {
            try {
                final Socket socket = serverSocket.accept();
                pool.submit(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        String url = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = in.readLine();
            if (requestLine == null) {
                return;
            }
            long offset = 0;
            String line;
            while ((line = in.readLine()) != null && line.length() > 0) {
                Matcher m = RANGE.matcher(line);
                if (m.find() && m.group(1).length() > 0) {
                    offset = Long.parseLong(m.group(1));
                }
            }
            String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "/";
            url = URLDecoder.decode(path.substring(1), "UTF-8");
            addClient(url, socket);
            File file = getCacheFile(url);
            if (file.exists()) {
                serveFile(socket.getOutputStream(), file, offset);
                notifyListeners(file, url, 100);
                diskUsage.touch(file);
            } else {
                serveOrigin(socket.getOutputStream(), url, file, offset);
            }
        } catch (IOException e) {
            // The player closed the connection, or the origin failed.
        } finally {
            if (url != null) {
                List<Socket> list = clients.get(url);
                if (list != null) {
                    list.remove(socket);
                }
            }
            closeQuietly(socket);
        }
    }

    private void addClient(String url, Socket socket) {
        List<Socket> list = clients.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<Socket>();
            clients.put(url, list);
        }
        list.add(socket);
    }

    private void serveFile(OutputStream out, File file, long offset) throws IOException {
        long length = file.length();
        writeHeaders(out, offset > 0 ? 206 : 200, offset, length, "video/mp4");
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(offset);
            byte[] buf = new byte[8192];
            int n;
            while ((n = raf.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
        } finally {
            raf.close();
        }
    }

    /**
     * Streams the origin to the player; a request from offset 0 is also written to "<name>.download",
     * which becomes the cache file once every byte has arrived.
     */
    private void serveOrigin(OutputStream out, String url, File file, long offset) throws IOException {
        // Each request opens its own origin connection, and an unfinished download is deleted.
        // AndroidVideoCache shares one download per URL among its clients and keeps a partial
        // .download file to resume later.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        if (offset > 0) {
            conn.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        int code = conn.getResponseCode();
        if (code == 416) {
            if (rangeErrorListener != null) {
                rangeErrorListener.onRangeError(file.length(), url, offset);
            }
            writeStatus(out, 416);
            conn.disconnect();
            return;
        }
        if (code != 200 && code != 206) {
            writeStatus(out, code);
            conn.disconnect();
            return;
        }
        long contentLength = conn.getContentLength();
        long start = code == 206 ? offset : 0;
        long total = contentLength < 0 ? -1 : start + contentLength;
        String type = conn.getContentType() == null ? "video/mp4" : conn.getContentType();
        writeHeaders(out, start > 0 ? 206 : 200, start, total, type);
        InputStream in = conn.getInputStream();
        File temp = new File(file.getPath() + ".download");
        FileOutputStream cacheOut = null;
        if (start == 0 && (cacheRoot.exists() || cacheRoot.mkdirs())) {
            cacheOut = new FileOutputStream(temp);
        }
        long written = 0;
        int lastPercent = -1;
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (cacheOut != null) {
                    cacheOut.write(buf, 0, n);
                }
                written += n;
                out.write(buf, 0, n);
                if (cacheOut != null && total > 0) {
                    int percent = (int) (written * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyListeners(temp, url, percent);
                    }
                }
            }
            out.flush();
        } finally {
            in.close();
            conn.disconnect();
            if (cacheOut != null) {
                cacheOut.close();
                if (total < 0 || written == total) {
                    if (temp.renameTo(file)) {
                        notifyListeners(file, url, 100);
                        diskUsage.touch(file);
                    }
                } else {
                    temp.delete();
                }
            }
        }
    }

    private void notifyListeners(File file, String url, int percent) {
        List<CacheListener> list = listeners.get(url);
        if (list != null) {
            for (CacheListener l : list) {
                l.onCacheAvailable(file, url, percent);
            }
        }
    }

    private static void writeStatus(OutputStream out, int code) throws IOException {
        out.write(("HTTP/1.1 " + code + " ERROR\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.flush();
    }

    private static void writeHeaders(OutputStream out, int code, long offset, long total, String type) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(code == 206 ? "206 PARTIAL CONTENT" : "200 OK").append("\r\n");
        sb.append("Accept-Ranges: bytes\r\n");
        sb.append("Content-Type: ").append(type).append("\r\n");
        if (total >= 0) {
            sb.append("Content-Length: ").append(total - offset).append("\r\n");
            if (code == 206) {
                sb.append("Content-Range: bytes ").append(offset).append("-").append(total - 1).append("/").append(total).append("\r\n");
            }
        }
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes("UTF-8"));
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        private DiskUsage diskUsage;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder maxCacheFilesCount(final int count) {
            diskUsage = new LruDiskUsage() {
                @Override
                protected boolean accept(File file, long totalSize, int totalCount) {
                    return totalCount <= count;
                }
            };
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public Builder diskUsage(DiskUsage usage) {
            diskUsage = usage;
            return this;
        }

        public HttpProxyCacheServer build() {
            if (diskUsage == null) {
                // With no limit set, this stub keeps any number of files; AndroidVideoCache
                // defaults to a 512 MB total-size limit.
                maxCacheFilesCount(Integer.MAX_VALUE);
            }
            return new HttpProxyCacheServer(this);
        }
    }
}
