/*
 * Runs a one-time static setup that fixes stackTraceMode at zero and resolves two class names. It
 * first builds a StackTraceElement from the top frame of a fresh exception, under a "_COROUTINE."
 * prefix plus the simple name of ArtificialFrames. It then looks up the canonical names of
 * BaseContinuation and of this class. Each lookup runs inside a try that wraps any thrown error in
 * ResultFailure, and a failed lookup is replaced by a fixed fallback name.
 */
package unnamed;

public abstract class CoroutineDebug {
    public static final int stackTraceMode;

    static {
        stackTraceMode = 0;
        Throwable exception = new Exception();
        String simpleName = ArtificialFrames.class.getSimpleName();
        // Element 0 of a freshly created exception is the frame of this static initializer, so the
        // file name and line number describe this class.
        StackTraceElement element = exception.getStackTrace()[0];
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());
        Object canonicalName;
        try {
            canonicalName = BaseContinuation.class.getCanonicalName();
        } catch (Throwable th) {
            canonicalName = new ResultFailure(th);
        }
        // The cast to String holds in both branches: either the literal fallback is chosen, or
        // canonicalName still holds the String returned by getCanonicalName.
        String baseContinuationName = (String) (ResultFailures.exceptionOrNull(canonicalName) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
                : canonicalName);
        Object ownName;
        try {
            ownName = CoroutineDebug.class.getCanonicalName();
        } catch (Throwable th) {
            ownName = new ResultFailure(th);
        }
        String recoveryName = (String) (ResultFailures.exceptionOrNull(ownName) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt"
                : ownName);
    }
}
