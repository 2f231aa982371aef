// Plain stand-in for the channel SDK's Application base (no registry serves it).
package com.snowfish.cn.ganga.helper;

import android.app.Application;

public class SFOnlineApplication extends Application {
}
