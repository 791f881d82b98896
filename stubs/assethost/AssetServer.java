/*
 * Stand-in for the catalogue's asset host "https://assets.example" (the remote server the Sarees and
 * Fashion screens download outfit PNGs from), for runs and tests on this machine. It is a small HTTP
 * server on the loopback address that answers GET /sarees/saree_N.png and /dresses/dress_N.png with
 * a PNG it draws itself: a plain outfit shape on a transparent ground, in a colour worked out from
 * the file name, so two items can be told apart. Any other path answers 404.
 *
 * start() also sets the system property "assets.host" to the server's address. The catalogue and
 * the compose screen open a catalogue URL (download and thumbnail) through
 * AccessoryCatalog.assetUrl, which puts that address in place of "https://assets.example"; with no
 * property set (as on a device) the URL is opened as written.
 */
package assethost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class AssetServer {

    public static final String HOST_PROPERTY = "assets.host";

    private static final Pattern OUTFIT_PATH = Pattern.compile("/(sarees/saree|dresses/dress)_[0-9]+\\.png");
    private static final int WIDTH = 240, HEIGHT = 360;

    private static HttpServer server;

    /** Starts the server on the given loopback port (0 picks a free one) and points "assets.host" at it. */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", AssetServer::handle);
            server.start();
        }
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(HOST_PROPERTY, host);
        return host;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty(HOST_PROPERTY);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (!"GET".equals(exchange.getRequestMethod()) || !OUTFIT_PATH.matcher(path).matches()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] png = outfitPng(path.substring(path.lastIndexOf('/') + 1));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        } finally {
            exchange.close();
        }
    }

    /** A trapezoid widening from the shoulders down, in a colour taken from the name's hash. */
    static byte[] outfitPng(String name) throws IOException {
        int hash = name.hashCode();
        int r = 64 + ((hash >>> 16) & 0xBF), g = 64 + ((hash >>> 8) & 0xBF), b = 64 + (hash & 0xBF);
        byte[] raw = new byte[HEIGHT * (1 + WIDTH * 4)];
        int i = 0;
        for (int y = 0; y < HEIGHT; y++) {
            raw[i++] = 0;
            float half = WIDTH * (0.2f + 0.28f * y / HEIGHT);
            for (int x = 0; x < WIDTH; x++) {
                boolean inside = Math.abs(x - WIDTH / 2f) < half;
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
                raw[i++] = (byte) (inside ? 255 : 0);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, WIDTH);
        writeInt(header, HEIGHT);
        header.write(new byte[]{8, 6, 0, 0, 0});

        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            data.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        writeChunk(png, "IHDR", header.toByteArray());
        writeChunk(png, "IDAT", data.toByteArray());
        writeChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
