/*
 * Pairs a Displayer, which shows messages and takes its listener, with a Listener that is told on
 * dismissal.
 */
package com.tencent.ysdk.module.msgbox.impl;

/**
 * The contract between the message box's viewer and its dispatcher.
 */
public interface MsgBoxViewContract {
    interface Displayer {
        void showMessage(MsgBoxItem msg);

        void setListener(Object listener);
    }

    interface Listener {
        void onDismiss();
    }
}
