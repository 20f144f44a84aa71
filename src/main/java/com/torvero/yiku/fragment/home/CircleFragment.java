package com.torvero.yiku.fragment.home;

/**
 * 圈子页 (推荐/政见/交流); height 是标签栏底部到屏幕顶端的距离, 推荐页的弹窗从这里弹出
 */
public class CircleFragment extends CircleFragment1 {
    public static int height;
}
