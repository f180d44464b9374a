/*
 * Turns a server error XML payload into a WML error page and keeps it in static state shared by
 * every caller. loadErrorPage sets errorType, parses the bytes into an ErrorInfo, builds a card
 * around its description and stores it in currentPage. getErrorPage later picks between the fixed
 * errorPage and that stored page by errorType. Every log call is gated on debugEnabled.
 */
package com.qihoo360.browser.privatebrowser;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ErrorPageConfig {

    public static String TAG = "ClientErrorPage";

   
    /**
     * When false, every Log.d in this class is skipped, including the dump of the whole payload.
     */
    public static boolean debugEnabled = false; 
    /**
     * Starts at -1; getErrorPage returns currentPage only for 1 and errorPage for 0 or any other
     * value.
     */
    public static int errorType = -1;
    
    private static String errorMsg = "出错啦！";
    /**
     * The same token fills the first two paragraphs of errorPage and of every page buildErrorPage
     * makes.
     */
    private static String STR_NBSP = "@zoomi_nbsp@";
    public static String blankPage = "<?xml version=\"1.0\"?>"
            + "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" "
            + "\"http://www.wapforum.org/DTD/wml_1.1.xml\">"
            + "<wml>"
            + "<card title=\"无标题\">"
            + "</card>" + "</wml>";
    /**
     * Null until loadErrorPage runs, so getErrorPage returns null if errorType is 1 before then.
     */
    public static String currentPage;
    public static String errorPage = "<?xml version=\"1.0\"?>" + "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" "
            + "\"http://www.wapforum.org/DTD/wml_1.1.xml\">" + "<wml>" + "<card title=\"出错啦！\">"
            + "<p>" + STR_NBSP + "<br/></p>" + "<p>" + STR_NBSP + "<br/></p>" + "</card>" + "</wml>";

    
    /**
     * Returns null when the parser throws; otherwise an ErrorInfo whose fields stay null for tags
     * that never appear. Tags match at any depth, and a repeated tag overwrites the earlier value.
     */
    private static ErrorInfo parseErrorXml(byte[] data) {
        XmlPullParser parser = Xml.newPullParser();
        // new String uses the platform default charset; the trim drops leading whitespace, which
        // would otherwise come before the XML declaration and make it invalid.
        String dataString = new String(data);
        if (debugEnabled) {
            Log.d(TAG, "dataString = " + dataString);
        }
        StringReader reader = new StringReader(dataString.trim());
        ErrorInfo errorInfo = null;
        try {
            parser.setInput(reader);
            int event = parser.getEventType(); // 获得事件类型
            errorInfo = new ErrorInfo();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT: // 判断当前事件是否是文档开始事件
                        if (debugEnabled) {
                            Log.d(TAG, "Start document ");
                        }
                        break;

                    case XmlPullParser.START_TAG: // 判断当前事件是否是标签元素开始事件
                        if (debugEnabled) {
                            Log.d(TAG, "Start tag = " + parser.getName());
                        }

                        String tag = parser.getName();
                        // nextText reads up to the element's end tag and throws if the element
                        // holds child elements, which makes the whole parse return null.
                        if (tag.equals("code")) {
                            errorInfo.code = parser.nextText();
                            logField("code", errorInfo.code);
                        } else if (tag.equals("name")) {
                            errorInfo.name = parser.nextText();
                            logField("name", errorInfo.name);
                        } else if (tag.equals("description")) {
                            errorInfo.description = parser.nextText();
                            logField("description", errorInfo.description);
                        } else if (tag.equals("etype")) {
                            errorInfo.type = parser.nextText();
                            logField("etype", errorInfo.type);
                        } else if (tag.equals("navigation")) {
                            // Only the first attribute named "name" is kept; the element text
                            // becomes the URL, so <navigation name="home">target</navigation>
                            // gives navigationName "home" and navigationUrl "target".
                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String name = parser.getAttributeName(i);
                                if (name.equals("name")) {
                                    errorInfo.navigationName = parser.getAttributeValue(i);
                                    break;
                                }
                            }
                            errorInfo.navigationUrl = parser.nextText();
                            logField("navigation", errorInfo.navigationName);
                            logField("navigation url", errorInfo.navigationUrl);
                        }
                        break;

                    case XmlPullParser.END_TAG: // 判断当前事件是否是标签元素结束事件
                        if (debugEnabled) {
                            Log.d(TAG, "End tag = " + parser.getName());
                        }
                        break;

                    case XmlPullParser.TEXT: // 判断当前事件是否是标签的文本事件
                        if (debugEnabled) {
                            Log.d(TAG, "Text = " + parser.getText());
                        }
                        break;
                }
                event = parser.next(); // 进入下一个元素
            }
            if (debugEnabled) {
                Log.d(TAG, "End document ");
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        
        return errorInfo;
    }

    public static String getErrorPage() {
        switch (errorType) {
            case 0:
                return errorPage;
            
            case 1:
                return currentPage;
                
            default:
                return errorPage;
        }
    }
    
    /**
     * Of all the fields only description reaches the page; a null info or a null description gets
     * a default text, so this always returns a string. TextUtils.htmlEncode escapes markup
     * characters, so a description "a<b" appears as "a&lt;b" and cannot add tags to the card.
     */
    private static String buildErrorPage(ErrorInfo ei) {
        String t = null;
        if (ei == null) {
            ei = new ErrorInfo();
            ei.description = "Server unkown errror!";
            ei.code = "Unkown error code!";
            ei.name = "Unkown name!";
            ei.type = "Unkown error type!";
            ei.navigationName = "Unkown navigation name!";
            ei.navigationUrl = "Unkown navigation url!";   
        }
        if (ei.description == null) {
            ei.description = "Server unkown errror!";
        }
        t = "<?xml version=\"1.0\"?>" + "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" " + "\"http://www.wapforum.org/DTD/wml_1.1.xml\">" + "<wml>" + "<card title=\"" + errorMsg + "\">"
        + "<p>" + STR_NBSP + "<br/></p>" 
        + "<p>" + STR_NBSP + "<br/></p>" + "<p>" + TextUtils.htmlEncode(ei.description) + "</p>" + "</card>" + "</wml>";
        
        return t;
    }

    /**
     * Order matters: errorType is set before parsing, and currentPage is replaced on every call.
     * The return value is the fixed errorPage; the built page is reached through getErrorPage when
     * errorType is 1.
     */
    public static String loadErrorPage(byte[] data, int type) {
        errorType = type;
        ErrorInfo ei = parseErrorXml(data);
        currentPage = buildErrorPage(ei);
        if (currentPage == null) {
            currentPage = errorPage;
        }
        if (debugEnabled) {
            Log.d(TAG, "WML = " + currentPage);
        }
        return errorPage;
    }

    /**
     * Switches which page getErrorPage returns without parsing or rebuilding anything.
     */
    public static void setErrorType(int type) {
        errorType = type;
    }

    private static void logField(String prefix, String value) {
        if (debugEnabled) {
            Log.d(TAG, prefix + " = " + value);
        }
    }
}
