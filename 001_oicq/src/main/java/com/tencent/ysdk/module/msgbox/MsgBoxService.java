/*
 * Declares the one call that shows a message box item.
 */
package com.tencent.ysdk.module.msgbox;

import com.tencent.ysdk.module.msgbox.impl.MsgBoxItem;

public interface MsgBoxService {
    void showMessage(MsgBoxItem item);
}
