package com.qihoo360.browser.privatebrowser.wap;

/**
 * What WebFrame does with the result of a WAP page request (WapPageRequest.actions): show it in
 * the WAP engine, load its URL, keep the engine's view, or stop loading.
 */
public enum WapJumpAction {
    JUMP_RESULT_ACTION_GOWAP,
    JUMP_RESULT_ACTION_LOADURL,
    JUMP_RESULT_ACTION_SETZOOMIWEBVIEW,
    JUMP_RESULT_ACTION_STOPLOADING
}
