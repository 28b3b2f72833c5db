/*
 * Stand-in for the shop's servers: the catalog host of requests/*, rest.storefront.example,
 * rest.store.example, secure.backend.example and secure.analytics.example. Every answer is computed
 * from the catalog JSON file named on the command line and from the request. HTTP on port 80, HTTPS
 * on 443 with the key the build makes (server.p12 beside the trust store, password changeit).
 * Tests read what it stored (push tokens, logged purchases, orders) with GET /stand-in/state.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    private static final String ENTERPRISE = "/rest-api/enterprise/android/1/";

    private final JsonObject catalog;
    private final String catalogText;
    private final Map<String, JsonObject> productsById = new HashMap<>();
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    private final List<JsonObject> purchases = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> orders = Collections.synchronizedList(new ArrayList<>());
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static void main(String[] args) throws Exception {
        start(new File(args[0]));
        System.out.println("Stand-in backend on ports 80 and 443, catalog " + args[0]);
    }

    /** Starts the server unless one already answers on port 80 (another class loader may have started it). */
    public static synchronized void start(File catalogFile) throws Exception {
        try {
            new Socket("127.0.0.1", 80).close();
            return;
        } catch (IOException notRunning) {
            // nothing listens yet
        }
        StandInServer server = new StandInServer(catalogFile);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[] {HttpServer.create(new InetSocketAddress(80), 0), https}) {
            s.createContext("/", server::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
    }

    private static SSLContext sslContext() throws Exception {
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        File keyFile = trustStore != null ? new File(new File(trustStore).getParentFile(), "server.p12") : new File("target/server.p12");
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509");
        factory.init(keys, password);
        // the first TLS provider: under Robolectric that is Conscrypt, whose EC parameters the JDK's own TLS can't use
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private StandInServer(File catalogFile) throws IOException {
        catalogText = new String(Files.readAllBytes(catalogFile.toPath()), StandardCharsets.UTF_8);
        catalog = JsonParser.parseString(catalogText).getAsJsonObject();
        List<JsonElement> all = new ArrayList<>();
        catalog.getAsJsonObject("clothes").getAsJsonArray("products").forEach(all::add);
        catalog.getAsJsonObject("mc").getAsJsonArray("products").forEach(all::add);
        for (int i = 0; i < all.size(); i++) {
            JsonObject product = all.get(i).getAsJsonObject();
            productsById.put(product.get("id").getAsString(), product);
            if (product.has("products")) {
                product.getAsJsonArray("products").forEach(all::add);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> form = formFields(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                form.putAll(formFields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            Matcher m;
            if ((m = match("/v3\\.0/start/(-?\\d+)/(-?\\d+)", path)) != null) {
                sendJson(exchange, ads(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))));
            } else if (path.equals("/v3.0/clothes/categories")) {
                JsonObject root = new JsonObject();
                root.add("categories", catalog.getAsJsonObject("clothes").get("categories"));
                sendJson(exchange, root);
            } else if ((m = match("/v3\\.0/clothes/categories/([^/]+)", path)) != null) {
                JsonArray products = new JsonArray();
                for (JsonElement p : catalog.getAsJsonObject("clothes").getAsJsonArray("products")) {
                    if (m.group(1).equals(p.getAsJsonObject().get("category").getAsString())) {
                        products.add(without(p.getAsJsonObject(), "category", "attributes", "images"));
                    }
                }
                JsonObject root = new JsonObject();
                root.add("products", products);
                sendJson(exchange, root);
            } else if ((m = match("/v3\\.0/clothes/product/([^/]+)", path)) != null && catalog.getAsJsonObject("clothes").getAsJsonArray("products").contains(productsById.get(m.group(1)))) {
                JsonObject root = new JsonObject();
                root.add("product", without(productsById.get(m.group(1)), "category"));
                sendJson(exchange, root);
            } else if ((m = match("/v3\\.0/mc/categories/products/+([^/]+)/([^/]+)", path)) != null) {
                sendJson(exchange, mcProducts(m.group(1), m.group(2)));
            } else if ((m = match("/v3\\.0/mc/categories/([^/]*)", path)) != null) {
                sendJson(exchange, mcCategories(List.of(m.group(1).split(","))));
            } else if (path.equals("/v3.0/mc/models/types")) {
                sendJson(exchange, models(catalog.getAsJsonObject("mc").getAsJsonArray("types"), null, null, null));
            } else if ((m = match("/v3\\.0/MC/models/(manufacturers|modelsnames|year)/([^/]+)", path)) != null) {
                sendJson(exchange, modelLevel(m.group(1), m.group(2)));
            } else if (path.equals("/v3.0/info")) {
                JsonObject root = new JsonObject();
                root.add("content", catalog.getAsJsonObject("info").get("content"));
                sendJson(exchange, root);
            } else if ((m = match("/v3\\.0/info/([^/]+)", path)) != null && catalog.getAsJsonObject("info").getAsJsonObject("pages").has(m.group(1))) {
                send(exchange, 200, "text/html; charset=utf-8", catalog.getAsJsonObject("info").getAsJsonObject("pages").get(m.group(1)).getAsString());
            } else if (path.equals("/v3.0/updateprices")) {
                sendJson(exchange, updatePrices(JsonParser.parseString(form.get("json")).getAsJsonArray().get(0).getAsJsonObject()));
            } else if (path.equals("/v3.0/orders/step1")) {
                send(exchange, 200, "text/html; charset=utf-8", step1(JsonParser.parseString(form.get("json")).getAsJsonObject()));
            } else if (path.equals("/v3.0/orders/step2") && order(form.get("order")) != null) {
                send(exchange, 200, "text/html; charset=utf-8", step2(order(form.get("order"))));
            } else if ((m = match("/v3\\.0/orders/kvitto-(\\d+)\\.pdf", path)) != null && order(m.group(1)) != null) {
                send(exchange, 200, "application/pdf", receipt(order(m.group(1))));
            } else if (path.equals(ENTERPRISE + "initiate")) {
                sendJson(exchange, initiate(form.get("app-version")));
            } else if (path.equals(ENTERPRISE + "push-token")) {
                String previous = pushTokens.put(form.get("shop-id"), form.get("token"));
                JsonObject state = new JsonObject();
                state.addProperty("selectedValue", form.get("token").equals(previous) ? "unchanged" : "registered");
                sendJson(exchange, state);
            } else if (path.equals(ENTERPRISE + "log-purchase")) {
                sendJson(exchange, logPurchase(form));
            } else if (path.startsWith("/images/") && catalogText.contains(path)) {
                send(exchange, 200, "image/png", image(path, form));
            } else if (path.equals("/stand-in/state")) {
                JsonObject state = new JsonObject();
                state.add("push_tokens", gson.toJsonTree(pushTokens));
                synchronized (purchases) {
                    state.add("purchases", gson.toJsonTree(purchases));
                }
                synchronized (orders) {
                    state.add("orders", gson.toJsonTree(orders));
                }
                sendJson(exchange, state);
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found: " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 400, "text/plain; charset=utf-8", "Bad request: " + e);
        }
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static Map<String, String> formFields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static JsonObject without(JsonObject source, String... keys) {
        JsonObject copy = source.deepCopy();
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    private static boolean contains(JsonObject entry, String key, String value) {
        if (entry.has(key)) {
            for (JsonElement e : entry.getAsJsonArray(key)) {
                if (e.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Ads sized to the home view: each image URL asks for the width and height in the path. */
    private JsonObject ads(int width, int height) {
        JsonArray images = new JsonArray();
        for (JsonElement ad : catalog.getAsJsonArray("ads")) {
            JsonObject copy = ad.getAsJsonObject().deepCopy();
            if (width > 0 && height > 0) {
                copy.addProperty("image", copy.get("image").getAsString() + "?w=" + width + "&h=" + height);
            }
            images.add(copy);
        }
        JsonObject root = new JsonObject();
        root.add("images", images);
        return root;
    }

    /** Categories and sub-categories for one of the motorcycle ids, and the universal ones when UNIVERSAL is asked for. */
    private JsonObject mcCategories(List<String> ids) {
        boolean universal = ids.contains("UNIVERSAL");
        JsonArray categories = new JsonArray();
        for (JsonElement element : catalog.getAsJsonObject("mc").getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (fits(category, ids, universal)) {
                JsonObject copy = without(category, "sub_categories");
                JsonArray subCategories = new JsonArray();
                for (JsonElement sub : category.getAsJsonArray("sub_categories")) {
                    if (fits(sub.getAsJsonObject(), ids, universal)) {
                        subCategories.add(sub);
                    }
                }
                copy.add("sub_categories", subCategories);
                categories.add(copy);
            }
        }
        JsonObject root = new JsonObject();
        root.add("categories", categories);
        return root;
    }

    private static boolean fits(JsonObject category, List<String> ids, boolean universal) {
        if (universal && category.has("universal") && category.get("universal").getAsBoolean()) {
            return true;
        }
        for (String id : ids) {
            if (contains(category, "mc_ids", id)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject mcProducts(String category, String mcId) {
        JsonArray modelSpecific = new JsonArray();
        JsonArray universal = new JsonArray();
        for (JsonElement element : catalog.getAsJsonObject("mc").getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (category.equals(product.get("category").getAsString())) {
                if (contains(product, "mc_ids", mcId)) {
                    modelSpecific.add(without(product, "category", "mc_ids", "universal"));
                } else if (product.has("universal") && product.get("universal").getAsBoolean()) {
                    universal.add(without(product, "category", "mc_ids", "universal"));
                }
            }
        }
        JsonObject root = new JsonObject();
        root.add("products_modelspecific", modelSpecific);
        root.add("products_universal", universal);
        return root;
    }

    /** The children of the type, manufacturer or model name with the given id. */
    private JsonObject modelLevel(String level, String id) {
        for (JsonElement type : catalog.getAsJsonObject("mc").getAsJsonArray("types")) {
            JsonObject t = type.getAsJsonObject();
            if (level.equals("manufacturers") && t.get("id").getAsString().equals(id)) {
                return models(t.getAsJsonArray("manufacturers"), null, null, null);
            }
            for (JsonElement manufacturer : t.getAsJsonArray("manufacturers")) {
                JsonObject make = manufacturer.getAsJsonObject();
                if (level.equals("modelsnames") && make.get("id").getAsString().equals(id)) {
                    return models(make.getAsJsonArray("models"), null, null, null);
                }
                for (JsonElement model : make.getAsJsonArray("models")) {
                    if (level.equals("year") && model.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return models(model.getAsJsonObject().getAsJsonArray("years"), t, make, model.getAsJsonObject());
                    }
                }
            }
        }
        return models(new JsonArray(), null, null, null);
    }

    /** McTypes JSON: {"models": [Motorcycle]}; a year entry becomes a Motorcycle with its model info. */
    private static JsonObject models(JsonArray entries, JsonObject type, JsonObject make, JsonObject model) {
        JsonArray models = new JsonArray();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject motorcycle = new JsonObject();
            motorcycle.add("id", entry.get("id"));
            if (model == null) {
                motorcycle.add("name", entry.get("name"));
            } else {
                String year = entry.get("year").getAsString();
                String makeName = make.get("name").getAsString();
                String modelName = model.get("name").getAsString();
                JsonObject info = new JsonObject();
                info.add("model_id", model.get("id"));
                info.addProperty("model_combined", makeName + " " + modelName + " " + year);
                info.addProperty("model_name", modelName);
                info.addProperty("model_year", year);
                for (String key : new String[] {"enginetype", "cylnum", "cylvol", "fronttire", "backtire"}) {
                    info.add("model_" + key, entry.get(key));
                }
                info.add("model_type", type.get("name"));
                info.add("manufacturer_id", make.get("id"));
                info.addProperty("manufacturer_name", makeName);
                motorcycle.addProperty("name", year);
                motorcycle.add("modelinfo", info);
            }
            models.add(motorcycle);
        }
        JsonObject root = new JsonObject();
        root.add("models", models);
        return root;
    }

    /** Prices the posted cart from the catalog, adds the costs and the promo code line. */
    private JsonObject updatePrices(JsonObject cart) {
        JsonArray items = new JsonArray();
        double sum = 0;
        for (JsonElement element : cart.getAsJsonArray("items")) {
            JsonObject posted = element.getAsJsonObject();
            JsonObject product = productsById.get(posted.get("id").getAsString());
            if (product == null) {
                return error("Produkten " + posted.get("id").getAsString() + " finns inte längre");
            }
            String price = (product.has("discount_price") ? product.get("discount_price") : product.get("price")).getAsString();
            int quantity = posted.get("quantity").getAsInt();
            sum += Double.parseDouble(price) * quantity;
            JsonObject item = new JsonObject();
            item.add("id", product.get("id"));
            item.add("artnr", product.get("artno"));
            item.addProperty("quantity", quantity);
            item.addProperty("price_each", price);
            item.add("product_attributes", posted.get("product_attributes"));
            items.add(item);
        }
        JsonObject summary = new JsonObject();
        summary.add("items", items);
        summary.add("costs", catalog.get("costs"));
        String code = cart.has("promocode") ? cart.get("promocode").getAsString().trim() : "";
        if (!code.isEmpty()) {
            JsonObject promo = null;
            for (JsonElement element : catalog.getAsJsonArray("promocodes")) {
                if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                    promo = element.getAsJsonObject();
                }
            }
            if (promo == null) {
                return error("Rabattkoden " + code + " är inte giltig");
            }
            double off = Math.round(sum * promo.get("percent").getAsDouble() / 100);
            JsonObject line = new JsonObject();
            line.add("type", promo.get("type"));
            line.addProperty("price", amount(-off));
            line.addProperty("quantity", "1");
            line.add("artnr", promo.get("artnr"));
            line.add("name", promo.get("name"));
            summary.add("promocode", line);
        }
        return summary;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", true);
        error.addProperty("error_message", message);
        return error;
    }

    private static String amount(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.ROOT, "%.2f", value);
    }

    /** Records the posted summary as a new order and shows it with the links to confirm and to the receipt. */
    private String step1(JsonObject summary) {
        JsonObject order = new JsonObject();
        List<String> lines = new ArrayList<>();
        double total = 0;
        for (JsonElement element : summary.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = productsById.get(item.get("id").getAsString());
            double line = Double.parseDouble(item.get("price_each").getAsString()) * item.get("quantity").getAsInt();
            total += line;
            lines.add(item.get("quantity").getAsInt() + " x " + (product != null ? product.get("name").getAsString() : item.get("artnr").getAsString()) + ": " + amount(line) + " kr");
        }
        if (summary.has("costs")) {
            for (JsonElement element : summary.getAsJsonArray("costs")) {
                JsonObject cost = element.getAsJsonObject();
                double line = cost.get("price_each").getAsDouble() * cost.get("quantity").getAsInt();
                total += line;
                lines.add(cost.get("name").getAsString() + ": " + amount(line) + " kr");
            }
        }
        order.add("lines", gson.toJsonTree(lines));
        order.addProperty("total", amount(total));
        order.addProperty("confirmed", false);
        synchronized (orders) {
            order.addProperty("order", orders.size() + 1);
            orders.add(order);
        }
        int number = order.get("order").getAsInt();
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Kassa</title></head><body><h1>Kassa, order " + number + "</h1><ul>");
        for (String line : lines) {
            html.append("<li>").append(escape(line)).append("</li>");
        }
        return html.append("</ul><p>Att betala: ").append(amount(total)).append(" kr</p>")
                .append("<p><a href=\"http://rest.storefront.example/v3.0/orders/step2?order=").append(number).append("\">Bekräfta köpet</a></p>")
                .append("<p><a href=\"https://rest.store.example/v3.0/orders/kvitto-").append(number).append(".pdf\">Orderbekräftelse (PDF)</a></p>")
                .append("</body></html>").toString();
    }

    private JsonObject order(String number) {
        synchronized (orders) {
            return number != null && number.matches("\\d+") && Integer.parseInt(number) >= 1 && Integer.parseInt(number) <= orders.size()
                    ? orders.get(Integer.parseInt(number) - 1) : null;
        }
    }

    private static String step2(JsonObject order) {
        order.addProperty("confirmed", true);
        return "<html><head><meta charset=\"utf-8\"><title>Tack</title></head><body><h1>Tack för din beställning!</h1>"
                + "<p>Ordernummer " + order.get("order").getAsInt() + ", totalt " + order.get("total").getAsString() + " kr.</p>"
                + "<p><a href=\"confirmation:///\">Tillbaka till appen</a></p></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A one-page PDF listing the order's lines. */
    private static byte[] receipt(JsonObject order) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL (Orderbekr\u00e4ftelse, order " + order.get("order").getAsInt() + ") Tj");
        for (JsonElement line : order.getAsJsonArray("lines")) {
            text.append(" T* (").append(line.getAsString().replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj");
        }
        text.append(" T* (Totalt: ").append(order.get("total").getAsString()).append(" kr) Tj ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** {"message":"ok"}, or the lock message when the app version is below the catalog's minimum. */
    private JsonObject initiate(String version) {
        JsonObject lock = catalog.getAsJsonObject("lock");
        JsonObject answer = new JsonObject();
        if (version != null && compareVersions(version, lock.get("min_version").getAsString()) < 0) {
            answer.addProperty("message", "locked");
            answer.add("first", lock.get("first"));
            answer.add("second", lock.get("second"));
        } else {
            answer.addProperty("message", "ok");
        }
        return answer;
    }

    private static int compareVersions(String a, String b) {
        String[] left = a.split("\\."), right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt("0" + left[i].replaceAll("\\D", "")) : 0;
            int r = i < right.length ? Integer.parseInt("0" + right[i].replaceAll("\\D", "")) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private JsonObject logPurchase(Map<String, String> form) {
        JsonObject answer = new JsonObject();
        JsonObject purchase = new JsonObject();
        purchase.addProperty("shop-id", form.get("shop-id"));
        purchase.add("items", JsonParser.parseString(form.get("items")).getAsJsonArray());
        purchase.add("other", JsonParser.parseString(form.get("other")).getAsJsonArray());
        purchases.add(purchase);
        answer.addProperty("message", "Purchase was logged");
        return answer;
    }

    /** A plain PNG in one colour taken from the path, sized by the w and h query values. */
    private static byte[] image(String path, Map<String, String> query) throws IOException {
        int width = Math.min(2000, Math.max(1, Integer.parseInt(query.getOrDefault("w", "400"))));
        int height = Math.min(2000, Math.max(1, Integer.parseInt(query.getOrDefault("h", "300"))));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int colour = (path.hashCode() & 0x7f7f7f) | 0x606060;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body));
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
