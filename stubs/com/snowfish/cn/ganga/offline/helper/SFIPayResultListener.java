// Stand-in for the Snowfish billing SDK's payment callback (the SDK is not served).
package com.snowfish.cn.ganga.offline.helper;

public interface SFIPayResultListener {
    void onSuccess(String askId);

    void onFailed(String askId);

    void onCanceled(String askId);
}
