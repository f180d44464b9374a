/*
 * Extends the zoomable web view with scroll-edge tracking and one embedded child view placed below
 * an optional title bar. Each touch event first recomputes whether each direction can scroll and
 * which edges are reached, and isScrolledToEdge reads those flags. setEmbededView swaps the
 * embedded child and requests layout. onLayout then sizes that child to the height left under the
 * title bar set by setEmbeddedTitleBarQ. On a size change the display size is read again and
 * resetRunnable is posted after 100 ms.
 */
package com.qihoo360.browser.browser;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.qihoo360.browser.privatebrowser.ZoomiWebView;

public class ZoomiWebViewExt extends ZoomiWebView {
   private int screenHeight = -1;
   private int screenWidth = -1;
   /**
    * Set by updateScrollState; the horizontal pair keeps its last values while the content cannot
    * scroll horizontally.
    */
   private boolean atLeftEdge = false;
   private boolean atRightEdge = false;
   private boolean atTopEdge = false;
   private boolean atBottomEdge = false;
   private boolean horizontallyScrollable = false;
   private boolean verticallyScrollable = false;
   private View embeddedTitleBar = null;
   private View embeddedView = null;
   private final Runnable resetRunnable = new LayoutRunnable(this);

   public ZoomiWebViewExt(Context context) {
      super(context);
      // The context is cast to Activity to reach the window manager, so this view needs an
      // Activity context.
      Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
      this.screenHeight = display.getHeight();
      this.screenWidth = display.getWidth();

      // Draws scroll bars over the view's edge instead of reserving padding for them.
      this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
   }

   /**
    * True when the page sits fully left or cannot scroll horizontally; the flags are as fresh as
    * the last touch event.
    */
   public boolean isScrolledToEdge() {
      return this.atLeftEdge || !this.horizontallyScrollable;
   }

   /**
    * Fills the view height under the title bar. An 800-pixel view with a 60-pixel title bar gives
    * the embedded view height 740 at y 60; with no title bar it gets the full height at y 0.
    */
   public void updateEmbeddedViewLayout() {
      if(this.embeddedView != null) {
         int top = this.embeddedTitleBar == null?0:this.embeddedTitleBar.getHeight();
         AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)this.embeddedView.getLayoutParams();
         // New params take full width; existing AbsoluteLayout params are changed in place,
         // keeping their width and x.
         if(lp == null) {
            lp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, this.getHeight() - top, 0, top);
         } else {
            lp.height = this.getHeight() - top;
            lp.y = top;
         }

         this.embeddedView.setLayoutParams(lp);
      }

   }

   /**
    * A direction counts as scrollable when its extent differs from its range. The far edge also
    * adds the size from the other direction's scrollbar getter.
    */
   public final void updateScrollState() {
      int vscrollbarWidth = this.getVerticalScrollbarWidth();
      int vscrollbarHeight = this.getHorizontalScrollbarHeight();
      int hextent = this.computeHorizontalScrollExtent();
      int vextent = this.computeVerticalScrollExtent();
      int hrange = this.computeHorizontalScrollRange();
      int vrange = this.computeVerticalScrollRange();
      if(hextent != hrange) {
         this.horizontallyScrollable = true;
         int hoffset = this.computeHorizontalScrollOffset();
         // For example, offset 0, extent 480, scrollbar width 10 and range 490 give an end of 490,
         // so atLeftEdge and atRightEdge are both true.
         int hrangeEnd = hoffset + hextent + vscrollbarWidth;
         if(hoffset <= 0) {
            this.atLeftEdge = true;
         } else {
            this.atLeftEdge = false;
         }

         if(hrangeEnd >= hrange) {
            this.atRightEdge = true;
         } else {
            this.atRightEdge = false;
         }
      } else {
         this.horizontallyScrollable = false;
      }

      if(vextent != vrange) {
         this.verticallyScrollable = true;
         int voffset = this.computeVerticalScrollOffset();
         int vrangeEnd = voffset + vextent + vscrollbarHeight;
         // The top needs an offset of exactly 0, while the left edge also accepts negative
         // offsets.
         if(voffset == 0) {
            this.atTopEdge = true;
         } else {
            this.atTopEdge = false;
         }

         if(vrangeEnd >= vrange) {
            this.atBottomEdge = true;
         } else {
            this.atBottomEdge = false;
         }
      } else {
         this.verticallyScrollable = false;
      }

   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // Params are updated before super lays out children, so the new height and y take effect in
      // this pass.
      this.updateEmbeddedViewLayout();
      super.onLayout(changed, left, top, right, bottom);
   }

   @Override
   protected void onSizeChanged(int w, int h, int ow, int oh) {
      super.onSizeChanged(w, h, ow, oh);
      // Posted once the new size is in place.
      this.postDelayed(this.resetRunnable, 100L);
      Display display = ((Activity)this.getContext()).getWindowManager().getDefaultDisplay();
      this.screenHeight = display.getHeight();
      this.screenWidth = display.getWidth();
   }

   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      switch(ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
      default:
         break;
      // Up and cancel clear the horizontal edge flags before updateScrollState recomputes them.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
         this.atLeftEdge = false;
         this.atRightEdge = false;
         this.atLeftEdge = false;
         this.atRightEdge = false;
      }

      // Computed before the web view handles this touch, so the flags describe the position before
      // any scroll this event causes.
      this.updateScrollState();

      boolean handled;
      // An OutOfMemoryError during touch handling is printed, and the event is reported as
      // consumed.
      try {
         handled = super.onTouchEvent(ev);
      } catch (OutOfMemoryError oom) {
          oom.printStackTrace();
          return true;
      }

      return handled;
   }

   @Override
   public void removeView(View view) {
      // Dropping the reference keeps embeddedView from pointing at a removed child;
      // setEmbededView's removal of the old view passes through here too.
      if(view == this.embeddedView) {
         this.embeddedView = null;
      }

      super.removeView(view);
   }

   @Override
   public void setEmbeddedTitleBarQ(View embeddedTitleBar) {
      // Kept so updateEmbeddedViewLayout can offset the embedded view by the title bar's height.
      this.embeddedTitleBar = embeddedTitleBar;
      super.setEmbeddedTitleBarQ(embeddedTitleBar);
   }

   /**
    * Passing the view already embedded does nothing. Otherwise the new view is detached from any
    * parent first, because a view with a parent cannot be added again. The old view is then
    * removed, and requestLayout lets onLayout size the new one.
    */
   public void setEmbededView(View view) {
      if(this.embeddedView != view) {
         if(view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
         }

         if(this.embeddedView != null) {
            this.removeView(this.embeddedView);
         }

         this.embeddedView = view;
         this.addView(view);
         this.requestLayout();
      }

   }
}
