/*
 * Static helpers for one app, with an abstract index navigator on top. An update-install flow runs
 * from showInstallSourceDialog through launchInstallAction and restartInstallCheck to
 * finishInstallFlow. These share the dialog's remembered MutableState objects: installState,
 * jobState, progress and closing. A new check cancels the job stored in jobState and stores its
 * replacement there, and finishing the flow cancels it again. Other groups cover Compose views,
 * text-selection offset math, parsing of metadata atoms and Opus headers, a size-capped HTTP
 * download and a reflective trace check. The only mutable static state is the trace tag and Method
 * cache, filled on the first pre-API-29 call to isTraceEnabled.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import androidx.compose.runtime.CompositionLocalMap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Trace;
import android.view.View;
import android.widget.Toast;

import com.fenrevel.mobile.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * The four navigation overrides are built only from getPrevIndex and getNextLineIndex, and -1
 * means there is no neighbor. The other members are static and do not touch instance state.
 */
public abstract class SharedHelpers implements IndexNavigator {
   /**
    * Filled from Trace.TRACE_TAG_APP by reflection on the first pre-API-29 isTraceEnabled call,
    * before isTagEnabledMethod is cached, so it is set whenever that Method is non-null.
    */
   public static long traceTagApp;
   /**
    * Reflective handle to Trace.isTagEnabled, cached after the first lookup so later calls skip
    * getMethod.
    */
   public static Method isTagEnabledMethod;
   public static Method getTraceTagMethod;
   public static Method setTraceTagMethod;

   /**
    * The source and the unknown-sources permission select one of three actions, and each action
    * ends in an activity launch, an installState update or a new install check. The Toast message
    * is shown only when neither store intent can be started.
    */
   public static final void launchInstallAction(InstallSource source, InstallerHost host, Context context, Context toastContext, String message, MutableState installState, CoroutineScope scope, MutableState jobState, ProgressState progress, InstallPolicy policy) {
      InstallSource play = InstallSource.PLAY;
      boolean canInstall;
      // A PLAY source never needs the unknown-sources permission. Below API 26 there is no per-app
      // permission to query, so any other source counts as allowed.
      if (source != play) {
         if (Build.VERSION.SDK_INT >= 26) {
            canInstall = ((Context) host.context).getPackageManager().canRequestPackageInstalls();
         } else {
            canInstall = true;
         }
      } else {
         canInstall = false;
      }

      InstallAction action;
      if (source == play) {
         action = InstallAction.STORE;
      } else if (!canInstall) {
         action = InstallAction.ASK_PERMISSION;
      } else {
         action = InstallAction.DOWNLOAD;
      }

      // The switch runs on the action's ordinal. Ordinal 0 falls through to the store launch at
      // the end, 1 opens the unknown-sources settings, and 2 restarts the install check. Any other
      // ordinal reaches Unreachable.fail.
      int ordinal = action.ordinal();
      if (ordinal != 0) {
         if (ordinal != 1) {
            if (ordinal == 2) {
               restartInstallCheck(scope, host, jobState, installState, progress, policy, context);
               return;
            }

            Unreachable.fail();
            return;
         }

         Context hostContext = (Context) host.context;
         Object result;
         if (Build.VERSION.SDK_INT >= 26) {
            // The app-specific intent carries a package: URI so settings opens on this app's
            // entry. The generic intent opens the full list and acts as a fallback when the first
            // one cannot be started.
            Intent appIntent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + hostContext.getPackageName()));
            Intent genericIntent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
            // TV devices try the generic settings screen first
            boolean launched;
            if (hostContext.getPackageManager().hasSystemFeature("android.software.leanback")) {
               launched = InstallerHost.startActivity(context, genericIntent) || InstallerHost.startActivity(context, appIntent);
            } else {
               launched = InstallerHost.startActivity(context, appIntent) || InstallerHost.startActivity(context, genericIntent);
            }

            // InstallGranted is recorded whenever a settings screen was started, not when the user
            // actually grants the permission. The install state only reflects whether the screen
            // opened.
            if (launched) {
               result = InstallGranted.INSTANCE;
            } else {
               result = InstallDenied.INSTANCE;
            }
         } else {
            // Below API 26, this branch can only be reached if the action is ASK_PERMISSION, and
            // it always records InstallDenied.INSTANCE.
            result = InstallDenied.INSTANCE;
         }

         installState.setValue(result);
         return;
      }

      Context hostContext = (Context) host.context;
      // The market: scheme is tried first. If no activity can take it, the https listing page is
      // opened instead, and the Toast appears only when both launches fail.
      Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + hostContext.getPackageName()));
      if (!InstallerHost.startActivity(context, marketIntent)) {
         Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + hostContext.getPackageName()));
         if (!InstallerHost.startActivity(context, webIntent)) {
            Toast.makeText(toastContext, message, 0).show();
         }
      }
   }

   /**
    * Packs the raw IEEE bits of first into the high 32 bits and of second into the low 32. The
    * mask stops a negative bit pattern from sign-extending over the high half; for example -1.0f
    * has raw bits 0xBF800000, which is a negative int.
    */
   public static final long packFloatPair(float first, float second) {
      long high = (long)Float.floatToRawIntBits(first) << 32;
      return high | (long)Float.floatToRawIntBits(second) & 4294967295L;
   }

   /**
    * Both ends use the same crossed flag, so each end picks the opposite edge of its boundary when
    * the handles are crossed. The flag is also kept in the returned RangePair.
    */
   public static final RangePair buildCrossedRange(CrossedRange selection, OffsetMode mode) {
      boolean crossed;
      if (selection.getCrossStatus() == CrossState.CROSSED) {
         crossed = true;
      } else {
         crossed = false;
      }

      LayoutRange range = (LayoutRange) selection.info;
      return new RangePair(buildOffsetRange(range, crossed, true, mode), buildOffsetRange(range, crossed, false, mode), crossed);
   }

   /**
    * Finds the paragraph (mode kind 17) or word bounds around the start or end raw handle offset.
    * It then takes one packed edge of those bounds and turns it into an anchor through
    * range.anchorForOffset.
    */
   public static final OffsetValue buildOffsetRange(LayoutRange range, boolean crossed, boolean isStart, OffsetMode mode) {
      int offset;
      if (isStart) {
         offset = range.rawStartHandleOffset;
      } else {
         offset = range.rawEndHandleOffset;
      }

      long bounds;
      switch (mode.kind) {
      case 17: {
         // bounds of the paragraph around the offset
         String text = ((TextLayoutData) range.textLayoutResult).layoutInput.text.text;
         // Paragraph bounds run from just after the previous newline to the next newline. For
         // "ab\ncd" at offset 4, findLineStart returns 3 and findLineEnd returns 5, giving the
         // range 3..5.
         bounds = CommonUtils.TextRange(findLineStart(text, offset), findLineEnd(text, offset));
         break;
      }
      default:
         bounds = ((TextLayoutData) range.textLayoutResult).getWordBoundary(offset);
         break;
      }

      long edge;
      // The bounds hold the start in the high 32 bits and the end in the low 32. An uncrossed
      // start handle (true ^ false) takes the start edge and an uncrossed end handle takes the end
      // edge; crossing swaps the two.
      if (crossed ^ isStart) {
         int rangeFlags = LayoutFlags.DEFAULT;
         edge = bounds >> 32;
      } else {
         int rangeFlags = LayoutFlags.DEFAULT;
         edge = bounds & 4294967295L;
      }

      return range.anchorForOffset((int) edge);
   }

   /**
    * Returns three entries: the header itself, the pre-skip as nanoseconds, and a fixed 80000000
    * value. Both longs are written as 8 bytes in the platform's native byte order.
    */
   public static ArrayList buildOpusPackets(byte[] header) {
      // Pre-skip is read little-endian from header bytes 10 and 11 and scaled at 48000 samples per
      // second. For example, bytes 0x38 and 0x01 give 312 samples, and 312 * 1e9 / 48000 =
      // 6,500,000 ns. The int is widened to long before the multiply, so it cannot overflow.
      long preSkipNanos = ((header[11] & 255) << 8 | header[10] & 255) * 1000000000L / 48000L;
      ArrayList list = new ArrayList<>(3);
      list.add(header);
      list.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(preSkipNanos).array());
      list.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000L).array());
      return list;
   }

   /**
    * Picks a hash map capacity that holds expectedSize entries under a 0.75 load factor without
    * resizing. Sizes 0 to 2 map to size + 1, for example 2 becomes 3, and 12 becomes ceil(16.0) =
    * 16.
    */
   public static int mapCapacity(int expectedSize) {
      if (expectedSize < 3) {
         Checks.requireNotNegative("expectedSize", expectedSize);
         return expectedSize + 1;
      } else {
         // At 2^30 or more, ceil(n / 0.75) would exceed the int range, so the capacity is capped
         // at Integer.MAX_VALUE.
         return expectedSize < 1073741824 ? (int)Math.ceil(expectedSize / 0.75) : Integer.MAX_VALUE;
      }
   }

   /**
    * Keeps the anchor's selectableId but takes the new offset and the bidi run direction the
    * layout reports at that offset. The returned value belongs to the same selectable as the
    * anchor.
    */
   public static final OffsetValue adjustRangeOffset(OffsetValue anchor, LayoutRange range, int offset) {
      BidiDirection direction = ((TextLayoutData) range.textLayoutResult).getBidiRunDirection(offset);
      long selectableId = anchor.selectableId;
      return new OffsetValue(direction, offset, selectableId);
   }

   /**
    * Zero and negative levels go to Failures.illegalArgument with the bad value in the message.
    * Levels of 1 or more pass silently.
    */
   public static final void requirePositiveParallelism(int parallelism) {
      if (parallelism < 1) {
         Failures.illegalArgument(StringConcat.concat("Expected positive parallelism level, but got ", parallelism));
      }
   }

   /**
    * The wrapper marks a failed result. throwIfFailed and checkInstallable test for it with
    * instanceof to tell a failure apart from a normal return value.
    */
   public static final WrappedFailure wrapThrowable(Throwable error) {
      return new WrappedFailure(error);
   }

   /**
    * Two maps are equal when their entry sets are equal, so key order and map class do not matter.
    * The same instance short-circuits to true, and any non-Map gives false.
    */
   public static boolean mapsEqual(Object other, Map map) {
      if (map == other) {
         return true;
      } else if (other instanceof Map) {
         Map otherMap = (Map) other;
         return map.entrySet().equals(otherMap.entrySet());
      } else {
         return false;
      }
   }

   /**
    * Returns the body for 2xx responses, and null for any other status or for a body over the size
    * cap. Only http and https URLs yield an HttpURLConnection; other schemes fail the cast.
    */
   public static byte[] downloadBytes(String url) throws IOException {
      URLConnection connection = new URL(url).openConnection();
      HttpURLConnection httpConnection = (HttpURLConnection) connection;
      // Connect and read timeouts are in milliseconds, so 15 s to connect and 30 s between reads.
      // An expired timeout surfaces as an IOException from the calls below.
      httpConnection.setConnectTimeout(15000);
      httpConnection.setReadTimeout(30000);
      httpConnection.setRequestProperty("User-Agent", "SampleStream Android");

      try {
         int responseCode = httpConnection.getResponseCode();
         // Redirect or error statuses such as 304 or 404 return null without reading the body. The
         // finally block still disconnects.
         if (200 > responseCode || responseCode >= 300) {
            return null;
         }

         try (InputStream inputStream = httpConnection.getInputStream()) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] buffer = new byte[65536];
            int total = 0;
            while (true) {
               int read = inputStream.read(buffer);
               if (read < 0) {
                  return stream.toByteArray();
               }

               total += read;
               // bodies larger than 40 MiB are rejected
               if (total > 41943040) {
                  return null;
               }

               stream.write(buffer, 0, read);
            }
         }
      } finally {
         // Runs on every exit, including the null returns and after try-with-resources has closed
         // the input stream.
         httpConnection.disconnect();
      }
   }

   /**
    * Returns the index unchanged when key is null, the list is empty, or the item at the index
    * still has that key. Otherwise it looks the key up, and if the key is absent (-1) it falls
    * back to the original index. For example, with keys [a,b,c], index 0 and key c, the result is
    * 2.
    */
   public static final int resolveIndex(int index, SizedList items, Object key) {
      if (key != null && items.getItemCount() != 0 && (index >= items.getItemCount() || !key.equals(items.getKey(index)))) {
         int found = items.getIndex(key);
         if (found != -1) {
            return found;
         }
      }

      return index;
   }

   /**
    * Returns the position of the first newline at or after offset, or text.length() when there is
    * none. A newline exactly at offset returns offset itself. The offset must lie within
    * 0..length.
    */
   public static final int findLineEnd(CharSequence text, int offset) {
      int length = text.length();

      for(int index = offset; index < length; ++index) {
         if (text.charAt(index) == '\n') {
            return index;
         }
      }

      return text.length();
   }

   /**
    * Scans backward and returns the index just after the nearest newline before offset, or 0.
    * Offset 0 returns 0 straight away. An offset past the text length would make charAt throw.
    */
   public static final int findLineStart(CharSequence text, int offset) {
      for(int index = offset; index > 0; --index) {
         if (text.charAt(index - 1) == '\n') {
            return index;
         }
      }

      return 0;
   }

   public static final int columnIndexOf(QueryStatement statement, String name) {
      // A negative index means the column is missing. The exception then lists every column name
      // the statement reports, in column order, to make the bad name easy to spot.
      int index = IntRangeUtils.getColumnIndex(statement, name);
      if (index >= 0) {
         return index;
      } else {
         int columnCount = statement.getColumnCount();
         ArrayList columns = new ArrayList<>(columnCount);

         for(int column = 0; column < columnCount; ++column) {
            columns.add(statement.getColumnName(column));
         }

         String available = ListChunker.joinToString(columns, null, null, null, null, 63);
         throw new IllegalArgumentException("Column '" + name + "' does not exist. Available columns: [" + available + "]");
      }
   }

   /**
    * Builds a cursor bar at the offset's cursor position, about 2 density units wide and the full
    * height of the cursor rect. The offset is mapped into the transformed text first. A null
    * layout result puts the bar at x = 0 with zero height.
    */
   public static final Rect computeLineBounds(TextMeasure density, int offset, LineLayout layout, TextLayoutData result, boolean rtl, int width) {
      Rect bounds;
      if (result != null) {
         bounds = result.getCursorRect(layout.offsetMapping.originalToTransformed(offset));
      } else {
         bounds = Rect.Zero;
      }

      int thickness = density.roundToPx(2.0F);
      float left = bounds.left;
      float start;
      // In RTL the bar is mirrored across the width. For width 100, left 10 and thickness 3, LTR
      // gives [10, 13] and RTL gives [87, 90].
      if (rtl) {
         start = (float)width - left - (float)thickness;
      } else {
         start = left;
      }

      float end;
      if (rtl) {
         end = (float)width - left;
      } else {
         end = (float)thickness + left;
      }

      return new Rect(start, bounds.top, end, bounds.bottom);
   }

   public static String getResourceNameOrId(ResourceRef ref, int id) {
      // Android resource ids keep the package in the top byte. Ids at or below 0xFFFFFF have no
      // package byte, so they are returned as decimal text without a lookup.
      if (id <= 16777215) {
         return String.valueOf(id);
      }

      try {
         Context context = ref.context;
         return context.getResources().getResourceName(id);
      } catch (Resources.NotFoundException e) {
         return String.valueOf(id);
      }
   }

   /**
    * Reads the interop view from the layout node's factory holder. A missing holder and a holder
    * that returns null are both reported through Failures.illegalState.
    */
   public static final View getInteropView(InteropHolder holder) {
      InteropOwner owner = ViewHolderUtils.requireLayoutNode(holder.node).interopViewFactoryHolder;
      View interopView;
      if (owner != null) {
         interopView = owner.getInteropView();
      } else {
         interopView = null;
      }

      if (interopView != null) {
         return interopView;
      } else {
         Failures.illegalState("Could not fetch interop view");
         return null;
      }
   }

   public static FlowState toStateFlow(FlowSource source) {
      return FlowUtils.asState(source, new ByteConfig((byte)8));
   }

   /**
    * Returns the frame count times the per-frame duration from an Opus TOC byte. Codes 0, 1 and 2
    * fix the count at 1, 2 and 2. Code 3 takes the count from the low 6 bits of countByte.
    */
   public static long opusPacketDuration(byte toc, byte countByte) {
      int tocValue = toc & 255;
      int code = toc & 3;
      int frames;
      if (code != 0) {
         frames = 2;
         if (code != 1 && code != 2) {
            frames = countByte & 63;
         }
      } else {
         frames = 1;
      }

      // The top five TOC bits select the configuration. Configs 16 and up use 2500 << size,
      // configs 12 to 15 alternate between 10000 and 20000, and lower configs use 10000 << size
      // with size 3 meaning 60000. For example, TOC 0xFC gives config 31, size 3, code 0, which is
      // 1 frame of 20000.
      int config = tocValue >> 3;
      int sizeIndex = config & 3;
      int frameDuration;
      if (config >= 16) {
         frameDuration = 2500 << sizeIndex;
      } else if (config >= 12) {
         frameDuration = 10000 << (config & 1);
      } else if (sizeIndex == 3) {
         frameDuration = 60000;
      } else {
         frameDuration = 10000 << sizeIndex;
      }

      return (long)frames * frameDuration;
   }

   /**
    * Unwraps only InvocationTargetException: a runtime cause is rethrown as is, and any other
    * cause is wrapped in RuntimeException. Every other exception returns normally, so the caller
    * decides the fallback.
    */
   public static void rethrowInvocationCause(Exception error) {
      if (error instanceof InvocationTargetException) {
         Throwable cause = error.getCause();
         if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
         } else {
            throw new RuntimeException(cause);
         }
      }
   }

   /**
    * Maps a single-bit type 1, 2, 4 ... 512 to its bit position 0..9, for example 64 to 6. Zero,
    * values with several bits set and anything above 512 go to Failures.illegalArgument, and 0 is
    * returned if that call returns.
    */
   public static int typeToIndex(int type) {
      if (type != 1) {
         if (type != 2) {
            if (type != 4) {
               if (type != 8) {
                  if (type != 16) {
                     if (type != 32) {
                        if (type != 64) {
                           if (type != 128) {
                              if (type != 256) {
                                 if (type == 512) {
                                    return 9;
                                 } else {
                                    Failures.illegalArgument(StringConcat.concat("type needs to be >= FIRST and <= LAST, type=", type));
                                    return 0;
                                 }
                              } else {
                                 return 8;
                              }
                           } else {
                              return 7;
                           }
                        } else {
                           return 6;
                        }
                     } else {
                        return 5;
                     }
                  } else {
                     return 4;
                  }
               } else {
                  return 3;
               }
            } else {
               return 2;
            }
         } else {
            return 1;
         }
      } else {
         return 0;
      }
   }

   /**
    * Forces the request's layout node to measure again on the next pass. requireLayoutNode must
    * find a node for this request.
    */
   public static final void flushLayout(LayoutRequest request) {
      ViewHolderUtils.requireLayoutNode(request).forceRemeasure();
   }

   /**
    * API 29 and up asks the platform API directly. Older versions call the hidden
    * Trace.isTagEnabled by reflection with the app tag.
    */
   public static boolean isTraceEnabled() {
      if (Build.VERSION.SDK_INT >= 29) {
         return TraceApi29.isEnabled();
      } else {
         try {
            Method method = isTagEnabledMethod;
            if (method == null) {
               traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
               Class[] parameterTypes = new Class[]{long.class};
               method = Trace.class.getMethod("isTagEnabled", parameterTypes);
               isTagEnabledMethod = method;
            }

            return (Boolean) method.invoke(null, traceTagApp);
         } catch (Exception e) {
            rethrowInvocationCause(e);
            return false;
         }
      }
   }

   /**
    * Blank input fails. Once that check and the per-character check pass, input that
    * StringsKt.contains accepts against "://" is valid without any pattern match. Otherwise the input
    * must match the hostname pattern or the dotted-quad pattern.
    */
   public static final boolean isValidHost(String value) {
      // Surrounding whitespace is trimmed, so "  a.io  " is checked as "a.io". Whitespace inside
      // the value makes it invalid in the loop below.
      String trimmed = StringsKt.trim(value).toString();
      if (trimmed.length() == 0) {
         return false;
      } else {
         for (int index = 0; index < trimmed.length(); ++index) {
            if (ClickHelpers.isWhitespace(trimmed.charAt(index))) {
               return false;
            }
         }

         if (!StringsKt.contains(trimmed, "://", false)) {
            // Both patterns are compiled on each call. The hostname form needs at least one dot
            // and a final label of two or more letters, so "example.com:8080/x" passes and
            // "localhost" fails both patterns.
            Pattern hostPattern = Pattern.compile("^([A-Za-z0-9-]+\\.)+[A-Za-z]{2,}(:\\d+)?([/?].*)?$");
            if (!hostPattern.matcher(trimmed).matches()) {
               Pattern ipPattern = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}(:\\d+)?([/?].*)?$");
               if (!ipPattern.matcher(trimmed).matches()) {
                  return false;
               }
            }
         }

         return true;
      }
   }

   /**
    * Expects a box with a 4-byte size, a 4-byte type that must equal the expected constant, and 4
    * bytes of flags whose low 24 bits give the image type. Only types 13 (JPEG) and 14 (PNG) are
    * accepted; other layouts are logged and return null.
    */
   public static CoverArt parseCoverArt(AtomReader reader) {
      int size = reader.readInt();
      if (reader.readInt() != 1684108385) {
         LogUtils.warn("MetadataUtil", "Failed to parse cover art attribute");
         return null;
      } else {
         int flags = reader.readInt();
         byte[] constants = MetadataConstants.EMPTY_BYTE_ARRAY;
         int type = flags & 16777215;
         String mimeType;
         if (type == 13) {
            mimeType = "image/jpeg";
         } else if (type == 14) {
            mimeType = "image/png";
         } else {
            mimeType = null;
         }

         if (mimeType == null) {
            MetadataWarnings.logUnrecognized(type, "Unrecognized cover art flags: ", "MetadataUtil");
            return null;
         } else {
            // Four more bytes are skipped, so 16 header bytes precede the image and the payload is
            // size - 16. For example, a size of 1016 reads 1000 image bytes.
            reader.skipBytes(4);
            size -= 16;
            byte[] data = new byte[size];
            reader.readBytes(data, 0, size);
            return new CoverArt(mimeType, null, 3, data);
         }
      }
   }

   /**
    * Needs at least 22 bytes: 16 of header, 2 skipped, then an unsigned 16-bit index and an
    * unsigned 16-bit count. Index 3 with count 12 gives "3/12", and a count of 0 gives just "3".
    */
   public static TextAttribute parseIndexCountAttribute(int type, AtomReader reader, String id) {
      int size = reader.readInt();
      if (reader.readInt() == 1684108385 && size >= 22) {
         reader.skipBytes(10);
         int index = reader.readUnsignedShort();
         // An index of 0 counts as a failure and reaches the warning below, as does a wrong type
         // constant or a size under 22.
         if (index > 0) {
            String value = StringConcat.concat("", index);
            int count = reader.readUnsignedShort();
            String text = value;
            if (count > 0) {
               text = new StringBuilder(value).append("/").append(count).toString();
            }

            return new TextAttribute(id, null, ValueFactory.of(text));
         }
      }

      LogUtils.warn("MetadataUtil", "Failed to parse index/count attribute: ".concat(AtomTypes.getAtomTypeString(type)));
      return null;
   }

   public static int parseInt32Atom(AtomReader reader) {
      // The size covers the whole box, so the 8 bytes read here and the 8 skipped next are
      // subtracted before the payload width is chosen.
      int size = reader.readInt();
      if (reader.readInt() == 1684108385) {
         reader.skipBytes(8);
         // Only payloads of 1 to 4 bytes are accepted. A 4-byte value is used only when reader.peekUnsignedByte()
         // has its top bit clear. Every other case returns -1, which callers treat as failure.
         size -= 16;
         if (size == 1) {
            return reader.readUnsignedByte();
         }

         if (size == 2) {
            return reader.readUnsignedShort();
         }

         if (size == 3) {
            return reader.readUnsignedInt24();
         }

         // The peek does not advance the reader. It rejects a 4-byte value whose top bit is set,
         // because that value would not fit in a non-negative int.
         if (size == 4 && (reader.peekUnsignedByte() & 128) == 0) {
            return reader.readUnsignedIntToInt();
         }
      }

      LogUtils.warn("MetadataUtil", "Failed to parse data atom to int");
      return -1;
   }

   /**
    * Reads the value with parseInt32Atom. With asBoolean set, any positive value becomes 1, while
    * 0 stays 0 and the failure value -1 stays -1.
    */
   public static MetadataEntry parseUint8Attribute(int type, String id, AtomReader reader, boolean asText, boolean asBoolean) {
      int value = parseInt32Atom(reader);
      if (asBoolean) {
         value = Math.min(1, value);
      }

      if (value >= 0) {
         if (asText) {
            return new TextAttribute(id, null, ValueFactory.of(Integer.toString(value)));
         } else {
            // The non-text form is tagged with the "und" language code, which marks an
            // undetermined language.
            return new TextEntry("und", id, Integer.toString(value));
         }
      } else {
         LogUtils.warn("MetadataUtil", "Failed to parse uint8 attribute: ".concat(AtomTypes.getAtomTypeString(type)));
         return null;
      }
   }

   /**
    * Draws a rounded 36 by 4 placeholder bar with 10 units of padding on top and 6 below. When the
    * group is skipped, the restart block reruns it with the same changed flags.
    */
   public static final void showPlaceholderIcon(int changed, Composer composer) {
      composer.startRestartGroup(-1663763634);
      if (composer.shouldExecute(changed & 1, changed != 0)) {
         Boxes.Box(Lambdas.background(Sizes.size(Effects.padding(ModifierRoot.INSTANCE, 0.0F, 10.0F, 0.0F, 6.0F, 5), 36.0F, 4.0F), PackedColors.placeholderBar, Shapes.rounded(2.0F)), composer, 0);
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdate scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new IconRestart(changed);
      }

   }

   /**
    * Reads size - 16 bytes as a string that ends at the first null byte. As elsewhere, 16 bytes of
    * header come before the text.
    */
   public static TextAttribute parseTextAttribute(int type, AtomReader reader, String id) {
      int size = reader.readInt();
      if (reader.readInt() == 1684108385) {
         reader.skipBytes(8);
         size -= 16;
         String text = reader.readNullTerminatedString(size);
         return new TextAttribute(id, null, ValueFactory.of(text));
      } else {
         LogUtils.warn("MetadataUtil", "Failed to parse text attribute: ".concat(AtomTypes.getAtomTypeString(type)));
         return null;
      }
   }

   /**
    * Compares method names exactly, so "get" or "Head" count as needing a body. Every method other
    * than GET and HEAD returns true.
    */
   public static final boolean requiresRequestBody(String method) {
      return !method.equals("GET") && !method.equals("HEAD");
   }

   /**
    * Seeds a builder from the default configuration and runs configure on it. Only encodeDefaults,
    * ignoreUnknownKeys, isLenient, explicitNulls and coerceInputValues are read back from the
    * builder. The indent, discriminator, discriminator mode and the two copied flags come from the
    * defaults captured before configure ran.
    */
   public static JsonPrinter buildJsonPrinter(Lambda1 configure) {
      PrinterDefaults defaults = PrinterDefaults.Default;
      PrinterBuilder builder = new PrinterBuilder();
      PrinterOptions options = defaults.configuration;
      builder.encodeDefaults = options.encodeDefaults;
      builder.explicitNulls = options.explicitNulls;
      builder.ignoreUnknownKeys = options.ignoreUnknownKeys;
      builder.isLenient = options.isLenient;
      String indent = options.prettyPrintIndent;
      builder.coerceInputValues = options.coerceInputValues;
      String typeKey = options.classDiscriminator;
      PrinterMode mode = options.classDiscriminatorMode;
      boolean copiedFlag = options.allowSpecialFloatingPointValues;
      Serializers serializers = defaults.serializersModule;
      boolean trailingFlag = options.allowTrailingComma;
      configure.invoke(builder);
      // The check looks at the indent taken from the defaults. Any value other than four spaces
      // goes to Failures.illegalArgument, and null is returned if that call returns.
      if (indent.equals("    ")) {
         PrinterOptions merged = new PrinterOptions(builder.encodeDefaults, builder.ignoreUnknownKeys, builder.isLenient, builder.explicitNulls, indent, builder.coerceInputValues, typeKey, copiedFlag, mode, trailingFlag);
         return new JsonPrinter(merged, Objects.requireNonNull(serializers));
      } else {
         Failures.illegalArgument("Indent should not be specified when default printing mode is used");
         return null;
      }
   }

   /**
    * Shows the text in upper case in the accent color with the label style and 1.2 sp letter
    * spacing, on one line.
    */
   public static final void showUpperCaseLabel(String text, Composer composer, int changed) {
      composer.startRestartGroup(288684980);
      int dirty = changed | (composer.changed(text) ? 4 : 2);
      if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
         // Locale.ROOT keeps the upper-casing the same on every device locale. Under a Turkish
         // locale, for example, "i" would otherwise become a dotted capital.
         String upper = text.toUpperCase(Locale.ROOT);
         TextLook style = ((ThemeColors) composer.consume(ThemeLocals.LocalTextStyles)).label;
         TextRenderer.Text(upper, null, OwnerColor.accent, 0L, null, null, Effects2.sp(1.2), null, 0L, 2, false, 1, 0, style, composer, 100663296, 24960, 110330);
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdate scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new LabelRestart(text, changed, (byte)1);
      }

   }

   /**
    * The state is created from the initial value only when its slot holds the Composer.Empty
    * marker. The effect is rebuilt when composer.changedInstance(producer) is true or its slot is empty. This
    * variant passes the single constant key Unit.INSTANCE.
    */
   public static final MutableState rememberStateOwner(Function2 producer, Composer composer, Object initial) {
      Object stateValue = composer.rememberedValue();
      Object empty = Composer.Companion.getEmpty();
      if (stateValue == empty) {
         stateValue = ComposeHelpers.mutableStateOf(initial);
         composer.updateRememberedValue(stateValue);
      }

      MutableState state = (MutableState) stateValue;
      boolean producerChanged = composer.changedInstance(producer);
      Object effect = composer.rememberedValue();
      if (producerChanged || effect == empty) {
         effect = new EffectHolder(producer, state, null, (byte)0);
         composer.updateRememberedValue(effect);
      }

      Effects.LaunchedEffect((Function2) effect, composer, Unit.INSTANCE);
      return state;
   }

   /**
    * Shows an update sheet built on showDialogSheet. The sheet can be closed unless the update
    * mode is MUST_OK.
    */
   public static final void showUpdateNotice(UpdateInfo update, Callback onDismiss, Composer composer, int changed) {
      composer.startRestartGroup(897389847);
      int dirty = (composer.changedInstance(update) ? 4 : 2) | changed;
      if (composer.shouldExecute(dirty & 1, (dirty & 19) != 18)) {
         Context context = (Context) composer.consume(Locals.LocalContext);
         // rememberUpdatedState lets the remembered actions call the newest onDismiss without
         // being rebuilt when only the callback changes.
         MutableState dismissState = ComposeHelpers.rememberUpdatedState(onDismiss, composer);
         boolean dismissible;
         if (update.mode() != UpdateMode.MUST_OK) {
            dismissible = true;
         } else {
            dismissible = false;
         }

         boolean dismissibleChanged = composer.changed(dismissible);
         Object confirmValue = composer.rememberedValue();
         Object empty = Composer.Companion.getEmpty();
         if (dismissibleChanged || confirmValue == empty) {
            // This remembered holder is passed to rememberModalBottomSheetState below as its
            // confirm-change callback. It is rebuilt only when dismissible flips.
            confirmValue = new ChangeHolder((byte)7, dismissible);
            composer.updateRememberedValue(confirmValue);
         }

         SheetController sheet = SheetHelpers.rememberModalBottomSheetState((Lambda1) confirmValue, composer, 6, 0);
         Object scopeValue = composer.rememberedValue();
         if (scopeValue == empty) {
            scopeValue = Effects.rememberCoroutineScope(composer);
            composer.updateRememberedValue(scopeValue);
         }

         CoroutineScope scope = (CoroutineScope) scopeValue;
         Object busyValue = composer.rememberedValue();
         if (busyValue == empty) {
            busyValue = ComposeHelpers.mutableStateOf(Boolean.FALSE);
            composer.updateRememberedValue(busyValue);
         }

         MutableState busy = (MutableState) busyValue;
         String updateKey = update.id;
         Integer updateCode = update.version;
         boolean routeChanged = composer.changedInstance(context) | composer.changedInstance(update);
         Object routeEffect = composer.rememberedValue();
         if (routeChanged || routeEffect == empty) {
            routeEffect = new RouterHolder(context, update, null, (byte)1);
            composer.updateRememberedValue(routeEffect);
         }

         // Keyed by update id and version, so the route effect restarts when either changes and
         // survives other recompositions.
         Effects.LaunchedEffect(updateKey, updateCode, (Function2) routeEffect, composer);
         // The dismiss action captures six inputs, and any of them changing rebuilds it so it
         // never uses a stale scope, sheet or context.
         boolean actionChanged = composer.changed(dismissible) | composer.changedInstance(scope) | composer.changed(sheet) | composer.changedInstance(context) | composer.changed(dismissState) | composer.changedInstance(update);
         Object dismissAction = composer.rememberedValue();
         if (actionChanged || dismissAction == empty) {
            dismissAction = new InstallChange(update, scope, busy, dismissState, sheet, context, dismissible);
            composer.updateRememberedValue(dismissAction);
         }

         showDialogSheet(dismissible, sheet, (Callback) dismissAction, Lambdas.rememberComposableLambda(543742785, new ComposeBody(update, scope, dismissState, busy, sheet, context, dismissible), composer), composer, 3072);
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdate restartScope = composer.endRestartGroup();
      if (restartScope != null) {
         restartScope.block = new NoticeRestart(update, onDismiss, changed, (byte)1);
      }

   }

   /**
    * Same as rememberStateOwner but with a caller-chosen key. The effect restarts whenever the key
    * changes, while the state itself keeps its value across restarts.
    */
   public static final MutableState rememberKeyedState(Object initial, Object key, Function2 producer, Composer composer, int changed) {
      Object stateValue = composer.rememberedValue();
      Object empty = Composer.Companion.getEmpty();
      if (stateValue == empty) {
         stateValue = ComposeHelpers.mutableStateOf(initial);
         composer.updateRememberedValue(stateValue);
      }

      MutableState state = (MutableState) stateValue;
      boolean producerChanged = composer.changedInstance(producer);
      Object effect = composer.rememberedValue();
      if (producerChanged || effect == empty) {
         effect = new EffectHolder(producer, state, null, (byte)1);
         composer.updateRememberedValue(effect);
      }

      Effects.LaunchedEffect((Function2) effect, composer, key);
      return state;
   }

   public static final void handleDownloadClick(boolean dismissible, CoroutineScope scope, Context context, MutableState busy, SheetController sheet, MutableState dismissState, Function2 action) {
      // The busy flag blocks repeated taps while the action runs. It is set here and never cleared
      // in this method.
      if ((Boolean) busy.getValue()) {
         return;
      }

      busy.setValue(Boolean.TRUE);
      // A dismissible sheet is hidden first, and the action runs only when that hide job
      // completes. A non-dismissible sheet runs the action at once and stays open.
      if (dismissible) {
         ScopeUtils.launch(scope, null, null, new PendingScope(sheet, null, (byte)8), 3).onCompletion(new SheetHiddenAction(context, action, dismissState, (byte)22));
         return;
      }

      InstallerInfo.runAction(context, action, new ContinuationHolder(dismissState, (byte)23));
   }

   /**
    * Like rememberKeyedState, but the effect is keyed on two values and restarts when either one
    * changes.
    */
   public static final MutableState rememberTripleState(Object initial, Object firstKey, Object secondKey, Function2 producer, Composer composer, int changed) {
      Object stateValue = composer.rememberedValue();
      Object empty = Composer.Companion.getEmpty();
      if (stateValue == empty) {
         stateValue = ComposeHelpers.mutableStateOf(initial);
         composer.updateRememberedValue(stateValue);
      }

      MutableState state = (MutableState) stateValue;
      boolean producerChanged = composer.changedInstance(producer);
      Object effect = composer.rememberedValue();
      if (producerChanged || effect == empty) {
         effect = new EffectHolder(producer, state, null, (byte)2);
         composer.updateRememberedValue(effect);
      }

      Effects.LaunchedEffect(firstKey, secondKey, (Function2) effect, composer);
      return state;
   }

   /**
    * Shows the "new" label in onAccent text on an accent background. The rounded clip comes first,
    * so the background stays inside the 5-unit corners, and the padding sits inside the
    * background.
    */
   public static final void showNewBadge(UiModifier modifier, Composer composer, int changed) {
      composer.startRestartGroup(720267157);
      // OR-ing in 6 sets both low flag bits for the modifier slot, so the skip test below treats
      // that argument as changed.
      int dirty = changed | 6;
      UiModifier usedModifier;
      if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
         String label = StringResources.stringResource(R.string.notice_new, composer);
         TextLook style = ((ThemeColors) composer.consume(ThemeLocals.LocalTextStyles)).label;
         long textColor = OwnerColor.onAccent;
         RoundShape shape = Shapes.rounded(5.0F);
         ModifierRoot root = ModifierRoot.INSTANCE;
         TextRenderer.Text(label, Effects.padding(Lambdas.background(ScopeUtils.clip(root, shape), OwnerColor.accent, Shapes.RECTANGLE), 6.0F, 1.0F), textColor, 0L, null, null, 0L, null, 0L, 0, false, 1, 0, style, composer, 0, 24576, 114680);
         usedModifier = root;
      } else {
         composer.skipToGroupEnd();
         usedModifier = modifier;
      }

      ScopeUpdate scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new BadgeRestart(usedModifier, changed, (byte)3);
      }

   }

   /**
    * When base is null, a new FilterSet is used. Only FpsFilter entries are taken from the source,
    * and they are added before the extras. config.metadata is set only when the result is non-empty, so
    * an empty result leaves the earlier value in place.
    */
   public static void configureRequestFilters(int trackType, FilterSet source, RequestConfig config, FilterSet base, FilterSet... extras) {
      // Example: if source holds a capture-fps entry plus one other FpsFilter and trackType is 1,
      // only the other entry is appended, and then each extra set in order.
      if (base == null) {
         base = new FilterSet();
      }

      if (source != null) {
         EntryListBuilder builder = ValueFactory.builder();
         ClientInterceptor[] entries = source.entries;
         int length = entries.length;

         for(int index = 0; index < length; ++index) {
            Class<FpsFilter> filterClass = FpsFilter.class;
            ClientInterceptor entry = entries[index];
            // isAssignableFrom keeps instances of FpsFilter and its subclasses and drops every
            // other interceptor type.
            if (filterClass.isAssignableFrom(entry.getClass())) {
               builder.add((ClientInterceptor) FpsFilter.class.cast(entry));
            }
         }

         ListIter iterator = builder.build().listIterator(0);

         while(iterator.hasNext()) {
            FpsFilter filter = (FpsFilter) iterator.next();
            // the capture frame rate entry is kept only for track type 2
            if (filter.key.equals("com.android.capture.fps") && trackType != 2) {
               continue;
            }

            base = base.copyWithAppendedEntries(filter);
         }
      }

      for (FilterSet extra : extras) {
         base = base.copyWithAppendedEntriesFrom(extra);
      }

      if (base.entries.length > 0) {
         config.metadata = base;
      }

   }

   /**
    * Copies the reply and swaps its body for a TimedBody that reports the same content type and
    * length as the original body.
    */
   public static final HttpReply withTimingHeader(HttpReply reply) {
      HttpReplyBuilder builder = reply.newBuilder();
      HttpReplyBody body = reply.body;
      builder.body = new TimedBody(body.contentType(), body.contentLength());
      return builder.build();
   }

   /**
    * Anything other than a WrappedFailure is ignored. A wrapped exception is rethrown as it is,
    * even a checked one, through sneakyThrow.
    */
   public static final void throwIfFailed(Object result) {
      if (result instanceof WrappedFailure) {
         throw sneakyThrow(((WrappedFailure) result).exception);
      }
   }

   /**
    * Draws a row with top padding of 8: a 5-unit accent dot, pushed 7 down from the top, then a
    * 10-unit gap, then the text in the body style.
    */
   public static final void showCaptionText(String text, Composer composer, int changed) {
      composer.startRestartGroup(-948892601);
      int dirty = changed | (composer.changed(text) ? 4 : 2);
      if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
         ModifierRoot root = ModifierRoot.INSTANCE;
         UiModifier rowModifier = Effects.padding(root, 0.0F, 8.0F, 0.0F, 0.0F, 13);
         VerticalAlign align = LayoutKeys.alignTop;
         RowPolicy policy = RowPolicies.measurePolicy(Arrangements.start, align, composer, 48);
         int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
         CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
         UiModifier materialized = ModifierMaterializer.materialize(composer, rowModifier);
         // startReusableNode lets the layout node be reused. A new one is created only while
         // inserting, and the setters below then apply the policy, locals, hash and modifier to
         // that node.
         composer.startReusableNode();
         if (composer.getInserting()) {
            composer.createNode(NodeConstructors.Constructor);
         } else {
            composer.useNode();
         }

         StringResources.set(LayoutKeys.SetMeasurePolicy, composer, policy);
         StringResources.set(LayoutKeys.SetResolvedCompositionLocals, composer, locals);
         Integer boxedHash = hashCode;
         StringResources.set(LayoutKeys.SetCompositeKeyHash, composer, boxedHash);
         StringResources.updateHash(composer);
         StringResources.set(LayoutKeys.SetModifier, composer, materialized);
         Boxes.Box(Lambdas.background(Sizes.size(Effects.padding(root, 0.0F, 7.0F, 0.0F, 0.0F, 13), 5.0F), OwnerColor.accent, Shapes.circle), composer, 0);
         CommonUtils.Spacer(composer, Sizes.width(root, 10.0F));
         TextLook style = ((ThemeColors) composer.consume(ThemeLocals.LocalTextStyles)).body;
         TextRenderer.Text(text, null, PackedColors.text, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, dirty & 14, 0, 131066);
         composer.end(true);
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdate scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new LabelRestart(text, changed, (byte)0);
      }

   }

   /**
    * Length is counted in UTF-16 chars. A 200-char string keeps its first 127 chars, and shorter
    * strings are returned unchanged.
    */
   public static String truncateTo127(String value) {
      if (value.length() <= 127) {
         return value;
      } else {
         return value.substring(0, 127);
      }
   }

   /**
    * A full-width, 50-unit-high row clipped to 14-unit corners with an optional icon and the title
    * text. The selected flag changes both the background and the content colors.
    */
   public static final void showStatusRow(String text, boolean selected, Integer icon, Callback onClick, Composer composer, int changed, int defaults) {
      composer.startRestartGroup(-538689344);
      int dirty = (composer.changed(text) ? 4 : 2) | changed;
      if ((changed & 48) == 0) {
         dirty |= composer.changed(selected) ? 32 : 16;
      }

      // Bit 4 of defaults means no icon was passed. The icon then becomes null once the body runs,
      // and its dirty bits are marked as static so it never triggers recomposition.
      int iconDefault = defaults & 4;
      int dirtyWithIcon;
      Integer iconValue;
      if (iconDefault != 0) {
         dirtyWithIcon = dirty | 384;
         iconValue = icon;
      } else {
         iconValue = icon;
         dirtyWithIcon = dirty | (composer.changed(icon) ? 256 : 128);
      }

      int dirtyAll = (changed & 3072) == 0 ? dirtyWithIcon | (composer.changedInstance(onClick) ? 2048 : 1024) : dirtyWithIcon;
      if (composer.shouldExecute(dirtyAll & 1, (dirtyAll & 1171) != 1170)) {
         if (iconDefault != 0) {
            iconValue = null;
         }

         RoundShape shape = Shapes.rounded(14.0F);
         ModifierRoot root = ModifierRoot.INSTANCE;
         UiModifier clipped = ScopeUtils.clip(Sizes.height(Sizes.fillWidth(root, 1.0F), 50.0F), shape);
         ColorValue unusedColor = PackedColors.accent;
         UiModifier rowModifier = Effects.padding(ClickHelpers.clickable(Lambdas.background(clipped, selected ? PackedColors.selectedRow() : PackedColors.unselectedRow, Shapes.RECTANGLE), false, null, null, onClick, 15), 14.0F, 0.0F, 2);
         VerticalAlign align = LayoutKeys.alignCenterVertically;
         RowPolicy policy = RowPolicies.measurePolicy(Arrangements.start, align, composer, 54);
         int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
         CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
         UiModifier materialized = ModifierMaterializer.materialize(composer, rowModifier);
         composer.startReusableNode();
         if (composer.getInserting()) {
            composer.createNode(NodeConstructors.Constructor);
         } else {
            composer.useNode();
         }

         StringResources.set(LayoutKeys.SetMeasurePolicy, composer, policy);
         StringResources.set(LayoutKeys.SetResolvedCompositionLocals, composer, locals);
         Integer boxedHash = hashCode;
         StringResources.set(LayoutKeys.SetCompositeKeyHash, composer, boxedHash);
         StringResources.updateHash(composer);
         StringResources.set(LayoutKeys.SetModifier, composer, materialized);
         // The two replace groups have different keys so the composer can tell the icon and
         // no-icon layouts apart when the icon appears or disappears.
         if (iconValue != null) {
            composer.startReplaceGroup(-2066647271);
            IconView.Icon(ImageLoaders.painterResource(iconValue, composer, dirtyAll >> 6 & 14), null, Sizes.size(root, 18.0F), selected ? PackedColors.selectedContent() : PackedColors.text, composer, 440);
            CommonUtils.Spacer(composer, Sizes.width(root, 8.0F));
            composer.end(false);
         } else {
            composer.startReplaceGroup(-2066481018);
            composer.end(false);
         }

         TextLook style = ((ThemeColors) composer.consume(ThemeLocals.LocalTextStyles)).title;
         TextRenderer.Text(text, null, selected ? PackedColors.selectedContent() : PackedColors.text, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, style, composer, dirtyAll & 14, 24960, 110586);
         composer.end(true);
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdate scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new StatusRowRestart(text, selected, iconValue, onClick, changed, defaults);
      }

   }

   /**
    * Decides where a dragged handle anchors. The line of the current offset and the full fallback
    * are lazy, so each is computed only on the paths that need it.
    */
   public static final OffsetValue resolveCrossedOffset(CrossedRange selection, LayoutRange range, OffsetValue previous) {
      int endOffset = range.rawEndHandleOffset;
      int startOffset = range.rawStartHandleOffset;
      boolean isStart = selection.isStartHandle;
      int offset;
      if (isStart) {
         offset = startOffset;
      } else {
         offset = endOffset;
      }

      TextLayoutData layout = (TextLayoutData) range.textLayoutResult;
      int previousOffset = range.rawPreviousHandleOffset;
      NoticeFn lineOfOffset = new NoticeFn(range, offset, (byte)3);
      NoneHolder none = NoneHolder.NONE;
      LazyValue currentLine = Effects2.lazy(none, lineOfOffset);
      int otherOffset = isStart ? endOffset : startOffset;
      LazyValue fallback = Effects2.lazy(none, new CrossLazy(range, offset, otherOffset, selection, currentLine));
      // Any previous value whose selectableId is not 1 skips every shortcut below and goes straight to
      // the fallback.
      if (1L != previous.selectableId) {
         return (OffsetValue) fallback.getValue();
      }

      // A handle that has not moved keeps the previous anchor unchanged.
      if (offset == previousOffset) {
         return previous;
      }

      int previousLine = layout.multiParagraph.getLineForOffset(previousOffset);
      // Moving to another line always uses the fallback. The shortcuts below apply only within the
      // previous handle's line.
      if (((Number) currentLine.getValue()).intValue() != previousLine) {
         return (OffsetValue) fallback.getValue();
      }

      int anchorOffset = previous.offset;
      long wordBounds = layout.getWordBoundary(anchorOffset);
      if (previousOffset != -1) {
         if (offset == previousOffset) {
            return range.anchorForOffset(offset);
         }

         CrossState crossed = CrossState.CROSSED;
         // Crossing is derived from the raw offsets: start below end is not crossed, above is
         // crossed, and equal offsets are collapsed.
         CrossState state = startOffset < endOffset ? CrossState.NOT_CROSSED : startOffset > endOffset ? crossed : CrossState.COLLAPSED;
         // The ternary picks which direction of movement counts. For an uncrossed start handle,
         // moving left (offset <= previousOffset) anchors at the raw offset. The other direction
         // keeps going to the word check below.
         if (((state == crossed) ^ isStart) ? offset >= previousOffset : offset <= previousOffset) {
            return range.anchorForOffset(offset);
         }
      }

      int rangeFlags = LayoutFlags.DEFAULT;
      // If the previous anchor is inside a word rather than on either word edge, the raw offset is
      // used. An anchor on a word edge goes to the fallback.
      if (anchorOffset != (int) (wordBounds >> 32) && anchorOffset != (int) (4294967295L & wordBounds)) {
         return range.anchorForOffset(offset);
      }

      return (OffsetValue) fallback.getValue();
   }

   /**
    * Shows a rounded 16:9 image over a placeholder background. After the remembered hidden flag is
    * set, the chip draws nothing.
    */
   public static final void showLabelChip(int changed, Composer composer, UiModifier modifier, String imageUrl) {
      composer.startRestartGroup(2073063818);
      int dirty = (composer.changed(imageUrl) ? 4 : 2) | changed;
      ScopeUpdate scope;
      if (composer.shouldExecute(dirty & 1, (dirty & 19) != 18)) {
         int urlDirty = dirty & 14;
         // A dirty value of 4 means the URL changed, which recreates the hidden state as false, so
         // a new URL gets a fresh load attempt.
         boolean urlChanged = urlDirty == 4;
         Object hiddenValue = composer.rememberedValue();
         Object empty = Composer.Companion.getEmpty();
         if (urlChanged || hiddenValue == empty) {
            hiddenValue = ComposeHelpers.mutableStateOf(Boolean.FALSE);
            composer.updateRememberedValue(hiddenValue);
         }

         MutableState hidden = (MutableState) hiddenValue;
         // The early return must still close the restart group and register a restart block, or
         // the group structure would not match on the next composition.
         if ((Boolean) hidden.getValue()) {
            scope = composer.endRestartGroup();
            if (scope != null) {
               scope.block = new ChipHolder(imageUrl, modifier, changed, (byte)0);
            }

            return;
         }

         UiModifier imageModifier = Lambdas.background(ScopeUtils.clip(ScopeUtils.aspectRatio(Sizes.fillWidth(modifier, 1.0F), 1.7777778F), Shapes.rounded(14.0F)), PackedColors.placeholder, Shapes.RECTANGLE);
         boolean hiddenChanged = composer.changed(hidden);
         Object onError = composer.rememberedValue();
         if (hiddenChanged || onError == empty) {
            onError = new ToggleLambda(hidden, (byte)10);
            composer.updateRememberedValue(onError);
         }

         ImageLoaders.AsyncImage(imageUrl, null, imageModifier, null, (Lambda1) onError, ImageDefaults.Crop, composer, urlDirty | 48, 31480);
      } else {
         composer.skipToGroupEnd();
      }

      scope = composer.endRestartGroup();
      if (scope == null) {
         return;
      }

      scope.block = new ChipHolder(imageUrl, modifier, changed, (byte)1);
   }

   /**
    * This returns either Unit.INSTANCE or COROUTINE_SUSPENDED, and never any other value.
    */
   public static final Object runUnconfined(Continuation2 continuation) {
      // ensureActive runs before anything else, so a cancelled job stops here instead of yielding.
      TaskContext context = continuation.getContext();
      ContextChecks.ensureActive(context);
      TaskContinuation intercepted = CommonUtils.intercepted(continuation);
      ResumeScheduler dispatched;
      // A continuation that is not a ResumeScheduler cannot be dispatched again, so the method
      // returns Unit without suspending.
      if (intercepted instanceof ResumeScheduler) {
         dispatched = (ResumeScheduler) intercepted;
      } else {
         dispatched = null;
      }

      Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
      Object unit = Unit.INSTANCE;
      Object result;
      if (dispatched != null) {
         TaskDispatcher dispatcher = dispatched.dispatcher;
         // When the dispatcher wants a dispatch, the continuation is handed to it with Unit as its
         // pending state, and the caller suspends until it runs.
         if (dispatcher.isDispatchNeeded(context)) {
            dispatched.state = unit;
            dispatched.resumeMode = 1;
            dispatcher.dispatch(context, dispatched);
            result = suspended;
         } else {
            // The marker travels in the context of the dispatch call, and marker.dispatcherWasUnconfined is read right
            // after that call returns.
            YieldMarker marker = new YieldMarker(YieldMarker.KEY);
            CoroutineContext markedContext = context.plus(marker);
            dispatched.state = unit;
            dispatched.resumeMode = 1;
            dispatcher.dispatch(markedContext, dispatched);
            if (marker.dispatcherWasUnconfined) {
               // the dispatcher did not run the task, so it runs on the event loop
               TaskLoop loop = LoopHolder.eventLoop();
               TaskQueue queue = loop.unconfinedQueue;
               // With nothing else queued on the event loop, yielding would be a no-op, so Unit is
               // returned at once.
               if (queue != null ? queue.isEmpty() : true) {
                  result = unit;
               } else if (loop.useCount < 4294967296L) {
                  loop.incrementUseCount(true);
                  try {
                     dispatched.run();
                     // After the task runs, the loop is drained until loop.processUnconfinedEvent() returns false.
                     while (loop.processUnconfinedEvent()) {
                     }
                  } catch (Throwable error) {
                     try {
                        // An error from the task is passed to dispatched.handleFatalException. If that call throws,
                        // loop.decrementUseCount(true) still runs before the rethrow, so every exit from the
                        // inline run pairs loop.incrementUseCount(true) with loop.decrementUseCount(true).
                        dispatched.handleFatalException(error);
                     } catch (Throwable rethrown) {
                        loop.decrementUseCount(true);
                        throw rethrown;
                     }
                  }

                  loop.decrementUseCount(true);
                  result = unit;
               } else {
                  dispatched.state = unit;
                  dispatched.resumeMode = 1;
                  loop.dispatchUnconfined(dispatched);
                  result = suspended;
               }
            } else {
               result = suspended;
            }
         }
      } else {
         result = unit;
      }

      // Both paths return one of the two values named in the method comment, so this final check
      // does not change the result.
      if (result == suspended) {
         return result;
      }

      return unit;
   }

   /**
    * Wraps ModalBottomSheet with fixed sheet, content and scrim colors (black at 0.55 alpha). The
    * dismissible flag turns on the drag handle and both SheetProps flags together.
    */
   public static final void showDialogSheet(boolean dismissible, SheetController sheet, Callback onDismiss, ComposableBody content, Composer composer, int changed) {
      composer.startRestartGroup(-58502409);
      int dirty = changed | (composer.changed(dismissible) ? 4 : 2) | (composer.changed(sheet) ? 32 : 16) | (composer.changedInstance(onDismiss) ? 256 : 128);
      if (composer.shouldExecute(dirty & 1, (dirty & 1171) != 1170)) {
         SheetHelpers.ModalBottomSheet(onDismiss, null, sheet, 0.0F, dismissible, null, PackedColors.sheetBackground, PackedColors.text, ColorAlpha.copy(0.55F, ColorAlpha.black), dismissible ? Lambdas.DragHandle : null, null, new SheetProps(dismissible, dismissible), Lambdas.rememberComposableLambda(85654105, new SheetContent(dismissible, content), composer), composer, dirty << 3 & 896 | (dirty >> 6 & 14 | 805306368) | dirty << 12 & 57344, 3072, 2346);
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdate scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new SheetRestart(dismissible, sheet, onDismiss, content, changed);
      }

   }

   /**
    * Fills in defaults and then delegates to showProgressCanvas. The restart block records the
    * height, modifier and shape that were actually used, so a restart keeps the defaults that were
    * applied.
    */
   public static final void showProgressBar(float gap, float height, int count, int changed, long containerColor, long contentColor, ComposableBody leading, ComposableBody body, ComposableBody trailing, Composer composer, UiModifier modifier, CornerShape shape) {
      composer.startRestartGroup(450849184);
      int dirty = changed | (composer.changed(count) ? 4 : 2) | 176 | (composer.changed(contentColor) ? 16384 : 8192) | 100663296;
      CornerShape usedShape;
      UiModifier usedModifier;
      if (composer.shouldExecute(dirty & 1, (306783379 & dirty) != 306783378)) {
         composer.startDefaults();
         int dirtyAfterDefaults;
         // A restart with defaults still valid keeps the stored arguments and skips recomputing
         // defaults.
         if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
            composer.skipToGroupEnd();
            dirtyAfterDefaults = dirty & ~896;
            usedModifier = modifier;
            usedShape = shape;
         } else {
            usedShape = ScopeUtils.largeShape(composer);
            dirtyAfterDefaults = dirty & ~896;
            usedModifier = ModifierRoot.INSTANCE;
            // Whenever the defaults branch runs, the height passed in is replaced by 90 and the
            // modifier by ModifierRoot.INSTANCE.
            height = 90.0F;
         }

         composer.endDefaults();
         showProgressCanvas(gap, height, count, 918765568 | (dirtyAfterDefaults >> 3 & 7168 | (dirtyAfterDefaults & 126 | 384)), containerColor, contentColor, leading, body, trailing, composer, usedModifier, usedShape);
      } else {
         composer.skipToGroupEnd();
         usedModifier = modifier;
         usedShape = shape;
      }

      ScopeUpdate scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new ProgressRestart(gap, height, count, changed, containerColor, contentColor, leading, body, trailing, usedModifier, usedShape);
      }

   }

   /**
    * Each argument adds its own changed or same bits only when the caller left that slot empty in
    * changed. Slots the caller filled are trusted as given.
    */
   public static final void showProgressCanvas(float gap, float height, int count, int changed, long containerColor, long contentColor, ComposableBody leading, ComposableBody body, ComposableBody trailing, Composer composer, UiModifier modifier, CornerShape shape) {
      composer.startRestartGroup(414860860);
      int dirty;
      if ((changed & 6) == 0) {
         dirty = (composer.changed(count) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }

      if ((changed & 48) == 0) {
         dirty |= composer.changed(modifier) ? 32 : 16;
      }

      if ((changed & 384) == 0) {
         dirty |= composer.changed(containerColor) ? 256 : 128;
      }

      if ((changed & 3072) == 0) {
         dirty |= composer.changed(contentColor) ? 2048 : 1024;
      }

      if ((changed & 24576) == 0) {
         dirty |= composer.changed(gap) ? 16384 : 8192;
      }

      if ((196608 & changed) == 0) {
         dirty |= composer.changed(height) ? 131072 : 65536;
      }

      if ((1572864 & changed) == 0) {
         dirty |= composer.changed(shape) ? 1048576 : 524288;
      }

      if ((changed & 12582912) == 0) {
         dirty |= composer.changedInstance(leading) ? 8388608 : 4194304;
      }

      if ((100663296 & changed) == 0) {
         dirty |= composer.changedInstance(body) ? 67108864 : 33554432;
      }

      if ((805306368 & changed) == 0) {
         dirty |= composer.changedInstance(trailing) ? 536870912 : 268435456;
      }

      // Draws nothing if none of the argument bits report a change. Otherwise it builds a Surface
      // whose content lambda captures the three slots and the layout numbers.
      if (composer.shouldExecute(dirty & 1, (306783379 & dirty) != 306783378)) {
         Surfaces.Surface(modifier, null, containerColor, contentColor, 0.0F, 0.0F, Lambdas.rememberComposableLambda(1878374785, new CanvasBody(shape, body, trailing, gap, height, count, leading), composer), composer, dirty >> 3 & 14 | 12582912 | dirty & 896 | dirty & 7168, 114);
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdate scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new CanvasRestart(gap, height, count, changed, containerColor, contentColor, leading, body, trailing, modifier, shape);
      }

   }

   /**
    * Draws a 16-unit spacer, then the text in the body style.
    */
   public static final void showTintedText(String text, long color, Composer composer, int changed, int defaults) {
      composer.startRestartGroup(-1070572509);
      int dirty = changed | (composer.changed(text) ? 4 : 2);
      int colorDirty;
      if ((defaults & 2) == 0 && composer.changed(color)) {
         colorDirty = 32;
      } else {
         colorDirty = 16;
      }

      int dirtyAll = dirty | colorDirty;
      if (composer.shouldExecute(dirtyAll & 1, (dirtyAll & 19) != 18)) {
         composer.startDefaults();
         if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
            composer.skipToGroupEnd();
            if ((defaults & 2) != 0) {
               dirtyAll &= ~112;
            }
         } else if ((defaults & 2) != 0) {
            // When bit 2 of defaults is set, the color argument is ignored and PackedColors.secondaryText is used.
            color = PackedColors.secondaryText;
            dirtyAll &= ~112;
         }

         composer.endDefaults();
         CommonUtils.Spacer(composer, Sizes.height(ModifierRoot.INSTANCE, 16.0F));
         TextRenderer.Text(text, null, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((ThemeColors) composer.consume(ThemeLocals.LocalTextStyles)).body, composer, dirtyAll & 14 | dirtyAll << 3 & 896, 0, 131066);
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdate scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new TintedRestart(changed, defaults, color, text);
      }

   }

   /**
    * Owns all state for the install dialog and connects it to launchInstallAction,
    * restartInstallCheck and finishInstallFlow through remembered lambdas. The state objects are
    * created once per composition slot and passed by reference, so those helpers change what this
    * sheet shows.
    */
   public static final void showInstallSourceDialog(InstallPrompt prompt, Callback onDismiss, Composer composer, int changed) {
      composer.startRestartGroup(361832813);
      int dirty = changed | (composer.changedInstance(prompt) ? 4 : 2);
      if ((changed & 48) == 0) {
         dirty |= composer.changedInstance(onDismiss) ? 32 : 16;
      }

      if (composer.shouldExecute(dirty & 1, (dirty & 19) != 18)) {
         Context context = (Context) composer.consume(Locals.LocalContext);
         // Launches go through the enclosing Activity when there is one. Otherwise they use the
         // plain context, which may not be able to start every intent.
         Activity activity = Activities.findActivity(context);
         Context launchContext;
         if (activity != null) {
            launchContext = activity;
         } else {
            launchContext = context;
         }

         boolean contextChanged = composer.changed(context);
         Object holderValue = composer.rememberedValue();
         Object empty = Composer.Companion.getEmpty();
         // The installer holder is looked up again only when the context changes. The host and
         // source read below come from it.
         if (contextChanged || holderValue == empty) {
            holderValue = InstallerInfo.holderFor(context);
            composer.updateRememberedValue(holderValue);
         }

         Holder holder = (Holder) holderValue;
         InstallerHost host = holder.installer;
         InstallSource source = holder.origin.source;
         InstallPolicy policy = prompt.release;
         boolean mandatory = prompt.mandatory;
         MutableState dismissState = ComposeHelpers.rememberUpdatedState(onDismiss, composer);
         Object scopeValue = composer.rememberedValue();
         if (scopeValue == empty) {
            scopeValue = Effects.rememberCoroutineScope(composer);
            composer.updateRememberedValue(scopeValue);
         }

         CoroutineScope scope = (CoroutineScope) scopeValue;
         Object stateValue = composer.rememberedValue();
         if (stateValue == empty) {
            stateValue = ComposeHelpers.mutableStateOf(InstallIdle.INSTANCE);
            composer.updateRememberedValue(stateValue);
         }

         MutableState installState = (MutableState) stateValue;
         Object progressValue = composer.rememberedValue();
         if (progressValue == empty) {
            progressValue = new ProgressState(0.0F);
            composer.updateRememberedValue(progressValue);
         }

         ProgressState progress = (ProgressState) progressValue;
         Object jobValue = composer.rememberedValue();
         if (jobValue == empty) {
            jobValue = ComposeHelpers.mutableStateOf(null);
            composer.updateRememberedValue(jobValue);
         }

         MutableState jobState = (MutableState) jobValue;
         Object closingValue = composer.rememberedValue();
         if (closingValue == empty) {
            closingValue = ComposeHelpers.mutableStateOf(Boolean.FALSE);
            composer.updateRememberedValue(closingValue);
         }

         MutableState closing = (MutableState) closingValue;
         InstallState current = (InstallState) installState.getValue();
         boolean dismissible;
         // The sheet can be dismissed only when the prompt is not mandatory and the state is not
         // InstallNone.INSTANCE. This means it stays locked while restartInstallCheck is running.
         if (!mandatory && !current.equals(InstallNone.INSTANCE)) {
            dismissible = true;
         } else {
            dismissible = false;
         }

         MutableState dismissibleState = ComposeHelpers.rememberUpdatedState(dismissible, composer);
         boolean dismissibleChanged = composer.changed(dismissibleState);
         Object confirmValue = composer.rememberedValue();
         if (dismissibleChanged || confirmValue == empty) {
            confirmValue = new ToggleLambda(dismissibleState, (byte)9);
            composer.updateRememberedValue(confirmValue);
         }

         SheetController sheet = SheetHelpers.rememberModalBottomSheetState((Lambda1) confirmValue, composer, 6, 0);
         String noStoreMessage = StringResources.stringResource(R.string.notice_no_store, composer);
         String appName = StringResources.stringResource(R.string.app_name, composer);
         Long releaseKey = policy.versionCode;
         boolean releaseChanged = composer.changedInstance(holder) | composer.changedInstance(prompt);
         Object releaseEffect = composer.rememberedValue();
         if (releaseChanged || releaseEffect == empty) {
            releaseEffect = new ReleaseCheckEffect(holder, prompt, null, (byte)9);
            composer.updateRememberedValue(releaseEffect);
         }

         // Keyed by the policy's version code, so the release check runs again only for a
         // different version.
         Effects.LaunchedEffect((Function2) releaseEffect, composer, releaseKey);
         InstallState shownState = (InstallState) installState.getValue();
         boolean launcherChanged = composer.changedInstance(host) | composer.changedInstance(scope) | composer.changedInstance(policy) | composer.changedInstance(launchContext);
         Object launcher = composer.rememberedValue();
         if (launcherChanged || launcher == empty) {
            launcher = new InstallLauncher(scope, host, installState, jobState, progress, policy, launchContext);
            composer.updateRememberedValue(launcher);
         }

         // Keyed by the shown install state, so the launcher effect is disposed and started again
         // on every state change.
         DisposableEffects.DisposableEffect(shownState, null, (Lambda1) launcher, composer, 0);
         // Rebuilt when any captured input changes, so finishInstallFlow always sees the current
         // sheet, scope and callback.
         boolean dismissChanged = composer.changed(mandatory) | composer.changedInstance(scope) | composer.changed(sheet) | composer.changedInstance(context) | composer.changedInstance(prompt) | composer.changed(dismissState);
         Object dismissAction = composer.rememberedValue();
         if (dismissChanged || dismissAction == empty) {
            dismissAction = new DialogHolder(mandatory, scope, closing, jobState, sheet, context, prompt, dismissState, (byte)1);
            composer.updateRememberedValue(dismissAction);
         }

         showDialogSheet(dismissible, sheet, (Callback) dismissAction, Lambdas.rememberComposableLambda(-1171494377, new DialogBody(policy, mandatory, appName, installState, progress, source, host, launchContext, context, noStoreMessage, scope, sheet, prompt, dismissState, jobState, closing), composer), composer, 3072);
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdate restartScope = composer.endRestartGroup();
      if (restartScope != null) {
         restartScope.block = new InstallDialogRestart((byte)0, changed, prompt, onDismiss);
      }

   }

   /**
    * The order matters here. The earlier job gets cancel(null) before anything else. Progress and state
    * are reset before the new job starts, and the new job is stored so the next call can reach it.
    */
   public static final void restartInstallCheck(CoroutineScope scope, InstallerHost host, MutableState jobState, MutableState installState, ProgressState progress, InstallPolicy policy, Context context) {
      // A job that has already finished can still be cancelled without harm. null means no check
      // has started yet.
      TaskJob job = (TaskJob) jobState.getValue();
      if (job != null) {
         job.cancel(null);
      }

      progress.setFloatValue(0.0F);
      installState.setValue(InstallNone.INSTANCE);
      jobState.setValue(ScopeUtils.launch(scope, null, null, new InstallRun(host, policy, progress, installState, context, null), 3));
   }

   /**
    * Any throwable from host.x counts as not ready. Only a Boolean true result yields InstallReady
    * for the file; every other outcome records InstallDenied.INSTANCE.
    */
   public static final void checkInstallable(InstallerHost host, Context context, MutableState installState, File file) {
      Object result;
      try {
         result = host.isNewerRelease(context, file);
      } catch (Throwable error) {
         result = new WrappedFailure(error);
      }

      // A captured failure is turned into false before the cast, so an exception thrown by
      // isNewerRelease never escapes this method.
      Boolean failed = Boolean.FALSE;
      // A non-Boolean result from host.isNewerRelease would throw ClassCastException here.
      boolean ready = (Boolean) (result instanceof WrappedFailure ? failed : result);
      installState.setValue(ready ? new InstallReady(file) : InstallDenied.INSTANCE);
   }

   /**
    * Closes the flow only once, and never for a mandatory prompt. The closing flag stops repeated
    * dismiss calls from cancelling or hiding twice.
    */
   public static final void finishInstallFlow(boolean mandatory, CoroutineScope scope, MutableState closing, MutableState jobState, SheetController sheet, Context context, InstallPrompt prompt, MutableState dismissState) {
      if (!(Boolean) closing.getValue() && !mandatory) {
         closing.setValue(Boolean.TRUE);
         TaskJob job = (TaskJob) jobState.getValue();
         if (job != null) {
            job.cancel(null);
         }

         // The sheet is hidden first, and the completion handler runs only after that hide job
         // finishes.
         ScopeUtils.launch(scope, null, null, new PendingScope(sheet, null, (byte)9), 3).onCompletion(new SheetHiddenAction(context, prompt, dismissState, (byte)21));
      }

   }

   @Override
   public int nextIndexWithFollower(int index) {
      int next = this.getNextLineIndex(index);
      if (next == -1 || this.getNextLineIndex(next) == -1) {
         return -1;
      }

      return next;
   }

   @Override
   public int nextIndex(int index) {
      return this.getNextLineIndex(index);
   }

   @Override
   public int previousIndex(int index) {
      return this.getPrevIndex(index);
   }

   @Override
   public int previousIndexWithPredecessor(int index) {
      int previous = this.getPrevIndex(index);
      if (previous == -1 || this.getPrevIndex(previous) == -1) {
         return -1;
      }

      return previous;
   }

   public abstract int getPrevIndex(int index);

   public abstract int getNextLineIndex(int index);

   // lets a checked throwable pass without being declared
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /** The throwable's message, or its class's simple name when it has none. */
   public static String messageOf(Throwable error) {
      // Exceptions thrown with no message still give readable text, for example "IOException".
      String message = error.getMessage();
      return message != null ? message : error.getClass().getSimpleName();
   }
}
