/*
 * Lays out a WML or mobile-XHTML page from parser callbacks. handleStartTag, handleText and
 * handleEndTag turn elements into positioned tag items for the page view or for a hidden card, and
 * they register card decks, event actions and link urls with the view core. Each tag name maps to
 * an int whose high 16 bits pick a handler group. A cursor (cursorX, cursorY, lineHeight) and
 * stacks of styles, alignments, background values and open tag codes carry the layout from one
 * callback to the next. Actions nest as a tree: a new child joins currentAction and becomes
 * current until its end tag steps back. setWebView must come before parsing, and finish applies
 * the template at the end.
 */
package com.qihoo360.browser.privatebrowser.wap;

import app.ui.render.Font;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.privatebrowser.CachedImage;
import com.qihoo360.browser.privatebrowser.SaveTrafficPage;
import com.qihoo360.browser.privatebrowser.IntHashMap;
import com.qihoo360.browser.privatebrowser.WapViewCore;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;
import com.qihoo360.browser.privatebrowser.tags.BoxTag;
import com.qihoo360.browser.privatebrowser.tags.CharArrayTag;
import com.qihoo360.browser.privatebrowser.tags.ComboTag;
import com.qihoo360.browser.privatebrowser.tags.EditableTextTag;
import com.qihoo360.browser.privatebrowser.tags.PictureTag;
import com.qihoo360.browser.privatebrowser.tags.LabelTag;
import com.qihoo360.browser.privatebrowser.tags.StringTag;
import com.qihoo360.browser.privatebrowser.tags.TagItem;
import com.qihoo360.browser.privatebrowser.tags.TextInputTag;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

public class WapTagHandler
{
  /**
   * Maps tag names to codes. It is static, so every handler shares it; initTagTable fills it once,
   * and a name not found in it gets -65536.
   */
  private static Hashtable tagCodes = new Hashtable(90);
  /**
   * Static counter behind nextId, nextTagId and nextGroupId. It only ever increases, so ids keep
   * rising across handlers and pages, and link, image and group ids never reuse one another.
   */
  private static int idCounter = 1024;
  /**
   * Computed once at class load from the content width. 70% is the default width of a text input,
   * and minImageWidth (30%) is the smallest width an input may get.
   */
  public static final int maxImageWidth = (WapUtils.getContentWidth() * 70 / 100);
  public static final int minImageWidth = (WapUtils.getContentWidth() * 30 / 100);
  /**
   * Static gap added below each line and around background boxes. initLayout overwrites it on
   * every construction, so the most recently built handler sets it for all of them.
   */
  public static int cellPadding = 6;
  private Font defaultStyle = WapUtils.SMALL_PLAIN_FONT;
  /**
   * Fonts pushed by style tags and popped by their end tags. The stack is created on the first
   * push, and currentStyle falls back to defaultStyle while it is empty.
   */
  private Stack styleStack;
  /**
   * Counts the lines started by newLine. addTag stamps it on each tag, and addTextRun compares it
   * to tell whether the previous run sits on the same line.
   */
  private int lineIndex;
  /**
   * Raised by startBreak when the line being closed has content, and by flushTemplate once per
   * deck; addTag stores it on each tag as zOrder.
   */
  private int groupIndex;
  /**
   * Holds the alignment codes pushed by <p align>: 4 for left, 8 for right, 1 for center.
   */
  private Stack alignStack;
  /**
   * Text runs created inside the current link, kept so that a <go> nested in an <anchor> can point
   * all of them at its url. It is emptied at every link-group end tag and in finish.
   */
  private Stack elementStack;
  /**
   * Key into nameMap of the url that new text runs link to. It is -1 until the first link, form or
   * anchor.
   */
  private int currentAnchorId;
  /**
   * Maps ids to urls for links, forms and images alike. resetTextState swaps it for the page
   * view's link table.
   */
  private IntHashMap nameMap;
  /**
   * Layout cursor: cursorX is the next free x on the line, cursorY the top of the current line,
   * and lineHeight the tallest item placed on it so far, which newLine adds when moving down.
   */
  private int cursorX;
  private int cursorY;
  private int lineHeight;
  /**
   * currentWebView supplies the content width used for layout. targetWebView is its parent when it
   * is a sub view, and link, form and event actions are aimed there.
   */
  private ZoomiWebView currentWebView;
  private ZoomiWebView targetWebView;
  private WapAction currentAction;
  /**
   * Card being parsed. pendingCard collects the tags of a card that is not shown, and templateCard
   * collects the events and buttons of <template> while inTemplate is true.
   */
  private WapDeck currentCard;
  private WapDeck pendingCard;
  private WapDeck templateCard;
  private boolean inTemplate;
  /**
   * True while laid-out tags go straight to the page view. It becomes false for a named card whose
   * id differs from baseUrl.
   */
  private boolean cardVisible;
  /**
   * Codes of the open elements, innermost on top. Every start tag pushes one and every end tag
   * pops one, whether the tag is known or not.
   */
  private Stack tagStack;
  /**
   * Id of the card to show. While it is null, the first card parsed becomes the shown one.
   */
  private String baseUrl;
  /**
   * Id of the first card since resetTextState; the same value is stored as the view core's current
   * card id.
   */
  private String currentId;
  private WapNetWorker netWorker;
  private WapViewCore viewCore;
  private SaveTrafficPage pageView;
  /**
   * Background values pushed by <p bg>. addTag parses the top one into a box colour.
   */
  private Stack valueStack;
  /**
   * Select being built between <select> and </select>. optionWidth tracks the widest option label
   * plus 10 and sizes the box at the end tag.
   */
  private ComboTag selectTag;
  /**
   * Button label of the open <do>. It is held here until </do> decides whether the button is shown
   * at all.
   */
  private TagItem pendingInput;
  private int optionWidth;

  public WapTagHandler(WapViewCore paramWapViewCore)
  {
    this.defaultStyle = WapUtils.SMALL_PLAIN_FONT;
    this.elementStack = new Stack();
    this.nameMap = new IntHashMap();
    this.currentCard = null;
    this.pendingCard = null;
    this.templateCard = null;
    this.inTemplate = false;
    this.currentAction = null;
    this.cardVisible = true;
    this.currentId = null;
    this.selectTag = null;
    this.optionWidth = 0;
    this.currentAnchorId = -1;
    this.pendingInput = null;
    // The tag table must exist before any callback. initLayout then replaces the defaultStyle set
    // above with a font for the configured text size level, and it resets the static cellPadding.
    initTagTable();
    initLayout();
    this.tagStack = new Stack();
    this.viewCore = paramWapViewCore;
    // The page is captured once here, and every visible tag laid out later goes into this page
    // object.
    this.pageView = paramWapViewCore.getCurrentPage();
  }

  /**
   * Handles group-0 codes, the structure and card tags. It only changes state and returns null in
   * every branch, so no tag item comes from it.
   */
  private TagItem handleWmlTag(String namespace, int tagCode, AttributeMap attributes)
  {
      // Both wml and param map to code 10, so either one starts a fresh deck: stored decks are
      // cleared, currentId is set to null and nameMap becomes the page's link table.
      if (tagCode == 10)
      { // wml, param
          resetTextState();
      }
      else if (tagCode == 1)
      { // html
          // For an XHTML page the whole document is one card whose id is the page url. resetState
          // needs currentWebView, which handleStartTag has already checked.
          resetTextState();
          resetState();
          this.currentCard.id = this.viewCore.pageUrl;
          this.viewCore.addDeck(this.currentCard);
          this.viewCore.currentCardId = this.viewCore.pageUrl;
      }
      else if (tagCode == 15)
      { // body
          // A missing title is stored as an empty string, so the url-changed message and the page
          // title never receive null.
          String str2 = this.currentCard.title;
          if (str2 == null)
          {
              str2 = "";
              this.currentCard.title = str2;
          }
          this.viewCore.getViewHandler().postUrlChanged(str2);
          if (this.pageView != null)
              this.pageView.setTitle(str2);
      }
      else if (tagCode == 12)
      { // Card
    	  String str3 = null, str4 = null, str5 = null, str6 = null, str7 = null, str8 = null;
          // resetState starts a new card and drops any pendingCard, so the collector for a hidden
          // card is created fresh below.
          resetState();
          if (attributes != null)
          {
              str3 = attributes.getValue("title");
              str4 = attributes.getValue("id");
              str7 = attributes.getValue("newcontext");
              str8 = attributes.getValue("ontimer");
              str5 = attributes.getValue("onenterforward");
              str6 = attributes.getValue("onenterbackward");
          }
          // A card counts as named only when its id has non-blank text; a blank id is handled like
          // a missing one.
          boolean named = (str4 != null) && (str4.trim().length() != 0);
          if (named)
          {
              // Once a target card id is set, a named card with another id is laid out off screen
              // into pendingCard, sized to the page's content area, while a matching id makes the
              // card visible. Unnamed cards keep the visibility of the card before them.
              if (this.baseUrl != null)
              {
                  if (!str4.equals(this.baseUrl))
                  {
                      this.cardVisible = false;
                      this.pendingCard = new WapDeck();
                      this.pendingCard.columns = this.pageView.getContentWidth();
                      this.pendingCard.rows = this.pageView.getContentHeight();
                      this.pendingCard.cards = new ArrayList();
                      this.pendingCard.tags = new ArrayList();
                  }
                  else
                      this.cardVisible = true;
              }
          }
          else
          {
              // An unnamed card takes the page url as its id, minus one trailing slash, so "a/b/"
              // becomes "a/b".
              str4 = this.viewCore.pageUrl;
              if (str4.endsWith("/"))
                  str4 = str4.substring(0, str4.lastIndexOf('/'));
          }
          // Only the first card after resetTextState sets currentId and the view core's current card
          // id.
          if (this.currentId == null)
          {
              this.currentId = str4;
              this.viewCore.currentCardId = str4;
          }
          // When setBaseUrl was never called, the first card parsed becomes the card that is
          // shown.
          if (this.baseUrl == null)
          {
              this.baseUrl = this.currentId;
              this.cardVisible = true;
          }
          if (this.cardVisible)
          {
              // A shown card resets the view core's state and announces its title before the page
              // url and title are updated.
              this.viewCore.resetState();
              this.viewCore.getViewHandler().postUrlChanged(str3);
              String str9 = "";
              // a card without id is the page at its address, which takes no fragment
              str9 = WapUtils.setFragment(this.viewCore.pageUrl, named ? str4 : null);
              if (this.pageView != null)
              {
                  this.pageView.setUrl(str9);
                  this.pageView.setTitle(str3);
              }
          }
          else if (this.pendingCard != null)
          {
              // A hidden card only records its title in the collector.
              if (this.pendingCard.tags != null)
                  this.pendingCard.tags.clear();
              if (this.pendingCard.cards != null)
                  this.pendingCard.cards.clear();
              this.pendingCard.title = str3;
          }
          this.currentCard.title = str3;
          this.currentCard.id = str4;
          // newcontext="true" clears the view core's caches.
          if ((str7 != null) && (str7.equals("true")))
              this.viewCore.clearCaches();
          // Each non-blank card event attribute becomes an action on the card: ontimer type 12,
          // onenterforward 10 and onenterbackward 11. These are the same type numbers
          // handleEventTag gives the matching <onevent> types, and a later <timer> looks up this
          // type-12 action.
          if ((str8 != null) && (str8.trim().length() > 0))
          {
              String str10 = WapUtils.fixPort(str8);
              WapAction localWapAction2 = new WapAction((byte)12, this.viewCore);
              localWapAction2.setUrl(str10);
              this.viewCore.putAction(this.currentCard, localWapAction2);
          }
          if ((str5 != null) && (str5.trim().length() > 0))
          {
              String str11 = WapUtils.fixPort(str5);
              WapAction localWapAction3 = new WapAction((byte)10, this.viewCore);
              localWapAction3.setUrl(str11);
              this.viewCore.putAction(this.currentCard, localWapAction3);
          }
          if ((str6 != null) && (str6.trim().length() > 0))
          {
              String str12 = WapUtils.fixPort(str6);
              WapAction localWapAction4 = new WapAction((byte)11, this.viewCore);
              localWapAction4.setUrl(str12);
              this.viewCore.putAction(this.currentCard, localWapAction4);
          }
      }
      else if (tagCode == 11)
      { // Template
          // Events and <do> buttons up to </template> go to templateCard instead of the card.
          beginTemplate();
      }
      else if (tagCode == 13)
      { // Noop
          // Replaces every action on the page with a single type-4 action.
          if (this.pageView.getActions() != null)
              this.pageView.getActions().clear();
          this.pageView.addAction(new WapAction((byte)4, this.viewCore));
      }
      return null;
   }

  /**
   * Moves to the start of the next line at x = indent + 3, below the tallest item of the current
   * line plus the extra gap and cellPadding. Example: cursorY 20, lineHeight 16, extra 0 and
   * cellPadding 6 give cursorY 42. For a shown card the page height is then extended to cover the
   * new, still empty line plus one font height.
   */
  private void newLine(int paramInt1, int paramInt2)
  {
    this.cursorX = (paramInt1 + 3);
    this.cursorY += this.lineHeight + paramInt2 + cellPadding;
    this.lineHeight = 0;
    this.lineIndex += 1;
    if (this.cardVisible)
      this.pageView.setContentHeight(this.cursorY + this.lineHeight + cellPadding + currentStyle().getSize());
  }

  /**
   * Chooses the first option whose label, not its value, equals the given text. A multiple select
   * adds that index to getValues and a single one selects it; a null or unmatched text changes
   * nothing.
   */
  private void selectOption(ComboTag paramComboTag, String paramString)
  {
    if (paramString != null)
    {
      int count = paramComboTag.getOptionCount();
      ArrayList labels = paramComboTag.getItems();
      for (int i = 0; i < count; i++)
      {
        if (paramString.equals(labels.get(i)))
        {
          if (paramComboTag.enabled)
          {
            paramComboTag.getValues().add(Integer.valueOf(i));
            return;
          }
          paramComboTag.setSelectedIndex(i);
          return;
        }
      }
    }
  }

  /**
   * Final step for every laid-out item. It stamps the line, group and alignment, adds a coloured
   * box behind the item when the enclosing <p> has a bg, and stores both in the hidden card's
   * collector or in the page view. Null is ignored, so callers can pass their handler result
   * unchecked.
   */
  private void addTag(TagItem paramTagItem)
  {
      if (paramTagItem != null)
      {
          paramTagItem.lineIndex = this.lineIndex;
          paramTagItem.zOrder = this.groupIndex;
          paramTagItem.align = peekAlignment();
          // background colour of the enclosing paragraph, -1 when none
          paramTagItem.tagIndex = parseColor(peekValue());
          BoxTag localObject = null;
          // The box spans the content width minus 3 and starts cellPadding/2 above the item. With
          // cellPadding 6 and an item at y 30 that is 14 high, the box sits at y 27 and is 20
          // high. Only the low 24 bits of the colour are kept as its depth.
          if (paramTagItem.tagIndex >= 0)
          {
              localObject = new BoxTag();
              localObject.setXValue(paramTagItem.getXValue());
              localObject.setYValue(paramTagItem.getYValue() - cellPadding / 2);
              localObject.setWidth(this.currentWebView.getContentWidth() - 3);
              localObject.setHeight(cellPadding + paramTagItem.getHeight());
              localObject.setDepth(0xFFFFFF & paramTagItem.tagIndex);
              localObject.kind = 0;
          }
          // Tags are diverted only when the card is hidden and has a collector; in every other
          // case they are added to the page view.
          if ((!this.cardVisible) && (this.pendingCard != null))
          {
              if (this.pendingCard != null)
              {
                  if (localObject != null)
                      this.pendingCard.tags.add(localObject);
                  this.pendingCard.tags.add(paramTagItem);
              }
          }
      	  else
      	  {
              // The box is inserted before its item, and each insertion into the page notifies the
              // view core.
              if (localObject != null)
                  this.pageView.insertTag(-1, localObject);
              this.pageView.insertTag(-1, paramTagItem);
              notifyLayoutChanged();
      	  }
       }
   }

  /**
   * Lays out link text. It wraps the text, creates one CharArrayTag per line that carries the
   * current anchor id and action, and records each line in elementStack so a later <go> can relink
   * it. paramInt is the width needed to start on the current line; when less remains, it breaks
   * first.
   */
  private void addTextRun(String paramString, int paramInt, Font paramFont)
  {
      int i;
      int j;
      CharArrayTag localObject = null;
      int k;
      // A run that directly follows another run on the same line gets a 5-pixel gap. The check
      // reads the page's tag list even while tags are being diverted to a hidden card.
      j = this.pageView.getTags().size();
      if (j > 0)
      {
          ArrayList localObject2 = this.pageView.getTags();
          TagItem lastTag = (TagItem)localObject2.get(j - 1);
          if ((lastTag != null) && ((lastTag instanceof CharArrayTag)) && (lastTag.lineIndex == this.lineIndex))
              this.cursorX += 5;
      }
      ensureSpace(paramInt);
      // The first wrapped line may use only what is left of the current line; later lines get the
      // full content width minus 3.
      String[] arrayOfStringt = WapUtils.wrapText(paramString, paramFont, remainingWidth(), this.currentWebView.getContentWidth() - 3);
      k = arrayOfStringt.length;
      // The anchor id and the action are read once, so every line of this text shares them.
      i = this.currentAnchorId;
      WapAction localWapAction = this.currentAction;
      j = 0;
      while (true)
      {
          if (j >= k)
          {
              // After the loop the cursor sits just after the last line's text.
              this.cursorX += paramFont.measureText(arrayOfStringt[(k - 1)]);
              // Without JavaScript, the last line created is also added to the page's link list.
              if (!WebFrame.javascriptEnabled)
                  this.pageView.getLinks().add(localObject);
              return;
          }
          localObject = new CharArrayTag();
          localObject.linkId = i;
          localObject.wapSession = new WapPageHolder();
          if (j > 0)
              newLine(0, 0);
          localObject.chars = arrayOfStringt[j].toCharArray();
          localObject.setXValue(this.cursorX);
          localObject.setYValue(this.cursorY);
          localObject.setWidth(paramFont.measureText(arrayOfStringt[j]));
          localObject.setHeight(paramFont.getSize());
          // An id whose stored url is the literal "null" (a name-only <a> or a form without an
          // action) gives plain kind 0. Any other url, or no entry at all, gives link styling with
          // depth 238 and kind 1.
          String name = (String)this.nameMap.get(i);
          if ((name == null) || (!name.equals("null")))
          {
              localObject.setDepth(238);
              localObject.kind = 1;
          }
          else
              localObject.kind = 0;
          localObject.setTextPaint(paramFont);
          localObject.wapSession.setPage(localWapAction);
          // Pushed before addTag so that a following <go> inside the same <anchor> can relink it.
          this.elementStack.push(localObject);
          addTag(localObject);
          // The line grows to the font size so that the next newLine clears this text.
          if (this.lineHeight < paramFont.getSize())
              this.lineHeight = paramFont.getSize();
          j++;
      }
  }

  /**
   * Keeps the high 16 bits of a tag code. td, 196631 (0x30017), gives 196608, the form group;
   * unknown names (-65536) give a group that no switch handles.
   */
  private int tagGroup(int paramInt)
  {
    return 0xFFFF0000 & paramInt;
  }

  /**
   * Handles group 65536. <p> starts a block and may push an alignment and a background, <br>
   * breaks the line, and the emphasis and size tags push a derived font that their end tags pop.
   * Headings, font, center and the other members of the group lay out nothing when they open.
   */
  private TagItem handleStyleTag(String namespace, int tagCode, AttributeMap attributes)
  {
      if (tagCode == 65544)
      { // p
          // A paragraph always starts on a fresh line, with a new group if the previous line had
          // content.
          startBreak(0, 0);
          if (attributes != null)
          {
              String str2 = attributes.getValue("align");
              // Only left, right and center push an alignment; other values push nothing.
              if ("left".equals(str2))
                  pushAlignment(4);
              else if ("right".equals(str2))
                  pushAlignment(8);
              else if ("center".equals(str2))
                  pushAlignment(1);
              String str3 = attributes.getValue("bg");
              // Without a non-empty bg nothing is pushed and the method returns at once.
              if ((str3 == null) || (str3.length() <= 0))
                  return null;
              pushValue(str3);
          }
      }
      else if (tagCode == 65545)
      { // br
          // On an empty line the break adds one font height, so consecutive <br> tags leave blank
          // lines; after text, lineHeight alone moves the cursor. Example: lineHeight 0, font size
          // 16 and cellPadding 6 move cursorY by 22.
          startBreak(0, 0 == this.lineHeight ? currentStyle().getSize() : 0);
      }
      else if ((tagCode == 65549) || (tagCode == 65550))
      { // strong em
          Font localFont2 = currentStyle();
          // Each derived font keeps the family and size level and ORs in one style bit: 0x1 here
          // and for <b>, 0x2 for <i>, 0x4 for <u>. big and small instead set the size level to 16
          // or 8.
          pushStyle(Font.createWithSizeLevel(localFont2.getFamily(), localFont2.getStyle() | 0x1, localFont2.getSizeLevel()));
      }
      else if (tagCode == 65551)
      { // big
          Font localFont1 = currentStyle();
          pushStyle(Font.createWithSizeLevel(localFont1.getFamily(), localFont1.getStyle(), 16));
      }
      else if (tagCode == 65552)
      { // small
          Font localFont6 = currentStyle();
          pushStyle(Font.createWithSizeLevel(localFont6.getFamily(), localFont6.getStyle(), 8));
      }
      else if (tagCode == 65555)
      { // u
          Font localFont5 = currentStyle();
          pushStyle(Font.createWithSizeLevel(localFont5.getFamily(), localFont5.getStyle() | 0x4, localFont5.getSizeLevel()));
      }
      else if (tagCode == 65547)
      { // i
          Font localFont4 = currentStyle();
          pushStyle(Font.createWithSizeLevel(localFont4.getFamily(), localFont4.getStyle() | 0x2, localFont4.getSizeLevel()));
      }
      else if (tagCode == 65546)
      { // b
          Font localFont3 = currentStyle();
          pushStyle(Font.createWithSizeLevel(localFont3.getFamily(), localFont3.getStyle() | 0x1, localFont3.getSizeLevel()));
      }
      return null;
  }

  /**
   * Opens a new group only if something was placed on the line being closed, then moves down
   * through newLine.
   */
  private void startBreak(int paramInt1, int paramInt2)
  {
    if (this.lineHeight > 0)
      this.groupIndex += 1;
    newLine(paramInt1, paramInt2);
  }

  /**
   * Looks the name up case-sensitively in the shared table. Unknown names give -65536, so they are
   * still pushed and popped like known tags.
   */
  private int tagCode(String paramString)
  {
    Object localObject = tagCodes.get(paramString);
    if (localObject != null)
      return ((Integer)localObject).intValue();
    return -65536;
  }

  /**
   * Lays out an image as a placeholder box sized from its alt text and registers its url under an
   * image id in nameMap; inside <a> or <anchor> it also returns a clickable overlay. Returns null
   * without a web view, at top level, without attributes, or when width or height parses to zero.
   */
  private TagItem handleImageTag(String namespace, int tagCode, AttributeMap attributes)
  {
    TagItem localObject1 = null;
    if (this.currentWebView != null)
    {
      // The image's own entry is popped to read the parent's code, and it is pushed back only when
      // a parent exists.
      int i = popTagType();
      int parentType = currentTagType();
      if (parentType != -1)
      {
        pushTagType(i);
        if (attributes != null)
        {
          Font localFont = currentStyle();
          int j = localFont.getSize();
          String str1 = attributes.getValue("src");
          boolean dFlag;
          // A src that is present but blank marks a cached-image placeholder; a missing src
          // becomes an empty url.
          if (str1 != null)
        	  dFlag = str1.trim().length() == 0;
          else {
        	  str1 = "";
        	  dFlag = false;
          }
          String str2 = this.viewCore.resolveUrl(str1);
          String str3 = attributes.getValue("alt");
          if (str3 == null)
            str3 = "图 ";
          int m = localFont.measureText(str3);
          ensureSpace(m);
          // The box is as wide as the alt text, capped at the content width minus 3. The alt lines
          // wrap in the remaining line width first.
          int k = this.currentWebView.getContentWidth() - 3;
          String[] arrayOfString;
          if (str3.length() == 0)
            arrayOfString = new String[] { "" };
          else
            arrayOfString = WapUtils.wrapText(str3, localFont, this.currentWebView.getContentWidth() - this.cursorX, k);
          boolean bFlag = false;
          String str4 = attributes.getValue("width");
          if (m <= k)
            k = m;
          m = 0;
          if (str4 != null)
          {
            m = WapUtils.parseLength(str4, this.currentWebView.getContentWidth());
            if (m == 0)
              return null;
            bFlag = true;
          }
          boolean aFlag = false;
          String str5 = attributes.getValue("height");
          // The box is one font height per alt line, so two lines at size 16 give 32.
          int n = localFont.getSize() * arrayOfString.length;
          int i1 = 0;
          if (str5 != null)
          {
            i1 = WapUtils.parseLength(str5, this.pageView.getContentHeight());
            if (i1 == 0)
              return null;
            aFlag = true;
          }
          String str6 = attributes.getValue("align");
          int i2 = 0;
          if (str6 != null)
          {
            if ("top".equals(str6))
              i2 = 2;
            else if ("middle".equals(str6))
              i2 = 1;
          }
          int i4 = nextTagId();
          int i3 = this.cursorX;
          PictureTag localImageTag = new PictureTag();
          localImageTag.pictureLayout = new WapPictureLayout();
          localImageTag.pictureLayout.setLines(arrayOfString);
          localImageTag.setXValue(i3);
          localImageTag.setYValue(this.cursorY);
          localImageTag.setWidth(k);
          localImageTag.setHeight(n);
          localImageTag.linkId = nextGroupId();
          localImageTag.pictureLayout.verticalAlign = i2;
          localImageTag.kind = 0;
          localImageTag.imageIndex = i4;
          // An explicit height is kept in fixedHeight, an explicit width in fixedWidth. The
          // alignment: top 2, middle 1, otherwise 0.
          localImageTag.pictureLayout.heightSet = aFlag;
          if (aFlag)
            localImageTag.pictureLayout.fixedHeight = i1;
          localImageTag.pictureLayout.widthSet = bFlag;
          if (bFlag)
            localImageTag.pictureLayout.fixedWidth = m;
          localImageTag.pictureLayout.setFont(localFont);
          // The cursor moves past the box, and the line grows to the box height.
          this.cursorX = (i3 + k);
          if (this.lineHeight < j)
            this.lineHeight = j;
          if (this.lineHeight < n)
            this.lineHeight = n;
          // A blank src gets a cached image looked up by index, and an image with an explicit
          // width or height always gets its own url entry.
          if (dFlag)
            localImageTag.source = new CachedImage(localImageTag.imageIndex);
          else if ((aFlag) || (bFlag))
          {
            this.nameMap.put(localImageTag.imageIndex, str2);
          }
          else
          {
            // reuse the id of an image already registered with the same url
            int i5 = findFormIndex(str2);
            if (i5 == -1)
              this.nameMap.put(localImageTag.imageIndex, str2);
            else
            	localImageTag.imageIndex = i5;
          }
          localImageTag.placeholder = false;
          // Inside a link the image is added directly and a StringTag with the same bounds is
          // returned as the clickable part. The overlay takes the current anchor id as linkId,
          // points at the image through targetId, and for <anchor> it carries the current action.
          if ((parentType == 262145) || (parentType == 262146))
          {
            addTag(localImageTag);
            StringTag localStringTag = new StringTag();
            localStringTag.wapSession = new WapPageHolder();
            localStringTag.setXValue(localImageTag.getXValue());
            localStringTag.setYValue(localImageTag.getYValue());
            localStringTag.setWidth(k);
            localStringTag.setHeight(n);
            localStringTag.linkId = nextGroupId();
            localStringTag.kind = 2;
            localStringTag.linkId = this.currentAnchorId;
            localStringTag.targetId = localImageTag.linkId;
            if ((parentType == 262146) && (this.currentAction != null))
              localStringTag.wapSession.setPage(this.currentAction);
            localObject1 = localStringTag;
          }
          else
          {
            localObject1 = localImageTag;
          }
        }
      }
    }
    return localObject1;
  }

  private void pushAlignment(int paramInt)
  {
    if (this.alignStack == null)
      this.alignStack = new Stack();
    this.alignStack.push(new Integer(paramInt));
  }

  /**
   * Starts a new line when the rest of the current line is narrower than the needed width. With
   * content width 240 and cursorX 200, a need of 50 breaks and a need of 40 does not.
   */
  private void ensureSpace(int paramInt)
  {
    if (remainingWidth() < paramInt)
      newLine(0, 0);
  }

  private void pushValue(String paramString)
  {
    if (this.valueStack == null)
      this.valueStack = new Stack();
    this.valueStack.push(paramString);
  }

  // Parses "color://0x..." (hex) or "color://..." (decimal); -1 when there is no value.
  private int parseColor(String paramString)
  {
    if ((paramString != null) && (paramString.length() != 0))
    {
      if (paramString.toLowerCase().indexOf("color://0x") >= 0)
        return Integer.valueOf(paramString.replace("color://0x", ""), 16).intValue();
      return Integer.valueOf(paramString.replace("color://", "")).intValue();
    }
    return -1;
  }

  /**
   * Handles group 196608: forms, selects and tables. <go> and <postfield> add children to the
   * current action, <form> starts a new action, <select> and <option> build selectTag for its end
   * tag, and <input> returns a laid-out field or button.
   */
  private TagItem handleFormTag(String namespace, int tagCode, AttributeMap attributes)
  {
      WapAction localWapAction;

      if (tagCode == 196628)
      { // go
          if (attributes != null)
          {
              String str1 = attributes.getValue("href");
              if ((str1 != null) && (str1.trim().length() > 0))
              {
                  // A fragment-only href is appended to the resolved string; any other href is
                  // resolved. Both are then escaped.
                  String str3 = this.viewCore.resolveUrl(str1, false);
                  if (str1.startsWith("#"))
                      str1 = str3.concat(str1);
                  else
                      str1 = WapUtils.fixPort(str3);
                  str1 = WapUtils.escapeSpecialChars(str1);
              }
              // Inside an <anchor>, a <go> with a url gets a new link id, every text run already
              // collected for the anchor is relinked to it, and later runs use it as well.
              if ((parentTagType() == 262146) && (str1 != null))
              {
                  int j = nextId();
                  this.nameMap.put(j, str1);
                  int k = this.elementStack.size();
                  for (int m = 0; m < k; m++)
                      ((CharArrayTag)this.elementStack.elementAt(m)).linkId = j;
                  this.currentAnchorId = j;
              }
              // Without an enclosing action the <go> builds no action; otherwise its type-1 child
              // becomes current until </go> steps back to the parent.
              if (this.currentAction != null)
              {
                  localWapAction = new WapAction((byte)1, this.viewCore);
                  if ((str1 != null) && (str1.trim().length() > 0))
                      localWapAction.setUrl(str1);
                  String str2 = attributes.getValue("method");
                  // The method is post only for "post" and referer sending is on only for "true",
                  // both in any letter case.
                  localWapAction.setPost((str2 != null) && (str2.trim().equalsIgnoreCase("post")));
                  String str3 = attributes.getValue("sendreferer");
                  localWapAction.setSendReferer((str3 != null) && (str3.trim().equalsIgnoreCase("true")));
                  this.currentAction.addChild(localWapAction);
                  this.currentAction = localWapAction;
              }
          }
      }
      else if (tagCode == 196610)
      { // input
    	  String str7 = "", str10 = "";
          int n = 0;
          // Defaults: 512 characters, width 70% of the content, height font size plus 8, and input
          // type 0; "password" gives type 1.
          int k = 512;
          Font localFont = currentStyle();
          int j = maxImageWidth;
          int i = 8 + localFont.getSize();
          if (attributes != null)
          {
              str7 = attributes.getValue("name");
              String str2 = attributes.getValue("maxLength");
              // A non-numeric maxLength makes parseInt throw NumberFormatException.
              if (str2 != null)
                  k = Integer.parseInt(str2);
              String str3 = attributes.getValue("type");
              if ((str3 != null) && (str3.equals("password")))
                  n = 1;
              else
                  n = 0;
              // A hidden input lays out nothing. Like <postfield>, it only adds a type-8
              // name/value child to the open action.
              if ((str3 != null) && (str3.equals("hidden")))
              {
                  if (attributes != null)
                  {
                      String str5 = attributes.getValue("name");
                      String str6 = attributes.getValue("value");
                      if (this.currentAction != null)
                      {
                          localWapAction = new WapAction((byte)8, this.viewCore);
                          localWapAction.addCookie(str5, str6);
                          this.currentAction.addChild(localWapAction);
                      }
                  }
                  return null;
              }
              // A submit input becomes a button sized to its value (text width + 4 by font size +
              // 2) and opens a type-1 action if none is open. It returns early, so it skips the
              // variable handling below.
              if ((str3 != null) && (str3.equals("submit")) && (attributes != null))
              {
                  if (this.currentAction == null)
                      this.currentAction = new WapAction((byte)1, this.viewCore);
                  str7 = attributes.getValue("name");
                  String str8 = attributes.getValue("value");
                  j = 4 + localFont.measureText(str8);
                  i = 2 + localFont.getSize();
                  ensureSpace(j);
                  LabelTag localLabelTag = new LabelTag();
                  localLabelTag.wapSession = new WapPageHolder();
                  localLabelTag.setXValue(this.cursorX);
                  localLabelTag.setYValue(this.cursorY);
                  localLabelTag.setWidth(j);
                  localLabelTag.setHeight(i);
                  localLabelTag.linkId = nextGroupId();
                  localLabelTag.setVisible(true);
                  localLabelTag.setText(str8);
                  localLabelTag.setSequence(localFont.getSize());
                  localLabelTag.kind = 2;
                  if (str7 != null)
                      localLabelTag.wapSession.setAttribute("name", str7);
                  this.cursorX += j + 5;
                  return localLabelTag;
              }
              str2 = attributes.getValue("size");
              // size counts reference characters: size 10 with a 12-pixel character gives 120. The
              // width is then raised to minImageWidth and finally cut to the rest of the line, so
              // the line limit wins.
              if (str2 != null)
                  j = localFont.measureText("啊") * Integer.parseInt(str2);
              if (j < minImageWidth)
                  j = minImageWidth;
              int m = this.currentWebView.getContentWidth() - this.cursorX;
              if (j > m)
                  j = m;
              str10 = attributes.getValue("value");
              if (str10 == null)
                  str10 = "";
          }
          // A stored variable with text overrides value; otherwise value, or an empty string, is
          // stored as the variable, so the field shows what was entered earlier. Without
          // attributes the name is an empty string.
          String str1 = this.viewCore.getVariable(str7);
          if ((str1 != null) && (str1.length() > 0))
              str10 = str1;
          else
              this.viewCore.setVariable(str7, str10);
          ensureSpace(j);
          TextInputTag localTextInputTag = new TextInputTag();
          localTextInputTag.wapSession = new WapPageHolder();
          localTextInputTag.setInputType(n);
          localTextInputTag.setXValue(this.cursorX);
          localTextInputTag.setYValue(this.cursorY);
          localTextInputTag.setWidth(j);
          localTextInputTag.setHeight(i);
          localTextInputTag.linkId = nextGroupId();
          localTextInputTag.setVisible(true);
          localTextInputTag.setText(str10);
          localTextInputTag.setMaxLength(k);
          localTextInputTag.setSequence(localFont.getSize());
          // The field's session holds its name and no action. The line grows to the field height,
          // and the cursor moves past the field plus 5.
          localTextInputTag.kind = 3;
          localTextInputTag.wapSession.setName(str7);
          localTextInputTag.wapSession.setAction(null, this.viewCore);
          if (this.lineHeight < i)
              this.lineHeight = i;
          this.cursorX += j + 5;
          return localTextInputTag;
      }
      else if (tagCode == 196627)
      { // postfield
          if (attributes != null)
          {
              // Adds a type-8 name/value child to the open action; without an open action the
              // field is dropped.
              String str1 = attributes.getValue("name");
              String str2 = attributes.getValue("value");
              if (this.currentAction != null)
              {
                  WapAction localWapAction1 = new WapAction((byte)8, this.viewCore);
                  localWapAction1.addCookie(str1, str2);
                  this.currentAction.addChild(localWapAction1);
              }
          }
      }
      else if (tagCode == 196613)
      { // select
          // multiple="true" sets enabled, which makes choices go to getValues() instead of
          // select(). iname and ivalue are stored even when they are null.
          this.selectTag = new ComboTag();
          if ((attributes != null) && ("true".equals(attributes.getValue("multiple"))))
              this.selectTag.enabled = true;
          this.selectTag.wapSession = new WapPageHolder();
          this.selectTag.setSequence(currentStyle().getSize());
          this.selectTag.kind = 3;
          this.selectTag.wapSession.setAction(null, this.viewCore);
          if (attributes != null)
          {
              String str1 = attributes.getValue("name");
              String str2 = attributes.getValue("value");
              this.selectTag.wapSession.setName(str1);
              this.selectTag.wapSession.setValue(str2);
              if (str2 != null)
                  this.viewCore.setVariable(str1, str2);
              String str3 = attributes.getValue("iname");
              String str4 = attributes.getValue("ivalue");
              this.selectTag.wapSession.setIName(str3);
              this.selectTag.wapSession.setIValue(str4);
              this.viewCore.setVariable(str3, str4);
          }
          // optionWidth restarts for each select, and </select> sizes the box from it.
          this.optionWidth = 0;
      }
      else if (tagCode == 196615)
      { // option
          if (this.selectTag != null)
          {
              // Each option adds an empty label, a holder and one to the count (offset), so the three stay
              // the same length.
              this.selectTag.addItem("");
              this.selectTag.addListener(new WapPageHolder());
              this.selectTag.setOptionCount(1 + this.selectTag.getOptionCount());
              if (attributes != null)
              {
                  // The holder just appended belongs to this option, so value and onpick land at
                  // index count - 1. An onpick builds a type-1 action, with a url only when it is
                  // non-blank, and marks the select open.
                  String str1 = attributes.getValue("value");
                  int i = this.selectTag.getOptionCount();
                  WapPageHolder localWapPageHolder = (WapPageHolder)this.selectTag.getListeners().get(i - 1);
                  if (str1 != null)
                      localWapPageHolder.setValue(str1);
                  String str2 = attributes.getValue("onpick");
                  if (str2 != null)
                  {
                      WapAction localWapAction2 = new WapAction((byte)1, this.viewCore);
                      if (str2.trim().length() > 0)
                          localWapAction2.setUrl(str2);
                      localWapPageHolder.setAction(localWapAction2, this.viewCore);
                      this.selectTag.setOpen(true);
                  }
              }
          }
      }
      else if ((tagCode == 196629) || (tagCode == 196630))
      { // table, tr: nothing to lay out on open
      }
      else if (tagCode == 196631)
      { // td
          // Each cell starts 5 pixels after the previous content. Tables get no other layout, and
          // every row ends with a line break.
          this.cursorX += 5;
      }
      else if (tagCode == 196609)
      { // form
          // A form is a type-1 post action aimed at targetWebView, with a new link id whose url is
          // the resolved, percent-encoded action. Without an action attribute the url is the
          // literal "null", so link text that follows is laid out plain.
          this.currentAction = new WapAction((byte)1, this.viewCore);
          this.currentAction.setWebView(this.targetWebView);
          this.currentAnchorId = nextId();
          if (attributes != null)
          {
              String str1 = attributes.getValue("action");
              if (str1 != null)
                  str1 = WapUtils.percentEncode(WapUtils.fixPort(this.viewCore.resolveUrl(str1, false)), null);
              else
                  str1 = "null";
              str1 = WapUtils.escapeSpecialChars(str1);
              this.currentAction.setUrl(str1);
              this.currentAction.setPost(true);
              this.nameMap.put(this.currentAnchorId, str1);
          }
      }
      return null;
  }

  /**
   * Handles the link group. <a> registers its url under a new id, and <anchor> starts a type-5
   * action whose url comes from a nested <go>.
   */
  private TagItem handleAnchorTag(String namespace, int tagCode, AttributeMap attributes)
  {
    if (tagCode == 262145)
    {
      if (attributes != null)
      {
        String str1 = attributes.getValue("href");
        String str2 = attributes.getValue("name");
        // An <a> with neither href nor name leaves the previous anchor id in effect.
        if ((str1 != null) || (str2 != null))
        {
          int i = nextId();
          if (str1 != null)
          {
            String str3 = this.viewCore.resolveUrl(str1, false);
            if (str1.startsWith("#"))
              str1 = str3.concat(str1);
            else
              str1 = WapUtils.fixPort(str3);
            // A link url is percent-encoded and then escaped; a link that has only a name stores
            // the literal "null".
            str1 = WapUtils.percentEncode(str1, null);
          }
          else
          {
            str1 = "null";
          }
          str1 = WapUtils.escapeSpecialChars(str1);
          this.nameMap.put(i, str1);
          this.currentAnchorId = i;
          // A url that contains history.go(-1) makes the link a type-3 action aimed at
          // targetWebView.
          if (str1.indexOf("history.go(-1)") >= 0)
          {
            this.currentAction = new WapAction((byte)3, this.viewCore);
            this.currentAction.setWebView(this.targetWebView);
          }
        }
      }
    }
    else if (tagCode == 262146)
    {
      // The new id has no url yet, so text runs in the anchor get link styling until a <go>
      // relinks them.
      this.currentAction = new WapAction((byte)5, this.viewCore);
      this.currentAction.setWebView(this.targetWebView);
      this.currentAnchorId = nextId();
    }
    return null;
  }

  /**
   * Handles group 327680. Timers and <onevent> attach actions to the card or the template, <do>
   * builds a button label, and prev, refresh and setvar add children to the open action.
   */
  private TagItem handleEventTag(String namespace, int tagCode, AttributeMap attributes)
  {
    if (327682 == tagCode)
    {
      String str1 = null;
      String str2 = null;
      if (attributes != null)
      {
        str1 = attributes.getValue("name");
        str2 = attributes.getValue("value");
      }
      // A <timer> reuses the card's type-12 action from an ontimer attribute, so the url and the
      // timer's name and value end up in one action.
      WapAction localWapAction = this.viewCore.findAction(this.currentCard, (byte)12);
      if (localWapAction == null)
        localWapAction = new WapAction((byte)12, this.viewCore);
      localWapAction.setTimerName(str1);
      localWapAction.setTimerValue(str2);
      // Template actions are keyed by their type as a string, such as "12"; flushTemplate copies a
      // key only into cards that lack it.
      if (this.inTemplate)
        this.templateCard.attributes.put(String.valueOf(localWapAction.getType()), localWapAction);
      else
        this.viewCore.putAction(this.currentCard, localWapAction);
    }
    else if (327681 == tagCode)
    {
      if (attributes != null)
      {
        String str1 = attributes.getValue("type");
        if (str1 != null)
        {
          int i = -1;
          // Types: onenterforward 10, onenterbackward 11, ontimer 12, onpick 6. Any other type
          // builds no action and leaves currentAction as it was.
          if (str1.equals("onenterforward"))
            i = 10;
          else if (str1.equals("onenterbackward"))
            i = 11;
          else if (str1.equals("ontimer"))
            i = 12;
          else if (str1.equals("onpick"))
            i = 6;
          WapAction localObject = null;
          if ((localObject == null) && (i != -1))
            localObject = new WapAction((byte)i, this.viewCore);
          if (localObject != null)
          {
            // onpick is not stored on the card; </onevent> hands it to the last option of the open
            // select.
            if (i != 6)
              if (this.inTemplate)
                this.templateCard.attributes.put(String.valueOf(localObject.getType()), localObject);
              else
                this.viewCore.putAction(this.currentCard, localObject);
            this.currentAction = localObject;
            this.currentAction.setWebView(this.targetWebView);
          }
        }
      }
    }
    else if (tagCode == 327683)
    {
      // A <do> action is aimed at currentWebView, not at targetWebView like the other actions.
      this.currentAction = new WapAction((byte)5, this.viewCore);
      this.currentAction.setWebView(this.currentWebView);
      String str1 = "";
      String str2 = null;
      if (attributes != null)
      {
        String str3 = attributes.getValue("type");
        if (str3 == null)
          str3 = "";
        str1 = attributes.getValue("label");
        // The label falls back to the type attribute, then to an empty string.
        if (str1 == null)
          str1 = str3;
        str2 = attributes.getValue("name");
      }
      Font localFont = currentStyle();
      // Button size is label width + 4 by font size + 2. The position is taken now, but the cursor
      // only moves at </do>.
      int i = 4 + localFont.measureText(str1);
      int j = 2 + localFont.getSize();
      ensureSpace(i);
      LabelTag localLabelTag = new LabelTag();
      localLabelTag.wapSession = new WapPageHolder();
      localLabelTag.setXValue(this.cursorX);
      localLabelTag.setYValue(this.cursorY);
      localLabelTag.setWidth(i);
      localLabelTag.setHeight(j);
      localLabelTag.linkId = nextGroupId();
      localLabelTag.setVisible(true);
      localLabelTag.setText(str1);
      localLabelTag.kind = 2;
      localLabelTag.wapSession.setAction(this.currentAction, this.viewCore);
      if (str2 != null)
        localLabelTag.wapSession.setAttribute("name", str2);
      // A template button is kept for flushTemplate. A card button records its name on the card,
      // so the template button with the same name is skipped for this card, and then waits in
      // pendingInput.
      if (this.inTemplate)
      {
        this.templateCard.addTag(localLabelTag);
      }
      else
      {
        this.currentCard.addText(str2);
        this.pendingInput = localLabelTag;
      }
    }
    else if (tagCode == 327684)
    {
      // prev (type 3) and refresh (type 2) become the current child, and their end tags step back
      // to the parent.
      if (this.currentAction != null)
      {
        WapAction localWapAction = new WapAction((byte)3, this.viewCore);
        this.currentAction.addChild(localWapAction);
        this.currentAction = localWapAction;
      }
    }
    else if (tagCode == 327685)
    {
      if (this.currentAction != null)
      {
        WapAction localWapAction = new WapAction((byte)2, this.viewCore);
        this.currentAction.addChild(localWapAction);
        this.currentAction = localWapAction;
      }
    }
    else if ((tagCode == 327686) && (this.currentAction != null))
    {
      // setvar adds a type-7 child without making it current, so nothing is popped at its end.
      WapAction localWapAction = new WapAction((byte)7, this.viewCore);
      if (attributes != null)
        localWapAction.addCookie(attributes.getValue("name"), attributes.getValue("value"));
      this.currentAction.addChild(localWapAction);
    }
    return null;
  }

  /**
   * Lays out plain text as one EditableTextTag per wrapped line, all sharing one new group id,
   * with depth 0 and kind 0. It breaks first when not even one reference character fits on the
   * current line.
   */
  private void addText(String paramString)
  {
    Font localFont = currentStyle();
    int i = localFont.getSize();
    ensureSpace(localFont.measureChar('字'));
    String[] arrayOfString = WapUtils.wrapText(paramString, localFont, remainingWidth(), this.currentWebView.getContentWidth() - 3);
    int k = arrayOfString.length;
    int m = nextGroupId();
    for (int j = 0; ; j++)
    {
      if (j >= k)
      {
        // The cursor ends just after the last line's text.
        this.cursorX += localFont.measureText(arrayOfString[(k - 1)]);
        return;
      }
      if (j > 0)
        newLine(0, 0);
      EditableTextTag localEditableTextTag = new EditableTextTag();
      localEditableTextTag.chars = arrayOfString[j].toCharArray();
      localEditableTextTag.linkId = m;
      localEditableTextTag.setXValue(this.cursorX);
      localEditableTextTag.setYValue(this.cursorY);
      localEditableTextTag.setWidth(localFont.measureText(arrayOfString[j]));
      localEditableTextTag.setHeight(localFont.getSize());
      localEditableTextTag.setDepth(0);
      localEditableTextTag.setTextPaint(localFont);
      localEditableTextTag.kind = 0;
      addTag(localEditableTextTag);
      if (this.lineHeight < i)
        this.lineHeight = i;
    }
  }

  /**
   * Returns the first key, in nameMap.keys() order, whose url equals the given one, or -1 when
   * none does. The map also holds link and form urls, so an image can share an id with a link to
   * the same url.
   */
  private int findFormIndex(String paramString)
  {
    int[] arrayOfInt = this.nameMap.keys();
    int i = 0;
    int j = arrayOfInt.length;
    while (true)
    {
      if ((i >= j) || (paramString.equals(this.nameMap.get(arrayOfInt[i]))))
      {
    	int k;
        if (i < j)
        	k = arrayOfInt[i];
        else
        	k = -1;
        return k;
      }
      i++;
    }
  }

  /**
   * Codes are a group plus an index. The high 16 bits choose the handler (0 structure, 65536 text
   * style, 131072 image, 196608 forms, lists and tables, 262144 links, 327680 events), and the low
   * bits tell tags apart. The table is static, so it is filled only while it is empty.
   */
  private void initTagTable()
  {
    if (tagCodes.isEmpty())
    {
      tagCodes.put("html", new Integer(1));
      tagCodes.put("head", new Integer(2));
      tagCodes.put("script", new Integer(3));
      tagCodes.put("meta", new Integer(4));
      tagCodes.put("base", new Integer(5));
      tagCodes.put("basefont", new Integer(6));
      tagCodes.put("style", new Integer(7));
      tagCodes.put("applet", new Integer(8));
      tagCodes.put("object", new Integer(9));
      // param and wml share code 10.
      tagCodes.put("param", new Integer(10));
      tagCodes.put("wml", new Integer(10));
      tagCodes.put("template", new Integer(11));
      tagCodes.put("card", new Integer(12));
      tagCodes.put("noop", new Integer(13));
      tagCodes.put("title", new Integer(14));
      tagCodes.put("body", new Integer(15));
      tagCodes.put("h1", new Integer(65537));
      tagCodes.put("h2", new Integer(65538));
      tagCodes.put("h3", new Integer(65539));
      tagCodes.put("h4", new Integer(65540));
      tagCodes.put("h5", new Integer(65541));
      tagCodes.put("h6", new Integer(65542));
      tagCodes.put("h7", new Integer(65543));
      tagCodes.put("p", new Integer(65544));
      tagCodes.put("br", new Integer(65545));
      tagCodes.put("b", new Integer(65546));
      tagCodes.put("i", new Integer(65547));
      tagCodes.put("font", new Integer(65548));
      tagCodes.put("em", new Integer(65549));
      tagCodes.put("strong", new Integer(65550));
      tagCodes.put("big", new Integer(65551));
      tagCodes.put("small", new Integer(65552));
      tagCodes.put("sup", new Integer(65553));
      tagCodes.put("sub", new Integer(65554));
      tagCodes.put("u", new Integer(65555));
      tagCodes.put("pre", new Integer(65556));
      tagCodes.put("code", new Integer(65557));
      tagCodes.put("tt", new Integer(65558));
      tagCodes.put("kbd", new Integer(65559));
      tagCodes.put("dfn", new Integer(65560));
      tagCodes.put("var", new Integer(65561));
      tagCodes.put("samp", new Integer(65562));
      tagCodes.put("arcronym", new Integer(65563));
      tagCodes.put("abbr", new Integer(65564));
      tagCodes.put("address", new Integer(65565));
      tagCodes.put("blockquote", new Integer(65566));
      tagCodes.put("center", new Integer(65567));
      tagCodes.put("q", new Integer(65568));
      tagCodes.put("cite", new Integer(65569));
      tagCodes.put("ins", new Integer(65570));
      tagCodes.put("del", new Integer(65571));
      tagCodes.put("s", new Integer(65572));
      tagCodes.put("strike", new Integer(65573));
      tagCodes.put("hr", new Integer(65574));
      tagCodes.put("img", new Integer(131073));
      tagCodes.put("form", new Integer(196609));
      tagCodes.put("input", new Integer(196610));
      tagCodes.put("textarea", new Integer(196611));
      tagCodes.put("button", new Integer(196612));
      tagCodes.put("select", new Integer(196613));
      tagCodes.put("optgroup", new Integer(196614));
      tagCodes.put("option", new Integer(196615));
      tagCodes.put("label", new Integer(196616));
      tagCodes.put("fieldset", new Integer(196617));
      tagCodes.put("legend", new Integer(196618));
      tagCodes.put("ul", new Integer(196619));
      tagCodes.put("ol", new Integer(196620));
      tagCodes.put("dir", new Integer(196621));
      tagCodes.put("dl", new Integer(196622));
      tagCodes.put("menu", new Integer(196623));
      tagCodes.put("dt", new Integer(196624));
      tagCodes.put("dd", new Integer(196625));
      tagCodes.put("li", new Integer(196626));
      tagCodes.put("postfield", new Integer(196627));
      tagCodes.put("go", new Integer(196628));
      tagCodes.put("table", new Integer(196629));
      tagCodes.put("tr", new Integer(196630));
      tagCodes.put("td", new Integer(196631));
      tagCodes.put("a", new Integer(262145));
      tagCodes.put("anchor", new Integer(262146));
      tagCodes.put("onevent", new Integer(327681));
      tagCodes.put("timer", new Integer(327682));
      tagCodes.put("do", new Integer(327683));
      tagCodes.put("prev", new Integer(327684));
      tagCodes.put("refresh", new Integer(327685));
      tagCodes.put("setvar", new Integer(327686));
    }
  }

  /**
   * Maps the configured text size level to a font and a padding: level 4 gives padding 6, level 3
   * gives 10, and any other level becomes level 0 with padding 4.
   */
  private void initLayout()
  {
    int i = WapUtils.getTextSizeLevel();
    cellPadding = 4;
    if (i == 0)
      i = 0;
    else if (i == 4)
    {
      i = 4;
      cellPadding = 6;
    }
    else if (i == 3)
    {
      i = 3;
      cellPadding = 10;
    }
    else
      i = 0;
    this.defaultStyle = WapUtils.getFont(i, 0);
  }

  private void popAlignment()
  {
    if ((this.alignStack != null) && (!this.alignStack.isEmpty()))
      this.alignStack.pop();
  }

  /**
   * Defaults to 4, the same code that <p align="left"> pushes.
   */
  private int peekAlignment()
  {
    if ((this.alignStack != null) && (!this.alignStack.isEmpty()))
      return ((Integer)this.alignStack.peek()).intValue();
    return 4;
  }

  private void popValue()
  {
    if ((this.valueStack != null) && (!this.valueStack.isEmpty()))
      this.valueStack.pop();
  }

  private String peekValue()
  {
    if ((this.valueStack != null) && (!this.valueStack.isEmpty()))
      return (String)this.valueStack.peek();
    return null;
  }

  /**
   * Post-increment: the first call after class load returns 1024. nextTagId and nextGroupId draw
   * on the same counter.
   */
  private int nextId()
  {
    int i = idCounter;
    idCounter = i + 1;
    return i;
  }

  private int nextTagId()
  {
    return nextId();
  }

  private int nextGroupId()
  {
    return nextId();
  }

  /**
   * True when any open element, not only the innermost one, belongs to the link group, so styled
   * text inside <a><b> still becomes a link run.
   */
  private boolean insideAnchor()
  {
    if (!this.tagStack.isEmpty())
      for (int i = this.tagStack.size() - 1; ; i--)
      {
        if (i < 0)
          break;
        if ((0xFFFF0000 & ((Integer)this.tagStack.elementAt(i)).intValue()) == 262144)
          return true;
      }
    return false;
  }

  /**
   * Called by addTag after each tag added to the page.
   */
  private void notifyLayoutChanged()
  {
    if (this.viewCore != null)
      this.viewCore.notifyStart();
  }

  /**
   * Starts a new card as wide as the web view's content and moves the cursor to the origin;
   * lineIndex, groupIndex and the stacks carry on. It needs a web view to be set.
   */
  private void resetState()
  {
    this.currentCard = new WapDeck();
    this.currentCard.columns = this.currentWebView.getContentWidth();
    this.cursorX = 0;
    this.cursorY = 0;
    this.pendingCard = null;
    this.lineHeight = 0;
  }

  /**
   * inTemplate stays true until </template>.
   */
  private void beginTemplate()
  {
    this.templateCard = new WapDeck();
    this.inTemplate = true;
  }

  /**
   * Becomes negative once cursorX passes the content width, which makes ensureSpace break for any
   * positive width.
   */
  private int remainingWidth()
  {
    return this.currentWebView.getContentWidth() - this.cursorX;
  }

  // Copies the template's events and <do> controls into every card that does not define its own.
  private void flushTemplate()
  {
      // The template runs once, from finish, after every card of the deck has been stored in the
      // view core. Each card first gets each template event whose type key it lacks, so a card's own
      // event always wins. Then the template buttons are laid out from the top of that card.
      if (this.templateCard != null)
      {
          ArrayList localArrayList1 = this.templateCard.tags;
          int i = localArrayList1.size();
          Hashtable localHashtable = this.templateCard.attributes;
          Enumeration localEnumeration1 = this.viewCore.decks.elements();
          while (localEnumeration1.hasMoreElements())
          {
              WapDeck localWapDeck = (WapDeck)localEnumeration1.nextElement();
              Enumeration localEnumeration2 = localHashtable.keys();
              while (localEnumeration2.hasMoreElements())
              {
                  String str2 = (String)localEnumeration2.nextElement();
                  if (!localWapDeck.containsAttribute(str2))
                      localWapDeck.attributes.put(str2, localHashtable.get(str2));
              }
              // Template buttons are laid out from the top of the card: newLine leaves x at 3 and
              // y at cellPadding.
              this.cursorX = 3;
              this.cursorY = 0;
              this.lineHeight = 0;
              this.groupIndex = (1 + this.groupIndex);
              newLine(0, 0);
              for (int j = 0; j < i; j++)
              {
                  TagItem localObject2 = (TagItem)localArrayList1.get(j);
                  short s2 = localObject2.getHeight();
                  // Only LabelTags whose name the card has not used for its own <do> are copied.
                  // Each copy gets a new group id but shares the template button's action.
                  if ((!localWapDeck.containsText((String)localObject2.wapSession.getAttribute("name"))) && ((localObject2 instanceof LabelTag)))
                  {
                      LabelTag localLabelTag1 = (LabelTag)localObject2;
                      LabelTag localLabelTag2 = new LabelTag();
                      localLabelTag2.wapSession = new WapPageHolder();
                      localLabelTag2.linkId = nextGroupId();
                      localLabelTag2.setVisible(true);
                      localLabelTag2.setText(localLabelTag1.getText());
                      localLabelTag2.kind = 2;
                      localLabelTag2.wapSession.setAction(localLabelTag1.wapSession.getAction(), this.viewCore);
                      short s1 = localObject2.getWidth();
                      // Each copied button after the first starts its own line.
                      if (j > 0)
                          newLine(0, 0);
                      localLabelTag2.setXValue(this.cursorX);
                      localLabelTag2.setYValue(this.cursorY);
                      localLabelTag2.setWidth(s1);
                      localLabelTag2.setHeight(s2);
                      localLabelTag2.lineIndex = this.lineIndex;
                      localLabelTag2.zOrder = this.groupIndex;
                      int k = this.pageView.getTags().size();
                      // For the deck that viewCore.getDeck() returns, every page tag from index j
                      // on moves down by the button height and the copy is inserted at j; other
                      // decks get the same in their own tag list and their rows grow. Example: a
                      // height of 20 moves a tag at y 40 to 60.
                      if (localWapDeck == this.viewCore.getDeck())
                      {
                          for (int n = j; n < k; n++)
                          {
                              TagItem localTag2 = (TagItem)this.pageView.getTags().get(n);
                              localTag2.setYValue(s2 + localTag2.getYValue());
                          }
                          this.pageView.insertTag(j, localLabelTag2);
                          this.pageView.setContentHeight(s2 + this.pageView.getContentHeight());
                      }
                      else
                      {
                          int m = localWapDeck.tags.size();
                          for (int n = j; n < m; n++)
                          {
                              TagItem localTag1 = (TagItem)localWapDeck.tags.get(n);
                              localTag1.setYValue(s2 + localTag1.getYValue());
                          }
                          localWapDeck.tags.add(j, localLabelTag2);
                          localWapDeck.rows += localLabelTag2.getHeight();
                      }
                      this.cursorX += s1;
                      this.lineHeight = s2;
                  }
              }
              // The card's button names are dropped once the template has been applied.
              localWapDeck.texts = null;
          }
      }
   }

  /**
   * Returns the entry under the top of tagStack, which is the parent of the tag handleStartTag has
   * just pushed, or -1 with fewer than two entries.
   */
  public int parentTagType()
  {
    int i = -1;
    if (!this.tagStack.isEmpty())
    {
      int j = this.tagStack.size();
      if (j - 2 >= 0)
        i = ((Integer)this.tagStack.elementAt(j - 2)).intValue();
    }
    return i;
  }

  public void pushTagType(int paramInt)
  {
    this.tagStack.push(new Integer(paramInt));
  }

  public void pushStyle(Font paramFont)
  {
    if (this.styleStack == null)
      this.styleStack = new Stack();
    this.styleStack.push(paramFont);
  }

  /**
   * Must be called before parsing; start tags and text are ignored while no web view is set.
   */
  public void setWebView(ZoomiWebView paramZoomiWebView)
  {
    this.currentWebView = paramZoomiWebView;
    this.targetWebView = (paramZoomiWebView.isSubView ? paramZoomiWebView.parentView : paramZoomiWebView);
  }

  public void setListener(WapNetWorker netWorker)
  {
    this.netWorker = netWorker;
  }

  public void setBaseUrl(String paramString)
  {
    this.baseUrl = paramString;
  }

  /**
   * Pops the tag stack without checking that the name matches, then closes the element by its
   * group. Only </select> produces an item to add.
   */
  public void handleEndTag(String namespace, String tagName)
  {
    TagItem localTableItem = null;
    int i = tagCode(tagName);
    popTagType();
    switch (tagGroup(i))
    {
    case 0:
    	if (i == 12)
    	{
	          if (this.currentCard != null)
	          {
	              // Card height is the last line's top plus its height, the padding and one font
	              // height.
	              this.currentCard.rows = (this.cursorY + this.lineHeight + cellPadding + currentStyle().getSize());
	        	  // A shown card takes the page's link and tag lists and a hidden one takes the
	        	  // lists collected in pendingCard; either way the card joins the view core's
	        	  // decks.
	        	  if (this.cardVisible)
	              {
	                  if (this.currentWebView != null)
	                  {
	                	  this.pageView.setContentHeight(this.currentCard.rows);
	                	  ArrayList localArrayList3 = this.pageView.getLinks();
	                	  ArrayList localArrayList1 = this.pageView.getTags();
	                      this.currentCard.setLists(localArrayList3, localArrayList1);
	                  }
	              }
	              else if (this.pendingCard != null)
	              {
	                  this.pendingCard.rows = this.currentCard.rows;
	                  ArrayList localArrayList4 = this.pendingCard.cards;
	                  ArrayList localArrayList2 = this.pendingCard.tags;
	                  this.currentCard.setLists(localArrayList4, localArrayList2);
	              }
	              this.viewCore.addDeck(this.currentCard);
	          }
	          break;
    	}
    	if (i == 11)
    	    this.inTemplate = false;
    	break;
    case 65536:
    	// Pops exactly the fonts that the matching start tags pushed.
    	if (i == 65549 || i == 65550 || i == 65551 || i == 65552
				|| i == 65555 || i == 65547 || i == 65546)
    		popStyle();
    	else if (i == 65544)
    	{
    		// </p> drops the innermost alignment and background and starts a new line.
    		popAlignment();
    		popValue();
    		startBreak(0, 0);
    	}
      break;
    case 196608:
      if (i == 196613)
      {
          if (this.selectTag != null)
          {
              // Select width is the widest option label + 10, at least a quarter of the content
              // width and at most the content width minus 3. With content width 240, 30 becomes 60
              // and 300 becomes 237.
              int i1 = this.optionWidth;
              if (i1 < this.currentWebView.getContentWidth() >> 2)
                  i1 = this.currentWebView.getContentWidth() >> 2;
              int j = this.currentWebView.getContentWidth() - 3;
              if (i1 <= j)
                  j = i1;
              int i2 = currentStyle().getSize() + 4;
              String localObject = this.selectTag.wapSession.getValue();
              // without a value, ivalue holds 1-based option indexes
              int byIndex = 0;
              if (localObject == null)
              {
                  localObject = this.selectTag.wapSession.getIValue();
                  byIndex = 1;
              }
              int m = 0;
              // An option matches when the text contains its value or, in index mode, its 1-based
              // number: ivalue "2" selects option index 1. A single select keeps the last match,
              // and with no match option 0 is chosen.
              if (localObject != null)
              {
            	  ArrayList localArrayList1 = this.selectTag.getListeners();
            	  ArrayList localArrayList2 = this.selectTag.getValues();
            	  localArrayList2.clear();
            	  for (int n = 0; n < this.selectTag.getOptionCount(); n++)
            	  {
            		  WapPageHolder localWapPageHolder = (WapPageHolder)localArrayList1.get(n);
            		  if (localWapPageHolder != null)
            		  {
            			  if (byIndex != 0)
            			  {
            				  if (localObject.indexOf(String.valueOf(n + 1)) != -1)
            				  {
            					  if (this.selectTag.enabled)
            						  localArrayList2.add(Integer.valueOf(n));
            					  else
            						  this.selectTag.setSelectedIndex(n);
            					  m = 1;
            				  }
            			  }
            			  else
            			  {
                              String localObject4 = localWapPageHolder.getValue();
                              if ((localObject4 != null) && (localObject.indexOf(localObject4) != -1))
                              {
                                  if (this.selectTag.enabled)
                                      localArrayList2.add(Integer.valueOf(n));
                                  else
                                      this.selectTag.setSelectedIndex(n);
                                  m = 1;
                              }
            			  }
            		  }
            	  }
            	  if (m == 0)
            		  if (this.selectTag.enabled)
            			  localArrayList2.add(Integer.valueOf(0));
            		  else
            			  this.selectTag.setSelectedIndex(0);
              }
              else
              {
            	  // Without value or ivalue, a stored variable picks the option with that label.
            	  // Otherwise option 0 is chosen and the first option's value is stored under the
            	  // select's name.
            	  String localObject2 = this.viewCore.getVariable(this.selectTag.wapSession.getName());
            	  ArrayList localArrayList = this.selectTag.getListeners();
            	  if ((localObject2 != null) && (localObject2.length() > 0))
            		  selectOption(this.selectTag, localObject2);
            	  else
            	  {
            		  WapPageHolder localObject3 = (WapPageHolder)localArrayList.get(0);
            		  if (localObject3 != null)
            			  this.viewCore.setVariable(this.selectTag.wapSession.getName(), localObject3.getValue());
            		  if (this.selectTag.enabled)
            			  this.selectTag.getValues().add(Integer.valueOf(0));
            	   	  else
            			  this.selectTag.setSelectedIndex(0);
            	  }
              }
              this.selectTag.kind = 3;
              // The select is laid out only now, after every option has widened optionWidth, and
              // it is returned through addTag below.
              ensureSpace(j);
              this.selectTag.setXValue(this.cursorX);
              this.selectTag.setYValue(this.cursorY);
              this.selectTag.setWidth(j);
              this.selectTag.setHeight(i2);
              if (this.lineHeight < i2)
                  this.lineHeight = i2;
              this.cursorX += j + 5;
              localTableItem = this.selectTag;
          }
          this.selectTag = null;
          break;
      }
      // A table row ends its line, and so does a form.
      if (i == 196630)
          newLine(0, 0);
      else if (i == 196628)
      {
          // </go> steps back to the action that held the <go>.
          if (this.currentAction != null)
              this.currentAction = this.currentAction.getParent();
      }
      else if (i == 196609)
          newLine(0, 0);
      break;
    case 262144:
      // </anchor> ends its action. The end of any link forgets the collected text runs, but the
      // anchor id stays until the next link.
      if (i == 262146)
        this.currentAction = null;
      this.elementStack.removeAllElements();
      break;
    case 327680:
      // </timer> needs nothing, while </prev> and </refresh> step back to the parent action.
      if (327682 != i)
      {
        if ((327681 != i) && (i != 327683))
        {
          if (((i == 327684) || (i == 196628) || (i == 327685)) && (this.currentAction != null))
            this.currentAction = this.currentAction.getParent();
          break;
        }
        // An onpick action that closes inside a select becomes the action of the last option.
        if ((this.currentAction != null) && (this.currentAction.getType() == 6) && (this.selectTag != null))
        {
          WapPageHolder localWapPageHolder = (WapPageHolder)this.selectTag.getListeners().get(this.selectTag.getOptionCount() - 1);
          if (localWapPageHolder != null)
          {
            this.selectTag.setOpen(true);
            localWapPageHolder.setAction(this.currentAction, this.viewCore);
          }
        }
        if ((i == 327683) && (this.pendingInput != null))
        {
          // a <do> whose only action is <noop> is not shown
          ArrayList localArrayList5 = this.pendingInput.wapSession.getAction().getChildren();
          if ((localArrayList5 != null) && ((localArrayList5.size() != 1) || (((WapAction)localArrayList5.get(0)).getType() != 4)))
          {
            // A shown button moves the cursor by its width and grows the line; a null child list
            // hides it as well.
            this.cursorX += this.pendingInput.getWidth();
            if (this.lineHeight < this.pendingInput.getHeight())
              this.lineHeight = this.pendingInput.getHeight();
            addTag(this.pendingInput);
          }
          this.pendingInput = null;
        }
        // </onevent> and </do> always end the current action.
        this.currentAction = null;
      }
      break;
    default:
      break;
    }
    // Null except after </select>, and addTag ignores null.
    addTag(localTableItem);
  }

  /**
   * Pushes the tag's code before dispatching, so each handler sees itself on top of tagStack and
   * its parent below it. Unknown codes are pushed too, which keeps the stack in step with the end
   * tags.
   */
  public void handleStartTag(String namespace, String tagName, AttributeMap attributes)
  {
    if ((this.currentWebView != null) && (tagName != null))
    {
      int i = tagCode(tagName);
      pushTagType(i);
      TagItem localTagItem = null;
      switch (tagGroup(i))
      {
      default:
        break;
      case 0:
        localTagItem = handleWmlTag(namespace, i, attributes);
        break;
      case 65536:
        localTagItem = handleStyleTag(namespace, i, attributes);
        break;
      case 131072:
        localTagItem = handleImageTag(namespace, i, attributes);
        break;
      case 196608:
        localTagItem = handleFormTag(namespace, i, attributes);
        break;
      case 262144:
        localTagItem = handleAnchorTag(namespace, i, attributes);
        break;
      case 327680:
        localTagItem = handleEventTag(namespace, i, attributes);
      }
      // Whatever the handler returns is laid out through addTag.
      addTag(localTagItem);
    }
  }

  public int currentTagType()
  {
    if (!this.tagStack.isEmpty())
      return ((Integer)this.tagStack.peek()).intValue();
    return -1;
  }

  /**
   * Places a text node according to the innermost open element. Any exception is logged and
   * swallowed, so a failing node can leave the layout partly updated.
   */
  public void handleText(String paramString)
  {
    if (this.currentWebView != null)
    {
      if (paramString.length() == 0)
        return;
      try
      {
        Font localFont = currentStyle();
        int i = localFont.getSize();
        int j = localFont.measureText(paramString);
        int k = localFont.measureChar('字');
        // The line grows to the font size before dispatch, even when the text is then dropped.
        if (this.lineHeight < i)
          this.lineHeight = i;
        int m = currentTagType();
        switch (tagGroup(m))
        {
        case 0:
          // Text in <title> sets the card title.
          if (m == 14)
          {
        	  this.currentCard.title = paramString;
        	  break;
          }
          // Text directly inside other structure elements, such as <body>, is dropped.
          if (m != 12)
            break;
          // text directly inside <card> is laid out like ordinary text
        default:
            // Inside a link, text in style tags (codes 65537 to 65574) becomes link runs; any
            // other text, including text in unknown tags, becomes plain text. Example:
            // <a><b>x</b></a> gives a link run.
            if ((m >= 65537) && (m <= 65574) && (insideAnchor()))
                addTextRun(paramString, k, localFont);
            else
                addText(paramString);
            break;
        // Text inside image and event tags is ignored.
        case 131072:
        case 327680:
            break;
        case 196608:
        	// Option text replaces the empty label that <option> added and widens the select to
        	// the text width + 10.
        	if (m == 196615)
        	{
        	  if (this.selectTag != null)
        	  {
                int n = this.selectTag.getOptionCount();
        	    if (n > 0)
        	    {
        		  ArrayList localArrayList = this.selectTag.getItems();
        		  localArrayList.set(n - 1, paramString);
        	    }
                if (this.optionWidth < j + 10)
                    this.optionWidth = (10 + j);
        	  }
        	  break;
        	}
            addText(paramString);
            break;
        // Text directly inside <a> or <anchor> becomes a link run.
        case 262144:
            addTextRun(paramString, k, localFont);
            break;
        }
        addTag(null);
        return;
      }
      catch (Exception localException)
      {
    	  WapUtils.log("WapTagHandler", "characters(): Exception=" + localException);
      }
    }
  }

  public int popTagType()
  {
    if (!this.tagStack.isEmpty())
      return ((Integer)this.tagStack.pop()).intValue();
    return -1;
  }

  public void popStyle()
  {
    if ((this.styleStack != null) && (!this.styleStack.isEmpty()))
      this.styleStack.pop();
  }

  public Font currentStyle()
  {
    if ((this.styleStack != null) && (!this.styleStack.isEmpty()))
      return (Font)this.styleStack.peek();
    return this.defaultStyle;
  }

  /**
   * Prepares for a new deck: the next card becomes the current one, stored decks are dropped, and
   * later link and image ids go into the page view's link table.
   */
  public void resetTextState()
  {
      this.currentId = null;
      this.viewCore.clearDecks();
      this.nameMap = this.pageView.getLinkTable();
   }

  /**
   * Called once after the last callback. It forgets pending anchor runs and copies the template
   * into every stored card.
   */
  public synchronized void finish()
  {
    if (!this.elementStack.isEmpty())
      this.elementStack.removeAllElements();
    flushTemplate();
  }

  /**
   * Drops the handler's references; afterwards start tags and text are ignored because no web view
   * is set.
   */
  public void release()
  {
      this.defaultStyle = null;
      this.styleStack = null;
      this.alignStack = null;
      this.valueStack = null;
      this.elementStack = null;
      this.nameMap = null;
      this.tagStack = null;
      this.currentWebView = null;
      this.currentCard = null;
      this.templateCard = null;
      this.netWorker = null;
      this.targetWebView = null;
      this.viewCore = null;
  }

}
