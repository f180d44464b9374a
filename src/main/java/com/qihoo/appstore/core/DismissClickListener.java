/*
 * A dialog button listener that dismisses its dialog whichever button was pressed, used as the
 * Cancel action in AppUtils.showConfirmDialog.
 */
package com.qihoo.appstore.core;

import android.content.DialogInterface;

public final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
