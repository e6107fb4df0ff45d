/*
 * Walks the watch shop screens, whose forms are web pages: a WebView runs no script here, so the
 * test fetches each page over HTTP to read it and plays its script by handing the bridge "kings"
 * the JSON the script would send. Payments go to AlipayActivity_, which answers RESULT_CANCELED
 * unless setPaidForTest was called, and order then reads what the school server stored. Every
 * order stays unpaid, even when the billing screen reports paid.
 */
package cn.meltania.gyy.pv.watch;

import static cn.meltania.gyy.pv.watch.Watches.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.alipay.AlipayActivity_;
import cn.meltania.gyy.pv.control.watch.BuyWatchActivity_;
import cn.meltania.gyy.pv.control.watch.ConfirmOrderActivity_;
import cn.meltania.gyy.pv.control.watch.NoBindWatchMainActivity_;
import cn.meltania.gyy.pv.control.watch.OrderDetailsActivity_;
import cn.meltania.gyy.pv.control.watch.ServicePayActivity_;
import cn.meltania.gyy.pv.control.watch.TradeRcdActivity_;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The watch shop: buying a watch, renewing the service, the trade records; payments stay unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WatchShopTest {
	@After
	public void unbind() throws Exception {
		// Runs after failed tests as well, so a watch that one test bound is unlinked before the
		// next logs in.
		unbindAll(RuntimeEnvironment.getApplication());
	}

	/**
	 * Scans the parent's order records for the code and fails with an AssertionError when it is
	 * absent, so a lost order can never pass as null.
	 */
	static JSONObject order(Activity a, String code) throws Exception {
		JSONArray list = new JSONObject(post(a, "http://api.example/ws/json/mall/orderRecords", "usermobile=" + MOBILE)).getJSONArray("root");
		for (int i = 0; i < list.length(); i++)
			if (list.getJSONObject(i).getString("ordercode").equals(code)) return list.getJSONObject(i);
		throw new AssertionError("no order " + code);
	}

	@Test
	public void buyingAWatchChecksTheFormAndKeepsTheOrderUnpaid() throws Exception {
		login();
		// With no watch bound, More's watch entry leads to the shop.
		Activity mall = entry(more(), NoBindWatchMainActivity_.class);
		mall.findViewById(R.id.mImmBuy_btn).performClick();
		Activity buy = next(mall, BuyWatchActivity_.class);
		assertTrue(page(buy, R.id.mWv).contains("function getBuyInfo()"));
		buy.findViewById(R.id.mBtn_pay).performClick();
		// What the page's getBuyInfo would send: goods 1, quantity 2.
		bridge(buy, R.id.mWv, "{\"goodsid\":\"1\",\"num\":\"2\"}");
		Activity confirm = next(buy, ConfirmOrderActivity_.class);
		// The confirm page embeds the new order's code and total price; the two groups capture
		// them.
		Matcher m = Pattern.compile("ordercode:'(\\w+)',totalprice:'([\\d.]+)'").matcher(page(confirm, R.id.mWv));
		assertTrue(m.find());
		assertEquals("798.00", m.group(2));
		// Ends with a comma: each submission below adds its own receiver and invoice fields and
		// the closing brace.
		String form = "{\"ordercode\":\"" + m.group(1) + "\",\"totalprice\":\"" + m.group(2) + "\",\"expenses\":\"0.00\",";

		confirm.findViewById(R.id.mBtn_pay).performClick();
		bridge(confirm, R.id.mWv, form + "\"receivername\":\"\",\"receivermobile\":\"13700137000\",\"receiveraddress\":\"重庆\",\"invoicetype\":\"0\"}");
		// An empty receiver name is refused before any payment starts.
		assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
		bridge(confirm, R.id.mWv, form + "\"receivername\":\"王强\",\"receivermobile\":\"13700137000\",\"receiveraddress\":\"重庆\",\"invoicetype\":\"1\",\"invoiceheader\":\"\"}");
		// Invoice type 1 also needs a header; the next form uses type 0, where an empty header
		// passes.
		assertEquals("请填写发票头", ShadowToast.getTextOfLatestToast());
		bridge(confirm, R.id.mWv, form + "\"receivername\":\"王强\",\"receivermobile\":\"13700137000\",\"receiveraddress\":\"重庆\",\"invoicetype\":\"0\",\"invoiceheader\":\"\",\"mark\":\"\"}");
		Intent alipay = asked(confirm, AlipayActivity_.class);
		assertEquals(798.0, alipay.getDoubleExtra("totalFee", 0), 0.001);
		answer(confirm, alipay, AlipayActivity_.class);
		assertEquals("支付失败，请重新支付！", ShadowToast.getTextOfLatestToast());
		// A cancelled payment leaves the confirm screen open for a second try.
		assertFalse(confirm.isFinishing());
		JSONObject stored = order(confirm, m.group(1));
		assertEquals("0", stored.getString("paid"));
		assertEquals("798.00", stored.getString("totalprice"));
	}

	@Test
	public void renewalThatTheServerDoesNotSeePaidOpensNoRecords() throws Exception {
		Activity login = login();
		more();
		bind(login);
		Activity renew = Robolectric.buildActivity(ServicePayActivity_.class).setup().get();
		assertTrue(page(renew, R.id.webView).contains(WATCH));
		renew.findViewById(R.id.payButton).performClick();
		bridge(renew, R.id.webView, "{\"goodsid\":\"2\"}");
		Intent alipay = asked(renew, AlipayActivity_.class);
		// The first order's code is kept to check later that it too stayed unpaid.
		String code = alipay.getStringExtra("outTradeNo");
		answer(renew, alipay, AlipayActivity_.class);
		assertEquals("支付失败，请重新支付！", ShadowToast.getTextOfLatestToast());

		// the billing screen reports paid (the test's own call): the school checks and refuses
		bridge(renew, R.id.webView, "{\"goodsid\":\"2\"}");
		alipay = asked(renew, AlipayActivity_.class);
		// The flag answers RESULT_OK for this one request only; AlipayActivity_ clears it when it
		// reads it.
		AlipayActivity_.setPaidForTest(true);
		answer(renew, alipay, AlipayActivity_.class);
		// The dialog shown while the school server checks the order must close before the orders
		// are read.
		AppFlow.waitFor(() -> dialog() == null, 10000, "the school's answer");
		assertFalse(renew.isFinishing());
		assertEquals("0", order(renew, alipay.getStringExtra("outTradeNo")).getString("paid"));
		assertEquals("0", order(renew, code).getString("paid"));
	}

	@Test
	public void tradeRecordsOpenAnOrdersDetails() throws Exception {
		Activity login = login();
		// Creates an order for goods 3 directly on the mall server, without the shop screens.
		String reply = post(login, "http://mall.example/chargingpage/chargingOrder.htm", "userName=x&userMobile=" + MOBILE + "&goodsid=3&stuId=4003");
		String code = new JSONObject(reply).getJSONObject("root").getJSONObject("order").getString("ordercode");
		Activity records = Robolectric.buildActivity(TradeRcdActivity_.class).setup().get();
		ListView list = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) records.findViewById(R.id.listView)).getRefreshableView();
		AppFlow.waitFor(() -> AppFlow.text(records).contains(code), 10000, "the order in the records");
		assertTrue(AppFlow.text(records).contains("手表服务续费（半年）"));
		// The loaded rows behind the list, in the list's order, which gives the order's position.
		JSONArray rows = (JSONArray) field(records, "orders");
		int row = 0;
		while (!rows.getJSONObject(row).getString("ordercode").equals(code)) row++;
		list.performItemClick(null, row + 1, 0); // after the list's header row
		Activity details = next(records, OrderDetailsActivity_.class);
		String shown = page(details, R.id.webView);
		assertTrue(shown.contains(code) && shown.contains("未支付"));
		details.findViewById(R.id.callButton).performClick();
		// The call button starts a dial intent for the service number.
		assertEquals("tel:4000000000", shadowOf(details).getNextStartedActivity().getDataString());
	}
}
