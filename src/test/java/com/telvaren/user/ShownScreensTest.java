package com.telvaren.user;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.Activities.MyActivityDetails;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ApplyCertificateActivity;
import com.telvaren.View.activity.Product.IncomOrder.IncomingOrdersDetailsActivity;
import com.telvaren.View.activity.User.PromotionActivity;
import com.telvaren.View.activity.User.TwocodeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.telvaren.user.UserSettingsTest.next;
import static org.junit.Assert.assertEquals;

/** Screens that nothing in the code starts: started with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class ShownScreensTest {

    @Test
    public void promotionPosterOpensWithItsQrCodeAndSharingNeedsWeChat() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        String base = server.baseUrl() + "/upload/spread/";
        JSONObject data = new JSONObject()
                .put("commonImg", new JSONObject().put("listImg", base + "list.jpg"))
                .put("normal", new JSONObject().put("retail", base + "r.jpg").put("spreadOne", base + "o.jpg").put("spreadRise", base + "u.jpg"))
                .put("special", new JSONObject().put("retail", base + "r2.jpg").put("spreadOne", base + "o2.jpg").put("spreadRise", base + "u2.jpg"));
        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class, new Intent()
                .putExtra("data", data.toString()).putExtra("media", base + "qr.png")).setup().get();
        promotion.findViewById(R.id.button_2).performClick();
        TwocodeActivity poster = next(promotion, TwocodeActivity.class);
        assertEquals(base + "o.jpg", poster.getIntent().getStringExtra("retail"));
        assertEquals(base + "qr.png", poster.getIntent().getStringExtra("media"));
        poster.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wx).performClick();
        assertEquals("未检测到微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpVoucherListsTheEnrolledDealers() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        ApplyCertificateActivity voucher = Robolectric.buildActivity(ApplyCertificateActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        TextView numbers = voucher.findViewById(R.id.Numbers);
        Backend.await(() -> "总计：1人".equals(numbers.getText().toString()));
        assertEquals("1", server.lastFields("/appinlet/Meeting/enroll_history_agency").get("enroll_id"));
        assertEquals(1, voucher.<ListView>findViewById(R.id.MeetingList).getAdapter().getCount());
    }

    @Test
    public void participationShowsPriceRulesAndOpensItsOrder() throws Exception {
        Me.login(Backend.server(), "10001");
        JSONObject details = new JSONObject().put("activity_name", "满减活动").put("owner", "全部").put("currency", "聚米币")
                .put("in_order_code", "IN2023001").put("activity_type", "2").put("normal_postage", "")
                .put("product_type", "全品").put("activity_price", "1000").put("priceactivitytype", "总价")
                .put("start_time", "1699000000").put("end_time", "1699900000").put("refer", 0).put("add_time", "1699100000")
                .put("product", new JSONArray()
                        .put(new JSONObject().put("activity_product_type", 1).put("product_name", "赠品").put("attributes_desc", "")
                                .put("specification_desc", "1盒").put("out_unit", "盒").put("out_numbers", "1"))
                        .put(new JSONObject().put("activity_product_type", 2).put("product_name", "蛋白粉").put("attributes_desc", "原味")
                                .put("specification_desc", "1盒").put("out_unit", "罐").put("out_numbers", "2").put("activity_only_postage", "0")));
        MyActivityDetails shown = Robolectric.buildActivity(MyActivityDetails.class,
                new Intent().putExtra("details", details.toString())).setup().get();
        assertEquals("参与活动总价要求：￥1000", shown.<TextView>findViewById(R.id.TotalAccount).getText().toString());
        assertEquals("活动生成原因：参与优惠活动", shown.<TextView>findViewById(R.id.CreatingReason).getText().toString());
        assertEquals(1, shown.<ListView>findViewById(R.id.ActivityGitsListview).getAdapter().getCount());
        assertEquals(1, shown.<ListView>findViewById(R.id.ActivityProductsListview).getAdapter().getCount());
        shown.findViewById(R.id.CheckDetails).performClick();
        assertEquals("IN2023001", next(shown, IncomingOrdersDetailsActivity.class).getIntent().getStringExtra("id"));
    }
}
