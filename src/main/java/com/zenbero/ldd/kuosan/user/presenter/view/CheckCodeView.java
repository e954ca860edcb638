package com.zenbero.ldd.kuosan.user.presenter.view;

import android.content.Context;

/**
 * View of the SMS code requests (VerifyCodePresenter): gives the context and shows an error.
 */
public interface CheckCodeView {

    Context getContext();

    /**
     * Receives the message text; how it is shown is up to the implementation.
     */
    void showError(String message);
}
