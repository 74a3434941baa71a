/*
 * Forwards a dialog's dismiss event, together with the dismissed dialog, to one of two handlers
 * chosen by kind.
 */
package app.dialog;

import android.content.DialogInterface;

import com.hyprmx.android.sdk.jsAlertDialog.e_2;
import com.vungle.ads.internal.presenter.NativeAdPresenter;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Must be an e_2 when kind is 0 and a NativeAdPresenter otherwise, or the cast in onDismiss
     * throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public DialogDismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Only 0 selects e_2.a; every other value falls to the default branch.
        switch (kind) {
            case 0:
                e_2.a((e_2) target, dialogInterface);
                break;
            default:
                NativeAdPresenter.Ahx((NativeAdPresenter) target, dialogInterface);
                break;
        }
    }
}
