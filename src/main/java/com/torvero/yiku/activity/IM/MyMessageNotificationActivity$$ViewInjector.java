/*
 * Binds MyMessageNotificationActivity's annotated fields to views in its layout and attaches its
 * click handlers; reset clears them. ButterKnife.inject(this) in the activity reaches inject,
 * which looks up each ID through the given finder and assigns the cast view straight into the
 * package-private field. The back button and the four summary rows ll_pinglun, ll_dianzan, ll_at
 * and ll_hytz each get a listener that forwards to target.onClick. The activity's switch on the
 * view ID then picks the action. reset sets every field that inject assigned back to null.
 */
package com.torvero.yiku.activity.IM;

import android.view.View;

import butterknife.ButterKnife;

public class MyMessageNotificationActivity$$ViewInjector {
  /**
   * source is the object the finder searches (the activity itself here). findRequiredView fails
   * when an ID is absent, using the description string in its message, so every ID below must
   * exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.torvero.yiku.activity.IM.MyMessageNotificationActivity target, Object source) {
    View view;
    // The local view is reused for the views that need both a field and a listener, since the
    // listener must be set on the found view itself.
    view = finder.findRequiredView(source, com.torvero.yiku.R.id.header_iv_left, "field 'headerIvLeft' and method 'onClick'");
    // The cast fails at runtime if the layout uses a different view class for this ID.
    target.headerIvLeft = (com.torvero.yiku.customview.view.MyImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // All five listeners forward the clicked view unchanged, so onClick must distinguish
          // them by getId().
          target.onClick(p0);
        }
      });
    target.headerTvCenter = (android.widget.TextView) finder.findRequiredView(source, com.torvero.yiku.R.id.header_tv_center, "field 'headerTvCenter'");
    target.plCount = (android.widget.TextView) finder.findRequiredView(source, com.torvero.yiku.R.id.pl_count, "field 'plCount'");
    target.plContent = (com.torvero.yiku.customview.rockerhieu.emojicon.EmojiconTextView) finder.findRequiredView(source, com.torvero.yiku.R.id.pl_content, "field 'plContent'");
    target.plTime = (android.widget.TextView) finder.findRequiredView(source, com.torvero.yiku.R.id.pl_time, "field 'plTime'");
    view = finder.findRequiredView(source, com.torvero.yiku.R.id.ll_pinglun, "field 'llPinglun' and method 'onClick'");
    target.llPinglun = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.dzCount = (android.widget.TextView) finder.findRequiredView(source, com.torvero.yiku.R.id.dz_count, "field 'dzCount'");
    target.dzContent = (com.torvero.yiku.customview.rockerhieu.emojicon.EmojiconTextView) finder.findRequiredView(source, com.torvero.yiku.R.id.dz_content, "field 'dzContent'");
    // dzTime is bound to item_message_tv_time, not a dz_ ID, so renaming that ID in the layout
    // breaks this lookup.
    target.dzTime = (android.widget.TextView) finder.findRequiredView(source, com.torvero.yiku.R.id.item_message_tv_time, "field 'dzTime'");
    view = finder.findRequiredView(source, com.torvero.yiku.R.id.ll_dianzan, "field 'llDianzan' and method 'onClick'");
    target.llDianzan = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.atCount = (android.widget.TextView) finder.findRequiredView(source, com.torvero.yiku.R.id.at_count, "field 'atCount'");
    target.atName = (android.widget.TextView) finder.findRequiredView(source, com.torvero.yiku.R.id.at_name, "field 'atName'");
    target.atContent = (com.torvero.yiku.customview.rockerhieu.emojicon.EmojiconTextView) finder.findRequiredView(source, com.torvero.yiku.R.id.at_content, "field 'atContent'");
    view = finder.findRequiredView(source, com.torvero.yiku.R.id.ll_at, "field 'llAt' and method 'onClick'");
    target.llAt = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.hytzCount = (android.widget.TextView) finder.findRequiredView(source, com.torvero.yiku.R.id.hytz_count, "field 'hytzCount'");
    target.hytzContent = (com.torvero.yiku.customview.rockerhieu.emojicon.EmojiconTextView) finder.findRequiredView(source, com.torvero.yiku.R.id.hytz_content, "field 'hytzContent'");
    target.hytzTime = (android.widget.TextView) finder.findRequiredView(source, com.torvero.yiku.R.id.hytz_time, "field 'hytzTime'");
    // atTime is looked up after the hytz fields; each lookup is independent, so the order carries
    // no meaning.
    target.atTime = (android.widget.TextView) finder.findRequiredView(source, com.torvero.yiku.R.id.at_time, "field 'atTime'");
    view = finder.findRequiredView(source, com.torvero.yiku.R.id.ll_hytz, "field 'llHytz' and method 'onClick'");
    target.llHytz = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears exactly the nineteen fields set by inject, dropping the activity's references to the
   * views.
   */
  public static void reset(com.torvero.yiku.activity.IM.MyMessageNotificationActivity target) {
    target.headerIvLeft = null;
    target.headerTvCenter = null;
    target.plCount = null;
    target.plContent = null;
    target.plTime = null;
    target.llPinglun = null;
    target.dzCount = null;
    target.dzContent = null;
    target.dzTime = null;
    target.llDianzan = null;
    target.atCount = null;
    target.atName = null;
    target.atContent = null;
    target.llAt = null;
    target.hytzCount = null;
    target.hytzContent = null;
    target.hytzTime = null;
    target.atTime = null;
    target.llHytz = null;
  }
}
