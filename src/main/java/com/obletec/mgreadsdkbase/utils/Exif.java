/*
 * Scans JPEG segments from a stream to find the APP1 Exif segment, then reads its header for byte
 * order and the first directory. It returns the orientation entry as 0, 90, 180 or 270 degrees,
 * and anything malformed or unsupported yields 0. pack reads integers in either byte order, and
 * has bounds each read by sizeLimit or by what the buffer holds.
 */
package com.obletec.mgreadsdkbase.utils;

import android.util.Log;

import com.obletec.mgreadsdkbase.misc.InputStreamBuffer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 图片信息工具类
 */
public class Exif {

	private static final String TAG = "CameraExif";

	private Exif() {}

	/**
	 * A non-negative sizeLimit caps every index. A negative one defers to the buffer's own has
	 * check.
	 */
	public static int getOrientation(InputStream is, long sizeLimit) {
		if (is == null) {
			return 0;
		}

		boolean isExif = false;

		InputStreamBuffer buffer = new InputStreamBuffer(is, 16, false);
		if (has(buffer, sizeLimit, 1)) {
			isExif = (buffer.get(0) == -1) && (buffer.get(1) == -40);
			if (!isExif) {
				return 0;
			}
		}

		int index = 0;
		int offset = 0;
		int length = 0;

		// 逐段查找APP1(Exif)段
		while (true) {
			if (!(has(buffer, sizeLimit, index + 3))) {
				break;
			}
			// index has already moved past the first 0xFF, so repeated 0xFF fill bytes are
			// consumed one per pass.
			int tag = (0xFF & buffer.get(index++));
			if (tag != 255) {
				break;
			}

			tag = (0xFF & buffer.get(index));
			if (tag == 255) {
				// 填充字节，从当前位置重新读取标记
				continue;
			}
			index++;
			// Markers 216 and 1 have no length field. Markers 217 and 218 end the search with no
			// Exif found.
			if ((tag == 216) || (tag == 1)) {
				continue;
			}
			if ((tag == 217) || (tag == 218)) {
				buffer.advanceTo(index - 4);
				break;
			}

			// The big-endian length counts its own two bytes, so 2 is the minimum, and the whole
			// segment must fit the limit.
			int segmentLength = pack(buffer, index, 2, false);
			if (segmentLength < 2 || !(has(buffer, sizeLimit, index + segmentLength - 1))) {
				Log.e(TAG, "Invalid length");
				return 0;
			}

			if ((tag == 225) && (segmentLength >= 8)
					&& (pack(buffer, index + 2, 4, false) == 1165519206)
					&& (pack(buffer, index + 6, 2, false) == 0)) {
				// Steps over the length, the four-byte signature and two zero bytes. length
				// excludes those eight bytes.
				offset = index + 8;
				length = segmentLength - 8;
				buffer.advanceTo(offset - 4);
				break;
			}

			index += segmentLength;
			buffer.advanceTo(index - 4);
		}

		if (length > 8) {
			int tag = pack(buffer, offset, 4, false);

			if ((tag != 1229531648) && (tag != 1296891946)) {
				Log.e(TAG, "Invalid byte order");
				return 0;
			}

			// From here on, isExif is the little-endian flag for every read.
			isExif = tag == 1229531648;

			// The offset is relative to the header, and +2 skips the entry count. An offset below
			// 8, which would fall inside the eight header bytes just read, is rejected.
			index = pack(buffer, offset + 4, 4, isExif) + 2;
			if ((index < 10) || (index > length)) {
				Log.e(TAG, "Invalid offset");
				return 0;
			}

			length -= index;
			index += offset;

			buffer.advanceTo(index - 4);

			int count = pack(buffer, index - 2, 2, isExif);
			while (count-- > 0) {
				if (length < 12)
					break;

				// Entries are 12 bytes long. Tag 274 keeps its value 8 bytes in, mapped 1→0,
				// 3→180, 6→90 and 8→270.
				if (pack(buffer, index, 2, isExif) == 274) {
					tag = pack(buffer, index + 8, 2, isExif);
					switch (tag) {
						case 1:
							return 0;
						case 3:
							return 180;
						case 6:
							return 90;
						case 8:
							return 270;
					}
					Log.i(TAG, "Unsupported orientation");
					return 0;
				}

				index += 12;
				length -= 12;
				buffer.advanceTo(index - 4);
			}
		}

		return 0;
	}

	private static int pack(InputStreamBuffer buffer, int offset, int length,
			boolean littleEndian) {
		int step = 1;
		if (littleEndian) {
			offset += (length - 1);
			step = -1;
		}

		// Bytes 0x12 0x34 give 0x1234 when read big-endian. Little-endian starts at the last byte
		// and steps back, giving 0x3412.
		int value = 0;
		while (length-- > 0) {
			value = (value << 8) | (buffer.get(offset) & 0xFF);
			offset += step;
		}
		return value;
	}

	private static boolean has(InputStreamBuffer input, long max, int index) {
		if (max >= 0) {
			return index < max;
		} else {
			return input.has(index);
		}
	}

	@Deprecated
	public static int getOrientation(byte[] jpeg) {
		return Exif.getOrientation(new ByteArrayInputStream(jpeg), jpeg.length);
	}

}
