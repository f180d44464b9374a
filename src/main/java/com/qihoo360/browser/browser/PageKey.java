/*
 * Holds a frame's page key, count and index, starting as null, -1 and -1. Two PageKeys are equal
 * when their indexes match and their keys are both null or equal strings; count and frame take no
 * part in the comparison.
 */
package com.qihoo360.browser.browser;

class PageKey {
   final WebFrame frame;
   public String key;
   public int count;
   public int index;

   PageKey(WebFrame frame) {
      this.frame = frame;
      this.key = null;
      this.count = -1;
      this.index = -1;
   }

   @Override
   public boolean equals(Object o) {
      if(o instanceof PageKey) {
         PageKey pk = (PageKey)o;
         boolean keyEqual;
         if(this.key != null || pk.key != null) {
            if(this.key == null && pk.key != null || !this.key.equals(pk.key)) {
               keyEqual = false;
               return this.index == pk.index && keyEqual;
            }

            keyEqual = true;
         } else {
            keyEqual = true;
         }

         return this.index == pk.index && keyEqual;
      } else {
         return false;
      }
   }
}
