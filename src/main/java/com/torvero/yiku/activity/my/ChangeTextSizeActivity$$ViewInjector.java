/*
 * Binds ChangeTextSizeActivity for ButterKnife. inject finds each required view in source by id
 * and stores the five check images, the header title and the five size rows in the target's
 * package-private fields. It gives each size row, and the back arrow, a listener that forwards the
 * click to target.onClick, so the activity's single switch on view id handles every tap. reset
 * nulls the fields again. It does not remove the listeners, and the back arrow has no field to
 * clear.
 */
package com.torvero.yiku.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvero.yiku.R;

public class ChangeTextSizeActivity$$ViewInjector {
  /**
   * source is the object the finder searches for views. The description string passed with each
   * lookup names the field or method for the lookup's failure message.
   */
  public static void inject(ButterKnife.Finder finder, final ChangeTextSizeActivity target, Object source) {
    target.iv1 = (ImageView) finder.findRequiredView(source, R.id.iv_1, "field 'iv1'");
    target.iv2 = (ImageView) finder.findRequiredView(source, R.id.iv_2, "field 'iv2'");
    target.iv3 = (ImageView) finder.findRequiredView(source, R.id.iv_3, "field 'iv3'");
    target.iv4 = (ImageView) finder.findRequiredView(source, R.id.iv_4, "field 'iv4'");
    target.iv5 = (ImageView) finder.findRequiredView(source, R.id.iv_5, "field 'iv5'");
    target.headerTvCenter = (TextView) finder.findRequiredView(source, R.id.header_tv_center, "field 'headerTvCenter'");
    // One local is reused for each clickable view, because it is needed both for the field cast
    // and for attaching the listener.
    View view;
    view = finder.findRequiredView(source, R.id.xiao, "field 'xiao' and method 'onClick'");
    target.xiao = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // Passes the clicked view through unchanged, so the activity can tell the rows apart by
          // getId.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.biaozhun, "field 'biaozhun' and method 'onClick'");
    target.biaozhun = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.da, "field 'da' and method 'onClick'");
    target.da = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chaoda, "field 'chaoda' and method 'onClick'");
    target.chaoda = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.teda, "field 'teda' and method 'onClick'");
    target.teda = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The back arrow is looked up only to attach its listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.header_iv_left, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(ChangeTextSizeActivity target) {
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.iv5 = null;
    target.headerTvCenter = null;
    target.xiao = null;
    target.biaozhun = null;
    target.da = null;
    target.chaoda = null;
    target.teda = null;
  }
}
