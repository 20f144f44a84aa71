/*
 * Generated ButterKnife binder that connects HomeMessageNoticActivity to its inflated layout.
 * inject looks up each required view by id, casts it into the matching activity field, and sends
 * clicks from the back icon and both notice rows to the single onViewClicked handler. reset clears
 * only the view fields, and is the counterpart to inject. ButterKnife.inject in the activity must
 * run after setContentView so that these lookups can find the views.
 */
package com.torvero.yiku.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvero.yiku.R;
import com.torvero.yiku.customview.rockerhieu.emojicon.EmojiconTextView;
import com.torvero.yiku.customview.view.MyImageView;
import com.torvero.yiku.customview.view.RoundImageView;

public class HomeMessageNoticActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeMessageNoticActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout, and the quoted description names
    // the binding in that error. The back icon is both stored in a field and given a click
    // listener, so it needs the combined description.
    view = finder.findRequiredView(source, R.id.header_iv_left, "field 'headerIvLeft' and method 'onViewClicked'");
    target.headerIvLeft = (MyImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.myToolbar = (LinearLayout) finder.findRequiredView(source, R.id.my_toolbar, "field 'myToolbar'");
    target.itemMessageIvHead = (RoundImageView) finder.findRequiredView(source, R.id.item_message_iv_head, "field 'itemMessageIvHead'");
    target.itemMessageTvCount = (TextView) finder.findRequiredView(source, R.id.item_message_tv_count, "field 'itemMessageTvCount'");
    target.itemMessageTvName = (TextView) finder.findRequiredView(source, R.id.item_message_tv_name, "field 'itemMessageTvName'");
    target.itemMessageTvContent = (EmojiconTextView) finder.findRequiredView(source, R.id.item_message_tv_content, "field 'itemMessageTvContent'");
    target.itemMessageTvTime = (TextView) finder.findRequiredView(source, R.id.item_message_tv_time, "field 'itemMessageTvTime'");
    target.itemMessageIvHead2 = (RoundImageView) finder.findRequiredView(source, R.id.item_message_iv_head2, "field 'itemMessageIvHead2'");
    target.itemMessageTvCount2 = (TextView) finder.findRequiredView(source, R.id.item_message_tv_count2, "field 'itemMessageTvCount2'");
    target.itemMessageTvName2 = (TextView) finder.findRequiredView(source, R.id.item_message_tv_name2, "field 'itemMessageTvName2'");
    target.itemMessageTvContent2 = (EmojiconTextView) finder.findRequiredView(source, R.id.item_message_tv_content2, "field 'itemMessageTvContent2'");
    target.itemMessageTvTime2 = (TextView) finder.findRequiredView(source, R.id.item_message_tv_time2, "field 'itemMessageTvTime2'");
    // ll_one and ll_two have no fields and only get listeners, so reset has nothing to clear for
    // them. onViewClicked tells the three sources apart by view id.
    view = finder.findRequiredView(source, R.id.ll_one, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_two, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls every view field set by inject. Listeners already attached to the views are left in
   * place.
   */
  public static void reset(HomeMessageNoticActivity target) {
    target.headerIvLeft = null;
    target.myToolbar = null;
    target.itemMessageIvHead = null;
    target.itemMessageTvCount = null;
    target.itemMessageTvName = null;
    target.itemMessageTvContent = null;
    target.itemMessageTvTime = null;
    target.itemMessageIvHead2 = null;
    target.itemMessageTvCount2 = null;
    target.itemMessageTvName2 = null;
    target.itemMessageTvContent2 = null;
    target.itemMessageTvTime2 = null;
  }
}
