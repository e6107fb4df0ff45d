// Stand-in for the school's watch shop: mall, order and renewal pages, orders (kept unpaid: the billing service is not rebuilt) and watch links.
import java.util.*;

class Mall extends Server {
    /** Order codes that a settle page handed out, with what they are for: ordercode -> {goodsid, num}. */
    static final Map<String, Map<String, Object>> drafts = new HashMap<>();

    static void init() {
        on("/ordering/manager.htm", r -> page("手表商城", goodsList("watch", false), ""));
        on("/ordering/watchorder.htm", r -> page("购买手表", goodsList("watch", true)
                + "<p>数量 <input id=\"num\" type=\"number\" value=\"1\" min=\"1\"></p>",
                "function getBuyInfo(){kings.setInfo(JSON.stringify({goodsid:sel(),num:document.getElementById('num').value}));}"));
        on("/ordering/settle.htm", Mall::settle);
        on("/ordering/updateWatch.htm", Mall::updateWatch);
        on("/chargingpage/manager.htm", r -> page("服务续费", "<p>手表 " + esc(r.p("deviceId")) + "</p>" + goodsList("service", true),
                "function getChargingInfo(){kings.setInfo(JSON.stringify({goodsid:sel()}));}"));
        on("/chargingpage/chargingOrder.htm", Mall::chargingOrder);
        on("/ordering/watchdetail.htm", Mall::detail);
        on("/chargingpage/chargingdetail.htm", Mall::detail);
        on("mall/chargingPayed", Mall::chargingPayed);
        on("mall/orderRecords", Mall::orderRecords);
        on("mall/watchBunding", r -> {
            Map<String, Object> st = r.pupil("stuId", "");
            if (r.p("deviceId").isEmpty()) throw new Fail("201", "缺少手表编号");
            st.put("deviceId", r.p("deviceId"));
            return env("200", "绑定成功", null);
        });
        on("mall/watchUnbunding", r -> {
            Map<String, Object> st = r.pupil("stuId", "");
            if (r.p("deviceId").isEmpty() || !s(st, "deviceId").equalsIgnoreCase(r.p("deviceId")))
                throw new Fail("201", "该学生未绑定此手表");
            st.put("deviceId", "");
            return env("200", "解绑成功", null);
        });
    }

    static Map<String, Object> goods(String id, String kind) {
        Map<String, Object> g = find("goods", "goodsid", id);
        if (g == null || !s(g, "kind").equals(kind)) throw new Fail("201", "商品不存在");
        return g;
    }

    static String goodsList(String kind, boolean choose) {
        StringBuilder b = new StringBuilder("<ul>");
        for (Map<String, Object> g : table("goods"))
            if (s(g, "kind").equals(kind))
                b.append("<li>").append(choose ? "<input type=\"radio\" name=\"goods\" value=\"" + s(g, "goodsid") + "\" checked> " : "")
                        .append(esc(s(g, "gName"))).append(" ￥").append(s(g, "price")).append("<br>").append(esc(s(g, "description"))).append("</li>");
        return b.append("</ul>").toString();
    }

    static Html page(String title, String body, String script) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title><script>function sel(){var c=document.querySelector('input[name=goods]:checked');return c?c.value:'';}"
                + "function v(id){return document.getElementById(id).value;}" + script + "</script></head><body><h3>" + esc(title) + "</h3>"
                + body + "</body></html>");
    }

    static String money(double d) { return String.format(Locale.US, "%.2f", d); }

    /** The order form for goods and a number: hands out an order code that updateWatch.htm accepts once. */
    static Object settle(Req r) {
        Map<String, Object> g = goods(r.p("goodsid"), "watch");
        int num = Math.max(1, r.i("num", "", 1));
        String code = "W" + System.currentTimeMillis() + newId();
        drafts.put(code, obj("goodsid", s(g, "goodsid"), "num", num));
        String total = money(Double.parseDouble(s(g, "price")) * num);
        String field = "<p>%s <input id=\"%s\"></p>";
        return page("确认订单", "<p>" + esc(s(g, "gName")) + " × " + num + "</p><p>合计 ￥" + total + "（运费 ￥0.00）</p>"
                + String.format(field, "收货人", "receivername") + String.format(field, "手机", "receivermobile")
                + String.format(field, "收货地址", "receiveraddress")
                + "<p>发票 <select id=\"invoicetype\"><option value=\"0\">不开发票</option><option value=\"1\">个人</option><option value=\"2\">单位</option></select></p>"
                + String.format(field, "发票抬头", "invoiceheader") + String.format(field, "备注", "mark"),
                "function getOrderInfo(){kings.setInfo(JSON.stringify({ordercode:'" + code + "',totalprice:'" + total
                        + "',expenses:'0.00',receivername:v('receivername'),receivermobile:v('receivermobile'),receiveraddress:v('receiveraddress'),"
                        + "invoicetype:v('invoicetype'),invoiceheader:v('invoiceheader'),mark:v('mark')}));}");
    }

    /** Stores the watch order, unpaid; the price comes from the goods, not from the client. */
    static Object updateWatch(Req r) {
        Map<String, Object> o = find("orders", "ordercode", r.p("ordercode"));
        if (o == null) {
            Map<String, Object> d = drafts.remove(r.p("ordercode"));
            if (d == null) throw new Fail("201", "订单不存在");
            for (String k : new String[]{"receivername", "receivermobile", "receiveraddress", "userMobile"})
                if (r.p(k).isEmpty()) throw new Fail("202", "订单信息不完整");
            if (!r.p("invoicetype").equals("0") && r.p("invoiceheader").isEmpty()) throw new Fail("202", "请填写发票抬头");
            Map<String, Object> g = goods(s(d, "goodsid"), "watch");
            o = order(r.p("ordercode"), g, Double.parseDouble(s(g, "price")) * ((Number) d.get("num")).intValue(), r);
            o.put("num", String.valueOf(d.get("num")));
            for (String k : new String[]{"receivername", "receivermobile", "receiveraddress", "invoicetype", "invoiceheader", "mark"}) o.put(k, r.p(k));
        } else if (!s(o, "paid").equals("0")) throw new Fail("203", "订单已支付");
        return ok(payInfo(o));
    }

    /** A renewal order for the chosen service, unpaid. */
    static Object chargingOrder(Req r) {
        Map<String, Object> g = goods(r.p("goodsid"), "service");
        if (r.p("userMobile").isEmpty()) throw new Fail("202", "订单信息不完整");
        return ok(payInfo(order("C" + System.currentTimeMillis() + newId(), g, Double.parseDouble(s(g, "price")), r)));
    }

    static Map<String, Object> order(String code, Map<String, Object> g, double total, Req r) {
        Map<String, Object> o = obj("orderid", newId(), "ordercode", code, "goodsid", s(g, "goodsid"), "goodsName", s(g, "gName"),
                "totalprice", money(total), "tradeTime", now(), "usermobile", r.p("userMobile"), "userName", r.p("userName"),
                "stuId", r.p("stuId"), "paid", "0");
        table("orders").add(o);
        return o;
    }

    static Map<String, Object> payInfo(Map<String, Object> o) {
        Map<String, Object> g = find("goods", "goodsid", s(o, "goodsid"));
        return obj("order", obj("ordercode", s(o, "ordercode"), "totalprice", s(o, "totalprice"),
                "notifyURL", "http://mall.example/ordering/payNotify.htm"), "goods", pick(g, "gName", "description"));
    }

    /** The app reports a renewal as paid: believed only when a verified payment marked the order paid, which nothing here does. */
    static Object chargingPayed(Req r) {
        Map<String, Object> o = find("orders", "ordercode", r.p("ordercode"));
        if (o == null || !s(o, "goodsid").equals(r.p("goodsid"))) throw new Fail("201", "订单不存在");
        if (!s(o, "paid").equals("1")) throw new Fail("202", "订单未支付");
        return env("200", "续费成功", null);
    }

    static Object orderRecords(Req r) {
        if (r.p("usermobile").isEmpty()) throw new Fail("202", "缺少手机号");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : newest(table("orders"), "tradeTime"))
            if (s(o, "usermobile").equals(r.p("usermobile"))) out.add(pick(o, "orderid", "goodsid", "ordercode", "goodsName", "totalprice", "tradeTime", "paid"));
        return ok(out);
    }

    static Object detail(Req r) {
        Map<String, Object> o = find("orders", "orderid", r.p("id"));
        if (o == null) return page("订单详情", "<p>订单不存在</p>", "");
        StringBuilder b = new StringBuilder("<p>订单号 ").append(esc(s(o, "ordercode"))).append("</p><p>").append(esc(s(o, "goodsName")))
                .append(o.containsKey("num") ? " × " + s(o, "num") : "").append("</p><p>金额 ￥").append(s(o, "totalprice"))
                .append("</p><p>下单时间 ").append(s(o, "tradeTime")).append("</p><p>状态 ").append(s(o, "paid").equals("1") ? "已支付" : "未支付").append("</p>");
        if (o.containsKey("receivername"))
            b.append("<p>收货人 ").append(esc(s(o, "receivername") + " " + s(o, "receivermobile"))).append("</p><p>地址 ").append(esc(s(o, "receiveraddress"))).append("</p>");
        return page("订单详情", b.toString(), "");
    }
}
