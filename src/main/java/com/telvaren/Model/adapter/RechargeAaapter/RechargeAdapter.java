/*
 * Binds a list of Recharge records to rows that show a name, a time and an amount, a delete
 * control and a strip of picture thumbnails. getView reuses row views through a ViewHolder kept in
 * the view tag, and it rebuilds the thumbnail strip on every bind. It wires two kinds of click. A
 * delete click is passed to the hosting context through the DeleteOnclick interface. A thumbnail
 * click opens a dialog with a larger image. Glide downloads that image as a file, and a
 * SubsamplingScaleImageView then shows it at a fixed scale that getInitImageScale computes from
 * the file's pixel size and the screen size.
 */
package com.telvaren.Model.adapter.RechargeAaapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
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
import com.telvaren.Model.entity.Recharge;
import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends BaseAdapter{

    /**
     * The constructor replaces this with its argument, so the adapter reads the caller's own list
     * object, and count, items and ids all follow that list.
     */
    public List<Recharge> list=new ArrayList<>();//Recharge数据集合
    private Context context;
    private LayoutInflater inflater;

    /**
     * The hosting context must implement this callback, because the delete click casts the
     * adapter's context to this type and any other context makes the click throw
     * ClassCastException. It receives the clicked delete view and the record's id.
     */
    public interface DeleteOnclick{
        void  Delete(View view,int id);
    }
    public RechargeAdapter(Context context, List<Recharge> mList){
        this.context=context;
        this.list=mList;
        //LayoutInflater负责将layout文件或者单个的view控件动态载入内存，从而使用户在代码中操作view变得更方便
        this.inflater=LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);//获取指定位置的Recharge数据源
    }


    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when items are removed from the list.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_recharge,null);
            holder.RechargeName= (TextView) convertView.findViewById(R.id.RechargeLName);
            holder.RechargeMoneyOnce= (TextView) convertView.findViewById(R.id.RechargeLMoneyOnce);
            holder.RechargeTime=(TextView) convertView.findViewById(R.id.RechargeLTime);
            holder.DeleteItem= (AutoLinearLayout) convertView.findViewById(R.id.DeleteItem);
            holder.PicLayout=(AutoLinearLayout)convertView.findViewById(R.id.PicLayout);
            // The holder is stored in the tag so that recycled rows skip the findViewById lookups
            // above.
            convertView.setTag(holder);
        }else{
            //从convertView取得我们设置的数据
            holder= (ViewHolder) convertView.getTag();
        }

        final Recharge recharge=list.get(position);

        // This is copied to a final local so that the anonymous listener can capture it.
        final ViewHolder finalHolder = holder;
        // A new listener is set on every bind and replaces the one from the row's previous record,
        // so the click reports this record's id.
        holder.DeleteItem.setOnClickListener(new View.OnClickListener() {//删除操作
            @Override
            public void onClick(View v) {
               ((DeleteOnclick)context).Delete(finalHolder.DeleteItem,recharge.getId());
            }
        });
        holder.RechargeName.setText(recharge.getName());//转帐者
        holder.RechargeTime.setText(recharge.getTime());//转帐时间
        holder.RechargeMoneyOnce.setText(recharge.getMoney()+"");//转帐金额


        // Recycled rows still hold the previous record's thumbnails, and without this clear the
        // pictures would pile up across binds.
        holder.PicLayout.removeAllViews();//在添加前清空判断状态

        final List img = recharge.getPicPath();//获取图片路径集合
        // An empty path list leaves the strip empty.
        for (int i = 0; i < img.size(); i++) {

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);//获取当前屏幕宽高

            final ImageView imageView = new ImageView(context);
            final ImageView imageView2 = new ImageView(context);

            // Each picture gets a square thumbnail (screen width - 44) / 6 on a side, followed by
            // a blank view half as wide and just as tall. On a 1080 pixel wide screen, integer
            // division makes these 172 by 172 and 86 by 172.
            imageView2.setLayoutParams(new ViewGroup.LayoutParams((wm.getDefaultDisplay().getWidth()-44) / 12, (wm.getDefaultDisplay().getWidth()-44) / 6));
            imageView.setLayoutParams(new ViewGroup.LayoutParams((wm.getDefaultDisplay().getWidth()-44) / 6, (wm.getDefaultDisplay().getWidth()-44) / 6));//设置容器图片的宽高尺寸

            //设置图片缓存
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.F9)//默认设置为加载中颜色
                    .diskCacheStrategy(DiskCacheStrategy.ALL);


            //加载图片
            Glide.with(context)
                    .load(img.get(i))//图片地址
                    .apply(options)
                    .into(imageView);//where the picture show

            holder.PicLayout.addView(imageView);
            holder.PicLayout.addView(imageView2);

            // The loop index is copied to a final so that the click listener loads the same path
            // as this thumbnail.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog=new Dialog(context,R.style.BigPhoto);
                    View dialogView= LayoutInflater.from(context).inflate(R.layout.big_photo_layout,null);

                    WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    // These minimums, 85% of screen width and 60% of screen height, form the same
                    // box that getInitImageScale measures against.
                    dialogView.setMinimumWidth((int)(manager.getDefaultDisplay().getWidth()*0.85));
                    dialogView.setMinimumHeight((int)(manager.getDefaultDisplay().getHeight()*0.6));

                    dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_frame_layout));

                    dialog.setContentView(dialogView);
                    dialog.show();

                    final SubsamplingScaleImageView bigImage= (SubsamplingScaleImageView) dialogView.findViewById(R.id.big_photo);
                    Button closeButton= (Button) dialogView.findViewById(R.id.close);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });

                    // The scale stays at 1 until the file arrives, and onResourceReady then
                    // replaces both limits.
                    bigImage.setMinimumScaleType(3);
                    bigImage.setMinScale(1f);
                    bigImage.setMaxScale(1f);

                    RequestOptions options =new RequestOptions()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                    // downloadOnly hands back the cached source file rather than a decoded bitmap,
                    // because the SubsamplingScaleImageView is fed a file URI.
                    Glide.with(context)
                            .load(img.get(finalI))
                            .apply(options)
                            .downloadOnly(new SimpleTarget<File>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }

                                @Override
                                public void onResourceReady(File resource, Transition<? super File> transition) {

                                    Log.e("菜菜","4444444444444444444444444444");
                                    // Setting min and max to the same value fixes the zoom level.
                                    // The initial state uses that scale, centre (0,0) and
                                    // orientation 0.
                                    bigImage.setMinScale(getInitImageScale(resource.getAbsolutePath()));
                                    bigImage.setMaxScale(getInitImageScale(resource.getAbsolutePath()));
                                    bigImage.setImage(ImageSource.uri(Uri.fromFile(resource)),
                                            new ImageViewState(getInitImageScale(resource.getAbsolutePath()),new PointF(0,0),0));
                                }
                            });

                }
            });
        }
        return convertView;
    }
    /**
     * Holds the row's child views; it is created once per inflated row and read back from the tag
     * on reuse.
     */
    class ViewHolder{
        private TextView RechargeName,RechargeTime,RechargeMoneyOnce;
        private AutoLinearLayout DeleteItem;
        private AutoLinearLayout PicLayout;
    }

    /**
     * Returns dialog width divided by image width in these cases: the decoded image is larger than
     * the dialog box in both dimensions, smaller in both, taller but not wider, or wider but not
     * taller. Every other case keeps 1.0. With a 1080x1920 screen the box is 918x1152, so a
     * 1836x2000 image gives 0.5, a 459x500 image gives 2.0, and a 918x1000 image matches no branch
     * and gives 1.0. If decodeFile returns null, the getWidth call throws.
     */
    public float getInitImageScale(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = (int) (manager.getDefaultDisplay().getWidth() * 0.85);
        Log.e("width",width+"");
        int height = (int) (manager.getDefaultDisplay().getHeight() * 0.6);
        Log.e("height",height+"");
        float scale = 1.0f;
        if (bitmap.getWidth() > width && bitmap.getHeight() > height) {
            scale = (width * 1.0f) / bitmap.getWidth();
        } else if (bitmap.getWidth() < width && bitmap.getHeight() < height) {
            scale = (width * 1.0f) / bitmap.getWidth();
        } else if (bitmap.getWidth() <= width && bitmap.getHeight() > height) {
            scale = (width * 1.0f) / bitmap.getWidth();
        } else if (bitmap.getWidth() > width && bitmap.getHeight() <= height) {
            scale = (width * 1.0f) / bitmap.getWidth();
        }
        return scale;
    }
}
