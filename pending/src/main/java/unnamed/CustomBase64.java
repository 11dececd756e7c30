/*
 * Encodes bytes as text and decodes text back to bytes, using a 64-character alphabet with '=' as
 * padding. Each group of three bytes maps to four 6-bit indices. Decoding strips the padding and
 * checks the leftover length against the alphabet's table, then fills a caller-supplied array that
 * must be large enough. Encoding appends to a StringBuilder and passes any one- or two-byte
 * remainder to encodeTail.
 */
package unnamed;

import java.io.IOException;

public final class CustomBase64 extends BaseCodec {
	public CustomBase64(String name, String chars) {
		super(new Alphabet(name, chars.toCharArray()), '=');
		// The length check comes after super because Java requires the super call to come first.
		Checks.checkArgument(chars.toCharArray().length == 64);
	}

	// Decodes groups of up to four characters into up to three bytes; returns the number of bytes written.
	@Override
	public final int decode(byte[] dest, CharSequence chars) throws DecodingException {
		CharSequence chars2 = stripPadding(chars);
		int strippedLength = chars2.length();
		Alphabet alphabet = this.alphabet;
		// The loop always reads at least two characters per group, so a single leftover character
		// has to be rejected here.
		if (!alphabet.validLengths[strippedLength % alphabet.blockSize]) {
			throw new DecodingException("Invalid input length " + chars2.length());
		}
		int len = 0;
		int len2 = 0;
		while (len < chars2.length()) {
			// Indices a, b, c and d fill bits 23-18, 17-12, 11-6 and 5-0. For example, indices 1,
			// 2, 3 and 4 give 270532, which yields the bytes 4, 32 and 196.
			int sequence = alphabet.decodeChar(chars2.charAt(len)) << 18;
			int thirdCharIndex = len + 2;
			int sequence2 = sequence | (alphabet.decodeChar(chars2.charAt(len + 1)) << 12);
			dest[len2] = (byte) (sequence2 >>> 16);
			if (thirdCharIndex < chars2.length()) {
				int fourthCharIndex = len + 3;
				int sequence3 = sequence2 | (alphabet.decodeChar(chars2.charAt(thirdCharIndex)) << 6);
				dest[len2 + 1] = (byte) (255 & (sequence3 >>> 8));
				if (fourthCharIndex < chars2.length()) {
					int sequence4 = sequence3 | alphabet.decodeChar(chars2.charAt(fourthCharIndex));
					dest[len2 + 2] = (byte) (sequence4 & 255);
					len += 4;
					len2 += 3;
				} else {
					len = fourthCharIndex;
					len2 += 2;
				}
			} else {
				len = thirdCharIndex;
				len2 += 1;
			}
		}
		return len2;
	}

	@Override
	public final void encode(StringBuilder target, byte[] data, int length) throws IOException {
		int dataLength = data.length;
		int len = 0;
		Checks.checkRange(0, length, dataLength);
		int len2 = length;
		while (len2 >= 3) {
			int high = (data[len] & 255) << 16;
			int encode = high | ((255 & data[len + 1]) << 8) | (255 & data[len + 2]);
			len += 3;
			Alphabet alphabet = this.alphabet;
			char[] encodeTable = alphabet.encodeTable;
			target.append(encodeTable[encode >>> 18]);
			target.append(encodeTable[(encode >>> 12) & 63]);
			target.append(encodeTable[(encode >>> 6) & 63]);
			target.append(encodeTable[encode & 63]);
			len2 -= 3;
		}
		// For length 5, one full group is encoded, then the two bytes from offset 3 go to
		// encodeTail.
		if (len < length) {
			encodeTail(target, data, len, length - len);
		}
	}
}
