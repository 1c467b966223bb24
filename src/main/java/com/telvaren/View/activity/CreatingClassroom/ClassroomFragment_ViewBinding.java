/*
 * Binds 39 views of a ClassroomFragment layout, found under the supplied root view, to the
 * fragment's fields, and nulls them all in unbind. The fields include a banner, a marquee, a
 * gallery, a grid, a recycler view and three list views. There are also numbered groups of two and
 * of three views. Each lookup requires the view to exist and to be the declared class; the first
 * failure throws and leaves earlier fields assigned.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.telvaren.View.view.RoundImageView;
import com.telvaren.gallery.Gallery;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;

public class ClassroomFragment_ViewBinding implements Unbinder {
  private ClassroomFragment target;

  @UiThread
  public ClassroomFragment_ViewBinding(ClassroomFragment target, View source) {
    // This is the only constructor, so the caller passes the root view, which must already be
    // inflated.
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // Several fields take a different id: rl_search from search, tv_jing_more from tv_jing_geng,
    // tv_chaung_geng from tv_chuang_geng, recyclerView from ht_lv and gridView from gridview.
    // Renaming one of these ids in the layout means changing it here too.
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.search, "field 'rl_search'", RelativeLayout.class);
    target.ll_his = Utils.findRequiredViewAsType(source, R.id.ll_his, "field 'll_his'", LinearLayout.class);
    target.tv_jiang_more = Utils.findRequiredViewAsType(source, R.id.tv_jiang_more, "field 'tv_jiang_more'", TextView.class);
    target.tv_cai = Utils.findRequiredViewAsType(source, R.id.tv_cai, "field 'tv_cai'", TextView.class);
    target.tv_jing_more = Utils.findRequiredViewAsType(source, R.id.tv_jing_geng, "field 'tv_jing_more'", TextView.class);
    target.tv_chaung_geng = Utils.findRequiredViewAsType(source, R.id.tv_chuang_geng, "field 'tv_chaung_geng'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ht_lv, "field 'recyclerView'", RecyclerView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
    target.lv_new = Utils.findRequiredViewAsType(source, R.id.lv_new, "field 'lv_new'", ListView.class);
    target.lv_chuangke = Utils.findRequiredViewAsType(source, R.id.lv_chuangke, "field 'lv_chuangke'", ListView.class);
    target.lv_hot = Utils.findRequiredViewAsType(source, R.id.lv_hot, "field 'lv_hot'", ListView.class);
    // This Gallery is com.telvaren.gallery.Gallery, not the platform widget. The view with id
    // guanggao must be that class.
    target.gallery = Utils.findRequiredViewAsType(source, R.id.guanggao, "field 'gallery'", Gallery.class);
    target.ll_add = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'll_add'", LinearLayout.class);
    target.keczuiduo = Utils.findRequiredViewAsType(source, R.id.keczuiduo, "field 'keczuiduo'", TextView.class);
    target.it_remen = Utils.findRequiredViewAsType(source, R.id.it_remen, "field 'it_remen'", TextView.class);
    // mv is bound from the marquee id and must be a MarqueeView from the sunfusheng library.
    target.mv = Utils.findRequiredViewAsType(source, R.id.marquee, "field 'mv'", MarqueeView.class);
    // Numbered fields come in pairs here (ll_like, riv, tv_vip, tv_s_num and tv_s_title, with
    // suffixes 1 and 2); riv_1 and riv_2 must be RoundImageView, not just any ImageView.
    target.ll_like2 = Utils.findRequiredViewAsType(source, R.id.ll_like2, "field 'll_like2'", LinearLayout.class);
    target.ll_like1 = Utils.findRequiredViewAsType(source, R.id.ll_like1, "field 'll_like1'", LinearLayout.class);
    target.riv_1 = Utils.findRequiredViewAsType(source, R.id.riv_1, "field 'riv_1'", RoundImageView.class);
    target.riv_2 = Utils.findRequiredViewAsType(source, R.id.riv_2, "field 'riv_2'", RoundImageView.class);
    target.tv_vip1 = Utils.findRequiredViewAsType(source, R.id.tv_vip1, "field 'tv_vip1'", TextView.class);
    target.tv_vip2 = Utils.findRequiredViewAsType(source, R.id.tv_vip2, "field 'tv_vip2'", TextView.class);
    target.tv_s_num1 = Utils.findRequiredViewAsType(source, R.id.tv_s_num1, "field 'tv_s_num1'", TextView.class);
    target.tv_s_num2 = Utils.findRequiredViewAsType(source, R.id.tv_s_num2, "field 'tv_s_num2'", TextView.class);
    target.tv_s_title1 = Utils.findRequiredViewAsType(source, R.id.tv_s_title1, "field 'tv_s_title1'", TextView.class);
    target.tv_s_title2 = Utils.findRequiredViewAsType(source, R.id.tv_s_title2, "field 'tv_s_title2'", TextView.class);
    // The three iv_head fields come from riv_head ids but are typed ImageView, so any ImageView
    // subclass at those ids passes. The name, tro and fc triples below likewise come from ids with
    // the lec_ prefix.
    target.iv_head1 = Utils.findRequiredViewAsType(source, R.id.riv_head1, "field 'iv_head1'", ImageView.class);
    target.iv_head2 = Utils.findRequiredViewAsType(source, R.id.riv_head2, "field 'iv_head2'", ImageView.class);
    target.iv_head3 = Utils.findRequiredViewAsType(source, R.id.riv_head3, "field 'iv_head3'", ImageView.class);
    target.tv_name1 = Utils.findRequiredViewAsType(source, R.id.lec_name1, "field 'tv_name1'", TextView.class);
    target.tv_name2 = Utils.findRequiredViewAsType(source, R.id.lec_name2, "field 'tv_name2'", TextView.class);
    target.tv_name3 = Utils.findRequiredViewAsType(source, R.id.lec_name3, "field 'tv_name3'", TextView.class);
    target.tv_tro1 = Utils.findRequiredViewAsType(source, R.id.lec_tro1, "field 'tv_tro1'", TextView.class);
    target.tv_tro2 = Utils.findRequiredViewAsType(source, R.id.lec_tro2, "field 'tv_tro2'", TextView.class);
    target.tv_tro3 = Utils.findRequiredViewAsType(source, R.id.lec_tro3, "field 'tv_tro3'", TextView.class);
    target.tv_fc1 = Utils.findRequiredViewAsType(source, R.id.lec_fc1, "field 'tv_fc1'", TextView.class);
    target.tv_fc2 = Utils.findRequiredViewAsType(source, R.id.lec_fc2, "field 'tv_fc2'", TextView.class);
    target.tv_fc3 = Utils.findRequiredViewAsType(source, R.id.lec_fc3, "field 'tv_fc3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and cleared first, so a second call sees null and throws
    // IllegalStateException.
    ClassroomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 39 fields in the same order they were bound, so the fragment keeps no view
    // references after unbind.
    target.banner = null;
    target.rl_search = null;
    target.ll_his = null;
    target.tv_jiang_more = null;
    target.tv_cai = null;
    target.tv_jing_more = null;
    target.tv_chaung_geng = null;
    target.recyclerView = null;
    target.gridView = null;
    target.lv_new = null;
    target.lv_chuangke = null;
    target.lv_hot = null;
    target.gallery = null;
    target.ll_add = null;
    target.keczuiduo = null;
    target.it_remen = null;
    target.mv = null;
    target.ll_like2 = null;
    target.ll_like1 = null;
    target.riv_1 = null;
    target.riv_2 = null;
    target.tv_vip1 = null;
    target.tv_vip2 = null;
    target.tv_s_num1 = null;
    target.tv_s_num2 = null;
    target.tv_s_title1 = null;
    target.tv_s_title2 = null;
    target.iv_head1 = null;
    target.iv_head2 = null;
    target.iv_head3 = null;
    target.tv_name1 = null;
    target.tv_name2 = null;
    target.tv_name3 = null;
    target.tv_tro1 = null;
    target.tv_tro2 = null;
    target.tv_tro3 = null;
    target.tv_fc1 = null;
    target.tv_fc2 = null;
    // Any field added to the constructor needs a matching line here, or it keeps its view after
    // unbind.
    target.tv_fc3 = null;
  }
}
