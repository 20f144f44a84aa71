/*
 * Adds no behavior to JZVideoPlayerStandard; both constructors only pass their arguments through,
 * so the player can be inflated from XML or built in code.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 应用自己的播放器控件（放在 JiaoZi 的包里）。全屏时 JiaoZi 用 (Context) 构造器另建一个同类实例。
 */
public class MyJZVideoPlayerStandard extends JZVideoPlayerStandard {

    public MyJZVideoPlayerStandard(Context context) {
        super(context);
    }

    public MyJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
