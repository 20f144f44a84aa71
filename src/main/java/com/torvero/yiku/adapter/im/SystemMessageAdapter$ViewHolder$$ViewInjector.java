/*
 * Binds the five views of a system-message row to the fields of SystemMessageAdapter.ViewHolder
 * and clears them again; ButterKnife finds this class by its name when the holder calls
 * ButterKnife.inject.
 */
package com.torvero.yiku.adapter.im;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvero.yiku.R;

public class SystemMessageAdapter$ViewHolder$$ViewInjector {
  /**
   * Each view comes from the row's layout ids; findRequiredView fails, naming the quoted field,
   * when an id is absent.
   */
  public static void inject(ButterKnife.Finder finder, final SystemMessageAdapter.ViewHolder target, Object source) {
    target.time = (TextView) finder.findRequiredView(source, R.id.time, "field 'time'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.iv = (ImageView) finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.content = (TextView) finder.findRequiredView(source, R.id.content, "field 'content'");
    target.llMore = (LinearLayout) finder.findRequiredView(source, R.id.ll_more, "field 'llMore'");
  }

  /**
   * Clears every field so the holder stops pointing at the row's views.
   */
  public static void reset(SystemMessageAdapter.ViewHolder target) {
    target.time = null;
    target.title = null;
    target.iv = null;
    target.content = null;
    target.llMore = null;
  }
}
