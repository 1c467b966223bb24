/*
 * Covers the shop catalogue: a category list opened from a Type extra, product search with its
 * input checks, the category picker wheel, and the spec sheet that adds a product to the cart.
 * Each test gets a fresh backend and reset statics in setUp and calls Shop.drain afterwards.
 * Shop.login and Shop.catalogue prepare the session and product data before any screen opens.
 * dialogMsg and open are shared with IncomingOrdersTest, and sheet opens a details page and
 * follows one of its buttons to the spec sheet.
 */
package com.telvaren.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Backend;
import com.telvaren.Controller.MyApplication;
import com.telvaren.R;
import com.telvaren.View.activity.Product.ConfirmOrdersActivity;
import com.telvaren.View.activity.Product.ProductAreaAcitivity;
import com.telvaren.View.activity.Product.ProductDetailsActivity;
import com.telvaren.View.activity.Product.ProductSpecificationActivity;
import com.telvaren.View.activity.Product.SeekProductActivity;
import com.telvaren.View.activity.Product.wx.NewProductActivity;
import android.view.MotionEvent;
import com.telvaren.Controller.HasMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Replaced in every setUp. Tests read its seeded data, its per-path request counts and the
     * fields of the last request on a path.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        // Resets shared static state before each test, so results do not depend on which test ran
        // earlier in the same process.
        Shop.resetStatics();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including failing ones.
        Shop.drain();
    }

    /** The text of the latest shown dialog's R.id.Msg, or null. */
    static String dialogMsg() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d == null ? null : d.findViewById(R.id.Msg);
        // Yields null when no dialog was shown, when the latest one has no R.id.Msg view, or when
        // it is no longer showing. A Backend.await polling it therefore keeps waiting until a
        // showing dialog carries the expected text.
        return msg == null || !d.isShowing() ? null : msg.getText().toString();
    }

    static <T extends Activity> T open(Class<T> kind, Intent started) {
        // Fails at once if the recorded intent targets another activity. Otherwise it builds that
        // activity from the very same intent, so the extras the screen put in reach it.
        assertEquals(kind.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(kind, started).setup().get();
    }

    @Test
    public void aCategoryListsItsProductsAndTheSearchFindsByName() throws Exception {
        Shop.login();
        Shop.catalogue();
        // as the banner of type 4 opens it
        ProductAreaAcitivity area = Robolectric.buildActivity(ProductAreaAcitivity.class,
                new Intent().putExtra("Type", "[-1]")).setup().get();
        assertEquals("活动专区", area.<TextView>findViewById(R.id.TitleText).getText().toString());
        ListView list = area.findViewById(R.id.ProductListView);
        // The seeded category "[-1]" holds a single product. This is checked on the adapter before
        // any rows exist.
        assertEquals(1, list.getAdapter().getCount());
        // Robolectric lays out no list children until populateItems runs, so getChildAt(0) would
        // be null without it.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = shadowOf(area).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("901", details.getStringExtra("Id"));

        area.findViewById(R.id.SeekLayout).performClick();
        SeekProductActivity seek = open(SeekProductActivity.class, shadowOf(area).getNextStartedActivity());
        // An empty keyword is answered by a dialog straight away, with no await needed.
        seek.findViewById(R.id.SeekBtn).performClick();
        assertEquals("请输入搜索关键字", dialogMsg());
        seek.<EditText>findViewById(R.id.SeekMsg).setText("不存在");
        seek.findViewById(R.id.SeekBtn).performClick();
        // The not-found dialog is also checked without waiting, so it appears within the click
        // itself.
        assertEquals("未搜索到该产品！", dialogMsg());

        seek.<EditText>findViewById(R.id.SeekMsg).setText("口红");
        seek.findViewById(R.id.SeekBtn).performClick();
        ListView found = seek.findViewById(R.id.SeekListView);
        // The result list only gets its adapter after the search answer arrives. The search also
        // sends the logged-in uid 10001 to the equity path.
        Backend.await(() -> found.getAdapter() != null);
        assertEquals("10001", server.lastFields("/appinlet/Equity/getEquity").get("uid"));
        assertEquals(1, found.getAdapter().getCount());
        shadowOf(found).populateItems();
        found.performItemClick(found.getChildAt(0), 0, 0);
        // Clicking the single match starts the details page with that product's id, 201, in the Id
        // extra.
        assertEquals("201", shadowOf(seek).getNextStartedActivity().getStringExtra("Id"));
    }

    @Test
    public void thePickerOpensTheCentredCategory() throws Exception {
        Shop.catalogue();
        NewProductActivity picker = Robolectric.buildActivity(NewProductActivity.class, new Intent()).setup().get();
        View wheel = picker.findViewById(R.id.CodeBitmap);
        // The wheel may not be measured or filled on the first pass, so each poll taps its
        // vertical centre and checks again. A tap is a down event and an up event 10 ms later at
        // the same point; for example, a height of 300 gives y = 150. Polling ends once a started
        // activity is recorded.
        Backend.await(() -> {
            float y = wheel.getHeight() / 2f;
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, y, 0));
            return shadowOf(picker).peekNextStartedActivity() != null;
        });
        Intent area = shadowOf(picker).getNextStartedActivity();
        // The centred category is passed as a bracketed id list in the Type extra, the same form
        // as "[-1]" above.
        assertEquals("[1]", area.getStringExtra("Type"));
        ProductAreaAcitivity shown = open(ProductAreaAcitivity.class, area);
        assertEquals("护肤系列", shown.<TextView>findViewById(R.id.TitleText).getText().toString());
        // A count above zero shows that the brand image for category 1 was requested from the test
        // server.
        assertTrue(server.count("/upload/brand/1_home.jpg") > 0);
    }

    /**
     * Opens the details page of the given product id with Type "1", clicks the given button, and
     * returns the spec sheet it starts. open checks that the started screen really is the spec
     * sheet.
     */
    static ProductSpecificationActivity sheet(String id, int button) throws Exception {
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent().putExtra("Type", "1").putExtra("Id", id)).setup().get();
        details.findViewById(button).performClick();
        return open(ProductSpecificationActivity.class, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void aChosenSpecGoesIntoTheWarehouse() throws Exception {
        Shop.login();
        Shop.catalogue();
        ProductSpecificationActivity spec = sheet("103", R.id.AddCar);
        assertEquals("精华液", spec.<TextView>findViewById(R.id.ChooseProductName).getText().toString());
        ViewGroup sizes = spec.findViewById(R.id.ChooseStyle1);
        ViewGroup packs = spec.findViewById(R.id.ChooseStyle2);
        // Picks the second size and presses ChooseAdd once. The request later carries numbers "2",
        // so one press raises the count by one.
        sizes.getChildAt(1).performClick();
        spec.findViewById(R.id.ChooseAdd).performClick();
        spec.findViewById(R.id.ChooseSure).performClick();
        // With a size but no package chosen, confirming shows a toast and sends nothing, so no
        // good_add request is recorded.
        assertEquals("请选择包装", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastFields("/appinlet/StockIn/good_add"));

        packs.getChildAt(0).performClick();
        spec.findViewById(R.id.ChooseSure).performClick();
        Backend.await(() -> "成功加入购物车！".equals(dialogMsg()));
        Map<String, String> sent = server.lastFields("/appinlet/StockIn/good_add");
        assertEquals("103", sent.get("good_id"));
        assertEquals("2", sent.get("numbers"));
        // attributes joins the two chosen option values with "#$*". good_desc lists each label
        // with its chosen text, separated by a comma.
        assertEquals("14#$*15", sent.get("attributes"));
        assertEquals("规格:60ml,包装:礼盒", sent.get("good_desc"));
        assertEquals(4, MyApplication.getCarNum());
        // Dismissing the success dialog and idling the main looper runs the posted work, after
        // which the sheet is finishing.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(spec.isFinishing());
    }

    @Test
    public void aProductWithoutUpperLimitTakesAnyCount() throws Exception {
        Shop.login();
        Shop.catalogue();
        ProductSpecificationActivity spec = sheet("104", R.id.AddCar);
        // The typed count of 150 is sent unchanged for this product.
        spec.<EditText>findViewById(R.id.ChooseProductCount).setText("150");
        spec.findViewById(R.id.ChooseSure).performClick();
        Backend.await(() -> "成功加入购物车！".equals(dialogMsg()));
        assertEquals("150", server.lastFields("/appinlet/StockIn/good_add").get("numbers"));

    }
}
