// Stand-in for Xiaomi's game SDK, which no registry serves: only the members this project calls.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {

    void finishInitProcess(List<String> list, int code);

    void onMiSplashEnd();
}
