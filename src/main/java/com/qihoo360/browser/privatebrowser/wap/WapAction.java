/*
 * Models one step of WAP page handling as a typed action that may own child actions. execute runs
 * every child first, in insertion order, and then runs this action's own branch, chosen by its
 * type byte. Because of that order, type 7 and 8 children can push their entries into the parent's
 * cookies or form fields before the parent uses them. Request-sending branches resolve the URL,
 * encode form fields into a GET query or a UTF-8 POST body, and queue a WapPageRequest on the
 * browser. Cookies are either written to browser variables at once or handed to the browser as a
 * pending type-10 action.
 */
package com.qihoo360.browser.privatebrowser.wap;

import com.qihoo360.browser.privatebrowser.WapViewCore;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 页面处理流程中的各种动作事务.
 */
public class WapAction {
	/**
	 * Maps form field name to value; addFormField stores a null value as "" and ignores a null
	 * name.
	 */
	private Hashtable formFields;
	/**
	 * Maps cookie name to value, filled by addCookie, setCookies or type-7 children; it is set to
	 * null once the entries are applied or queued, so each set is used once.
	 */
	private Hashtable cookies;

	private boolean isPost;
	private String url;
	private boolean sendReferer;
	private String timerValue;
	private String timerName;

	// 安排子事务与数据传递。子事务在主事务之前执行。
	private ArrayList children = null;
	private WapAction parent;

	private byte type;
	private WapViewCore browser;
	private ZoomiWebView webView;

	/**
	 * The web view is taken from the browser here; addChild later gives a child the parent's view
	 * instead.
	 */
	public WapAction(byte actionType, WapViewCore browser) {
		this.type = actionType;
		this.browser = browser;
		webView = browser.getWebView();
	}

	// ===========business execution============

	private void sendRequest() {
		// Cookies are queued before the URL check, so they are handed off even when there is no
		// URL to request.
		queueCookieTask();
		if (url == null || webView == null) {
			return;
		}
		try {
			if (url.indexOf("://") < 0) {
				URL context = new URL(this.webView.getUrl());
				url = new URL(context, url).toString();
			}
		} catch (Exception e) {
		}
		String reqUrl = browser.expandAll(url);
		byte[] c = null;
		if (formFields != null) {
			Enumeration enumeration = formFields.keys();
			String tempForm = "";
			while (enumeration.hasMoreElements()) {
				String key = (String) enumeration.nextElement();
				String value = WapUtils.urlEncode((String) formFields.get(key));
				if (value == null)
					value = "";
				// Each pair gets a leading "&", e.g. {a=1} builds "&a=1", and the substring below
				// drops the first "&" to give "a=1"; Hashtable enumeration decides the pair order.
				tempForm = tempForm.concat("&").concat(WapUtils.urlEncode(key))
						.concat("=").concat(value);
			}
			tempForm = tempForm.substring(1);
			if (!isPost) {
				// 构建GET的查询字串，不能放在请求的正文中。
				int question = reqUrl.indexOf("?");
				// Examples: "x" becomes "x?a=1", "x?" becomes "x?a=1", and "x?b=2" becomes
				// "x?b=2&a=1".
				if (question == -1) {
					reqUrl = reqUrl.concat("?");
				} else if (!reqUrl.endsWith("&")
						&& question != reqUrl.length() - 1) {
					reqUrl = reqUrl.concat("&");
				}
				reqUrl = reqUrl.concat(tempForm);
			} else {
				// 将查询字串放在正文
				try {
					c = tempForm.getBytes("UTF-8");
				} catch (Exception e) {
					// Falls back to the platform default charset if UTF-8 encoding throws.
					c = tempForm.getBytes();
				}
			}
		} else if (isPost) {
			// Without fields no body is built, so isPost is cleared to match the GET sent below.
			isPost = false;
		}
		WapPageRequest pageReq = null;
		if (browser != null) {
			pageReq = new WapPageRequest();
			pageReq.isDownload = false;
			pageReq.url = reqUrl;
			pageReq.baseUrl = reqUrl;
			pageReq.content = c;
			// With sendReferer set, the base URL of the loader's current request is passed as
			// redirectUrl.
			if (sendReferer) {
				WapNetWorker pc = browser.getLoader();
				if (pc != null) {
					pageReq.redirectUrl = pc.getRequest().baseUrl;
				}
			}
			// The referrer field carries the method, and it is "POST" only when a body was built.
			if (c != null && isPost) {
				pageReq.referrer = "POST";
			} else {
				pageReq.referrer = "GET";
			}
			browser.queueRequest(pageReq);
		}
	}

	/**
	 * Writes each cookie straight into the browser's variables and then clears them; without a web
	 * view the cookies are kept.
	 */
	private void sendCookies() {
		if (cookies != null) {
			if (webView != null) {
				Enumeration enumeration = cookies.keys();
				while (enumeration.hasMoreElements()) {
					String key = (String) enumeration.nextElement();
					String value = (String) cookies.get(key);

					browser.setVariable(key, value);
				}
				cookies = null;
			}
		}
	}

	/**
	 * Defers cookies by wrapping them in a new type-10 action that has no URL, so its dispatch
	 * calls sendCookies. That action is handed to the browser as the pending action, and this
	 * action then drops its reference.
	 */
	private void queueCookieTask() {
		if (cookies != null) {
			if (webView != null) {
				WapAction setCookieAction = new WapAction(
						(byte) 10, webView.getWapViewCore());
				setCookieAction.setCookies(cookies);
				setCookieAction.setWebView(webView);
				browser.setPendingAction(setCookieAction);
				cookies = null;
			}
		}
	}

	// ==============getters/setters=================
	/**
	 * 获得动作类型
	 */
	public byte getType() {
		return type;
	}

	public void setWebView(ZoomiWebView webView) {
		this.webView = webView;
	}

	public void setParent(WapAction p) {
		this.parent = p;
	}

	public void setUrl(String s) {
		this.url = s;
	}

	// =============cookies or form fields==============
	/**
	 * 添加一条Cookie
	 * 
	 * @param key
	 * @param value
	 */
	public void addCookie(String key, String value) {
		if (cookies == null) {
			cookies = new Hashtable();
		}
		if (key != null)
			cookies.put(key, (value == null ? "" : value));
	}

	public void setCookies(Hashtable v) {
		cookies = v;
	}

	public void setPost(boolean isPost) {
		this.isPost = isPost;
	}

	public WapAction getParent() {
		return parent;
	}

	/**
	 * A null child is skipped, though the list is still created; an added child gets this action
	 * as parent and shares its web view.
	 */
	public void addChild(WapAction action) {
		if (children == null) {
			children = new ArrayList();
		}
		if (action != null) {
			action.setParent(this);
			action.setWebView(this.webView);
			children.add(action);
		}
	}

	public void setTimerValue(String s) {
		this.timerValue = s;
	}

	/**
	 * 添加一个表单字段
	 * 
	 * @param key
	 * @param value
	 */
	protected void addFormField(String key, String value) {
		if (formFields == null) {
			formFields = new Hashtable();
		}
		if (key != null)
			formFields.put(key, (value == null ? "" : value));
	}

	public void setSendReferer(boolean v) {
		this.sendReferer = v;
	}

	public ArrayList getChildren() {
		return children;
	}

	public void setTimerName(String s) {
		this.timerName = s;
	}

	public final void execute() {
		runChildren();

		dispatch();
	}

	protected void dispatch() {
		switch (this.type) {
		case 1: {
			sendRequest();
		}
			break;
		// 处理：设置Cookie
		case 2: {
			sendCookies();
			if (browser != null) {
				browser.syncTextInputs();
				browser.scheduleAction((byte) 2);
				browser.layoutPage(browser.getCurrentPage());
			}
		}
			break;
		case 3: {
			// Cookies become the pending action first; action 11 is then scheduled and the pending
			// action is run straight away.
			queueCookieTask();
			if (browser != null) {
				browser.scheduleAction((byte) 11);
				browser.runPendingAction();
			}
		}
			break;
		// 处理：把参数传给父动作，作为Cookie或表单字段
		case 7:
		case 8: {
			if ((cookies != null || formFields != null) && webView != null
					&& parent != null) {
				// When both maps exist, only cookies are copied. Keys containing "$" go through
				// expandVariables and values through expandAll; an expanded null value becomes "".
				Hashtable fields = (cookies != null) ? cookies : formFields;

				Enumeration enumeration = fields.keys();
				while (enumeration.hasMoreElements()) {
					String key = (String) enumeration.nextElement();
					String value = (String) fields.get(key);
					if (key.indexOf("$") != -1) {
						key = browser.expandVariables(key);
						if (key == null) {
							key = null;
						}
					}
					if (value != null && value.indexOf("$") != -1) {
						value = browser.expandAll(value);
						if (value == null) {
							value = "";
						}
					}
					if (key != null) {
						// Type 8 adds to the parent's form fields and type 7 to its cookies; a
						// null key is dropped.
						if (type == 8)
							parent.addFormField(key, value);
						else
							parent.addCookie(key, value);
					}
				}
			}
		}
			break;
		// 处理：URL跳转
		case 10:
		case 11: {
			// With an empty URL the cookies are applied now; otherwise sendRequest queues them and
			// requests the page.
			if (url == null || url.length() <= 0) {
				sendCookies();
			} else {
				sendRequest();
			}
		}
			break;
		// 处理：定时器（<timer>）
		case 12: {
			if (timerName != null) {
				// The timer's variable is always set to "0".
				addCookie(timerName, "0");
			}
			// With a URL, cookies (including the timer variable) are queued, and the expanded URL
			// is loaded directly through the web view rather than queued as a request.
			if (url != null) {
				queueCookieTask();
				if (browser != null && webView != null) {
					String timerUrl = browser.expandAll(url);
					webView.loadWapUrl(timerUrl, 1025, false);
				}
			} else {
				sendCookies();
			}
		}
			break;
		}
	}

	/**
	 * Returns -1 unless this is type 12 with a non-negative integer. timerValue takes precedence
	 * over timerName. Example: "2" gives 200. Text containing "(" is evaluated only when a web view
	 * is set.
	 */
	public int getTimerDelay() {
		if (type == 12) {
			String value = null;
			if (timerValue != null) {
				value = timerValue;
			} else if (timerName != null) {
				// Without an explicit value, the text comes from expanding the timer name.
				value = browser.expandVariables(timerName);
			}
			if (value != null) {
				if (value.indexOf("(") != -1) {
					if (this.webView != null)
						value = browser.expandVariables(value);
				}
				if (value != null) {
					try {
						// Non-numeric text throws and is caught, and negative numbers fall
						// through; both give -1, e.g. "abc" or "-3".
						int tenths = Integer.parseInt(value);
						if (tenths >= 0) {
							return tenths * 100;
						}
					} catch (Exception e) {
					}
				}
			}
		}
		return -1;
	}

	protected void runChildren() {
		if (children != null) {
			// Children run in insertion order, and each child's execute runs its own children
			// first, so nested actions execute depth-first.
			int size = children.size();
			for (int i = 0; i < size; i++) {
				WapAction childAction = (WapAction) children.get(i);
				childAction.execute();
			}
		}
	}
}
