/* Stand-in for WeChat's SDK (a sign-in and share service no registry here serves): an answer. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /** 0 is success; WeChat's refusal and the user's cancel are negative. */
    public int errCode;
}
