/*
 * Runs a small HTTP server on a given local address that streams encrypted video files to a client
 * such as a Cast receiver as decrypted MP4. start binds a socket on a free port and starts a
 * daemon accept thread. getUrl registers a file with its key and IV under a random name and
 * returns its URL, so it needs a successful start first. Each connection gets its own daemon
 * thread that reads one request and looks up the name. send then writes the headers and the
 * decrypted bytes, using EncryptedDataSource.cipherAt to begin at the range start. stop clears the
 * registry and closes the socket, which ends the accept loop.
 */
package com.syvinor.android.chromecast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.log.Log2;
import app.touch.EncryptedDataSource;

/**
 * Serves downloaded videos, decrypted on the fly (AES/CTR/NoPadding), over HTTP on the device's
 * address so a Cast receiver can play them as video/mp4. Byte ranges ("Range: bytes=a-b") are
 * answered with 206. Each file is reachable only through the URL getUrl returned for it.
 */
public class LocalHTTPServer {

    private static final String TAG = "LocalHTTPServer";
    private static final String ALGORITHM = "AES/CTR/NoPadding";
    /**
     * Either number may be missing. "bytes=-" has both empty and is served in full with 200, and
     * forms that do not match, such as several ranges, are also served whole.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final String mIpAddress;
    /**
     * getUrl and stop change this map from caller threads while request threads read it.
     */
    private final Map<String, ServedFile> mFiles = new ConcurrentHashMap<>();
    /**
     * volatile so that getUrl and stop see the socket set by start from other threads.
     */
    private volatile ServerSocket mServerSocket;

    private static class ServedFile {
        final File file;
        final SecretKeySpec key;
        final IvParameterSpec iv;

        ServedFile(File file, SecretKeySpec key, IvParameterSpec iv) {
            this.file = file;
            this.key = key;
            this.iv = iv;
        }
    }

    public LocalHTTPServer(String ipAddress) {
        mIpAddress = ipAddress;
    }

    /**
     * Listens on a free port of the address given to the constructor. A failure is logged and
     * leaves the server stopped, so getUrl then throws.
     */
    public void start() {
        try {
            // Port 0 asks the system for any free port. The backlog allows 50 pending connections.
            final ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getByName(mIpAddress));
            mServerSocket = serverSocket;
            Thread acceptThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptLoop(serverSocket);
                }
            }, TAG);
            // Daemon threads do not keep the process alive.
            acceptThread.setDaemon(true);
            acceptThread.start();
        } catch (IOException e) {
            Log2.debug(TAG, "start failed " + e);
        }
    }

    public void stop() {
        ServerSocket serverSocket = mServerSocket;
        // Clearing the field first makes getUrl fail at once. Clearing the map makes URLs already
        // handed out return 404.
        mServerSocket = null;
        mFiles.clear();
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                Log2.debug(TAG, "stop " + e);
            }
        }
    }

    public String getUrl(String filePath, String aesKey, String aesIv) throws IOException {
        ServerSocket serverSocket = mServerSocket;
        if (serverSocket == null) {
            throw new IOException("server not started");
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            throw new FileNotFoundException(filePath);
        }
        // A random name is the only way to reach a file. Each call adds a new entry, even for the
        // same path, and it stays until stop.
        String name = UUID.randomUUID() + ".mp4";
        mFiles.put(name, new ServedFile(file, new SecretKeySpec(aesKey.getBytes(), "AES"),
                new IvParameterSpec(aesIv.getBytes())));
        // The port is read back from the socket because it was bound with 0.
        return "http://" + mIpAddress + ":" + serverSocket.getLocalPort() + "/" + name;
    }

    private void acceptLoop(ServerSocket serverSocket) {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handle(socket);
                    }
                }, TAG);
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // accept fails once stop() closes the socket.
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket;
             OutputStream out = s.getOutputStream()) {
            // ISO-8859-1 maps each byte to exactly one char, so any header bytes can be read.
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            String range = null;
            // Headers are read up to the blank line, and only the last Range header is kept. Any
            // request body is ignored.
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.regionMatches(true, 0, "Range:", 0, 6)) {
                    range = line.substring(6).trim();
                }
            }
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            // A target such as "/abc.mp4" loses its leading slash before the lookup. A target with
            // a query string or other path misses the map and gets 404.
            ServedFile served = parts.length > 1 ? mFiles.get(parts[1].substring(1)) : null;
            // Any method other than GET or HEAD also gets 404.
            if (served == null || !("GET".equals(parts[0]) || "HEAD".equals(parts[0]))) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            send(served, range, "HEAD".equals(parts[0]), out);
        } catch (Exception e) {
            Log2.debug(TAG, "request failed " + e);
        }
    }

    private void send(ServedFile served, String range, boolean headOnly, OutputStream out) throws Exception {
        long fileLength = served.file.length();
        long start = 0;
        long end = fileLength - 1;
        Matcher m = range == null ? null : RANGE.matcher(range);
        // For example, "bytes=100-" and "bytes=-500" count as partial, while a missing or
        // unmatched header gives the whole file.
        boolean partial = m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty());
        if (partial) {
            if (m.group(1).isEmpty()) {
                // "bytes=-n" asks for the last n bytes.
                start = Math.max(0, fileLength - Long.parseLong(m.group(2)));
            } else {
                // "bytes=a-" runs from a to the end of the file.
                start = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) {
                    // The end is clamped to the last byte. For example, "bytes=0-5000" on a
                    // 1000-byte file serves bytes 0 to 999.
                    end = Math.min(end, Long.parseLong(m.group(2)));
                }
            }
            // For example, "bytes=1000-" on a 1000-byte file, or "bytes=50-10", gets 416 with the
            // total size.
            if (start >= fileLength || start > end) {
                out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + fileLength
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
        }
        // Both ends are inclusive. For example, bytes 100 to 199 give a length of 100.
        long length = end - start + 1;
        StringBuilder header = new StringBuilder(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n")
                .append("Content-Type: video/mp4\r\n")
                .append("Accept-Ranges: bytes\r\n")
                .append("Content-Length: ").append(length).append("\r\n");
        if (partial) {
            header.append("Content-Range: bytes ").append(start).append('-').append(end).append('/')
                    .append(fileLength).append("\r\n");
        }
        header.append("Connection: close\r\n\r\n");
        out.write(header.toString().getBytes(StandardCharsets.ISO_8859_1));
        // HEAD gets the same headers, including Content-Length, but no body.
        if (headOnly) {
            return;
        }
        // For example, a start of 100 puts the counter at block 6 and discards 4 bytes, so the
        // first byte written is plain byte 100.
        Cipher cipher = EncryptedDataSource.cipherAt(ALGORITHM, served.key, served.iv, start);
        try (RandomAccessFile file = new RandomAccessFile(served.file, "r")) {
            file.seek(start);
            byte[] buffer = new byte[64 * 1024];
            while (length > 0) {
                // Reads in 64 KiB chunks, never more than is still owed.
                int read = file.read(buffer, 0, (int) Math.min(buffer.length, length));
                if (read == -1) {
                    // If the file is shorter than announced, the body stops early.
                    break;
                }
                // The cipher carries its state from chunk to chunk, so the output stays a
                // continuous plaintext stream.
                out.write(cipher.update(buffer, 0, read));
                length -= read;
            }
        }
        out.flush();
    }
}
