/*
 * Edit command that removes up to lengthBeforeCursor characters before the selection and up to
 * lengthAfterCursor characters after it, leaving the selected text in place. Both lengths are
 * checked to be non-negative at construction and take part in equality and hashing.
 */
package unnamed;

public final class DeleteSurroundingTextCommand implements EditCommand {
    public final int lengthBeforeCursor;
    public final int lengthAfterCursor;

    public DeleteSurroundingTextCommand(int lengthBeforeCursor, int lengthAfterCursor) {
        this.lengthBeforeCursor = lengthBeforeCursor;
        this.lengthAfterCursor = lengthAfterCursor;
        // Either count may be zero, and then applyTo deletes nothing on that side. A negative
        // count is reported through Preconditions.
        if (!(lengthBeforeCursor >= 0 && lengthAfterCursor >= 0)) {
            Preconditions.throwIllegalArgumentException("Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, were " + lengthBeforeCursor + " and " + lengthAfterCursor + " respectively.");
        }
    }

    @Override
    public final void applyTo(EditingBuffer editingBuffer) {
        int selectionEnd = editingBuffer.selectionEnd;
        TextBuffer textBuffer = (TextBuffer) editingBuffer.f;
        int after = this.lengthAfterCursor;
        // The XOR test is negative only when the sum's sign differs from both operands. Example:
        // selectionEnd 5, after 3 and text length 6 give end 8, which is clamped to 6, so [5, 6)
        // is removed.
        int end = selectionEnd + after;
        // An overflowing sum deletes up to the end of the text.
        int clampedEnd = ((selectionEnd ^ end) & (after ^ end)) < 0 ? textBuffer.length() : end;
        // Text after the selection is removed first, so the range before it, computed from
        // selectionStart read afterwards, still refers to unchanged positions.
        editingBuffer.delete(editingBuffer.selectionEnd, Math.min(clampedEnd, textBuffer.length()));
        int selectionStart = editingBuffer.selectionStart;
        int before = this.lengthBeforeCursor;
        // Example: selectionStart 2 and before 5 give start -3, which Math.max raises to 0, so [0,
        // 2) is removed.
        int start = selectionStart - before;
        // An overflowing difference deletes from the start of the text.
        editingBuffer.delete(Math.max(0, ((before ^ selectionStart) & (selectionStart ^ start)) < 0 ? 0 : start), editingBuffer.selectionStart);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeleteSurroundingTextCommand)) {
            return false;
        }
        DeleteSurroundingTextCommand other = (DeleteSurroundingTextCommand) obj;
        int otherBefore = other.lengthBeforeCursor;
        if (this.lengthBeforeCursor != otherBefore) {
            return false;
        }
        return this.lengthAfterCursor == other.lengthAfterCursor;
    }

    @Override
    public int hashCode() {
        // Example: before 2 and after 3 hash to 2 * 31 + 3 = 65.
        return (this.lengthBeforeCursor * 31) + this.lengthAfterCursor;
    }

    @Override
    public String toString() {
        return "DeleteSurroundingTextCommand(lengthBeforeCursor=" + this.lengthBeforeCursor + ", lengthAfterCursor=" + this.lengthAfterCursor + ')';
    }
}
