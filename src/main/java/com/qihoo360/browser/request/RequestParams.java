/*
 * Gathers request fields and serializes them two ways. encode builds a binary frame of a fixed
 * header followed by key=value lines, and toMultipartBody builds a multipart form body with a
 * fixed boundary. The constructor fills product, combo and version, plus the build and device
 * identifiers from OperationConfig. urls, keywords and verifyKey start null and appear only once
 * assigned, since null fields are left out of both forms.
 */
package com.qihoo360.browser.request;

import com.qihoo360.browser.report.OperationConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestParams {

	public String urls;
	public String keywords;
	public String product;
	public String combo;
	public int version;
	public String verifyKey;
	public String source;
	public String machineId;
	
	/**
	 * Protected, so instances come from subclasses or from this package.
	 */
	protected RequestParams() {
        this.urls = null;
        this.keywords = null;
        this.product = "mobile";
        this.combo = "urlsafe";
        this.version = 3;
        this.verifyKey = null;
        this.source = OperationConfig.getInstance().getBuildId();
        this.machineId = OperationConfig.getInstance().getDeviceKey();
	}
	
	/**
	 * Writes each non-null field as "name=value\r\n" in the order urls, kws, product, combo, vk,
	 * src, mid, with strings encoded in the platform default charset. If only product=mobile and
	 * combo=urlsafe were set, the body would be 16 + 15 = 31 bytes and the result 41 bytes after
	 * the 10-byte header. Returns null if an IOException is caught.
	 */
	public byte[] encode() {
		byte[] result = null;
		DataOutputStream dos = null;
		ByteArrayOutputStream dataBin = null;
		ByteArrayOutputStream buffer = null;
		try {
			dataBin = new ByteArrayOutputStream();
			if(urls != null) {
				dataBin.write("urls=".getBytes());
				dataBin.write(urls.getBytes());
				dataBin.write("\r\n".getBytes());
			}
			if(keywords != null) {
				dataBin.write("kws=".getBytes());
				dataBin.write(keywords.getBytes());
				dataBin.write("\r\n".getBytes());
			}
			if(product != null) {
				dataBin.write("product=".getBytes());
				dataBin.write(product.getBytes());
				dataBin.write("\r\n".getBytes());
			}
			if(combo != null) {
				dataBin.write("combo=".getBytes());
				dataBin.write(combo.getBytes());
				dataBin.write("\r\n".getBytes());
			}
			if(verifyKey != null) {
				dataBin.write("vk=".getBytes());
				dataBin.write(verifyKey.getBytes());
				dataBin.write("\r\n".getBytes());
			}
			if(source != null) {
				dataBin.write("src=".getBytes());
				dataBin.write(source.getBytes());
				dataBin.write("\r\n".getBytes());
			}
			if(machineId != null) {
				dataBin.write("mid=".getBytes());
				dataBin.write(machineId.getBytes());
				dataBin.write("\r\n".getBytes());
			}
			byte[] data = dataBin.toByteArray();

			// fixed binary header followed by the key=value body
			buffer = new ByteArrayOutputStream();
			dos = new DataOutputStream(buffer);
			dos.writeByte(0x0A);
			dos.writeByte(0x03);
			// writeShort keeps only the low 16 bits, and the mask gives the same value. For
			// example, a 70000-byte body is recorded as 4464.
			dos.writeShort( data.length & 0xFFFF ); // length
			dos.writeShort(0x0000);
			dos.writeByte(0x00);
			dos.writeByte(0x01);
			dos.writeShort(0x0000);
			dos.write(data);
			
			result = buffer.toByteArray();
		} catch(IOException e) {
		} finally {
			if(dataBin != null) {
				try {
					dataBin.close();
				} catch(IOException e) {
				}
			}
			if(buffer != null) {
				try {
					buffer.close();
				} catch(IOException e) {
				}
			}
			if(dos != null) {
				try {
					dos.close();
				} catch(IOException e) {
				}
			}
		}
		return result;
	}
	
	/**
	 * Emits one part for each non-null field in the order urls, product, combo, src, v, mid, vk.
	 * Each part is a boundary line, a Content-Disposition line, a blank line and the value. The v
	 * part is written from the literal 3. The body ends with the boundary followed by "--".
	 */
	public String toMultipartBody() {
		StringBuffer buffer = new StringBuffer(200);

		if(urls != null) {
			buffer.append("-----------------------------7d83e2d7a141e").append("\r\n");
			buffer.append("Content-Disposition: form-data; name=\"urls\"").append("\r\n");
			buffer.append("\r\n").append(urls).append("\r\n");
		}
		
		if(product != null) {
			buffer.append("-----------------------------7d83e2d7a141e").append("\r\n");
			buffer.append("Content-Disposition: form-data; name=\"product\"").append("\r\n");
			buffer.append("\r\n").append(product).append("\r\n");
		}
		
		if(combo != null) {
			buffer.append("-----------------------------7d83e2d7a141e").append("\r\n");
			buffer.append("Content-Disposition: form-data; name=\"combo\"").append("\r\n");
			buffer.append("\r\n").append(combo).append("\r\n");
		}
		
		if(source != null) {
			buffer.append("-----------------------------7d83e2d7a141e").append("\r\n");
			buffer.append("Content-Disposition: form-data; name=\"src\"").append("\r\n");
			buffer.append("\r\n").append(source).append("\r\n");
		}
		
		buffer.append("-----------------------------7d83e2d7a141e").append("\r\n");
		buffer.append("Content-Disposition: form-data; name=\"v\"").append("\r\n");
		buffer.append("\r\n").append(3).append("\r\n");

		if(machineId != null) {
			buffer.append("-----------------------------7d83e2d7a141e").append("\r\n");
			buffer.append("Content-Disposition: form-data; name=\"mid\"").append("\r\n");
			buffer.append("\r\n").append(machineId).append("\r\n");
		}
		
		if(verifyKey != null) {
			buffer.append("-----------------------------7d83e2d7a141e").append("\r\n");
			buffer.append("Content-Disposition: form-data; name=\"vk\"").append("\r\n");
			buffer.append("\r\n").append(verifyKey).append("\r\n");
		}
		
		buffer.append("-----------------------------7d83e2d7a141e--");
		return buffer.toString();
	}
	
}
