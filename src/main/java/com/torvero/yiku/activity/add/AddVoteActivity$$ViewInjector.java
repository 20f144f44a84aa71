/*
 * Connects the vote-editing activity's fields to the views in its layout and sends clicks on four
 * views to the activity's single onClick. inject fills the fields, and reset only clears them
 * again.
 */
package com.torvero.yiku.activity.add;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvero.yiku.R;

public class AddVoteActivity$$ViewInjector {
  /**
   * source is whatever holds the views, and the Finder looks each id up there. findRequiredView
   * fails when an id is absent, and the description string names the field or method in that
   * failure message.
   */
  public static void inject(final ButterKnife.Finder finder, final com.torvero.yiku.activity.add.AddVoteActivity target, Object source) {
    target.headerTvCenter = (TextView) finder.findRequiredView(source, R.id.header_tv_center, "field 'headerTvCenter'");
    // This local is reused for each view that needs a click listener, since those must be handled
    // as plain views after lookup.
    android.view.View view;
    view = finder.findRequiredView(source, R.id.header_tv_right, "field 'headerTvRight' and method 'onClick'");
    target.headerTvRight = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.addEtTitle = (EditText) finder.findRequiredView(source, R.id.add_et_title, "field 'addEtTitle'");
    target.dan = (RadioButton) finder.findRequiredView(source, R.id.dan, "field 'dan'");
    target.duo = (RadioButton) finder.findRequiredView(source, R.id.duo, "field 'duo'");
    // The RadioGroup gets both a field and a click listener. Selection changes are handled
    // separately by the listener the activity installs.
    view = finder.findRequiredView(source, R.id.choose, "field 'choose' and method 'onClick'");
    target.choose = (android.widget.RadioGroup) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.chooseItem = (RecyclerView) finder.findRequiredView(source, R.id.choose_item, "field 'chooseItem'");
    target.scrollview = (ScrollView) finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    // header_iv_left and additem are bound only for clicks, so no field receives them and reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.header_iv_left, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.additem, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  /**
   * Only the field references are nulled; the click listeners set in inject stay on the views.
   */
  public static void reset(com.torvero.yiku.activity.add.AddVoteActivity target) {
    target.headerTvCenter = null;
    target.headerTvRight = null;
    target.addEtTitle = null;
    target.dan = null;
    target.duo = null;
    target.choose = null;
    target.chooseItem = null;
    target.scrollview = null;
  }
}
