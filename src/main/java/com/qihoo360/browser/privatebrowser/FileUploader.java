/*
 * Uploads local files named by UploadTag items, one after another. Each file is split into
 * fixed-size chunks, and each chunk is sent as the body of its own PageRequest. uploadAll checks
 * each file and calls uploadFile, which reads the whole file into memory and loops over the chunks
 * within a budget of three failures. chunkIndex, chunkCount and connection live on the instance
 * and are reset for each file, so two uploads running at once on one instance would overwrite each
 * other's progress.
 */
package com.qihoo360.browser.privatebrowser;

import com.qihoo360.browser.privatebrowser.crypto.PageRequest;
import com.qihoo360.browser.privatebrowser.tags.UploadTag;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUploader {

	private List items = new ArrayList();
	private String target;

	PageRequest connection = null;
	private int chunkIndex, chunkCount;
	private String fileName = "";

	public FileUploader(final List items, String target) {
		this.items = items;
		this.target = target;
	}

	private static void logMessage(final String message) {
	}

	private static void logException(final Exception exception) {
	}

	private boolean uploadFile(File uplodFile, String putUrl) throws IOException {
		fileName = uplodFile.getName();
		final byte[] originalBinary = readFileBytes(uplodFile);
		DataOutputStream out = null;
		try {
			long totalSize = originalBinary.length;
			// Each chunk is 16 KB minus 16 bytes. Example: a 40000-byte file gives 40000/16368 = 2
			// with 7264 left over, so chunkCount is 3 and the last chunk carries 40000 - 32736 =
			// 7264 bytes. An empty file gives zero chunks, so the loop is skipped and the method
			// returns true without sending a request.
			final int chunkSize = 1024 * 16 - 16;
			chunkCount = (int) (totalSize / chunkSize + (totalSize % chunkSize == 0 ? 0 : 1));
			chunkIndex = 1;
			int offset = 0;
			int count = 0;
			// up to three failed attempts; a bad status restarts from the first chunk
			while (chunkIndex <= chunkCount && count < 3) {
				int length = chunkSize;
				if (chunkIndex == chunkCount) {
					length = (int) totalSize - offset;
				}

				try {
					connection = createConnection();
					connection.setHeader("Accept", "*/*");
					connection.setHeader("x-zmctrl-fname", fileName);
					connection.setHeader("Cache-Control", "no-cache");
					connection.setHeader("x-fid", putUrl);

					// Each body is four big-endian ints (chunk size, chunk count, 1-based chunk
					// index, payload length) followed by the payload, which starts at byte
					// (chunkIndex - 1) * chunkSize.
					out = new DataOutputStream(connection.getBodyStream());
					out.writeInt(chunkSize);
					out.writeInt(chunkCount);
					out.writeInt(chunkIndex);
					out.writeInt(length);
					out.write(originalBinary, (chunkIndex - 1) * chunkSize, length);

					// waiting for server response
					final int responseCode = connection.getStatusCode();
					// A non-200 response retries the same chunk. A 200 response whose Status
					// header (defaulting to the response code) is not 200 restarts the file from
					// chunk 1. Both cases count toward the three failures.
					if (responseCode == 200) {
						final int statusCode = connection.getIntHeader("Status", responseCode);
						if (statusCode == 200) {
							offset += length;
							chunkIndex++;
						} else {
							chunkIndex = 1;
							offset = 0;
							count++;
							logMessage("StatusCode: " + statusCode);
						}
					} else {
						count++;
						logMessage("responseCode: " + responseCode);
					}
				} finally {

					if (connection != null) {
						connection.close();
					}
				}
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					logException(e);
				}
			}
		}
		// True only when every chunk was accepted before the third failure.
		return chunkIndex > chunkCount;
	}

	/**
	 * create connection for uploading file
	 */
	private PageRequest createConnection() {
		PageRequest request = PageRequest.create(
				target, "http://UPLOAD/", "w");
		return request;
	}

	/**
	 * Returns the whole file as bytes, or null when file is null or reading it fails.
	 */
	private static byte[] readFileBytes(final File file) {
		byte[] input = null;
		if (file != null) {
			InputStream is = null;
			ByteArrayOutputStream bos = null;
			try {
				is = new FileInputStream(file);
				bos = new ByteArrayOutputStream();
				int len = 0;
				byte[] buff = new byte[4096];
				while ((len = is.read(buff)) != -1) {
					bos.write(buff, 0, len);
				}
				input = bos.toByteArray();
			} catch (FileNotFoundException e) {
				logException(e);
			} catch (IOException e) {
				logException(e);
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (bos != null) {
						bos.close();
					}
				} catch (IOException e) {
					logException(e);
				}
			}
		}
		return input;
	}

	/**
	 * Missing files and files over 200 KB (204800 bytes) are skipped and do not make the result
	 * false. The first file that fails stops the loop with false, and so does any exception.
	 */
	public boolean uploadAll() {
		boolean result = true;
		try {
			if (items != null) {
				for (Object obj : items) {
					UploadTag item = (UploadTag) obj;
					// the file chooser names the file by its URI (file:///...)
					File file = new File(android.net.Uri.parse(item.getText()).getPath());
					if (file != null && file.exists() && file.length() <= 200 * 1024) {
						 
						result = uploadFile(file,
											item.getUploadUrl());

						logMessage("@@@@@@@@@@@@@@@@@@@@@@@@@@result=" + result);
						if (!result) {
							return false;
						}
					}
				}
			}
		} catch (Exception e) {
			logException(e);
			return false;
		}
		logMessage("##########################result=" + result);
		return result;
	}
}
