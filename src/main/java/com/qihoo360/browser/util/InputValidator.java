/*
 * Validates password, email and account text typed by the user. Every check except
 * isValidPasswordLength shows a short toast from bookmark string resources for the first problem
 * it finds. Each check returns true only when the input passes, so a caller can stop on false
 * without showing its own message.
 */
package com.qihoo360.browser.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.padbrowser7.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Title: InputValidator</p>
 * <p>Description: The validator for user input.</p>
 */
public class InputValidator {
    
    /**
     * The bounds are inclusive, so "abcde" (5 characters) fails while any 20-character string
     * passes; length counts UTF-16 code units.
     */
    public static final boolean isValidPasswordLength(String source) {
        return source != null && 6 <= source.length() && source.length() <= 20;
    }
    
    public static final boolean checkPasswordNotEmpty(final String source, final Context context) {
        boolean rst = false;
        // A string of only spaces counts as non-empty here, unlike in checkPasswordConfirmed,
        // which trims before testing.
        if (source != null && !TextUtils.isEmpty(source)) {
            rst = true;
        } else {
            Toast.makeText(context, R.string.bookmark_password_can_not_null, Toast.LENGTH_SHORT).show();
        }
        return rst;
    }
    
    public static final boolean checkPasswordConfirmed(final String left, final String right, final Context context) {
        boolean rst = false;
        // The order of the tests decides which single toast appears: blank first, then mismatch,
        // then length. For left "abc123" and right "abc124", the mismatch toast shows even though
        // the length is valid.
        if (left != null && left.trim().length() != 0) {
            if (!left.equals(right)) {
                Toast.makeText(context, R.string.bookmark_err_inconsistant_password, Toast.LENGTH_SHORT).show();
            } else if (InputValidator.isValidPasswordLength(left)) {
                rst = true;
            } else {
                Toast.makeText(context, R.string.bookmark_err_invalid_length_password, Toast.LENGTH_SHORT).show();
            }
           
        } else {
            Toast.makeText(context, R.string.bookmark_password_can_not_null, Toast.LENGTH_SHORT).show();
        }
        return rst;
    }
    
    public static final boolean checkEmail(final String email, final Context context) {
        boolean rst = false;
        if (email != null && email.trim().length() != 0) {
            // Anything longer than 50 characters is rejected before the pattern runs; input that
            // is blank after trimming has already gone to the empty-email toast.
            if (email.length() > 50) {
                Toast.makeText(context, R.string.bookmark_err_invalid_length_email, Toast.LENGTH_SHORT).show();
            } else {
                if (email.length() < 51 && email.length() > 0) {
                    Pattern expr = Pattern.compile("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+");
                    Matcher matcher = expr.matcher(email);
                    // matches requires the whole string to be the address.
                    // A failed match shows the user-account toast.
                    rst = matcher.matches();
                } else {
                    Toast.makeText(context, R.string.bookmark_err_inconsistant_password, Toast.LENGTH_SHORT).show();
                }
                if (!rst) {
                    Toast.makeText(context, R.string.bookmark_err_inconsistant_useraccount, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(context, R.string.bookmark_email_can_not_null, Toast.LENGTH_SHORT).show();
        }
        return rst;
    }
    
    public static final boolean checkUserAccount(final String userName, final Context context) {
        boolean rst = false;
        // Only a plain space is rejected, so a name containing a tab, such as "a\tb", still
        // passes; null or empty input fails.
        if (!TextUtils.isEmpty(userName) && !userName.contains(" ")) {
            rst = true;
        }
        if (!rst) {
            Toast.makeText(context, R.string.bookmark_err_inconsistant_useraccount, Toast.LENGTH_SHORT).show();
        }
        return rst;
    }
   
}
