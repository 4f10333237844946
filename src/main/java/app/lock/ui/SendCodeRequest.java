/*
 * Carries the dialog holder, the code just sent and the recipient address, so that reply handlers
 * can store the code and update the dialog.
 */
package app.lock.ui;

import common.EmailResultListener;

public final class SendCodeRequest implements EmailResultListener {
    public final RecoveryDialogHolder holder;

    public final String code;

    public final String email;

    public SendCodeRequest(RecoveryDialogHolder holder, String code, String email) {
        this.holder = holder;
        this.code = code;
        this.email = email;
    }
}
