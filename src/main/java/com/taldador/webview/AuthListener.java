/*
 * Callbacks reporting the outcome of an authentication flow: auth error, cancel, completion with a
 * Bundle, or web load failure.
 */
package com.taldador.webview;

import android.os.Bundle;

public interface AuthListener {

    public abstract void onAuthError(AuthException exception);

    public abstract void onCancel();

    public abstract void onComplete(Bundle bundle);

    public abstract void onWebError(DialogError error);
}
