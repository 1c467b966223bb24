/*
 * Plays one video whose address comes from the intent extra "tv_url", with a cover picture loaded
 * from "tv_img_url". onCreate binds the views, clears the shared VideoPlayerManager singleton and
 * then sets up the player in initViews. The resume, pause and destroy callbacks pass the same
 * events on to that singleton. The on-screen back button and the hardware back key both go through
 * onBackPressed, which leaves the screen only when the manager agrees.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.video.player.lib.bean.VideoParams;
import com.video.player.lib.controller.DetailsCoverController;
import com.video.player.lib.manager.VideoPlayerManager;
import com.video.player.lib.view.VideoDetailsPlayerTrackView;

public class DuanshipinActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btn_back;

    /**
     * 视频播放控制器
     */
    @BindView(R.id.video_player)
    VideoDetailsPlayerTrackView mVideoPlayer;
    /**
     * 播放器参数
     */
    private VideoParams mVideoParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duanship);
        ButterKnife.bind(this);
        // The display type and reset are applied to the shared singleton before initViews attaches
        // this screen's player, so the player starts from a cleared manager state.
        VideoPlayerManager.getInstance().setVideoDisplayType(0);
        VideoPlayerManager.getInstance().onReset();

        initViews();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Log.e("kioi",getIntent().getStringExtra("tv_url"));
    }
    private void initViews(){
        DetailsCoverController detailsCoverController = new DetailsCoverController(this);

        mVideoPlayer.setVideoCoverController(detailsCoverController, false);//这里第二个参数是否是列表播放
        mVideoPlayer.setGlobaEnable(true);//设置支持全局内的详情页滑动播放

        mVideoPlayer.setDataSource(getIntent().getStringExtra("tv_url"), "" ,"186661");
        mVideoPlayer.setPlayerWorking(false);//这里来设置是否工作
        mVideoPlayer.setParamsTag(mVideoParams);

        // The cover picture is loaded only when a cover controller is present. The cast to
        // DetailsCoverController is valid because initViews installed one just above.
        if (mVideoPlayer.getCoverController() != null) {
            // The same default drawable shows while loading and on failure, and all cache levels
            // are kept on disk for repeat visits.
            RequestOptions options = new RequestOptions()
                    .dontAnimate()
                    .centerCrop()
                    .error(R.drawable.ic_video_default_cover)
                    .placeholder(R.drawable.ic_video_default_cover)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(this).load(getIntent().getStringExtra("tv_img_url")).apply(options).into(((DetailsCoverController) mVideoPlayer.getCoverController()).mVideoCover);


        }

    }
    @Override
    public void onBackPressed() {
        // The activity finishes only when isBackPressed returns true; otherwise the press is
        // absorbed here and the screen stays open.
        if (VideoPlayerManager.getInstance().isBackPressed()) {
            super.onBackPressed();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is destroyed and then reset after this player is released, so the singleton
        // holds nothing from this screen afterwards. The field is nulled so a second pass skips
        // the release.
        VideoPlayerManager.getInstance().onDestroy();

        if (mVideoPlayer != null) {
            mVideoPlayer.onDestroy();
            mVideoPlayer = null;
        }
        VideoPlayerManager.getInstance().onReset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayerManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayerManager.getInstance().onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key is handled. Key repeats from holding it fall
        // through to super. Returning true marks the event as consumed, so the default handling
        // does not finish the activity on its own.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
