/*
 * Wraps a single delegate whose type depends on which methods a caller uses. As an ExtractorInput,
 * positions and length are reported shifted down by offset, while reads pass straight through. As
 * an ExtractorOutput, calls are forwarded. As a SeekTable, the seek methods index its arrays. As a
 * LineReader, parseHeaders treats offset as a shrinking character budget. As an Axis or null,
 * applyDelta keeps an accumulated packed pair of floats in offset. Calling a method whose cast
 * does not match the delegate throws ClassCastException.
 */
package unnamed;

public final class OffsetDataSource implements SeekMap, ExtractorInput, ExtractorOutput {
   public long offset;
   public Object delegate;

   public OffsetDataSource(ExtractorInput input, long offset) {
      this.delegate = input;
      // This requires that the input has already passed offset, so getPosition starts at zero or
      // above. For example, with the delegate at 120 and offset 100, getPosition reports 20.
      Preconditions.checkArgument(input.getPosition() >= offset);
      this.offset = offset;
   }

   /**
    * Both two-argument constructors store the same pair and differ only in argument order.
    */
   public OffsetDataSource(long offset, Object value) {
      this.offset = offset;
      this.delegate = value;
   }

   public OffsetDataSource(Object value, long offset) {
      this.delegate = value;
      this.offset = offset;
   }

   @Override
   public final void writeBytes(byte[] buffer, int offset, int length) {
      ((ExtractorInput)this.delegate).writeBytes(buffer, offset, length);
   }

   /**
    * Both time arguments are ignored; the table's total duration is returned as is.
    */
   @Override
   public final long getAdjustedTime(long offset, long current) {
      return ((SeekTable)this.delegate).durationUs;
   }

   @Override
   public final void skip(int length) {
      ((ExtractorInput)this.delegate).skip(length);
   }

   @Override
   public final boolean peekOptional(int offset, boolean current) {
      return ((ExtractorInput)this.delegate).peekOptional(offset, current);
   }

   @Override
   public final boolean tryReadFully(byte[] buffer, int offset, int length, boolean current) {
      return ((ExtractorInput)this.delegate).tryReadFully(buffer, offset, length, current);
   }

   @Override
   public final void setListener(Listener listener) {
      ((ExtractorOutput)this.delegate).setListener(new ListenerAdapter(this, listener, listener));
   }

   @Override
   public final int read(byte[] buffer, int offset, int length) throws ParserException, EndOfInputException, FormatException, ReadException, TimeoutException, ValidationException {
      return ((ExtractorInput)this.delegate).read(buffer, offset, length);
   }

   @Override
   public final void advance(int offset) {
      ((ExtractorInput)this.delegate).advance(offset);
   }

   /**
    * The query is moved into the delegate's coordinates before the floor search. For example, a
    * query of 100 with offset 40 searches segmentStarts for 140.
    */
   @Override
   public final long findSyncSample(long offset, long startTime) {
      SeekTable value = (SeekTable)this.delegate;
      long adjustedOffset = offset + this.offset;
      return BinarySearch.searchFloor(value.segmentStarts, adjustedOffset, true);
   }

   @Override
   public final boolean isSeekable() {
      return true;
   }

   @Override
   public final long getLength() {
      // Subtracting offset keeps the length consistent with getPosition, so the remaining bytes
      // equal getLength minus getPosition, as they do on the delegate.
      return ((ExtractorInput)this.delegate).getLength() - this.offset;
   }

   @Override
   public final long getPeekPosition() {
      return ((ExtractorInput)this.delegate).getPeekPosition() - this.offset;
   }

   @Override
   public final long getZeroTime() {
      return 0L;
   }

   @Override
   public final long getSampleTimeUs(long timestampUs, long duration) {
      // The timestamp argument is used as an array index after being cast to int, not as a time.
      return ((SeekTable)this.delegate).segmentDurations[(int)timestampUs];
   }

   @Override
   public final void endTracks() {
      ((ExtractorOutput)this.delegate).endTracks();
   }

   @Override
   public final long getMinTimestamp(long time, long minDuration) {
      return -9223372036854775807L;
   }

   @Override
   public final long getSampleOffset(long timestampUs) {
      // This reverses the shift applied in findSyncSample. A segment starting at 140 with offset
      // 40 is reported at 100.
      return ((SeekTable)this.delegate).segmentStarts[(int)timestampUs] - this.offset;
   }

   @Override
   public final int peek(byte[] buffer, int offset, int length) {
      return ((ExtractorInput)this.delegate).peek(buffer, offset, length);
   }

   @Override
   public final void resetPeekPosition() {
      ((ExtractorInput)this.delegate).resetPeekPosition();
   }

   @Override
   public final void readFully(byte[] buffer, int offset, int length) {
      ((ExtractorInput)this.delegate).readFully(buffer, offset, length);
   }

   @Override
   public final long getCurrentTimeUs(long position, long startOffset) {
      return 0L;
   }

   @Override
   public final long getChunkStart(long offset) {
      return ((SeekTable)this.delegate).durationUs;
   }

   /**
    * The argument is an index into the parallel seekTimes and seekPositions arrays, and only a
    * single seek point is returned.
    */
   @Override
   public final SeekPoints getSeekPoints(long offset) {
      int count = (int)offset;
      SeekTable table = (SeekTable)this.delegate;
      return new SeekPoints(table.seekTimes[count], table.seekPositions[count], null);
   }

   @Override
   public final int peekInt(int length) {
      return ((ExtractorInput)this.delegate).peekInt(length);
   }

   @Override
   public final TrackOutput track(int id, int trackType) {
      return ((ExtractorOutput)this.delegate).track(id, trackType);
   }

   /**
    * An Axis is an Object, so this calls the (Object, long) constructor and starts the accumulated
    * value at 0.
    */
   public OffsetDataSource(Axis axis) {
      this(axis, 0L);
   }

   @Override
   public final long getPosition() {
      return ((ExtractorInput)this.delegate).getPosition() - this.offset;
   }

   @Override
   public final boolean peekFullyOptional(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
      return ((ExtractorInput)this.delegate).peekFullyOptional(buffer, offset, length, allowEndOfInput);
   }

   /**
    * This leaves the delegate null and offset 0. With a null delegate, applyDelta and toFloat take
    * their non-Axis paths.
    */
   public OffsetDataSource() {
   }

   /**
    * Reads lines until an empty one, deducting each line's length from offset, which is passed to
    * readLine as the remaining allowance. A line split at index i yields the name line[0..i) and
    * the value line[i+1..). For example, "a:b" gives name "a" and value "b".
    */
   public final Headers parseHeaders() {
      HeadersBuilder builder = new HeadersBuilder((byte)0);

      while(true) {
         String line = ((LineReader)this.delegate).readLine(this.offset);
         this.offset -= (long)line.length();
         // The empty line ends the header block, and checking it first guarantees that charAt(0)
         // below always has a character to read.
         if (line.length() == 0) {
            return SqlPlaceholders.build(builder);
         }

         int index = StringsUtils.indexOf(line, ':', 1, 4);
         if (index != -1) {
            SqlPlaceholders.add(builder, line.substring(0, index), line.substring(index + 1));
         } else if (line.charAt(0) == ':') {
            SqlPlaceholders.add(builder, "", line.substring(1));
         } else {
            SqlPlaceholders.add(builder, "", line);
         }
      }
   }

   // Accumulates the packed delta and returns the part beyond the threshold, or the unspecified value.
   public static long applyDelta(OffsetDataSource source, long delta, float threshold) {
      long nextValue = MathUtils.getAdjustedTime(source.offset, delta);
      // The sum is stored before the threshold test, so the accumulation persists across calls
      // whether or not a result is produced.
      source.offset = nextValue;
      float value;
      // With no Axis, the whole packed pair is measured through getDistance; otherwise only the
      // component on the chosen axis counts, as an absolute value.
      if ((Axis)source.delegate == null) {
         value = MathUtils.getDistance(nextValue);
      } else {
         value = Math.abs(source.toFloat(nextValue));
      }

      // Requiring value > 0 means a zero accumulation never crosses, even when the threshold is 0.
      if (value > 0.0F && value >= threshold) {
         Axis which = (Axis)source.delegate;
         long packed = source.offset;
         if (which == null) {
            float length = MathUtils.getDistance(packed);
            // The high 32 bits hold the first float and the low 32 bits the second. Dividing both
            // by the length gives a direction, which is then scaled by the threshold and
            // subtracted to leave the overshoot.
            float x = Float.intBitsToFloat((int)(packed >> 32)) / length;
            float y = Float.intBitsToFloat((int)(packed & 0xffffffffL)) / length;
            long scaled = MathUtils.times(threshold, (long)Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 0xffffffffL);
            return MathUtils.minus(source.offset, scaled);
         }

         // The main component is pulled toward zero by the threshold. For example, 10 with
         // threshold 4 gives 6, and -10 gives -6.
         float main = source.toFloat(packed) - Math.signum(source.toFloat(source.offset)) * threshold;
         long current = source.offset;
         Axis horizontal = Axis.Horizontal;
         float cross = Float.intBitsToFloat((int)((Axis)source.delegate == horizontal ? current & 0xffffffffL : current >> 32));
         if ((Axis)source.delegate == horizontal) {
            // Horizontal puts the main component in the high half; the vertical branch below puts
            // it in the low half, and the cross component always keeps its own half.
            return (long)Float.floatToRawIntBits(main) << 32 | Float.floatToRawIntBits(cross) & 0xffffffffL;
         }

         long crossBits = Float.floatToRawIntBits(cross);
         return Float.floatToRawIntBits(main) & 0xffffffffL | crossBits << 32;
      } else {
         return 9205357640488583168L;
      }
   }

   /**
    * This picks the high half of the pair for Horizontal and the low half for any other value,
    * including a null delegate.
    */
   public final float toFloat(long offset) {
      int intValue;
      if ((Axis)this.delegate == Axis.Horizontal) {
         intValue = (int)(offset >> 32);
      } else {
         intValue = (int)(offset & 4294967295L);
      }

      return Float.intBitsToFloat(intValue);
   }
}
