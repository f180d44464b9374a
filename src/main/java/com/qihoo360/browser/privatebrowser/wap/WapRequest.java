package com.qihoo360.browser.privatebrowser.wap;

import java.util.Hashtable;

public class WapRequest {
  public String url;
  public String referrer = null;
  public String pageUrl = null;
  public String contentType;
  public String charset;
  public Object data;
  public Hashtable attributes = new Hashtable();
  /** Parameters Map. */
  public Hashtable parameters;
  /** Variables Map. */
  public Hashtable variables = new Hashtable();
  public WapContext frame;
  public WapDeck deck;
  public int status;
  /** The page's decks by card id, the shown card and the one to show. */
  public Hashtable decks = new Hashtable();
  public String currentCardId, cardId;
  /** Pre-reading: the next-page link and its level. */
  public Object pendingTag;
  public int nextLevel;
  
  public void setParameters(Hashtable ht) {
    // Copies the given parameters into this request's own table
    if (parameters == null) {
      parameters = new Hashtable();      
    } else {
      parameters.clear();
    }
    parameters.putAll(ht);
  }

}
