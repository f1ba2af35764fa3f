// Stand-in for the Snowfish billing SDK's exit callback (the SDK is not served).
package com.snowfish.cn.ganga.offline.helper;

public interface SFGameExitListener {
    void onGameExit(boolean result);
}
