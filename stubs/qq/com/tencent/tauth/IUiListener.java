/*
 * Stand-in for the QQ Connect SDK's answer listener (see Tencent).
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
