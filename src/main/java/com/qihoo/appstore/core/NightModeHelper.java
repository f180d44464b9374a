/*
 * Adds and removes a night-mode overlay on a FrameLayout. The overlay is inflated and added as the
 * last child, so it draws above the other children. Views that are not FrameLayouts are left
 * untouched.
 */
package com.qihoo.appstore.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.ResourceIds;

public class NightModeHelper
{
  public static void addNightMask(Context paramContext, View paramView)
  {
    // Looking up the night_mask id stops repeated calls from stacking overlays, but only if the
    // inflated layout carries that id.
    if (((paramView instanceof FrameLayout)) && (paramView.findViewById(ResourceIds.night_mask) == null))
    {
      View localView = LayoutInflater.from(paramContext).inflate(LayoutRes.bh_night_mask, null);
      ((FrameLayout)paramView).addView(localView);
    }
  }

  public static void removeNightMask(Context paramContext, View paramView)
  {
    View localView;
    if ((paramView instanceof FrameLayout))
    {
      localView = paramView.findViewById(ResourceIds.night_mask);
      if (localView != null)
        ((FrameLayout)paramView).removeView(localView);
    }
  }
}
