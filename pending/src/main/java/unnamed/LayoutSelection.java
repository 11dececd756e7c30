/*
 * Computes the range of characters that lies one node height below or above an offset in laid-out
 * text. Both directions read the node's bounds and map the offset to a line through
 * layoutResult.multiParagraph. They then shift that line's top by the node height, find the line
 * at the new position, and turn it into an offset with getLineBoundary before passing both ends to
 * getRange. node and layoutResult must be set before either method is called.
 */
package unnamed;

public final class LayoutSelection extends LayoutSelectionBase {

	public TextNode node;
	public TextLayoutResult layoutResult;
	public static LayoutSelection instance;
	public static final TextDirection rtlDirection = TextDirection.Rtl;
	public static final TextDirection ltrDirection = TextDirection.Ltr;

	// Range from the offset to the end of the line one node height further down.
	@Override
	public final int[] getRangeForward(int offset) {
		if (getText().length() > 0 && offset < getText().length()) {
			int nodeHeight;
			try {
				Rect bounds = node.getBounds();
				nodeHeight = Math.round(bounds.bottom - bounds.top);
			} catch (IllegalStateException e) {
				return null;
			}
			if (offset <= 0) {
				offset = 0;
			}
			final int line = layoutResult.multiParagraph.getLineForOffset(offset);
			final float top = layoutResult.multiParagraph.getLineTop(line) + nodeHeight;
			final float bottom = layoutResult.multiParagraph.getLineTop(layoutResult.multiParagraph.lineCount - 1);
			final int lastLine = top < bottom ? layoutResult.multiParagraph.getLineForVerticalPosition(top) : layoutResult.multiParagraph.lineCount;
			// Adding one makes end exclusive, because getLineBoundary gives the index of the
			// line's last character when the paragraph is left-to-right.
			int end = getLineBoundary(lastLine - 1, ltrDirection) + 1;
			return getRange(offset, end);
		}
		return null;
	}

	// Range from the start of the line one node height further up to the offset.
	@Override
	public final int[] getRangeBackward(int offset) {
		if (getText().length() > 0 && offset > 0) {
			int nodeHeight;
			try {
				Rect bounds = node.getBounds();
				nodeHeight = Math.round(bounds.bottom - bounds.top);
			} catch (IllegalStateException e) {
				return null;
			}
			final int length = getText().length();
			if (length <= offset) {
				offset = length;
			}
			final int line = layoutResult.multiParagraph.getLineForOffset(offset);
			final float top = layoutResult.multiParagraph.getLineTop(line) - nodeHeight;
			final int firstLine;
			// A shifted top at or above zero clamps to the first line.
			if (top > 0) {
				firstLine = layoutResult.multiParagraph.getLineForVerticalPosition(top);
			} else {
				firstLine = 0;
			}
			int start = getLineBoundary(offset == getText().length() && firstLine < line ? firstLine + 1 : firstLine, rtlDirection);
			return getRange(start, offset);
		}
		return null;
	}

	/**
	 * Returns the line's end minus one when its paragraph direction equals direction, otherwise
	 * the line's start. Forward passes Ltr and backward passes Rtl, so in left-to-right text
	 * forward ends at a line end and backward starts at a line start.
	 */
	public final int getLineBoundary(int lineNumber, TextDirection direction) {
		int lineStart = layoutResult.getLineStart(lineNumber);
		final TextDirection lineDirection = layoutResult.getParagraphDirection(lineStart);
		return direction == lineDirection ? layoutResult.multiParagraph.getLineEnd(lineNumber, false) - 1 : layoutResult.getLineStart(lineNumber);
	}

}
