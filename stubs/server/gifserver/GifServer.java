// Stand-in for the app's server (not to be had here), JDK only:
//   /list            the GIF list (Data.dataLink): a JSON array of the .gif files in its folder
//   /gifs/NAME       a GIF of that folder (Data.assetsFolder)
//   /caption?...     the caption script (Data.GIF_CAPTION_SCRIPT): draws the text on every frame
//   /apps/NAME       the more-apps list (apps.json) and its icons, from stubs/server/apps
// Start: java stubs/server/gifserver/GifServer.java [port, 8080] [GIF folder, stubs/server/gifs]
package gifserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

public class GifServer {
    /** The colour names that GifCaption sends. */
    static final Map<String, Color> COLORS = new HashMap<>();

    static {
        Object[] pairs = {"red", Color.RED, "blue", Color.BLUE, "green", Color.GREEN, "yellow", Color.YELLOW,
                "cyan", Color.CYAN, "magenta", Color.MAGENTA, "light gray", Color.LIGHT_GRAY, "dark gray", Color.DARK_GRAY,
                "black", Color.BLACK, "white", Color.WHITE, "gray", Color.GRAY, "orange", new Color(255, 165, 0),
                "purple", new Color(128, 0, 128), "brown", new Color(165, 42, 42)};
        for (int i = 0; i < pairs.length; i += 2) COLORS.put((String) pairs[i], (Color) pairs[i + 1]);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File gifs = new File(args.length > 1 ? args[1] : "stubs/server/gifs");
        start(port, gifs, new File("stubs/server/apps"));
        System.out.println("Serving " + gifs.getAbsolutePath() + " on http://localhost:" + port + "/");
    }

    public static HttpServer start(int port, File gifs, File apps) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/list", ex -> send(ex, 200, "application/json", list(gifs)));
        server.createContext("/gifs/", ex -> sendFile(ex, new File(gifs, name(ex.getRequestURI().getPath()))));
        server.createContext("/apps/", ex -> sendFile(ex, new File(apps, name(ex.getRequestURI().getPath()))));
        server.createContext("/caption", ex -> caption(ex, gifs));
        server.start();
        return server;
    }

    /** The last segment of a path: no way out of the folder. */
    static String name(String path) {
        return new File(path).getName();
    }

    static byte[] list(File gifs) {
        String[] names = gifs.list((dir, name) -> name.toLowerCase().endsWith(".gif"));
        if (names == null) names = new String[0];
        Arrays.sort(names);
        StringBuilder json = new StringBuilder("[");
        for (String name : names) {
            if (json.length() > 1) json.append(',');
            json.append('"').append(name.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append(']').toString().getBytes(StandardCharsets.UTF_8);
    }

    static void sendFile(HttpExchange ex, File file) throws IOException {
        if (!file.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes());
            return;
        }
        String type = file.getName().endsWith(".json") ? "application/json"
                : file.getName().endsWith(".png") ? "image/png" : "image/gif";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // No connection outlives its answer, so no client holds one to a server that a test stopped.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void caption(HttpExchange ex, File gifs) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        File file = new File(gifs, name(q.getOrDefault("gif_path", "")));
        if (!file.isFile()) {
            send(ex, 404, "text/plain", "no such GIF".getBytes());
            return;
        }
        try {
            byte[] gif = draw(file, q.getOrDefault("text", ""), COLORS.getOrDefault(q.get("color"), Color.WHITE),
                    Float.parseFloat(q.getOrDefault("text_size", "40")), Float.parseFloat(q.getOrDefault("x_align", "0.5")),
                    Float.parseFloat(q.getOrDefault("y_align", "0.5")), Float.parseFloat(q.getOrDefault("screen_width", "1080")));
            send(ex, 200, "image/gif", gif);
        } catch (RuntimeException | IOException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Node child(Node node, String name) {
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) if (c.getNodeName().equals(name)) return c;
        return null;
    }

    static int attr(Node node, String name, int otherwise) {
        NamedNodeMap attributes = node == null ? null : node.getAttributes();
        Node a = attributes == null ? null : attributes.getNamedItem(name);
        return a == null ? otherwise : Integer.parseInt(a.getNodeValue());
    }

    /**
     * Composes the GIF's frames on one canvas, draws the text centred at (x_align, y_align) of each whole
     * frame, the size scaled from the phone's screen width to the GIF's width, and writes them as a new
     * looping GIF with the same delays.
     */
    static byte[] draw(File file, String text, Color color, float textSize, float xAlign, float yAlign, float screenWidth) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        List<BufferedImage> frames = new ArrayList<>();
        List<Integer> delays = new ArrayList<>();
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            reader.setInput(in);
            Node screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            int count = reader.getNumImages(true);
            BufferedImage first = reader.read(0);
            BufferedImage canvas = new BufferedImage(attr(screen, "logicalScreenWidth", first.getWidth()),
                    attr(screen, "logicalScreenHeight", first.getHeight()), BufferedImage.TYPE_INT_ARGB);
            Font font = new Font(Font.SANS_SERIF, Font.BOLD, Math.max(1, Math.round(textSize * canvas.getWidth() / screenWidth)));
            for (int i = 0; i < count; i++) {
                BufferedImage frame = i == 0 ? first : reader.read(i);
                Node meta = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                Node descriptor = child(meta, "ImageDescriptor");
                Node control = child(meta, "GraphicControlExtension");
                int left = attr(descriptor, "imageLeftPosition", 0), top = attr(descriptor, "imageTopPosition", 0);
                Graphics2D g = canvas.createGraphics();
                g.drawImage(frame, left, top, null);
                g.dispose();
                BufferedImage out = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_ARGB);
                g = out.createGraphics();
                g.drawImage(canvas, 0, 0, null);
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setFont(font);
                g.setColor(color);
                FontMetrics fm = g.getFontMetrics();
                g.drawString(text, xAlign * out.getWidth() - fm.stringWidth(text) / 2f,
                        yAlign * out.getHeight() - fm.getHeight() / 2f + fm.getAscent());
                g.dispose();
                frames.add(out);
                delays.add(attr(control, "delayTime", 10));
                Node disposal = control == null ? null : control.getAttributes().getNamedItem("disposalMethod");
                if (disposal != null && disposal.getNodeValue().equals("restoreToBackgroundColor")) {
                    g = canvas.createGraphics();
                    g.setComposite(java.awt.AlphaComposite.Clear);
                    g.fillRect(left, top, frame.getWidth(), frame.getHeight());
                    g.dispose();
                }
            }
        } finally {
            reader.dispose();
        }
        return write(frames, delays);
    }

    static byte[] write(List<BufferedImage> frames, List<Integer> delays) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (int i = 0; i < frames.size(); i++) {
                BufferedImage frame = frames.get(i);
                IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(frame), null);
                String format = meta.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
                IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
                control.setAttribute("disposalMethod", "none");
                control.setAttribute("userInputFlag", "FALSE");
                control.setAttribute("transparentColorFlag", "FALSE");
                control.setAttribute("delayTime", String.valueOf(delays.get(i)));
                control.setAttribute("transparentColorIndex", "0");
                root.appendChild(control);
                if (i == 0) {
                    IIOMetadataNode loop = new IIOMetadataNode("ApplicationExtension");
                    loop.setAttribute("applicationID", "NETSCAPE");
                    loop.setAttribute("authenticationCode", "2.0");
                    loop.setUserObject(new byte[]{1, 0, 0});
                    IIOMetadataNode extensions = new IIOMetadataNode("ApplicationExtensions");
                    extensions.appendChild(loop);
                    root.appendChild(extensions);
                }
                meta.setFromTree(format, root);
                writer.writeToSequence(new IIOImage(frame, null, meta), null);
            }
            writer.endWriteSequence();
        } finally {
            writer.dispose();
        }
        return bytes.toByteArray();
    }
}
