// Stand-in for the app's back-end server (not available): web pages, placeholder pictures and the OSS bucket.
package com.cy.ychat.server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * /page/&lt;name&gt;.html: the agreement pages (texts in seed.json "pages"); /img/&lt;name&gt;.png: a plain one-colour
 * placeholder picture (colour from the name); /ychat/&lt;key&gt;: the OSS bucket the app uploads avatars to (PUT stores,
 * GET returns); /u/&lt;id&gt;: the user link page.
 */
public class PageRoutes {

    private final Server server;
    private final Map<String, byte[]> objects = new HashMap<>();

    PageRoutes(Server server) {
        this.server = server;
    }

    void register() {
        server.prefix("/page/", this::page);
        server.prefix("/img/", this::image);
        server.prefix("/ychat/", this::bucket);
        server.prefix("//", this::bucket); // the OSS SDK's PUT for an IP endpoint: //<key>
        server.prefix("/u/", this::userPage);
    }

    private static Server.Raw html(String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + body + "</body></html>";
        return new Server.Raw(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private Object page(Server.Req r) {
        String name = r.path.substring("/page/".length()).replace(".html", "");
        JsonObject pages = server.store.db.getAsJsonObject("pages");
        JsonObject p = pages == null ? null : pages.getAsJsonObject(name);
        if (p == null) return new Server.Raw(404, "text/plain; charset=utf-8", "no page".getBytes(StandardCharsets.UTF_8));
        return html(Store.s(p, "title"), Store.s(p, "body"));
    }

    private Object image(Server.Req r) throws Exception {
        String name = r.path.substring("/img/".length());
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        float hue = (name.hashCode() & 0xffff) / 65535f;
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
        for (int x = 0; x < 120; x++) for (int y = 0; y < 120; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Server.Raw(200, "image/png", out.toByteArray());
    }

    private Object bucket(Server.Req r) throws Exception {
        String key = r.path.substring(r.path.startsWith("//") ? 2 : "/ychat/".length());
        if ("PUT".equals(r.method) || "POST".equals(r.method)) {
            objects.put(key, r.raw);
            return new Server.Raw(200, "text/plain", new byte[0]);
        }
        byte[] b = objects.get(key);
        if (b == null) return image(r);
        return new Server.Raw(200, "application/octet-stream", b);
    }

    private Object userPage(Server.Req r) {
        JsonObject u = server.store.userById(r.path.substring("/u/".length()));
        if (u == null) return html("耀信", "<p>用户不存在</p>");
        return html(Store.s(u, "nickName"), "<p>添加我为耀信好友</p>");
    }
}
