package com.torvero.yiku.activity.player;

/**
 * 与 player.util.DensityUtil 相同，方法均继承自它
 */
public class DensityUtil extends com.torvero.yiku.player.util.DensityUtil {
}
