/*
 * Binds the fragment's eight annotated view fields inside a given root view and nulls them on
 * unbind. Only the root-view constructor exists, since a fragment has no window of its own; the
 * caller passes the inflated layout. Each lookup is required, so a missing id or a wrong view type
 * fails during binding instead of leaving a null field.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaren.R;
import com.telvaren.gallery.Gallery;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

public class PersonalDataFragmen_ViewBinding implements Unbinder {
  private PersonalDataFragmen target;

  @UiThread
  public PersonalDataFragmen_ViewBinding(PersonalDataFragmen target, View source) {
    this.target = target;

    // The description string names the target field in the error raised when the lookup fails.
    target.zhengshu = Utils.findRequiredViewAsType(source, R.id.zhengshu, "field 'zhengshu'", Gallery.class);
    target.text_lecturer_name = Utils.findRequiredViewAsType(source, R.id.text_lecturer_name, "field 'text_lecturer_name'", TextView.class);
    target.text_sex = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'text_sex'", TextView.class);
    target.text_lecturer_title = Utils.findRequiredViewAsType(source, R.id.text_lecturer_title, "field 'text_lecturer_title'", TextView.class);
    target.text_address = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'text_address'", TextView.class);
    target.text_project = Utils.findRequiredViewAsType(source, R.id.text_project, "field 'text_project'", TextView.class);
    target.text_introduction = Utils.findRequiredViewAsType(source, R.id.text_introduction, "field 'text_introduction'", TextView.class);
    target.autorela = Utils.findRequiredViewAsType(source, R.id.autorela, "field 'autorela'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataFragmen target = this.target;
    // Calling unbind twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to its views.
    target.zhengshu = null;
    target.text_lecturer_name = null;
    target.text_sex = null;
    target.text_lecturer_title = null;
    target.text_address = null;
    target.text_project = null;
    target.text_introduction = null;
    target.autorela = null;
  }
}
