/*
 * Connects AccountActivity's annotated view fields and its onViewClicked method to views in the
 * layout, and later disconnects them. The constructor looks up eight views by id and assigns them
 * to the activity's fields. For six clickable ids it installs debouncing listeners that forward to
 * onViewClicked, and keeps those views so their listeners can be removed. unbind clears the fields
 * and listeners and can succeed only once, because it nulls target.
 */
package com.telvaren.View.activity.Account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvaren.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AccountActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor; unbind sets it to null, which marks the bindings as cleared.
   */
  private AccountActivity target;

  private View rl1View;
  private View rl2View;
  private View rl3View;
  private View rl4View;
  private View rl5View;
  private View tvBtnView;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    // Uses the window's decor view as the search root, so ids resolve anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // description names the field in that error.
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshContainer, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.back, "field 'iv_back'", ImageView.class);
    target.ll_recharge = Utils.findRequiredViewAsType(source, R.id.ll_recharge_hotpeople, "field 'll_recharge'", LinearLayout.class);
    target.ll_reward = Utils.findRequiredViewAsType(source, R.id.ll_rewardHotpeople, "field 'll_reward'", LinearLayout.class);
    target.ll_refresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'll_refresh'", LinearLayout.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_acount_money, "field 'tv_all'", TextView.class);
    target.tv_recharge_money = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tv_recharge_money'", TextView.class);
    target.tv_reward_money = Utils.findRequiredViewAsType(source, R.id.tv_reward_money, "field 'tv_reward_money'", TextView.class);
    // The found view is kept in rl1View so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.rl_1, "method 'onViewClicked'");
    rl1View = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks among these listeners, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_2, "method 'onViewClicked'");
    rl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_3, "method 'onViewClicked'");
    rl3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_4, "method 'onViewClicked'");
    rl4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_5, "method 'onViewClicked'");
    rl5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn, "method 'onViewClicked'");
    tvBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    // A second unbind call throws here instead of failing on the already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrFrameLayout = null;
    target.iv_back = null;
    target.ll_recharge = null;
    target.ll_reward = null;
    target.ll_refresh = null;
    target.tv_all = null;
    target.tv_recharge_money = null;
    target.tv_reward_money = null;

    // Listeners are cleared so these views no longer hold the activity through the anonymous
    // listener classes.
    rl1View.setOnClickListener(null);
    rl1View = null;
    rl2View.setOnClickListener(null);
    rl2View = null;
    rl3View.setOnClickListener(null);
    rl3View = null;
    rl4View.setOnClickListener(null);
    rl4View = null;
    rl5View.setOnClickListener(null);
    rl5View = null;
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
  }
}
