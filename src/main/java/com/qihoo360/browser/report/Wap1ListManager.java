/*
 * Keeps the wap1 list file in the app's files directory up to date. init registers the singleton
 * with OperationConfig as the parser for "wap1list". Each non-null object passed to parse then
 * triggers a download whose body replaces "wap1Server.txt", after which WebFrame reloads the
 * lists. init must run before parse, since parse needs the stored context for file paths.
 */
package com.qihoo360.browser.report;

import android.content.Context;
import android.util.Log;

import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.privatebrowser.crypto.PageRequest;
import com.qihoo360.browser.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class Wap1ListManager
implements ConfigParser {
	private static Wap1ListManager instance = null;
	
	private Wap1ListManager() {
		
	}
	
	public static synchronized Wap1ListManager getInstance() {
		if (instance == null) {
			instance = new Wap1ListManager();
		}
		
		return instance;
	}
	
	private Context context = null;
	
	public void init(Context c) {
		context = c;
		OperationConfig.getInstance().registerParser("wap1list", this);
	}

	/**
	 * The JSON content is never read; a non-null object only triggers the download. Returns false
	 * on every path.
	 */
	@Override
	public boolean parse(JSONObject jobj) {
		if (jobj != null) {
            Log.d("existInWapOneList", "need update wap1 list");
			PageRequest p = PageRequest.create("-1", null, "m", "clientsource");
			p.setHeader("x-Type", "wap1list");
			try {
				final int status = p.getIntHeader("Status", 0);
				switch (status) {
				case 200:
				{
					OutputStream os = null;
					File fTmp = null;
					try {
						int contentLength = p.getIntHeader("Content-Length", 0);
						byte[] responseData = p.getResponse().readBytes(contentLength);
						if (null !=  responseData) {
							// write to a temporary file first, then swap it in
							fTmp = new File(context.getFilesDir(), "wap1Server.txt.tmp");
							// An old temp file that cannot be deleted aborts the update, leaving
							// the current list untouched.
							if (fTmp.exists()) {
								if (!fTmp.delete()) {
									return false;
								}
							}
							fTmp.createNewFile();
							os = new FileOutputStream(fTmp);
							os.write(responseData);
							os.flush();
							os.close();
							os = null;
							
							File fWapLists = new File(context.getFilesDir(), "wap1Server.txt");
							// If the existing list cannot be deleted, the update stops and the new
							// data stays only in the temp file.
							if (fWapLists.exists()) {
								if (!fWapLists.delete()) {
									return false;
								}
							}
							
							fTmp.renameTo(fWapLists);
							WebFrame.loadWapLists(context, true);
				            Log.d("existInWapOneList", "update ok: " + responseData.length + " bytes");
						}
					} catch (Exception e) {
			            Log.d("existInWapOneList", "update fail:" + e.getMessage());
					} finally {
						IoUtils.close(os);
					}
				}
				break;

				default:
					break;
				}
			} catch (IOException e) {
	            Log.d("existInWapOneList", "update fail:" + e.getMessage());
			} finally {
				// Closes the request whatever the outcome, including non-200 statuses and IO
				// failures.
				p.close();
			}
		}
		
		return false;
	}	
}
