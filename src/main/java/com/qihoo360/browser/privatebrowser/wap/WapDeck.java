/*
 * Collects a deck's attributes, cards, tags and non-empty texts; the lists stay null until first
 * added to or set.
 */
package com.qihoo360.browser.privatebrowser.wap;

import com.qihoo360.browser.privatebrowser.tags.TagItem;

import java.util.ArrayList;
import java.util.Hashtable;

public class WapDeck {
  public Hashtable attributes = new Hashtable();
  public String id;    
  public String title;
  public ArrayList cards;
  public ArrayList tags;
  public ArrayList texts;
  public int columns;
  public int rows;
  
  public void addTag(TagItem tag) {
    if (tags == null) {
      tags = new ArrayList();
    }
    tags.add(tag);
  }    
    
  public void addText(String text) {
    if ((text != null) && (text.length() > 0)) {
      if (texts == null) {
        texts = new ArrayList();
      }
      texts.add(text);
    }
  }
    
  /**
   * Each non-null argument replaces its list with a new list of the same elements; a null argument
   * leaves that list unchanged.
   */
  public void setLists(ArrayList cards, ArrayList tags) {
    if (cards != null) {
      this.cards = new ArrayList();
      this.cards.addAll(cards);
    }
    
    if (tags != null) {
      this.tags = new ArrayList();
      this.tags.addAll(tags);
    }
  }
  
  public boolean containsAttribute(Object key) {
    // Hashtable.containsKey throws on a null key, so null is answered false first.
    return (key == null) ? false : attributes.containsKey(key);    
  }
  
  public boolean containsText(Object txt) {
    // texts is null until a non-empty string is added, so false comes back before then.
    return (texts == null) ? false : texts.contains(txt);
  }
}
