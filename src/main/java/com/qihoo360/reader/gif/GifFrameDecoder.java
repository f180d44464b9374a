/*
 * Decodes a GIF stream into a directory of per-frame JPEG files named frame_N.jpg, plus an "info"
 * file that lists each frame's path and delay. decode() resets state, reads the header and global
 * palette, and then decodeBlocks walks the block stream. For each image descriptor, readImageFrame
 * runs LZW decoding into indexPixels, composeFrame draws the result over earlier frames according
 * to the previous frame's disposal method, the frame is saved, and prepareNextFrame hands this
 * frame's disposal data to the next one. The shared status field stops every read loop as soon as
 * it becomes nonzero.
 */
package com.qihoo360.reader.gif;

import android.graphics.Bitmap;

import com.qihoo360.reader.image.BitmapDecoder;
import com.qihoo360.reader.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class GifFrameDecoder {
	private InputStream inputStream;
	private Bitmap currentBitmap;
	/**
	 * Status codes used here: 0 OK, 1 malformed or short input, 2 no stream given, 3 a frame or
	 * the info file could not be written.
	 */
	private int status;
	private String outputDir = "";
	/**
	 * Grows by one "path delayMs\n" line for each saved frame and is written out only once, after
	 * all blocks are read.
	 */
	private String frameInfo = "";
	private int frameCount;
	private int loopCount = 1;
	// header
	private int imageWidth;
	private int imageHeight;
	private boolean hasGlobalColorTable;
	private int globalColorTableSize;
	private int[] globalColorTable;
	private int backgroundIndex;
	private int backgroundColor;
	private int aspectRatio;
	// frame
	private boolean hasLocalColorTable;
	private int localColorTableSize;
	private int[] localColorTable;
	private int frameLeft;
	private int frameTop;
	private int frameWidth;
	private int frameHeight;
	private boolean interlaced;
	// image data
	private byte[] pixelStack;
	private byte[] indexPixels;
	private short[] prefixTable;
	private byte[] suffixTable;
	// frame working
	private byte[] blockBuffer = new byte[256];
	private int blockSize = 0;
	// graphic control extension
	private int disposalMethod = 0;
	private int prevLeft;
	private int prevTop;
	private int prevWidth;
	private int prevHeight;
	/**
	 * Disposal method of the frame just saved, applied when the next frame is composed; prevLeft
	 * to prevHeight and disposalFillColor describe the area it covers.
	 */
	private int pendingDisposal = 0;
	private int disposalFillColor;
	private boolean hasTransparency = false;
	private int transparentIndex;
	private int delayTime = 0;
	/**
	 * Points at the local table when the frame has one, otherwise at the global table, so zeroing
	 * the transparent entry may touch the shared global table.
	 */
	private int[] activeColorTable;
	private FrameDecodedListener listener = null;
	/**
	 * Holds at most the two latest frames: the last element is the previous frame and the one
	 * before it is the frame two back, which disposal method 3 restores.
	 */
	private ArrayList recentBitmaps = new ArrayList(2);

	/**
	 * Mirrors readImageFrame's naming, where the count is raised before the name is built; for
	 * example, "a/b" gives "a/b/frame_1.jpg".
	 */
	public static String firstFramePath(String path) {
		if (!path.endsWith("/"))
			path += "/";
		return path + "frame_1.jpg";
	}

	public static void copyFirstFrame(String path, String dstFilePath) {
		LogUtils.copyFile(firstFramePath(path), dstFilePath);
	}

	/**
	 * Loops because read may return fewer bytes than asked. A short read sets status 1 and returns
	 * null. The result always has 256 entries, so any byte index is in range, and entries past
	 * size stay 0; for example, bytes FF 00 80 become 0xFFFF0080.
	 */
	private int[] readColorTable(int size) {
		int[] dst = null;
		int nbytes = 3 * size;
		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			int count;
			while (n < nbytes && (count = inputStream.read(c, n, nbytes - n)) > 0)
				n += count;
		} catch (Exception e) {
			LogUtils.debug("gifOpenHelper", LogUtils.getStackTraceString(e));
		}

		if (n < nbytes) {
			status = 1;
		} else {
			dst = new int[256];
			int i = 0;
			int j = 0;
			while (i < size) {
				int r = (c[j]) & 0xff;
				j++;
				int g = (c[j]) & 0xff;
				j++;
				int b = (c[j]) & 0xff;
				j++;
				dst[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return dst;
	}

	/**
	 * The file name is appended directly, so dir must already end with a separator for the info
	 * file to be found.
	 */
	public static boolean hasDecodedFrames(String dir) {
		File file = new File(dir);
		if (!(file.exists() && file.isDirectory()))
			return false;
		file = new File(dir + "info");
		return file.exists();
	}

	/**
	 * Frames with no pending disposal (the first frame) start from an all-zero canvas. Method 3
	 * starts from the frame two back, and methods 1 and 2 start from the previous frame. Method 2
	 * then clears the previous frame's area to the background colour, or to 0 when the current
	 * frame uses transparency.
	 */
	private void composeFrame() {
		int npix = imageWidth * imageHeight;
		int[] dest = new int[npix];
		Bitmap prevImage = null;
		if (pendingDisposal > 0) {
			if (pendingDisposal == 3) {
				// Disposal set to restore a previous frame.
				if (recentBitmaps.size() >= 2) {
					// Get image from frame
					// two frames before current frame
					prevImage = (Bitmap) recentBitmaps.get(recentBitmaps.size() - 2);
				}
			} else {
				// Get previous bitmap.
				if (recentBitmaps.size() > 0) {
					prevImage = (Bitmap) recentBitmaps.get(recentBitmaps.size() - 1);
				}
			}
			// start from the pixels of the earlier frame
			if (prevImage != null) {
				prevImage.getPixels(dest, 0, imageWidth, 0, 0, imageWidth, imageHeight);

				if (pendingDisposal == 2) {
					// fill last image rect area with background color
					int c = 0;
					if (!hasTransparency) {
						c = disposalFillColor;
					}
					// Only the columns are clamped here; rows outside the canvas are skipped
					// inside the loop.
					int left = Math.max(prevLeft, 0);
					int right = Math.min(prevLeft + prevWidth, imageWidth);
					for (int i = 0; i < prevHeight; i++) {
						int row = prevTop + i;
						if (row < 0 || row >= imageHeight) {
							continue;
						}
						int n1 = row * imageWidth + left;
						int n2 = row * imageWidth + right;
						for (int k = n1; k < n2; k++) {
							dest[k] = c;
						}
					}
				}
			}
		}
		// copy each source line to the appropriate place in the
		// destination
		int pass = 1;
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < frameHeight; i++) {
			int line = i;
			if (interlaced) {
				if (iline >= frameHeight) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
						break;
					default:
						break;
					}
				}
				line = iline;
				iline += inc;
			}
			line += frameTop;
			if (line >= 0 && line < imageHeight) {
				int k = line * imageWidth;
				int dest_i = k + frameLeft; // start of line in dest
				int dest_end = k + frameLeft + frameWidth; // end of dest line
				// Clips a frame that reaches past the right edge of the canvas; the dest_i >= k
				// test below drops pixels left of the edge.
				if (dest_end > imageWidth + k) {
					dest_end = imageWidth + k; // past dest edge
				}
				int sc = frameWidth;
				int sx = i * sc; // start of line in source
				while (dest_i < dest_end) {
					byte used = indexPixels[sx++];
					int c = activeColorTable[used & 0xff];
					// A zero colour (the zeroed transparent entry, or an index past the table's
					// size) leaves the underlying pixel unchanged.
					if (c != 0 && dest_i >= k) {
						dest[dest_i] = c;
					}
					dest_i++;
				}
			}
		}
		// RGB_565 has no alpha, so areas left at 0 come out black.
		currentBitmap = Bitmap.createBitmap(dest, imageWidth, imageHeight, Bitmap.Config.RGB_565);
	}

	/**
	 * The trailing slash lets frame and info file names be built by plain concatenation.
	 */
	private void setOutputDir(String dir) {
		outputDir = dir;
		if (!outputDir.endsWith("/"))
			outputDir += "/";
		File file = new File(dir);
		if (!(file.exists() && file.isDirectory()))
			file.mkdirs();
	}

	/**
	 * Standard GIF LZW: with a minimum code size of 2, clear is 4, end-of-information is 5, the
	 * first free slot is 6 and codes start 3 bits wide. Decoding stops at end-of-information, at
	 * the end of the data, on a code past the dictionary, or when the table is full. Any pixels
	 * not produced are then zeroed.
	 */
	private void decodeImageData() {
		int NullCode = -1;

		int npix = frameWidth * frameHeight;
		int available, clear, code_mask, code_size, end_of_information, in_code, old_code, bits, code, count, i, datum, data_size, first, top, bi, pi;

		if ((indexPixels == null) || (indexPixels.length < npix)) {
			indexPixels = new byte[npix]; // allocate new pixel array
		}
		if (prefixTable == null)
			prefixTable = new short[MAX_STACK_SIZE];
		if (suffixTable == null)
			suffixTable = new byte[MAX_STACK_SIZE];
		if (pixelStack == null)
			pixelStack = new byte[MAX_STACK_SIZE + 1];

		// Initialize GIF data stream decoder.
		data_size = readByte();
		clear = 1 << data_size;
		end_of_information = clear + 1;
		available = clear + 2;
		old_code = NullCode;
		code_size = data_size + 1;
		code_mask = (1 << code_size) - 1;
		for (code = 0; code < clear; code++) {
			prefixTable[code] = 0;
			suffixTable[code] = (byte) code;
		}

		// Decode GIF pixel stream.
		datum = bits = count = first = top = pi = bi = 0;
		for (i = 0; i < npix;) {
			if (top == 0) {
				if (bits < code_size) {
					// get the next byte
					if (count == 0) {
						// read a new data block
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					// Codes are packed least-significant bit first and may span sub-blocks, so
					// whole bytes are added above the bits still pending in datum.
					datum += (blockBuffer[bi] & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				// Get the next code
				code = datum & code_mask;
				datum >>= code_size;
				bits -= code_size;
				// Interpret the code
				if ((code > available) || (code == end_of_information)) {
					break;
				}
				if (code == clear) {
					// Reset decoder.
					code_size = data_size + 1;
					code_mask = (1 << code_size) - 1;
					available = clear + 2;
					old_code = NullCode;
					continue;
				}
				// The first code after a clear is always a single root value, so it is emitted
				// directly and no dictionary entry is added.
				if (old_code == NullCode) {
					pixelStack[top++] = suffixTable[code];
					old_code = code;
					first = code;
					continue;
				}
				in_code = code;
				// A code equal to the next free slot is not yet defined; its string is the
				// previous string plus that string's first pixel.
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = old_code;
				}
				// Walking the prefix chain pushes pixels in reverse, and the pops below restore
				// the correct order.
				while (code > clear) {
					pixelStack[top++] = suffixTable[code];
					code = prefixTable[code];
				}
				first = ((int) suffixTable[code]) & 0xff;
				if (available >= MAX_STACK_SIZE) {
					break;
				}
				pixelStack[top++] = (byte) first;
				prefixTable[available] = (short) old_code;
				suffixTable[available] = (byte) first;
				available++;
				// Code width grows when the next slot needs one more bit: with size 3 and mask 7,
				// available reaching 8 gives size 4 and mask 15. The 4096 limit stops growth at 12
				// bits.
				if (((available & code_mask) == 0) && (available < MAX_STACK_SIZE)) {
					code_size++;
					code_mask += available;
				}
				old_code = in_code;
			}

			// Pop a pixel off the pixel stack.
			top--;
			indexPixels[pi++] = pixelStack[top];
			i++;
		}

		// Fills the rest of the frame with index 0 when the stream ended early.
		for (i = pi; i < npix; i++) {
			indexPixels[i] = 0; // clear missing pixels
		}
	}

	/**
	 * Returns -1 at end of stream, as InputStream.read does; only an exception sets status.
	 */
	private int readByte() {
		int curByte = 0;
		try {
			curByte = inputStream.read();
		} catch (Exception e) {
			status = 1;
		}
		return curByte;
	}

	/**
	 * Returns the number of bytes read. A zero-length block is the terminator that ends a chain of
	 * sub-blocks.
	 */
	private int readBlock() {
		blockSize = readByte();
		int n = 0;
		if (blockSize > 0) {
			try {
				int count = 0;
				while (n < blockSize) {
					count = inputStream.read(blockBuffer, n, blockSize - n);
					if (count == -1)
						break;

					n += count;
				}
			} catch (Exception e) {
				LogUtils.debug("gifOpenHelper", LogUtils.getStackTraceString(e));
			}

			if (n < blockSize) {
				status = 1;
			}
		}
		return n;
	}

	/**
	 * Dispatches on the block introducer: 0x21 is an extension, 0x2c an image descriptor and 0x3b
	 * the trailer. End of stream reads -1, which falls to the default case and sets status 1.
	 */
	private void decodeBlocks() {
		boolean done = false;
		while (!(done || hasError())) {
			switch (readByte()) {
			case 0:
				break;
			case 0x21:
				switch (readByte()) {
				case 0xf9:
					readGraphicControl();
					break;
				case 0xff:
					// The first block of an application extension holds the 11-byte identifier and
					// authentication code.
					readBlock();
					String app = "";
					for (int i = 0; i < 11; i++) {
						app += (char) blockBuffer[i];
					}
					if (app.equals("NETSCAPE2.0"))
						readNetscapeExtension();
					else
						skipBlocks();
					break;
				default:
					skipBlocks();
				}
				break;
			case 0x2c:
				readImageFrame();
				break;
			case 0x3b:
				done = true;
				break;
			default:
				status = 1;
				break;
			}
		}
	}

	// Graphic Control Extension (optional)
	private void readGraphicControl() {
		readByte();
		int packed = readByte();
		disposalMethod = (packed & 0x1c) >> 2; // disposal method
		if (disposalMethod == 0) {
			disposalMethod = 1; // elect to keep old image if discretionary
		}
		hasTransparency = (packed & 1) != 0;
		delayTime = readShort() * 10; // delay in milliseconds
		transparentIndex = readByte();
		readByte();
	}

	private void readHeader() {
		String id = "";
		// Reads the signature and version; only the "GIF" prefix is checked.
		for (int i = 0; i < 6; i++) {
			id += (char) readByte();
		}
		if (!id.startsWith("GIF")) {
			status = 1;
			return;
		}
		readLogicalScreen();
		if (hasGlobalColorTable && !hasError()) {
			globalColorTable = readColorTable(globalColorTableSize);
			if (globalColorTable != null) {
				backgroundColor = globalColorTable[backgroundIndex];
			}
		}
	}

	// Image Descriptor
	private void readImageFrame() {
		frameLeft = readShort(); // (sub)image position & size
		frameTop = readShort();
		frameWidth = readShort();
		frameHeight = readShort();

		int packed = readByte();
		hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color table
		interlaced = (packed & 0x40) != 0; // 2 - interlace
		// 3 - sorted
		// 4-5 - reserved
		localColorTableSize = 2 << (packed & 7); // 6-8 - local color table size

		if (hasLocalColorTable) {
			localColorTable = readColorTable(localColorTableSize);
			activeColorTable = localColorTable;
		} else {
			activeColorTable = globalColorTable;
			// When the background index is the transparent index, a later disposal to background
			// fills with 0.
			if (backgroundIndex == transparentIndex) {
				backgroundColor = 0;
			}
		}
		int save = 0;
		// The transparent entry is zeroed so composeFrame skips those pixels, and it is restored
		// after saving because the table may be the shared global one.
		if (hasTransparency && activeColorTable != null) {
			save = activeColorTable[transparentIndex];
			activeColorTable[transparentIndex] = 0;
		}

		if (activeColorTable == null) {
			status = 1;
		}
		if (frameWidth < 0 || frameHeight < 0 || imageWidth <= 0 || imageHeight <= 0) {
			status = 1;
		}
		if (hasError()) {
			return;
		}

		decodeImageData(); // decode pixel data
		skipBlocks();

		if (hasError()) {
			return;
		}

		// Raised before the file name is built, so the first frame is written as frame_1.jpg.
		frameCount++;

		// create new image to receive frame data
		currentBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
		composeFrame(); // transfer pixel data to image

		String filename = outputDir + "frame_" + frameCount + ".jpg";
		// Saved at JPEG quality 70; a failed save sets status 3 and stops decoding.
		if (!BitmapDecoder.saveBitmap(currentBitmap, filename, 70)) {
			status = 3;
			return;
		}
		frameInfo += filename + " " + delayTime + "\n";

		while (recentBitmaps.size() >= 2)
			recentBitmaps.remove(0);

		recentBitmaps.add(currentBitmap);

		if (listener != null) {
			listener.onFrameDecoded(currentBitmap, frameCount);
		}

		if (hasTransparency) {
			activeColorTable[transparentIndex] = save;
		}
		// Must run after composing, so this frame's disposal affects the next frame and not
		// itself.
		prepareNextFrame();
	}

	// Logical Screen Descriptor
	private void readLogicalScreen() {
		imageWidth = readShort();
		imageHeight = readShort();
		int packed = readByte();
		hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color
		// table flag
		// 2-4 : color resolution
		// 5 : gct sort flag
		globalColorTableSize = 2 << (packed & 7); // 6-8 : gct size
		backgroundIndex = readByte(); // background color index
		aspectRatio = readByte(); // pixel aspect ratio
	}

	/*
	 * Netscape extension to control the number of animation loops a GIF renders.
	 */
	private void readNetscapeExtension() {
		do {
			readBlock();
			if (blockBuffer[0] == 1) {
				int b1 = ((int) blockBuffer[1]) & 0xff;
				int b2 = ((int) blockBuffer[2]) & 0xff;
				loopCount = b2 << 8 | b1;
			}
		} while ((blockSize > 0) && !hasError());
	}

	/**
	 * For example, bytes 0x40 then 0x01 give 0x140, which is 320.
	 */
	private int readShort() {
		// read 16-bit value, LSB first
		return readByte() | (readByte() << 8);
	}

	/**
	 * Clears the per-frame control values, so a frame without its own control extension gets no
	 * disposal, no transparency and a delay of 0.
	 */
	private void prepareNextFrame() {
		pendingDisposal = disposalMethod;
		prevLeft = frameLeft;
		prevTop = frameTop;
		prevWidth = frameWidth;
		prevHeight = frameHeight;
		disposalFillColor = backgroundColor;

		// reset for next frame
		disposalMethod = 0;
		hasTransparency = false;
		delayTime = 0;
		localColorTable = null;
	}

	/*
	 * Skips variable length blocks up to and including next zero length block.
	 */
	private void skipBlocks() {
		do {
			readBlock();
		} while ((blockSize > 0) && !hasError());
	}

	/**
	 * Writes the file whose presence hasDecodedFrames checks; getBytes() uses the platform default
	 * charset.
	 */
	private boolean writeInfoFile() {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(outputDir + "info"));
			fos.write(frameInfo.getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			LogUtils.debug("gifOpenHelper", LogUtils.getStackTraceString(e));
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignored) {
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Runs in a fixed order: reset, create the directory, read the header, then the blocks. A
	 * stream with no saved frames ends with status 1 and no info file. The stream is closed before
	 * returning, and close errors are only logged.
	 */
	public int decode(InputStream is, String dir, FrameDecodedListener frameListener) {
		listener = frameListener;
		reset();
		setOutputDir(dir);
		if (is != null) {
			inputStream = is;
			readHeader();

			if (!hasError()) {
				decodeBlocks();
				if (frameCount <= 0) {
					status = 1;
				} else {
					if (!writeInfoFile())
						status = 3;
				}
			}
		} else {
			status = 2;
		}
		try {
			is.close();
		} catch (Exception e) {
			LogUtils.debug("gifOpenHelper", LogUtils.getStackTraceString(e));
		}

		return status;
	}

	/**
	 * Returns true if an error was encountered during reading/decoding
	 */
	public boolean hasError() {
		return status != STATUS_OK;
	}

	/**
	 * Resets the decoding state.
	 */
	public void reset() {
		status = STATUS_OK;
		frameCount = 0;
		globalColorTable = null;
		localColorTable = null;
		recentBitmaps.clear();
	}

	/** File read status: No errors. */
	public static final int STATUS_OK = 0;

	/** max decoder pixel stack size */
	protected static final int MAX_STACK_SIZE = 4096;
}
