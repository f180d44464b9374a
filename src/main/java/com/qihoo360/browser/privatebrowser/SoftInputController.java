package com.qihoo360.browser.privatebrowser;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Controls the details of soft-input keyboard interactions.
 */
public class SoftInputController
{

    final ZoomiWebView webView;
    private boolean inputActive;
    private WebTextEdit focusedEdit;
    private ZoomiWebView owner;
    
    
    public SoftInputController(ZoomiWebView webView,ZoomiWebView owner)
    {
        this.webView = webView;
        inputActive = false;
        focusedEdit = null;
        this.owner = owner;
    }

    /**
     * Hides the soft-input keyboard by clearing
     * the installed text edit and closing the
     * android.view.InputMethodManager window.
     */
    public void hideInput()
    {
    	
        // When input is not active, only the field reference is dropped; the keyboard is not asked
        // to close.
        if (!inputActive)
        {
            focusedEdit = null;
            return;
        } else
        {
            inputActive = false;
            if (focusedEdit != null)
            {
                InputMethodManager imm;

                // The InputMethodManager comes from owner's context, not from webView's.
                imm = (InputMethodManager) owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides by the focused edit's window token. Without an edit, nothing is hidden,
                // but the state is still cleared.
                imm.hideSoftInputFromWindow(focusedEdit.getWindowToken(), 0);
            }
            focusedEdit = null;
            return;
        }
    }

    /**
     * Records the input state and the text edit in focus;
     * hides the keyboard when input is not active.
     */
    public void updateInputState(boolean active, WebTextEdit editfield)
    {
        // The editfield is ignored when going inactive; hideInput closes the keyboard if it was
        // active.
        if (!active)
        {
            hideInput();
            return;
        } else
        {
            inputActive = active;
            focusedEdit = editfield;
            return;
        }
    }
}
