/* Stand-in for WeChat's SDK (a sign-in and share service no registry here serves): a request. */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    /** Writes the request into the extras of the Intent that goes to WeChat. */
    public void toBundle(Bundle bundle) {
        bundle.putString("wx_transaction", transaction);
    }
}
