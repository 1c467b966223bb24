/*
 * Starts three screens directly with the intent extras they read, then checks what they render and
 * which screen they open next. Each test logs in a seeded user first, and the JSON extras are
 * written with single quotes and converted before use.
 */
package com.telvaren.user;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.Start;
import com.telvaren.View.activity.Activities.MyActivityDetails;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ApplyCertificateActivity;
import com.telvaren.View.activity.Product.IncomOrder.IncomingOrdersDetailsActivity;
import com.telvaren.View.activity.User.PromotionActivity;
import com.telvaren.View.activity.User.TwocodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static com.telvaren.user.Me.*;

import static org.junit.Assert.assertEquals;

/** Screens that nothing in the code starts: started with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class ShownScreensTest {

    @Test
    public void promotionPosterOpensWithItsQrCodeAndSharingNeedsWeChat() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        // Image URLs point at the test backend so that any load of these images goes to it.
        String base = server.baseUrl() + "/upload/spread/";
        // Single quotes are swapped for double quotes to keep the Java literal readable, and each
        // "B/" prefix becomes the absolute upload path.
        String data = ("{'commonImg':{'listImg':'B/list.jpg'},'normal':{'retail':'B/r.jpg','spreadOne':'B/o.jpg','spreadRise':'B/u.jpg'},"
                + "'special':{'retail':'B/r2.jpg','spreadOne':'B/o2.jpg','spreadRise':'B/u2.jpg'}}").replace('\'', '"').replace("B/", base);
        PromotionActivity promotion = start(PromotionActivity.class, new Intent()
                .putExtra("data", data).putExtra("media", base + "qr.png"));
        // button_2 opens the poster with normal.spreadOne ("o.jpg") as its retail image, and the
        // media extra is passed through unchanged.
        click(promotion, R.id.button_2);
        TwocodeActivity poster = next(promotion, TwocodeActivity.class);
        assertEquals(base + "o.jpg", poster.getIntent().getStringExtra("retail"));
        assertEquals(base + "qr.png", poster.getIntent().getStringExtra("media"));
        click(poster, R.id.share);
        // The share dialog's visible text, joined line by line, lists the two WeChat targets and
        // cancel.
        assertEquals("微信\n朋友圈\n取消", Start.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().findViewById(R.id.wx).performClick();
        // With no WeChat present on the test device, choosing the WeChat target only shows a
        // toast.
        assertEquals("未检测到微信", toast());
    }

    @Test
    public void signUpVoucherListsTheEnrolledDealers() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        ApplyCertificateActivity voucher = start(ApplyCertificateActivity.class,
                new Intent().putExtra("id", "1"));
        TextView numbers = voucher.findViewById(R.id.Numbers);
        await(() -> "总计：1人".equals(numbers.getText().toString()));
        assertEquals("1", server.lastFields("/appinlet/Meeting/enroll_history_agency").get("enroll_id"));
        assertEquals(1, voucher.<ListView>findViewById(R.id.MeetingList).getAdapter().getCount());
    }

    @Test
    public void participationShowsPriceRulesAndOpensItsOrder() throws Exception {
        login(Backend.server(), "10001");
        // The product array holds one entry with activity_product_type 1 and one with 2, and the
        // assertions below show one row in each of the two lists.
        String details = ("{'activity_name':'满减活动','owner':'全部','currency':'聚米币','in_order_code':'IN2023001',"
                + "'activity_type':'2','normal_postage':'','product_type':'全品','activity_price':'1000','priceactivitytype':'总价',"
                + "'start_time':'1699000000','end_time':'1699900000','refer':0,'add_time':'1699100000','product':["
                + "{'activity_product_type':1,'product_name':'赠品','attributes_desc':'','specification_desc':'1盒','out_unit':'盒','out_numbers':'1'},"
                + "{'activity_product_type':2,'product_name':'蛋白粉','attributes_desc':'原味','specification_desc':'1盒','out_unit':'罐',"
                + "'out_numbers':'2','activity_only_postage':'0'}]}").replace('\'', '"');
        MyActivityDetails shown = start(MyActivityDetails.class, new Intent().putExtra("details", details));
        // activity_price is shown with a ￥ prefix in the total price requirement line.
        assertEquals("参与活动总价要求：￥1000", text(shown, R.id.TotalAccount));
        assertEquals("活动生成原因：参与优惠活动", text(shown, R.id.CreatingReason));
        assertEquals(1, shown.<ListView>findViewById(R.id.ActivityGitsListview).getAdapter().getCount());
        assertEquals(1, shown.<ListView>findViewById(R.id.ActivityProductsListview).getAdapter().getCount());
        click(shown, R.id.CheckDetails);
        // The details button passes in_order_code as the id of the incoming order screen.
        assertEquals("IN2023001", next(shown, IncomingOrdersDetailsActivity.class).getIntent().getStringExtra("id"));
    }
}
