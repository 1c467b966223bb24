/*
 * Screen with a back icon that closes it and a forward button that only shows a long toast with a
 * fixed message.
 */
package com.telvaren.View.activity.User;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;

public class InvitationVipActivity extends BaseActivity {

    private ImageView MyAgencyBack;                                   //返回按钮
    private Button Forwarding_invitation;                             //转发


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitationvip);

        // Views are looked up by hand after setContentView. Both ids must exist in
        // activity_invitationvip, or the setOnClickListener calls below throw
        // NullPointerException.
        MyAgencyBack = (ImageView) findViewById(R.id.MyAgencyBack);
        Forwarding_invitation = (Button) findViewById(R.id.Forwarding_invitation);

        MyAgencyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Forwarding_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity itself serves as the context for the toast.
                ToastUtils.showLongToast(InvitationVipActivity.this,"转发邀请");
            }
        });
    }
}
