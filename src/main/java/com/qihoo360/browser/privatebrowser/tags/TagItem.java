package com.qihoo360.browser.privatebrowser.tags;

import com.qihoo360.browser.privatebrowser.Item;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;
import com.qihoo360.browser.privatebrowser.wap.WapPageHolder;

import java.io.DataOutputStream;

import app.ui.render.Painter;

/**
 * WML标签基类，对应每一个entry的具体项<p/>
 * 是由item包括的，item又是由entry包括<p/>
 */
public class TagItem implements Comparable {
 
  public static int typeText;      //文本
  public static int typeImage;     //图片
  public static int typeSelect;    //选择
  public static int typeOption;    //选项
  public static int typeInput;     //输入
  public static int typeButton;    //按钮
  public static int typeLink;      //连接
  public static int typeMarquee;   //活动文字
  public static int typeFrame;     //框架
  public static int typeTable;     //表格
  
  /** WAP layout: the row (line) the tag is placed on */
  public int lineIndex;
  /** WAP layout: its row's alignment (4 as placed, 8 right, 1 centred) */
  public int align;

  public WapPageHolder wapSession;
  /** 是否隐藏 */
  protected boolean hidden = false;
  /** 一般情况下在item中的序列 */
  public int tagIndex = -1;
  /** 局部X坐标相对于Card起，非Box */
  public short xValue;
  /** 局部Y坐标相对于Card起，非Box */
  public int yValue;
  /** 宽 */
  private short width;
  /** 高 */
  private short height;
  /** 是否焦点 */
  private boolean focused;
  /** 是否可见,意思是不可见可能不需要设置bound（不可见大多也不需要获得焦点）*/
  private boolean visible;
  /** 解析到的序列<p/>是在tag数组中的序列*/
  private int sequence;
  /** 索引分组编号 */
  public int itemId = -1; 
  /** 数层 */
  protected int depth = 0;
  /** Z轴索引值 */
  public int zOrder = 0;
  /** 所在的Item */
  public Item item = null;  // 自己所属的item

  /** 属性标志位 */
  public byte flags =  0;
  /** WAP layout: 0 text, 1 link image, 2 link or button, 3 form control */
  public int kind;
  /** WAP layout: the group (link or control) the tag belongs to */
  public int linkId;

  /**
   * 标准初始化
   */
  public TagItem() {
    this(-1,0);
  }

  /**
   * @param id int 分组ID
   */
  public TagItem(int id,int dep) {
    focused = false;
    visible = false;
  }

  /**
   * @param other final TagItem 要比较的item
   * @return int (this-other).y,(this-other).x 
   */
  public int compareByPosition(final TagItem other) {
    int value = yValue - other.yValue;
    return value == 0 ? xValue - other.xValue:value;
  }

  public Item getItem(ZoomiWebView view) {
    return item;
  }
  
  /**
   * 进行渲染 
   * @param view ZoomiWebView 
   * @param styleType byte item类型 
   * @param painter 画笔
   */
  public void render(ZoomiWebView view, byte styleType,Painter painter) {
    renderAt(view, getXValue(), getYValue(), false, styleType,painter);
  }

  /**
   * 定位，然后进行渲染
   * @param view ZoomiWebView 
   * @param xValue int DOM结构中TagItem的绝对坐标X值
   * @param yValue int DOM结构中TagItem的绝对坐标Y值
   * @param styleType byte item类型
   * @param painter 画笔 
   */
  public void renderAt(ZoomiWebView view, int xValue, int yValue,
                       boolean hover, byte styleType,Painter painter) {

    if (item != null) {
      item.setVisibleStyle(styleType);
      item.setBounds(xValue, yValue, getWidth(), getHeight(),painter);
    }
  }
  
  /**
   * 写入指定输出流
   */
  public void writeTo(DataOutputStream dataOutputStream) {
    
  }
  public void setSequence(int value) {
    sequence = value;
  }

  /**
   * 解决getID的问题
   * @param view ZoomiWebView
   * @return int 默认的id为-1
   */
  public int resolveItemId(ZoomiWebView view) {
    return item != null ? item.index : itemId;
  }
  /**
   * @param value boolean
   */
  public void setVisible(boolean value) {
    this.visible = value;
  }

  public int compareTo(Object obj) {
    final TagItem tagItem = (TagItem) obj;
    return compareByPosition(tagItem);
  }
  
  public void setFocused(boolean value) {
    this.focused = value;
  }
  
  public void setHidden(boolean value) {
    this.hidden = value;
  }
  
  public void setDepth(int value) {
    this.depth = value;
  }
  
  /**
   * @param value int
   */
  public final void setXValue(int value) {
    this.xValue = (short) value;
  }
  
  /**
   * @param value int
   */
  
  public final void setYValue(int value) {
    this.yValue = value;
  }
  /**
   * @param value int
   */
  
  public final void setWidth(int value) {
    this.width = (short) value;
  }
  /**
   * @param value int
   */
  public final void setHeight(int value) {
    this.height = (short) value;
  }
  /**
   * @return boolean
   */
  public boolean isVisible() {
    return this.visible;
  }
  /**
   * @return boolean
   */
  
  public boolean isFocused() {
    return this.focused;
  }
  
  /**
   * @return int
   */
  
  public int getSequence() {
    return this.sequence;
  }
  
  /**
   * 获得横坐标值
   * @return short
   */
  
  public final short getXValue() {
    return this.xValue;
  }
  
  /**
   * @return int
   */
  
  public final int getYValue() {
    return this.yValue;
  }
  
  /**
   * 获得宽度值
   * @return short
   */
  
  public final short getWidth() {
    return this.width;
  }
  
  /**
   * 获得高度值
   * @return short
   */
  
  public final short getHeight() {
    return this.height;
  }

  /**
   * @return String
   */
  
  public String toString() {
    final StringBuffer buff = new StringBuffer();
    buff.append("itemId=" + itemId +
               ",xValue=" + xValue +
               ",yValue=" + yValue +
               ",wValue=" + width +
               ",hValue=" + height +
               " [" + getClass().getName() + "]");
    return buff.toString();
  }
}
