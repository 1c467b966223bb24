/*
 * onCreate picks one image source and decides from the intent and the local database whether the
 * buy bar shows. It then either shows a message in NullLayout or hands the image to ShowPic.
 * ShowPic downloads the file with Glide under a loading dialog and feeds it to a subsampling image
 * view locked at the scale that fits the screen width. The cart badge is set on creation and again
 * on each onRestart. The cart, add and buy buttons all require a login and an empty showMoney
 * result before opening the next screen.
 */
package com.telvaren.View.activity.Product;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.GradeActivity;
import com.telvaren.R;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.io.File;

/**
 * 产品详情
 * "Type" "1" shows the detail image of product "Id" from the local catalogue; "2" and "5" show
 * the activity image "img"; "4" shows the activity detail image "detailImg". Whenever "Id" is a
 * product in the catalogue it can be bought at once or added to the cart through
 * ProductSpecificationActivity, unless "Lose" marks it as off the shelf.
 */
public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView TopBack;
    private SubsamplingScaleImageView ProductDetailsimg;
    private AutoLinearLayout BuyLayout, NullLayout;
    private TextView NullText, ProductDetailCar;
    private Button GoCar, AddCar, BuyNow;
    private Dialog dialog;
    /**
     * Set once from "Id" and passed on to the spec screen. It may be null, in which case the buy
     * bar stays hidden.
     */
    private String product_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        InitView();
        String Type = getIntent().getStringExtra("Type");
        product_id = getIntent().getStringExtra("Id");
        DatabasesMethod databasesMethod = new DatabasesMethod(this);
        String img;
        if ("1".equals(Type)) {
            img = databasesMethod.Query("PRODUCT", "PRODUCT_ID", product_id, "PRODUCT_DETAIL");
        } else if ("4".equals(Type)) {
            img = getIntent().getStringExtra("detailImg");
        } else {
            img = getIntent().getStringExtra("img");
        }
        // A product that is no longer in the catalogue, or a cart row marked lost, cannot be
        // bought from here.
        boolean onSale = product_id != null && !getIntent().getBooleanExtra("Lose", false)
                && databasesMethod.QueryPrductCar(product_id) != null;
        if (onSale) {
            BuyLayout.setVisibility(View.VISIBLE);
        } else {
            BuyLayout.setVisibility(View.GONE);
        }
        // Order matters. For Type "1", the off-shelf message wins over any image. For other types,
        // the image still shows when the product can't be bought, e.g. Type "2" with Lose true
        // shows "img" without the buy bar.
        if ("1".equals(Type) && !onSale) {
            ShowNull("该产品已下架");
        } else if (img == null || img.equals("")) {
            ShowNull("图片加载失败！");
        } else {
            ShowPic(img);
        }
        ShowCar();
        TopBack.setOnClickListener(this);
        GoCar.setOnClickListener(this);
        AddCar.setOnClickListener(this);
        BuyNow.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The cart count can change while this screen is hidden, so the badge is refreshed on
        // return.
        ShowCar();
    }

    /**
     * The cart badge shows for a positive cart count with a logged-in user.
     */
    private void ShowCar() {
        int Car = MyApplication.getCarNum();
        if (Car > 0 && MyApplication.isLOGIN()) {
            ProductDetailCar.setVisibility(View.VISIBLE);
            ProductDetailCar.setText(String.valueOf(Car));
        } else {
            ProductDetailCar.setVisibility(View.GONE);
        }
    }

    private void ShowNull(String msg) {
        ProductDetailsimg.setVisibility(View.GONE);
        NullLayout.setVisibility(View.VISIBLE);
        NullText.setText(msg);
    }

    /**
     * Downloads the image and shows it at screen width. Equal min and max scale keep the zoom
     * fixed, so the user can only scroll.
     */
    private void ShowPic(String url) {
        // Kept in a field so the Glide callbacks below can dismiss it on either outcome.
        dialog = DialogUtils.createLoadingDialog(this, "图片加载中...");
        dialog.show();
        // SCALE_TYPE_CUSTOM makes the view honour the min scale set next; 1.0 holds until the real
        // scale is known from the file.
        ProductDetailsimg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        ProductDetailsimg.setMinScale(1.0f);
        ProductDetailsimg.setMaxScale(1.0f);
        // Everything is kept in the disk cache, so reopening the same product reuses the
        // downloaded file.
        RequestOptions options = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(url).apply(options)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        float scale = getInitImageScale(resource.getAbsolutePath());
                        ProductDetailsimg.setMinScale(scale);
                        ProductDetailsimg.setMaxScale(scale);
                        // The saved state starts at the computed scale with source point (0, 0) as
                        // the centre, so the view opens at the top of the image.
                        ProductDetailsimg.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(scale, new PointF(0, 0), 0));
                        ProductDetailsimg.setVisibility(View.VISIBLE);
                        NullLayout.setVisibility(View.GONE);
                        dialog.dismiss();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On failure the message replaces the image, and the dialog still closes.
                        ShowNull("图片加载失败！");
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Scale that makes the image as wide as the screen, e.g. 0.5 for a 2160 px wide image on a
     * 1080 px screen. An unreadable file keeps 1.
     */
    private float getInitImageScale(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so no pixels are decoded just to learn the width.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory leaves outWidth at zero or below when the file can't be decoded.
        if (options.outWidth <= 0) {
            return 1.0f;
        }
        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Multiplying by 1.0f forces float division; with ints, a 2160 px image on a 1080 px
        // screen would give 0.
        return windowWidth / (options.outWidth * 1.0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TopBack:
                finish();
                break;
            case R.id.GoCar:
                // Same checks as the cart icon of the product list.
                if (MyApplication.isLOGIN()) {
                    // An empty showMoney result lets the user in; any other text is shown in a
                    // dialog instead.
                    String money = new GradeActivity(this).showMoney();
                    if (money.equalsIgnoreCase("")) {
                        Intent intent = new Intent();
                        intent.setClass(this, WarehouseActivity.class);
                        MyApplication.setPort(0);
                        startActivity(intent);
                    } else {
                        RegExp.ShowDialog(this, money);
                    }
                } else {
                    RegExp.ShowDialog(this, "您还未登录不能使用此功能");
                }
                break;
            case R.id.AddCar:
                ChooseSpecification("2");
                break;
            case R.id.BuyNow:
                ChooseSpecification("1");
                break;
        }
    }

    /**
     * Opens the spec sheet; type "1" buys at once, any other value adds to the cart.
     */
    private void ChooseSpecification(String type) {
        // Same login and showMoney gate as the cart button, checked on each tap.
        if (MyApplication.isLOGIN()) {
            String money = new GradeActivity(this).showMoney();
            if (money.equalsIgnoreCase("")) {
                Intent intent = new Intent();
                intent.setClass(this, ProductSpecificationActivity.class);
                intent.putExtra("id", product_id);
                intent.putExtra("type", type);
                startActivity(intent);
            } else {
                RegExp.ShowDialog(this, money);
            }
        } else {
            RegExp.ShowDialog(this, "您还未登录不能使用此功能");
        }
    }

    private void InitView() {
        // Must run before onCreate reads the intent, since every later step writes into these
        // views.
        TopBack = (ImageView) findViewById(R.id.TopBack);
        ProductDetailsimg = (SubsamplingScaleImageView) findViewById(R.id.imageView_pic);
        BuyLayout = (AutoLinearLayout) findViewById(R.id.BuyLayout);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        NullText = (TextView) findViewById(R.id.NullText);
        ProductDetailCar = (TextView) findViewById(R.id.ProductDetailCar);
        GoCar = (Button) findViewById(R.id.GoCar);
        AddCar = (Button) findViewById(R.id.AddCar);
        BuyNow = (Button) findViewById(R.id.BuyNow);
    }
}
