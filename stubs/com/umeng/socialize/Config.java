// Stand-in for Umeng social Config: the shared progress dialog slot the app uses.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

    public static Dialog dialog;
}
