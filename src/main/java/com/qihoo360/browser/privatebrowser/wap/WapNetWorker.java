/*
 * Runs one WAP page load on its own thread: start() clears the cancel flag and run() picks
 * loadWml, loadContent for built-in pages, or loadPage by docType. Every network call goes through
 * fetch, which adds headers, proxy and cookies, follows 301/302/303 itself and hands back the open
 * response for parsing into viewCore. After a page is parsed, its images come in one batched POST
 * and then one request per image still missing. The HTTP client is borrowed from ConnectionPool
 * and returned by releaseHttpClient; cancellation is a flag read under lock between steps.
 */
package com.qihoo360.browser.privatebrowser.wap;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.CookieManager;

import com.qihoo360.browser.privatebrowser.CachedImage;
import com.qihoo360.browser.privatebrowser.SaveTrafficPage;
import com.qihoo360.browser.privatebrowser.ErrorPageConfig;
import com.qihoo360.browser.privatebrowser.IntHashMap;
import com.qihoo360.browser.privatebrowser.WapViewCore;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;
import com.qihoo360.browser.privatebrowser.crypto.ConnectionPool;
import com.qihoo360.browser.privatebrowser.crypto.PageRequest;
import com.qihoo360.browser.util.StreamUtils;
import com.qihoo360.browser.privatebrowser.tags.PictureTag;
import com.qihoo360.browser.privatebrowser.tags.TagItem;
import com.qihoo360.browser.util.HostConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

public class WapNetWorker implements Runnable {
	private WapViewCore viewCore;
	private WapCookieManager cookieManager;
	private WapPageRequest request;
	private ZoomiWebView webView;
	/**
	 * Starts true, so nothing loads until start() clears it; it is read and written only while
	 * holding lock.
	 */
	private boolean cancelled = true;
	/**
	 * Borrowed from ConnectionPool in fetch and handed back by releaseHttpClient; null whenever no
	 * client is held.
	 */
	private HttpClient client = null;
	private Thread worker = null;
	private Object lock = new Object();

	public WapNetWorker(WapViewCore viewCore) {
		this.viewCore = viewCore;
		this.webView = viewCore.getWebView();
		this.cookieManager = viewCore.getCookieManager();
	}

	/**
	 * search text in bytes
	 * 
	 * @param data
	 *            bytes
	 * @param offset
	 *            start search offset
	 * @param totalLen
	 *            end of the search range
	 * @param searchText
	 *            search text
	 * @return location in bytes if text found, otherwise -1
	 */
	private static int indexOfBytes(byte[] data, int offset, int totalLen,
			String searchText) {
		// Matches the default-charset bytes of searchText byte by byte from offset up to totalLen,
		// with a negative offset clamped to 0; a match that would run past totalLen ends the
		// search with -1, and an empty searchText never matches, so "\r\n\r\n" in "ab\r\n\r\n"
		// with totalLen 6 gives 2.
		if (data == null || data.length <= 0 || offset >= totalLen) {
			return -1;
		}
		if (offset < 0) {
			offset = 0;
		}
		byte[] searchBytes = searchText.getBytes();
		for (int i = offset; i < totalLen; ++i) {
			for (int j = 0; j < searchBytes.length; ++j) {
				if (i + j == totalLen) {
					return -1;
				}
				if (data[i + j] != searchBytes[j]) {
					break;
				}
				if (j == searchBytes.length - 1) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Reads exactly length bytes in chunks of at most 4096; a stream that ends early throws
	 * EOFException, which fails the whole batch, and a length of 0 gives an empty array.
	 */
	private static byte[] readSegment(InputStream in, int length)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
			if (n == -1) {
				throw new EOFException();
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * viewCore resolves the URL only while a web view is attached; otherwise it passes through
	 * unchanged.
	 */
	private String rewriteUrl(String url) {
		if (this.webView != null) {
			url = viewCore.resolveUrl(url);
		}
		return url;
	}

	/**
	 * Returns the positions, as boxed Integers, of clickable images without data; both download
	 * passes look these positions up again in the same images list. Null for a null or empty list,
	 * an empty Vector when every image is loaded or unclickable.
	 */
	private static Vector collectPendingImages(ArrayList images) {
		if (images == null || images.size() <= 0) {
			return null;
		}
		Vector pending = new Vector();
		for (int i = 0; i < images.size(); ++i) {
			CachedImage image = (CachedImage)images.get(i);
			if (image != null && image.clickable && (image.getData() == null)) {
				pending.addElement((Integer)i);
			}
		}
		return pending;
	}

	/**
	 * Picks a proxy by APN name: three names share one host and a fourth uses another, both on
	 * port 80; any other APN or no active network gives null, and fetch then connects without a
	 * proxy.
	 */
	public static HttpHost getProxyHost(Context context) {
		ConnectivityManager connManager = (ConnectivityManager)context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null) {
			String apnname = HostConfig.getApnName(activeNetworkInfo);
			if (apnname != null) {
				if ("cmwap".equals(apnname) || "uniwap".equals(apnname)
						|| "3gwap".equals(apnname)) {
					return new HttpHost("10.0.0.172", 80);
				} else if ("ctwap".equals(apnname)) {
					return new HttpHost("10.0.0.200", 80);
				}
			}
		}
		return null;
	}

	/**
	 * Loads an HTML-type page: fetch, parse the body into viewCore, fetch its images unless
	 * getPictureQuality() is 3, then report. The finally block calls onPageChanged on every path,
	 * including a null response.
	 */
	private void loadPage(byte docType) {
		if (isCancelled()) {
			return;
		}
		InputStream content = null;
		applyDefaultHeaders();
		HttpResponse response = fetch(request);
		boolean failed = false;
		try {
			viewCore.setProgress(0);
			if (response != null && !isCancelled()) {
				request.statusCode = response.getStatusLine().getStatusCode();
				WapUtils.log("WapNetWorker", "loadPage()-- responseCode="
						+ request.statusCode);
				HttpEntity entity = response.getEntity();
				request.contentLength = entity.getContentLength();
				// A content length of -1 (unknown) or 0 gives a 100 KB buffer size instead.
				request.bufferSize = ((int) request.contentLength);
				if (request.bufferSize <= 0) {
					request.bufferSize = 100 * 1024;
				}
				String charset;
				// Only a 200 is parsed; any other status sets progress to -1, and one of 400 or
				// more also shows error 1 in finally.
				if (request.statusCode == 200) {
					viewCore.setBaseUrl(request.baseUrl);
					content = entity.getContent();
					Header contentEncoding = entity.getContentEncoding();
					if (contentEncoding != null
							&& contentEncoding.getValue().contains("gzip")) {
						// The body is unwrapped by hand only when Content-Encoding mentions gzip,
						// matching the Accept-Encoding that applyDefaultHeaders sends.
						content = new GZIPInputStream(content);
					}
					entity.getContentType();
					charset = EntityUtils.getContentCharSet(entity);
					if (content != null) {
						WapPageParser parser = new WapPageParser(viewCore);
						parser.setTagHandler(new WapTagHandler(viewCore));
						if (this.isCancelled()) {
							failed = true;
						} else {
							parser.parse(content, charset);
							parser.finish();
							// With picture quality 3 no image is fetched; for other values a
							// failed image pass throws only for docType 2 and then ends up in the
							// IOException branch below.
							if (ZoomiWebView.getPictureQuality() != 3) {
								downloadImages(viewCore, request.callback,
										docType);
							}
							viewCore.notifyEnd();
						}
					}
				} else {
					viewCore.setProgress(-1);
				}
			} else {
				// A null response from fetch, whether cancelled, rtsp, a download, rejected or
				// failed, counts as a failed page here.
				failed = true;
			}
		} catch (IOException e) {
			failed = true;
			if (!this.isCancelled()) {
				// Errors are shown only while not cancelled, so a stop() does not end in an error
				// page.
				viewCore.showError(2, docType);
			}
		} catch (Exception e) {
			failed = true;
			WapUtils.log("WapNetWorker", Log.getStackTraceString(e));
			if (!this.isCancelled()) {
				viewCore.showError(2, docType);
			}
		} finally {
			WapUtils.closeQuietly(content);
			WapUtils.closeQuietly((OutputStream) null);
			// The client goes back to the pool before the final callbacks run.
			releaseHttpClient();
			if (!this.isCancelled() && request.statusCode >= 400) {
				viewCore.showError(1, docType);
			}
			// A response that fetch turned into a file download reports type 4 as success,
			// whatever failed says.
			if (request.isDownload) {
				viewCore.onPageChanged(true, request.url, 4);
			} else {
				viewCore.onPageChanged(!failed, request.url, docType);
			}
		}
	}

	/**
	 * Sends every pending image in one POST built by buildBatchRequest and reads the answer as
	 * records taken in the order of pendingImages: a 2-byte id, a 4-byte length, then that many
	 * bytes of an HTTP response with headers, a blank line and the body. Throws IOException on no
	 * response, on cancel or on any read error, leaving the rest to the direct pass.
	 */
	private void downloadBatchImages(WapViewCore core, SaveTrafficPage document) throws IOException {
		if (core == null || document == null) {
			return;
		}
		ArrayList images = document.getImages();
		if (images == null || images.size() <= 0) {
			return;
		}
		IntHashMap imageUrls = document.getImageUrls();
		if (imageUrls == null) {
			return;
		}
		Vector pendingImages = collectPendingImages(images);
		if (pendingImages == null || pendingImages.size() <= 0) {
			return;
		}

		// calculate progress
		int done = images.size() - pendingImages.size();
		// Progress starts from the share of images already loaded, floored at 20: 3 of 10 done
		// gives 30, 1 of 10 gives 20.
		if (done == 0) {
			core.setProgress(20);
		} else {
			int progress = done * 100 / images.size();
			if (progress <= 20) {
				progress = 20;
			}
			core.setProgress(progress);
		}
		WapPageRequest requester = new WapPageRequest();
		requester.url = PageRequest.buildUrl(this.webView.getPageId(), PageRequest.filterClick(request.url, request.baseUrl));
		requester.referrer = request.baseUrl;
		requester.content = buildBatchRequest(document, pendingImages);
		InputStream imageData = null;
		DataInputStream downLoadImgStream = null;
		HttpResponse response = requestBatchImages(requester);
		// Without a response this throws, so downloadImages decides by page type whether that
		// fails the page.
		if (response == null) {
			WapUtils.closeQuietly((InputStream) null);
			WapUtils.closeQuietly((InputStream) null);
			releaseHttpClient();
			throw new IOException("downLoadWapBatchImage()");
		}
		boolean downloadError = false;
		try {
			requester.statusCode = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			requester.contentLength = entity.getContentLength();
			requester.bufferSize = (int) requester.contentLength;
			imageData = entity.getContent();
			Header contentEncoding = entity.getContentEncoding();
			if (contentEncoding != null
					&& contentEncoding.getValue().contains("gzip")) {
				imageData = new GZIPInputStream(imageData);
			}
			downLoadImgStream = new DataInputStream(imageData);
			int updatedCount = 0;
			int size = pendingImages.size();
			// The loop ends when every pending image has had a record or the counted bytes pass
			// the announced content length; an unknown length of -1 ends it before the first
			// record. The id is read but not compared, so records are matched to images only by
			// position.
			for (int i = 0, bytesRead = 0; i < size
					&& bytesRead <= requester.contentLength; i++) {
				if (isCancelled()) {
					// cancel load data
					downloadError = true;
					break;
				}
				// progress callback
				int progress = (done + i + 1) * 100 / images.size();
				// One step per record: with 2 of 10 done and i = 0, (2 + 0 + 1) * 100 / 10 gives
				// 30.
				if (progress <= 20) {
					progress = 20;
				}
				core.setProgress(progress);
				CachedImage image = (CachedImage)images.get((Integer)pendingImages.elementAt(i));
				downLoadImgStream.readShort();
				bytesRead += 2;
				int segLength = downLoadImgStream.readInt();
				bytesRead += 4;
				if (segLength > 0) {
					WapUtils.log("WapNetWorker",
							"downLoadWapBatchImage(): segLength=" + segLength);
					byte[] retBuffer = readSegment(downLoadImgStream, segLength);
					bytesRead += segLength;
					// headerEnd is the position of the first CR of the blank line that ends the
					// record's headers; a record without one is skipped.
					int headerEnd = indexOfBytes(retBuffer, 0, segLength,
							("\r\n" + "\r\n"));
					if (-1 != headerEnd) {
						// A record whose headers carry "x-zmctrl-resp: ad" makes the image
						// unclickable and clears its picture layout, so neither
						// collectPendingImages nor the direct pass fetches it again.
						if (isAdResponse(retBuffer, 0, headerEnd)) {
							image.clickable = false;
							updatedCount++;
							resetPictureLayout(request.callback, image);
							// The page is laid out again after the first and second updates and
							// then every third, so updates 1, 2, 3, 6 and 9 relayout; the check
							// after the loop covers a final count such as 7 that ends between two
							// relayouts.
							if (updatedCount < 3 || updatedCount % 3 == 0) {
								core.layoutPage(document);
							}
						} else {
							parseCookies(requester.host, retBuffer, 0,
									headerEnd);
							// The body is kept only when the header block contains both
							// "Content-Type" and "image/", each found anywhere in the block rather
							// than within one header line.
							int contentTypeTagPos = indexOfBytes(retBuffer, 0,
									headerEnd, "Content-Type");
							if (contentTypeTagPos != -1) {
								int contentTypeDataPos = indexOfBytes(
										retBuffer, 0, headerEnd, "image/");
								if (-1 != contentTypeDataPos) {
									// the body starts after the blank line
									int dataOffset = headerEnd + 4;
									// headerEnd points at the blank line's first CR, so adding 4
									// skips "\r\n\r\n": a 120-byte record with headerEnd 80 leaves
									// 36 bytes of image.
									byte[] ret = new byte[segLength
											- dataOffset];
									if (ret != null && ret.length > 0) {
										System.arraycopy(retBuffer,
												dataOffset, ret, 0, segLength
														- dataOffset);
										updatedCount++;
										image.setData(ret);
										if (updatedCount < 3 || updatedCount % 3 == 0) {
											core.layoutPage(document);
										}
									}
								}
							}
						}
					}
				}
			}
			if (updatedCount > 3 && updatedCount % 3 != 0) {
				core.layoutPage(document);
			}
		} catch (IOException e) {
			downloadError = true;
			WapUtils.log("WapNetWorker", "downLoadWapBatchImage(): ex=" + e);
			WapUtils.log("WapNetWorker", Log.getStackTraceString(e));
		} catch (Exception e) {
			downloadError = true;
			WapUtils.log("WapNetWorker", "downLoadWapBatchImage(): ex=" + e);
			WapUtils.log("WapNetWorker", Log.getStackTraceString(e));
		} finally {
			WapUtils.closeQuietly(imageData);
			WapUtils.closeQuietly(downLoadImgStream);
			releaseHttpClient();
			// Throwing from finally gives the caller one IOException for a cancel or any error
			// caught above.
			if (downloadError) {
				throw new IOException("downLoadWapBatchImage()");
			}
		}
		WapUtils.log("WapNetWorker", "downLoadWapBatchImage() is done!");
	}

	/**
	 * Runs the batch pass and then the direct pass for whatever is still missing; a failure in
	 * either is only logged, except for page type 2, where it throws IOException and skips any
	 * remaining pass.
	 */
	private void downloadImages(WapViewCore core, SaveTrafficPage document, int pageType) throws IOException {
		try {
			downloadBatchImages(core, document);
		} catch (Exception e) {
			WapUtils.log("WapNetWorker", "downLoadWapBatchImage(): ex=" + e);
			if (pageType == 2) {
				throw new IOException("downLoadWapImage()");
			}
		}
		try {
			downloadDirectImages(core, document);
		} catch (Exception e) {
			WapUtils.log("WapNetWorker", "downLoadWapDirectImage(): ex=" + e);
			if (pageType == 2) {
				throw new IOException("downLoadWapImage()");
			}
		}
	}

	/**
	 * Takes the tag at the image's first item index and, when it is a PictureTag, clears its
	 * layout lines and sets its width to 0; a missing item or an index outside the tag list leaves
	 * everything unchanged.
	 */
	private static void resetPictureLayout(SaveTrafficPage document, CachedImage image) {
		if (document == null || image == null
				|| image.items.size() <= 0) {
			return;
		}
		int i = (Integer) image.items.get(0);
		if (i < 0 || i >= document.getTags().size()) {
			return;
		}
		TagItem tagItem = (TagItem) document.getTags().get(i);
		if (tagItem instanceof PictureTag) {
			PictureTag pictureTag = (PictureTag) tagItem;
			pictureTag.pictureLayout.setLines((String[]) null);
			pictureTag.setWidth(0);
		}
	}

	/**
	 * Creates the header table on first use; a later put with the same key replaces the earlier
	 * value.
	 */
	private static void putHeader(WapPageRequest requester, String key,
			String value) {
		if (requester.headers == null) {
			requester.headers = new Hashtable();
		}
		requester.headers.put(key, value);
	}

	/**
	 * Parses an in-memory page instead of a fetched one. Images are fetched directly for app data
	 * whatever the picture quality, and image failures are ignored; onPageChanged runs in finally,
	 * also after the early return on cancel.
	 */
	private void loadContent(String wml, String charset, boolean isAppData) {
		WapPageParser parser = new WapPageParser(viewCore);
		parser.setTagHandler(new WapTagHandler(viewCore));
		InputStream content = null;
		boolean failed = false;
		try {
			if (isCancelled()) {
				failed = true;
				return;
			}
			content = toStream(wml);
			parser.parse(content, charset);
			parser.finish();
			if (isAppData || ZoomiWebView.getPictureQuality() != 3) {
				try {
					downloadDirectImages(viewCore, request.callback);
				} catch (IOException e1) {
					// failed images do not fail the page
				}
			}
		} catch (Exception e) {
			failed = true;
		} finally {
			WapUtils.closeQuietly(content);
			viewCore.onPageChanged(!failed, request.url, request.docType);
		}
	}

	private void parseCookies(String baseUrl, byte[] retBuffer, int offset,
			int headerEnd) {
		int searchEnd = headerEnd;
		for (;; searchEnd = headerEnd - offset) {
			int setCookieOffset = indexOfBytes(retBuffer, offset,
					searchEnd, "Set-Cookie");
			if (setCookieOffset == -1) {
				return;
			}
			int startLinePos = indexOfBytes(retBuffer, setCookieOffset,
					headerEnd - setCookieOffset, ":") + 2;
			int endLinePos = indexOfBytes(retBuffer, setCookieOffset,
					headerEnd - setCookieOffset,
					("\r\n"));
			offset = endLinePos;
			if ((endLinePos == -1) || (0 == 0)) {
				break;
			}
			int copyLen = endLinePos - startLinePos;
			byte[] dataBuffer = new byte[copyLen];
			System.arraycopy(retBuffer, startLinePos, dataBuffer, 0, copyLen);
			Vector cookies = WapCookie.splitHeader(new String(dataBuffer));
			for (int i = 0; i < cookies.size(); ++i) {
				cookieManager.setCookie((String)cookies.elementAt(i), null);
			}
		}
	}

	/**
	 * Copies every header with setHeader, which replaces a same-named header already on the
	 * request; fetch adds Cookie and Referer after this with addHeader.
	 */
	private static void applyHeaders(HttpRequestBase httpRequest,
			Hashtable headers) {
		if (httpRequest == null || headers == null) {
			return;
		}
		Enumeration keys = headers.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			httpRequest.setHeader(key, (String) headers.get(key));
		}
	}

	private void setCancelled(boolean cancelled) {
		synchronized (lock) {
			this.cancelled = cancelled;
		}
	}

	/**
	 * True when the range up to headerEnd contains the exact bytes "x-zmctrl-resp: ad".
	 */
	private static boolean isAdResponse(byte[] retBuffer, int offset,
			int headerEnd) {
		if (retBuffer == null || retBuffer.length <= 0 || offset >= headerEnd) {
			return false;
		}
		return indexOfBytes(retBuffer, offset, headerEnd,
				"x-zmctrl-resp: ad") >= 0;
	}

	/**
	 * Builds the batch body: for each pending image, a 2-byte request id counting from 1, a 4-byte
	 * length and the text of an HTTP/1.0 GET with image hints and the page's cookies. Images that
	 * already have data, have no URL, contain "$(" or resolve to a URL containing "https" are left
	 * out. Returns null when nothing was written, on an IOException or when memory runs out.
	 */
	private byte[] buildBatchRequest(SaveTrafficPage document, Vector imageList) {
		if (document == null) {
			return null;
		}

		ArrayList images = document.getImages();
		IntHashMap imageUrls = document.getImageUrls();
		if (images == null || imageUrls == null) {
			return null;
		}
		if (imageList == null || imageList.size() <= 0) {
			return null;
		}

		byte[] body = null;
		if (webView == null) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		DataOutputStream dataOutput = new DataOutputStream(output);
		HttpPost post = null;

		try {
			short reqid = 1;
			int imageWidth = 0;
			int imageHeight = 0;
			String baseUrl = request.baseUrl;
			// The HttpPost is only parsed for the host, path and scheme that select cookies for
			// the image requests; it is never executed and is aborted in finally.
			post = new HttpPost(baseUrl);
			String imageType = WapUtils.preferJpeg() ? "jpeg" : "png";

			String baseCookie = cookieManager.getCookies(post.getURI()
					.getHost(), post.getURI().getPath(), "https".equals(post.getURI().getScheme()));
			for (int pi = 0, size = document.getTags().size(), count = imageList
					.size(); pi < count; ++pi) {

				CachedImage image = (CachedImage) images
						.get((Integer) imageList.elementAt(pi));
				String imageUrl = (String) imageUrls.get(image.getSize());

				int duplicatedPosition = imageUrl != null ? stringBuilder
						.lastIndexOf(imageUrl) : -1;
				// The duplicate check searches stringBuilder, which setLength(0) empties after
				// each image.
				if (image.getData() != null || imageUrl == null
						|| imageUrl.indexOf("$(") != -1 || duplicatedPosition >= 0) {
					continue;
				}
				// 包含https的图片不下载
				String newurl = viewCore.resolveUrl(imageUrl);
				if (newurl.indexOf("https") != -1) {
					continue;
				}

				imageWidth = 0;
				imageHeight = 0;
				if (image.items.size() > 0) {
					int di = (Integer) image.items.get(0);
					if (di >= 0 && di < size) {
						TagItem te = (TagItem) document.getTags().get(di);
						if (te instanceof PictureTag) {
							PictureTag pe = (PictureTag) te;
							if (pe.pictureLayout.widthSet) {
								imageWidth = pe.pictureLayout.fixedWidth;
							}
							if (pe.pictureLayout.heightSet) {
								imageHeight = pe.pictureLayout.fixedHeight;
							}
							// A fixed width wider than the view becomes the content width minus 2:
							// 500 on a 480 view sends 478.
							if (imageWidth > webView.getContentWidth()) {
								imageWidth = webView.getContentWidth() - 2;
							}
						}
					}
				}

				// Each entry is written as id, then the byte length of the request text, then the
				// text itself.
				dataOutput.writeShort(reqid++);
				stringBuilder.append("GET ").append(viewCore.resolveUrl(imageUrl)).append(" HTTP/1.0").append("\r\n");
				stringBuilder.append("Accept: image/png,image/*;q=0.8,*/*;q=0.5").append("\r\n");
				stringBuilder.append("x-Image-direct: true").append("\r\n");
				stringBuilder.append("x-Image-pt: ").append(imageType).append("\r\n");
				stringBuilder.append("x-Image-pq: ").append(String.valueOf(ZoomiWebView.getPictureQuality())).append("\r\n");
				
				if (imageWidth > 0) {
					stringBuilder.append("x-Image-w: ").append(imageWidth).append("\r\n");
				}
				if (imageHeight > 0) {
					stringBuilder.append("x-Image-h: ").append(imageHeight).append("\r\n");
				}
				if (baseCookie != null && baseCookie.length() > 0) {
					stringBuilder.append("Cookie: ").append(baseCookie).append("\r\n");
				}
				// The length is counted in bytes of the platform default charset, the same bytes
				// that are written next.
				byte[] convertedResult = stringBuilder.toString().getBytes();
				dataOutput.writeInt(convertedResult.length);
				dataOutput.write(convertedResult, 0, convertedResult.length);
				stringBuilder.setLength(0);
			}
			if (output.size() > 0) {
				body = output.toByteArray();
			}
		} catch (IOException ex) {
			WapUtils.log("WapNetWorker", "getHttpResponse(): ex=" + ex);
		} catch (OutOfMemoryError e) {
			WapUtils.log("WapNetWorker", "getHttpResponse(): ex=" + e);
		} finally {
			WapUtils.closeQuietly(dataOutput);
			WapUtils.closeQuietly(output);
			WapUtils.abortQuietly(post);
		}

		return body;
	}

	/**
	 * Reads the whole body of a 200 response into memory; any other status or an IOException gives
	 * null, and the image then stays without data.
	 */
	private byte[] readImageBytes(HttpResponse response,
			WapPageRequest requester) {
		if (response == null) {
			return null;
		}
		InputStream in = null;
		ByteArrayOutputStream outputStream = null;
		byte[] buffer = new byte[4096];
		byte[] ret = null;
		try {
			requester.statusCode = response.getStatusLine().getStatusCode();
			if (requester.statusCode == 200) {
				HttpEntity entity = response.getEntity();
				requester.contentLength = entity.getContentLength();
				requester.bufferSize = (int) requester.contentLength;
				in = entity.getContent();
				outputStream = new ByteArrayOutputStream();
				int length = -1;
				while ((length = in.read(buffer)) != -1) {
					outputStream.write(buffer, 0, length);
				}
				ret = outputStream.toByteArray();
			}
		} catch (IOException ex) {
			WapUtils.log("WapNetWorker", "getdownLoadWapDirectImageData(): ex=" + ex);
		} finally {
			WapUtils.closeQuietly(in);
			WapUtils.closeQuietly(outputStream);
		}

		return ret;
	}

	/**
	 * Points the request at "p?url=multiple" under the server root, adding the slash only when
	 * missing, replaces its headers with the image hints and screen size, and posts the body
	 * through fetch. Because isPost is set, fetch returns only answers whose Content-Type starts
	 * with image/ or application/; null content gives null without a request.
	 */
	private HttpResponse requestBatchImages(WapPageRequest requester) {
		HttpResponse response = null;
		if (requester != null && requester.content != null
				&& requester.content.length > 0) {
			String serverRoot = WapUtils.getServerRoot();
			requester.url = (serverRoot.endsWith("/") ? serverRoot
					: (serverRoot + "/"))
					+ "p?url=multiple";
			if (requester.headers != null) {
				requester.headers.clear();
			}
			HttpPost post = new HttpPost(requester.url);
			requester.host = post.getURI().getAuthority();
			if (requester.host != null) {
				putHeader(requester, "x-Host", requester.host);
			}
			putHeader(requester, "Accept", "image/png,image/*;q=0.8,*/*;q=0.5");
			putHeader(requester, "x-Image-direct", "true");
			putHeader(requester, "x-Image-pt", "png");
			putHeader(requester, "x-Image-pq", String.valueOf(ZoomiWebView.getPictureQuality()));
			int screenWidth = WapUtils.getScreenWidth();
			int screenHeight = WapUtils.getScreenHeight();
			if (screenWidth > 0 && screenHeight > 0) {
				putHeader(requester, "x-Image-w", String.valueOf(screenWidth));
				putHeader(requester, "x-Image-h", String.valueOf(screenHeight));
			}
			requester.method = "POST";
			requester.isBatch = true;
			requester.isPost = true;
			response = fetch(requester);
		}
		return response;
	}

	private void downloadDirectImages(WapViewCore viewCore,
			SaveTrafficPage document) throws IOException {
		if (viewCore == null || document == null) {
			return;
		}

		ArrayList images = document.getImages();
		if (images == null || images.size() <= 0) {
			return;
		}
		IntHashMap imageUrls = document.getImageUrls();
		if (imageUrls == null) {
			return;
		}
		Vector directImages = collectPendingImages(images);
		if (directImages == null || directImages.size() <= 0) {
			return;
		}

		// calculate progress
		int done = images.size() - directImages.size();
		if (done == 0) {
			viewCore.setProgress(20);
		} else {
			int progress = done * 100 / images.size();
			if (progress <= 20) {
				progress = 20;
			}
			viewCore.setProgress(progress);
		}

		HttpResponse response = null;
		WapPageRequest requester = new WapPageRequest();
		requester.referrer = request.baseUrl;
		// isPost makes fetch accept only image or application content and leave out the Referer,
		// although the method is GET.
		requester.isPost = true;
		requester.isBatch = false;
		boolean downloadDirectImageFailed = false;

		try {
			for (int di = 0; di < directImages.size(); di++) {
				CachedImage image = (CachedImage) images
						.get((Integer) directImages.elementAt(di));
				int imageWidth = 0;
				if (image.items.size() > 0) {
					int i = (Integer) image.items.get(0);
					if (i >= 0 && i < document.getTags().size()) {
						TagItem te = (TagItem) document.getTags().get(i);
						if (te instanceof PictureTag) {
							PictureTag pe = (PictureTag) te;
							if (pe.pictureLayout.widthSet) {
								imageWidth = pe.pictureLayout.fixedWidth;
							}
							if (imageWidth > WapUtils.getScreenWidth()) {
								imageWidth = WapUtils.getScreenWidth() - 2;
							}
						}
					}
				}
				int size = image.getSize();
				if (isCancelled()) {
					// cancel load data
					downloadDirectImageFailed = true;
					break;
				}
				// progress callback
				int progress = (done + di + 1) * 100 / images.size();
				if (progress <= 20) {
					progress = 20;
				}
				viewCore.setProgress(progress);
				String imageUrl = (String) imageUrls.get(size);
				// An image is fetched when it has a URL, is clickable and either has no data or
				// has "$(" in its URL; an unclickable image gets its layout cleared instead.
				if (imageUrl != null && (image.getData() == null || imageUrl.indexOf("$(") != -1) && image.clickable) {
					int p = imageUrl.indexOf("file:///");
						byte[] imageData = null;
						if(p >= 0){
							requester.url = imageUrl.substring(p);
							requester.method = null;
							imageData = readAssetFile(requester.url);
						}else{
							requester.url = viewCore.resolveUrl(imageUrl);
							requester.method = "GET";
							response = fetch(requester);
							imageData = readImageBytes(response, requester);
						}
						
						if (imageData != null) {
							image.setData(imageData);
							if (isCancelled()) {
								// cancel load data
								downloadDirectImageFailed = true;
								break;
							}
							viewCore.layoutPage(document);
						}
				} else if (!image.clickable) {
					resetPictureLayout(request.callback, image);
				}
			}
		} catch (Exception e) {
			WapUtils.log("WapNetWorker", "downLoadWapDirectImage(): ex=" + e);
			WapUtils.log("WapNetWorker", Log.getStackTraceString(e));
			downloadDirectImageFailed = true;
		} finally {
			// Released whether or not the loop finished, before the failure is reported as
			// IOException.
			releaseHttpClient();
			if (downloadDirectImageFailed) {
				throw new IOException("downLoadWapDirectImage()");
			}
		}
	}

	/**
	 * Sets both url and baseUrl; fetch calls it on each redirect, so loadPage later gives viewCore
	 * the final location as its base URL. A null URL changes nothing.
	 */
	private void setUrl(String url) {
		if (url != null) {
			request.url = url;
			request.baseUrl = url;
		}
	}

	private static String normalizeUrl(String url) {
		if (url == null || url.length() == 0) {
			return url;
		}
		if (url.indexOf("://") == -1) {
			url = ("http://" + url);
		}
		try {
			URL urlObject = new URL(url);
			String protocol = WapUtils.nullToEmpty(urlObject.getProtocol());
			String authority = WapUtils.nullToEmpty(urlObject.getAuthority());
			String path = WapUtils.nullToEmpty(urlObject.getPath());
			String query = WapUtils.nullToEmpty(urlObject.getQuery());
			if (query.length() > 0) {
				String[] list = query.split("&");
				query = "";
				for (int i = 0; i < list.length; ++i) {
					int p = list[i].indexOf('=');
					if (p >= 0 && p < list[i].length() - 1) {
						String qs = list[i].substring(p + 1);
						String qs2 = null;
						boolean encoded = qs.indexOf("%u") != -1
								|| qs.indexOf("%U") != -1;
						if (encoded) {
							qs2 = qs;
						} else {
							try {
								qs2 = URLDecoder.decode(qs);
							} catch (Exception e) {
								// still works
								qs2 = qs;
							}
						}
						// values that are not encoded yet get encoded
						if (qs.equals(qs2)) {
							qs = URLEncoder.encode(qs);
						}
						list[i] = list[i].substring(0, p + 1) + qs;
					}
					if (i > 0) {
						query += "&";
					}
					query += list[i];
				}
			}
			String ref = WapUtils.nullToEmpty(urlObject.getRef());

			url = (protocol + "://" + authority);
			if (path.length() > 0) {
				url += path;
			}
			if (query.length() > 0) {
				url += ("?" + query);
			}
			if (ref.length() > 0) {
				url += ("#" + ref);
			}
		} catch (MalformedURLException e) {
		}
		return url;
	}

	/**
	 * Each round aborts the previous request, returns the client and borrows a new one, then sends
	 * Keep-Alive, the requester's headers, the WebView cookie for the URL and, unless isPost is
	 * set, a Referer. Returns the live response for the caller to read and close; on cancel, an
	 * empty URL, rtsp, a download, rejected content or an exception it ends the loop, aborts the
	 * request and releases the client first.
	 */
	private HttpResponse fetch(WapPageRequest requester) {
		HttpResponse response = null;
		HttpHost proxy = getProxyHost(viewCore.getContext());
		// The URL is normalized before the first request; redirect targets are normalized when
		// they are read.
		String url = WapNetWorker.normalizeUrl(requester.url);
		boolean redirect;
		String refUrl = requester.referrer;
		String method = requester.method;
		Hashtable headers = requester.headers;
		byte[] content = requester.content;

		HttpRequestBase httpRequest = null;
		if (isCancelled()) {
			return null;
		}
		do {
			redirect = false;
			try {
				// abort the request of the previous redirect step
				WapUtils.abortQuietly(httpRequest);
				releaseHttpClient();
				if (url == null || url.trim().length() == 0) {
					response = null;
					break;
				}
				// An rtsp URL is never requested: the request is flagged and the view switched to
				// html, and loadWml does not count the null response as a failure.
				if (url.toLowerCase().startsWith("rtsp")) {
					// 处理播放rtsp协议
					requester.isRtsp = true;
					viewCore.setDocType("html");
					response = null;
					break;
				}

				// The client is set up once per borrow: the proxy route is replaced, HTTP/1.1 is
				// used, automatic redirects are off so this loop sees each 3xx, and
				// requester.cookie is sent as the User-Agent.
				if (client == null) {
					client = ConnectionPool.getInstance().newHttpClient();
					client.getParams().removeParameter(
							"http.route.default-proxy");
					if (proxy != null) {
						client.getParams().setParameter(
								"http.route.default-proxy", proxy);
					}
					client.getParams().setParameter("http.protocol.version",
							HttpVersion.HTTP_1_1);
					HttpClientParams.setRedirecting(client.getParams(), false);
					if (requester.cookie != null) {
						client.getParams().setParameter("http.useragent",
								requester.cookie);
					}
				}
				// A body is sent only for method POST with content; a redirect switches to GET and
				// drops the content, so the body is sent once.
				if ("POST".equals(method) && content != null) {
					httpRequest = new HttpPost(url);
					// 设置上传数据的mimetype
					((HttpPost) httpRequest).addHeader("Content-Type", "application/x-www-form-urlencoded");
					ByteArrayEntity entity = new ByteArrayEntity(content);
					entity.setContentType("application/octet-stream");
					((HttpPost) httpRequest).setEntity(entity); // assign entity
																// body
				} else {
					httpRequest = new HttpGet(url);
				}
				String host = httpRequest.getURI().getHost();
				httpRequest.addHeader("Connection", "Keep-Alive");

				applyHeaders(httpRequest, headers);
				String cookie = CookieManager.getInstance().getCookie(url);
				if (cookie != null && cookie.length() > 0) {
					httpRequest.addHeader("Cookie", cookie);
				}
				if (requester.isPost == false) {
					if (refUrl != null && refUrl.trim().length() > 0) {
						httpRequest.addHeader("Referer", refUrl);
					}
				}
				if (isCancelled()) {
					response = null;
					break;
				}
				response = client.execute(httpRequest);

				int statusCode = response.getStatusLine().getStatusCode();
				// Look for any new cookies
				Header[] newCookies = response.getHeaders("Set-Cookie");
				// Each Set-Cookie value is split into single cookies for the WAP cookie manager
				// under this host and also stored whole in the WebView CookieManager for the URL,
				// both only when the URL has a host.
				if (newCookies != null && newCookies.length > 0) {
					for (int i = 0; i < newCookies.length; i++) {
						cookie = newCookies[i].getValue();
						if (cookie != null) {
							Vector cookies = WapCookie.splitHeader(cookie);
							if (host != null) {
								for (int j = 0; j < cookies.size(); ++j) {
									cookieManager.setCookie((String)cookies.elementAt(j), host);
								}
								CookieManager.getInstance().setCookie(url,
										cookie);
							}
						}
					}
				}
				// Only 302, 301 and 303 are followed; any other status, 307 included, goes to the
				// else branch.
				if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY
						|| statusCode == HttpStatus.SC_MOVED_PERMANENTLY
						|| statusCode == HttpStatus.SC_SEE_OTHER) {

					String location = response.getFirstHeader("Location")
							.getValue();

					if (!location.toLowerCase().startsWith("rtsp://")) {
						try {
							URL base = new URL(url);
							location = new URL(base, location).toString();
						} catch (MalformedURLException m) {
						}
						location = rewriteUrl(location);
						location = normalizeUrl(location);
						setUrl(location);
					}
					if (isCancelled()) {
						response = null;
						break;
					}
					redirect = true;
					// The page that redirected becomes the Referer of the next round.
					refUrl = url;
					url = location;
					method = "GET";
					content = null;
				} else {
					String contentType = "";
					Header contentTypeHeader = response
							.getFirstHeader("content-type");
					if (contentTypeHeader != null) {
						contentType = response.getFirstHeader("content-type")
								.getValue();
					}
					// Requests flagged isPost accept only types starting with image/ or
					// application/; any other type, and a missing header, which leaves contentType
					// empty, gives null.
					if (requester.isPost) {
						if (contentType != null
								&& !contentType.startsWith("image/")
								&& !contentType.startsWith("application/")) {
							response = null;
							break;
						}
						// the caller reads the entity, so the request stays open
						return response;
					}
					String mimetype = null;
					String acceptRange = null;
					if (response.getFirstHeader("Accept-Ranges") != null) {
						acceptRange = response.getFirstHeader(
								"Accept-Ranges").getValue();
					}
					String responseType = null;
					if (response.getFirstHeader("content-type") != null) {
						responseType = response.getFirstHeader(
								"content-type").getValue();
					}
					// A response with Accept-Ranges whose type is not text, XML, image or Flash
					// goes to viewCore.onDownload as a file and is not returned; Content-Length is
					// used only without Transfer-Encoding, otherwise the length stays 0.
					if (acceptRange != null && acceptRange.length() > 0
							&& responseType != null
							&& !responseType.startsWith("text/")
							&& !responseType.contains("xml")
							&& !responseType.startsWith("image/")
							&& !responseType
									.startsWith("application/x-shockwave-flash")) {
						// a file to download rather than a page
						String contentDisposition = null;
						if (response.getFirstHeader("Content-Disposition") != null) {
							contentDisposition = response
									.getFirstHeader("Content-Disposition")
									.getValue();
						}
						if (response.getFirstHeader("Content-Type") != null) {
							mimetype = response
									.getFirstHeader("Content-Type")
									.getValue();
						}

						requester.isDownload = true;
						long contentLength = 0;
						String transferEncoding = null;
						if (response.getFirstHeader("Transfer-Encoding") != null) {
							transferEncoding = response.getFirstHeader(
									"Transfer-Encoding").getValue();
						}
						if (transferEncoding == null) {
							if (response.getFirstHeader("Content-Length") != null) {
								contentLength = Long.parseLong(response
										.getFirstHeader("Content-Length")
										.getValue());
							}
						} else {
							WapUtils.log("WapNetWorker",
									"ignoring content-length because of xfer-encoding");
						}
						// History action 1 for a page request that is neither WML (docType 1) nor
						// flagged isPost, 2 otherwise.
						int historyAction = (requester != null && requester.docType != 1
								&& !requester.isPost) ? 1 : 2;
						viewCore
								.onDownload(url, null,
										contentDisposition,
										mimetype,
										contentLength, cookie, historyAction);
						// The page request is marked too, so loadPage and loadWml report the
						// download rather than a failed page.
						request.isDownload = true;
						response = null;
						break;
					}
					// the caller reads the entity, so the request stays open
					return response;
				}
			} catch (IOException e) {
				break;
			} catch (IllegalArgumentException iae) {
				break;
			} catch (Exception e) {
				break;
			}
		} while (redirect);
		WapUtils.abortQuietly(httpRequest);
		releaseHttpClient();
		return response;
	}

	private byte[] readAssetFile(String url) {
		String prefix = "file:///android_asset/";
		if (url.startsWith(prefix)) {
			url = url.substring(prefix.length());
			AssetManager am = webView.getContext().getAssets();
			InputStream input = null;
			try {
				input = am.open(url);
				byte[] data = new byte[input.available()];
				input.read(data);
				return data;
			} catch (Exception e) {
			} finally {
				WapUtils.closeQuietly(input);
			}
		}
		return null;
	}

	/**
	 * The text is encoded with the platform default charset.
	 */
	private static InputStream toStream(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	/**
	 * docType 1 loads WML, 5 a built-in page chosen by loadCount (0 the configured error page,
	 * 1023 the blank page, any other value the static error page), and everything else goes to
	 * loadPage. viewCore learns of this worker first, which loadWml checks through getLoader
	 * before reporting.
	 */
	private void startLoad() {
		viewCore.setNetWorker(this);
		if (request.docType == 1) {
			loadWml();
		} else if (request.docType == 5) {
			if(request.loadCount == 0){
				loadContent(ErrorPageConfig.getErrorPage(), "UTF-8", true);
			}else if(1023 == request.loadCount){
				loadContent(ErrorPageConfig.blankPage, "UTF-8", true);
			}
			else{
				loadContent(ErrorPageConfig.errorPage, "UTF-8", true);
			}
		} else {
			loadPage(request.docType);
		}
	}

	/**
	 * Accept, User-Agent from request.cookie and Cache-Control go on every request; charset,
	 * language and gzip only when isPost is not set. These end up in request.headers, which fetch
	 * applies with setHeader.
	 */
	private void applyDefaultHeaders() {
		putHeader(request, "Accept", "application/vnd.wap.xhtml+xml;q=0.6, text/vnd.wap.wml;q=0.6,image/*;q=0.6,*/*;q=0.1");
		if (request.isPost == false) {
			putHeader(request, "Accept-Charset", "utf-8;q=0.7,gb2312;q=0.3,*;q=0.3");
			putHeader(request, "Accept-Language", "zh-cn");
			putHeader(request, "Accept-Encoding", "gzip,x-gzip");
		}
		if (request.cookie != null) {
			putHeader(request, "User-Agent", request.cookie);
		}

		// 加入禁止缓存的设置
		putHeader(request, "Cache-Control", "no-cache");
	}

	/**
	 * Loads a WML deck like loadPage but without images, and reports through sendStop only while
	 * viewCore.getLoader() is still this worker, so a worker that has been replaced stays silent.
	 * A null response counts as a failure unless fetch handled it as a download or an rtsp link.
	 */
	private void loadWml() {
		if (isCancelled()) {
			return;
		}
		applyDefaultHeaders();
		HttpResponse response = fetch(request);
		InputStream content = null;
		boolean failed = false;
		try {
			if (null == response) {
				// downloads and rtsp links are handled elsewhere
				if (!request.isDownload && !request.isRtsp) {
					failed = true;
				}
				return;
			}

			HttpEntity entity = response.getEntity();
			request.statusCode = response.getStatusLine().getStatusCode();
			request.contentLength = entity.getContentLength();
			request.bufferSize = (int) request.contentLength;
			// An unknown or zero length sets both buffer size and content length to 100 KB.
			if (request.bufferSize <= 0) {
				request.bufferSize = 100 * 1024;
				request.contentLength = 100 * 1024;
			}
			content = entity.getContent();
			Header encoding = entity.getContentEncoding();
			if (encoding != null && encoding.getValue().contains("gzip")) {
				content = new GZIPInputStream(content);
			}
			String charset = EntityUtils.getContentCharSet(entity);
			request.charset = charset;
			if (content != null) {
				WapPageParser parser = new WapPageParser(viewCore);
				parser.setTagHandler(new WapTagHandler(viewCore));
				if (this.isCancelled()) {
					failed = true;
				} else {
					parser.parse(content, charset);
					parser.finish();
				}
			}

		} catch (IOException e) {
			failed = true;
		} catch (Exception e) {
			failed = true;
		} finally {
			WapUtils.closeQuietly(content);
			WapUtils.closeQuietly((OutputStream) null);
			releaseHttpClient();
			if (viewCore.getLoader() == this) {
				if (failed) {
					// A failed load switches the view to the "error" document type before sendStop
					// reports it.
					viewCore.setDocType("error");
				}
				if (this.isCancelled()) {
					request.cancelled = true;
				}
				if (request.isDownload) {
					viewCore.sendStop(false);
				} else {
					viewCore.sendStop(!failed);
				}
			}
		}
	}

	/**
	 * Returns the client to the pool once; nulling the field makes a repeated call, such as the
	 * one in loadPage's finally after fetch has already released it, do nothing.
	 */
	private void releaseHttpClient() {
		if (client != null) {
			ConnectionPool.getInstance().releaseClient(client);
			client = null;
		}
	}

	public WapPageRequest getRequest() {
		return request;
	}

	/**
	 * Stores the request and resolves its URL through rewriteUrl into both url and baseUrl;
	 * startLoad reads this request, so it has to be set before start().
	 */
	public void setRequest(WapPageRequest request) {
		this.request = request;
		String newUrl = rewriteUrl(request.url);
		setUrl(newUrl);
	}

	public boolean isCancelled() {
		synchronized (lock) {
			return cancelled;
		}
	}

	/**
	 * Clears the cancel flag and runs startLoad on a new thread; each call starts another thread.
	 */
	public void start() {
		setCancelled(false);
		worker = new Thread(this);
		worker.start();
	}

	/**
	 * Sets the cancel flag, which the worker sees at its next isCancelled check, and returns any
	 * held client from the calling thread.
	 */
	public void stop() {
		setCancelled(true);
		releaseHttpClient();
		worker = null;
	}

	@Override
	public void run() {
		startLoad();
	}
}
