// Stand-in for the app's back-end server (not available): the shop service (goods, cart, addresses, regions, orders).
package com.cy.ychat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.cy.ychat.server.Server.shopFail;
import static com.cy.ychat.server.Server.shopOk;
import static com.cy.ychat.server.Store.d;
import static com.cy.ychat.server.Store.i;
import static com.cy.ychat.server.Store.s;

/**
 * The shop service the app reaches through Retrofit under /shop/. Envelope {"returnValue","error","data"}; returnValue 1
 * = success, 3 = no default address. Prices are in yuan. A shop user id is the app user id.
 */
public class ShopRoutes {

    private final Server server;
    private final Store store;

    ShopRoutes(Server server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        // paths as core's network/GoodsService, AddressService and OrderService name them
        server.route("/shop/user_id", this::shopUser);
        server.route("/shop/ad_pictures", this::ads);
        server.route("/shop/recommend_list", r -> goodsPage(r, null));
        server.route("/shop/recommend_by_banner", r -> goodsPage(r, r.param("bid")));
        server.route("/shop/commodity_info", this::goodsInfo);
        server.route("/shop/add_to_cart", this::cartAdd);
        server.route("/shop/cart_list", this::cartList);
        server.route("/shop/default_address", this::defaultAddress);
        server.route("/shop/address_list", this::addressList);
        server.route("/shop/save_address", this::addressSave);
        server.route("/shop/provinces", r -> regions("0"));
        server.route("/shop/regions", r -> regions(r.param("reCode")));
        server.route("/shop/pay_for", this::payFor);
        server.route("/shop/order_list", this::orders);
    }

    /** The app user behind a shop user id. */
    private JsonObject shopUser(String userId) {
        return store.userById(userId);
    }

    private Object shopUser(Server.Req r) {
        JsonObject u = store.userById(r.param("userId"));
        if (u == null) u = store.userByPhone(r.param("mobilePhone"));
        if (u == null) return shopFail(0, "用户不存在");
        JsonObject data = new JsonObject();
        data.addProperty("userId", s(u, "userId"));
        return shopOk(data);
    }

    private Object ads(Server.Req r) {
        return shopOk(store.table("ads"));
    }

    private JsonObject recommendRow(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("commodityId", i(g, "commodityId"));
        o.addProperty("title", s(g, "title"));
        o.addProperty("price", s(g, "price"));
        o.addProperty("salesUnit", s(g, "salesUnit"));
        JsonArray pics = Server.arr(g, "pictures");
        o.addProperty("picture", pics.size() > 0 ? pics.get(0).getAsString() : null);
        return o;
    }

    /** One page of goods (all, or those of a banner), pageIndex from 1. */
    private Object goodsPage(Server.Req r, String bannerId) {
        int page = Math.max(1, r.integer("pageIndex", 1));
        int size = Math.max(1, r.integer("pageNumber", r.integer("pageSize", 10)));
        JsonArray all = new JsonArray();
        for (JsonElement e : store.table("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (bannerId != null && !inBanner(g, bannerId)) continue;
            all.add(recommendRow(g));
        }
        JsonArray pageRows = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(all.size(), page * size); k++) pageRows.add(all.get(k));
        JsonObject data = new JsonObject();
        data.add("recommendList", pageRows);
        return shopOk(data);
    }

    private static boolean inBanner(JsonObject g, String bannerId) {
        for (JsonElement b : Server.arr(g, "bannerIds")) if (bannerId.equals(b.getAsString())) return true;
        return false;
    }

    private JsonObject goods(String id) {
        return store.find("goods", "commodityId", id);
    }

    private Object goodsInfo(Server.Req r) {
        JsonObject g = goods(r.param("commodityId"));
        if (g == null) return shopFail(0, "商品不存在");
        JsonObject o = g.deepCopy();
        o.remove("bannerIds");
        JsonObject info = new JsonObject();
        info.addProperty("spec", s(g, "spec"));
        info.addProperty("shelfLife", s(g, "shelfLife"));
        o.remove("spec");
        o.remove("shelfLife");
        o.add("commodityInfo", info);
        return shopOk(o);
    }

    // ---- cart

    private Object cartAdd(Server.Req r) {
        JsonObject u = shopUser(r.param("userId"));
        if (u == null) return shopFail(0, "请先登录");
        JsonObject g = goods(r.param("commodityId"));
        if (g == null) return shopFail(0, "商品不存在");
        int count = Math.max(1, r.integer("quantity", r.integer("number", 1)));
        for (JsonObject c : store.where("carts", "userId", s(u, "userId"))) {
            if (s(c, "commodityId").equals(s(g, "commodityId"))) {
                if (i(c, "number") + count > i(g, "stock")) return shopFail(0, "库存不足");
                c.addProperty("number", i(c, "number") + count);
                return shopOk(cartRow(c));
            }
        }
        if (count > i(g, "stock")) return shopFail(0, "库存不足");
        JsonObject c = new JsonObject();
        c.addProperty("cartId", Integer.parseInt(store.nextId("cart", 1)));
        c.addProperty("userId", s(u, "userId"));
        c.addProperty("commodityId", i(g, "commodityId"));
        c.addProperty("number", count);
        store.table("carts").add(c);
        return shopOk(cartRow(c));
    }

    /** A cart row with the goods' title, picture and price. */
    private JsonObject cartRow(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject g = goods(s(c, "commodityId"));
        if (g != null) {
            JsonObject rec = recommendRow(g);
            o.addProperty("title", s(rec, "title"));
            o.addProperty("picture", s(rec, "picture"));
            o.addProperty("price", s(rec, "price"));
            o.addProperty("salesUnit", s(rec, "salesUnit"));
        }
        return o;
    }

    private Object cartList(Server.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.where("carts", "userId", r.param("userId"))) out.add(cartRow(c));
        return shopOk(out);
    }

    // ---- addresses

    private Object defaultAddress(Server.Req r) {
        List<JsonObject> list = store.where("addresses", "userId", r.param("userId"));
        for (JsonObject a : list) if (i(a, "isDefault") == 1) return shopOk(a);
        return shopFail(3, "没有默认地址");
    }

    private Object addressList(Server.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject a : store.where("addresses", "userId", r.param("userId"))) out.add(a);
        return shopOk(out);
    }

    private Object addressSave(Server.Req r) {
        String userId = r.param("userId");
        if (shopUser(userId) == null) return shopFail(0, "请先登录");
        for (String f : new String[]{"consignee", "phone", "province", "address"})
            if (r.param(f) == null || r.param(f).trim().isEmpty()) return shopFail(0, "请填写完整的收货信息");
        List<JsonObject> mine = store.where("addresses", "userId", userId);
        JsonObject a = null;
        int id = r.integer("addressId", 0);
        if (id != 0) {
            a = store.find("addresses", "addressId", String.valueOf(id));
            if (a == null || !userId.equals(s(a, "userId"))) return shopFail(0, "地址不存在");
        } else {
            a = new JsonObject();
            a.addProperty("addressId", Integer.parseInt(store.nextId("address", 1)));
            a.addProperty("userId", userId);
            store.table("addresses").add(a);
        }
        for (String f : new String[]{"consignee", "phone", "province", "city", "area", "street", "address"})
            a.addProperty(f, r.str(f, ""));
        boolean isDefault = r.integer("isDefault", 0) == 1 || mine.isEmpty() || (mine.size() == 1 && mine.get(0) == a);
        if (isDefault) for (JsonObject o : mine) o.addProperty("isDefault", 0);
        a.addProperty("isDefault", isDefault ? 1 : i(a, "isDefault"));
        return shopOk(a);
    }

    /** The regions under a code ("0" = provinces); data null when there are none. */
    private Object regions(String parent) {
        JsonArray out = new JsonArray();
        for (JsonObject g : store.where("regions", "parent", parent)) {
            JsonObject o = new JsonObject();
            o.addProperty("re_code", s(g, "re_code"));
            o.addProperty("re_name", s(g, "re_name"));
            out.add(o);
        }
        return shopOk(out.size() == 0 ? null : out);
    }

    // ---- orders

    /**
     * Pays an order. payType 4 = balance: the order is the user's whole cart, paid from the wallet of the token's user
     * with the MD5 pay password; the cart empties. Other pay types go through the billing stand-in and stay unpaid.
     */
    private Object payFor(Server.Req r) {
        String userId = r.param("userId");
        JsonObject shopper = shopUser(userId);
        JsonObject payer = store.userByToken(r.param("token"));
        if (shopper == null || payer == null) return shopFail(0, "请先登录");
        if (r.integer("payType", 0) != 4) return shopFail(0, "暂不支持该支付方式");
        if (!WalletRoutes.payPwdOk(payer, r.param("payPassword"))) return shopFail(0, "支付密码错误");
        List<JsonObject> cart = store.where("carts", "userId", userId);
        if (cart.isEmpty()) return shopFail(0, "购物车是空的");
        long fen = 0;
        JsonArray goods = new JsonArray();
        StringBuilder title = new StringBuilder();
        for (JsonObject c : cart) {
            JsonObject g = goods(s(c, "commodityId"));
            if (g == null) continue;
            if (i(c, "number") > i(g, "stock")) return shopFail(0, s(g, "title") + " 库存不足");
            fen += Math.round(d(g, "price") * 100) * i(c, "number");
            goods.add(cartRow(c));
            if (title.length() > 0) title.append("、");
            title.append(s(g, "title"));
        }
        if (fen > store.balance(payer)) return shopFail(0, "零钱余额不足");
        for (JsonObject c : cart) {
            JsonObject g = goods(s(c, "commodityId"));
            if (g != null) g.addProperty("stock", i(g, "stock") - i(c, "number"));
            store.remove("carts", c);
        }
        store.addMoney(payer, -fen, "购物支付");
        JsonObject order = new JsonObject();
        String orderId = r.str("orderId", Server.newId());
        order.addProperty("orderId", orderId);
        order.addProperty("userId", userId);
        order.addProperty("title", title.toString());
        order.addProperty("totalMoney", String.format("%.2f", fen / 100.0));
        order.addProperty("status", 1);
        order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.add("goods", goods);
        store.table("orders").add(order);
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.addProperty("money", s(order, "totalMoney"));
        JsonObject alipay = new JsonObject();
        alipay.addProperty("orderInfo", "");
        JsonObject credential = new JsonObject();
        credential.add("alipay", alipay);
        JsonObject charge = new JsonObject();
        charge.add("credential", credential);
        data.add("charge", charge);
        return shopOk(data);
    }

    private Object orders(Server.Req r) {
        JsonArray out = new JsonArray();
        List<JsonObject> rows = store.where("orders", "userId", r.param("userId"));
        for (int k = rows.size() - 1; k >= 0; k--) out.add(rows.get(k));
        return shopOk(out);
    }
}
