// Stand-in replacing the remote image-classify web API (Baidu AI Open Platform, aip.baidubce.com), which
// cannot be reached here. Built for tests and runs only: a plain HTTP server on 127.0.0.1 at a free port.
//   GET|POST /oauth/2.0/token?grant_type=client_credentials&client_id=K&client_secret=S
//            -> {"access_token":"24.…"}; an empty or unknown id, or a wrong secret,
//               -> {"error":"invalid_client","error_description":"Client authentication failed"}
//   POST /rest/2.0/image-classify/v1/plant|v1/animal|v2/dish|v1/landmark?access_token=T
//            body image=<url-encoded base64 of a PNG/JPEG>&baike_num=N (read as a form whatever the Content-Type)
//            plant  -> {"result":[{"name":…,"score":0.81,"baike_info":{…}},…]}
//            animal -> {"result":[{"name":…,"score":"0.81","baike_info":{…}},…]}
//            dish   -> {"result_num":n,"result":[{"name":…,"probability":"0.81","baike_info":{…}},…]}
//            landmark -> {"result":{"landmark":…}}
//            baike_info {baike_url,image_url,description} only on the first N entries, links back at this server.
//   Errors as the API gives them: a token it did not issue -> {"error_code":110,"error_msg":"Access token invalid or
//   no longer valid"}; no image or an undecodable one 216201 "image format error".
// Answers follow from the posted pixels: every pixel with colour (saturation and brightness >= 0.2) falls into one of
// six hue bands (red, yellow, green, cyan, blue, magenta), each band names one thing of the kind; pixels without colour
// count for the "non" answer (非植物, 非动物, 非菜, 非地标). Entries are the bands in falling order, score = their share
// of the pixels; landmark answers the top band. So a grey image gives only the "non" answer.
// Usage (tests): String base = RecognizeApiServer.start();  // starts it once, sets recognize.api.host to base and
//   recognize.api.key / recognize.api.secret to KEY / SECRET, the setting HttpUtil reads. Put the key or secret
//   property to "" afterwards to see the token refused.
// Usage (run): java -cp <classes> standin.recognize.RecognizeApiServer [port]  (prints the base URL), then run
//   the app with -Drecognize.api.host=<base> -Drecognize.api.key=standin-api-key -Drecognize.api.secret=standin-secret-key
package standin.recognize;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class RecognizeApiServer {
    public static final String KEY = "standin-api-key";
    public static final String SECRET = "standin-secret-key";

    private static final String[] COLOURS = {"红色", "黄色", "绿色", "青色", "蓝色", "紫色"};
    private static final int[] BAND_RGB = {0xD03030, 0xE0C020, 0x30A040, 0x30B0B0, 0x3050D0, 0xA040B0};
    private static final Map<String, String[]> NAMES = new HashMap<>();
    private static final Map<String, String> NONE = new HashMap<>();

    static {
        NAMES.put("plant", new String[]{"玫瑰", "向日葵", "绿萝", "薄荷", "勿忘我", "薰衣草"});
        NAMES.put("animal", new String[]{"小熊猫", "长颈鹿", "树蛙", "孔雀", "蓝鲸", "火烈鸟"});
        NAMES.put("dish", new String[]{"麻婆豆腐", "蛋炒饭", "清炒西兰花", "冬瓜汤", "蓝莓山药", "紫薯饼"});
        NAMES.put("landmark", new String[]{"天安门", "黄鹤楼", "西湖", "九寨沟", "天坛", "紫金山"});
        NONE.put("plant", "非植物");
        NONE.put("animal", "非动物");
        NONE.put("dish", "非菜");
        NONE.put("landmark", "非地标");
    }

    private static HttpServer server;
    private static String baseUrl;
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();

    /** Starts the server once, points the setting at it (host, KEY, SECRET) and returns its base URL. */
    public static synchronized String start() {
        return start(0);
    }

    static synchronized String start(int port) {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", RecognizeApiServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "recognize-api-standin");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("recognize.api.host", baseUrl);
        System.setProperty("recognize.api.key", KEY);
        System.setProperty("recognize.api.secret", SECRET);
        return baseUrl;
    }

    public static void main(String[] args) {
        System.setProperty("java.awt.headless", "true");
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        if (exchange.getRequestMethod().equals("POST")) {
            params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        if (path.equals("/oauth/2.0/token")) {
            token(exchange, params);
        } else if (path.matches("/rest/2\\.0/image-classify/(v1/plant|v1/animal|v2/dish|v1/landmark)")) {
            recognize(exchange, path.substring(path.lastIndexOf('/') + 1), params);
        } else if (path.startsWith("/baike/item/")) {
            String name = URLDecoder.decode(path.substring("/baike/item/".length()), "UTF-8");
            send(exchange, 200, "text/html", "<html><head><title>" + name + "</title></head><body><h1>"
                    + name + "</h1><p>" + name + "：本页由识别接口的替身服务给出。</p></body></html>");
        } else if (path.matches("/baike/image/[0-5]\\.png")) {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = BAND_RGB[path.charAt("/baike/image/".length()) - '0'];
            for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            sendBytes(exchange, 200, "image/png", png.toByteArray());
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    private static void token(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (!KEY.equals(params.get("client_id")) || !SECRET.equals(params.get("client_secret"))) {
            send(exchange, 401, "application/json", "{\"error\":\"invalid_client\",\"error_description\":\"Client authentication failed\"}");
        } else {
            String token = "24." + UUID.randomUUID();
            tokens.add(token);
            // The real token answer also carries expires_in and other fields; this one gives only
            // access_token, and since nothing ever removes a token from the set, tokens here never
            // expire.
            send(exchange, 200, "application/json", "{\"access_token\":\"" + token + "\"}");
        }
    }

    private static void recognize(HttpExchange exchange, String kind, Map<String, String> params) throws IOException {
        if (!tokens.contains(params.getOrDefault("access_token", ""))) {
            send(exchange, 200, "application/json", error(110, "Access token invalid or no longer valid"));
            return;
        }
        BufferedImage bitmap = null;
        try {
            bitmap = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(params.getOrDefault("image", ""))));
        } catch (IllegalArgumentException | IOException e) {
            // stays null: not an image
        }
        if (bitmap == null) {
            send(exchange, 200, "application/json", error(216201, "image format error"));
            return;
        }
        send(exchange, 200, "application/json", answer(kind, shares(bitmap), Integer.parseInt(params.getOrDefault("baike_num", "0"))));
    }

    /** Share of the pixels in each hue band (0-5) and without colour (6). */
    private static double[] shares(BufferedImage bitmap) {
        double[] counts = new double[7];
        // Samples a grid of at most about 40000 pixels: a 1000×1000 image gives step sqrt(1000000
        // / 40000) = 5, so 200×200 pixels are read.
        int step = Math.max(1, (int) Math.sqrt((double) bitmap.getWidth() * bitmap.getHeight() / 40000));
        int total = 0;
        float[] hsb = new float[3];
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int rgb = bitmap.getRGB(x, y);
                Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, hsb);
                // In place of a classifier, the hue picks the band: shifting by 30° keeps reds on
                // both sides of 0° in one band, so hue 350° gives (350 + 30) % 360 / 60 = 0 (red)
                // and 90° gives 2 (green).
                counts[hsb[1] >= 0.2f && hsb[2] >= 0.2f ? (int) ((hsb[0] * 360 + 30) % 360 / 60) : 6]++;
                total++;
            }
        }
        for (int i = 0; i < counts.length; i++) counts[i] /= total;
        return counts;
    }

    private static String answer(String kind, double[] shares, int baikeNum) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < shares.length; i++) if (shares[i] > 0) order.add(i);
        order.sort((a, b) -> Double.compare(shares[b], shares[a]));
        if (kind.equals("landmark")) {
            int top = order.get(0);
            return "{\"result\":{\"landmark\":\"" + (top == 6 ? NONE.get(kind) : NAMES.get(kind)[top]) + "\"}}";
        }
        StringBuilder items = new StringBuilder();
        for (int n = 0; n < order.size() && n < 5; n++) {
            int band = order.get(n);
            String name = band == 6 ? NONE.get(kind) : NAMES.get(kind)[band];
            String score = String.format(java.util.Locale.ROOT, "%.6f", shares[band]);
            if (n > 0) items.append(",");
            items.append("{\"name\":\"").append(name).append("\",");
            if (kind.equals("dish")) {
                items.append("\"probability\":\"").append(score).append("\"");
            } else if (kind.equals("animal")) {
                items.append("\"score\":\"").append(score).append("\"");
            } else {
                items.append("\"score\":").append(score);
            }
            if (n < baikeNum && band != 6) {
                items.append(",\"baike_info\":{\"baike_url\":\"").append(baseUrl).append("/baike/item/").append(encode(name))
                        .append("\",\"image_url\":\"").append(baseUrl).append("/baike/image/").append(band).append(".png\",")
                        .append("\"description\":\"").append(name).append("：图中约").append(Math.round(shares[band] * 100))
                        .append("%的像素呈").append(COLOURS[band]).append("。\"}");
            }
            items.append("}");
        }
        // Unlike the real API, no answer here carries a log_id.
        return "{" + (kind.equals("dish") ? "\"result_num\":" + Math.min(order.size(), 5) + "," : "")
                + "\"result\":[" + items + "]}";
    }

    private static String error(int code, String message) {
        return "{\"error_code\":" + code + ",\"error_msg\":\"" + message + "\"}";
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        sendBytes(exchange, status, type + ";charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
