/*
 * Runs one of twelve small coroutine bodies, picked by caseId, behind a single two-argument
 * suspend lambda. invoke takes the receiver and continuation, has create build a fresh block with
 * the same case, and runs that block's invokeSuspend with Unit. create copies argument into the
 * new block and puts either the receiver or the captured target into target, so each body reads
 * its inputs from those two fields. The bodies include toasts, view model refreshes, launching a
 * chained job, running a blocking call that can be interrupted, and blocking a thread until a
 * started job completes.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.fenrevel.mobile.MobileApp;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.MutableStateFlow;
import sun.misc.Unsafe;

/**
 * Suspend block that runs one of several small actions, chosen by caseId.
 */
public final class AsyncActionBlock extends SuspendBlock implements Function2<Object, Object, Object> {
   /**
    * Chooses the body. create passes it on unchanged, except that any value outside 0 to 10
    * becomes 11.
    */
   public final byte caseId;
   /**
    * Fixed input the body works on: a job holder, value source, message, state, function, notice
    * or callback, depending on the case.
    */
   public final Object argument;
   /**
    * Receiver of the body. For cases 0, 1, 4, 5 and 10, create sets it from the lambda's first
    * argument; the other cases carry it over from this block.
    */
   public Object target;

   /**
    * Used for cases whose target is captured in advance, such as a context or a view model.
    */
   public AsyncActionBlock(Object target, Object argument, Continuation completion, byte caseId) {
      super(2, completion);
      this.caseId = caseId;
      this.target = target;
      this.argument = argument;
   }

   /**
    * Leaves target null; create sets it to the receiver right after.
    */
   public AsyncActionBlock(Object argument, Continuation completion, byte caseId) {
      super(2, completion);
      this.caseId = caseId;
      this.argument = argument;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      final kotlin.Unit unit = Unit.INSTANCE;
      Object result;
      // Cases 0, 1, 4 and 10 return what their body returns. Every other case returns Unit,
      // whatever its body yields.
      switch (this.caseId) {
         case 0:
            result = ((AsyncActionBlock) this.create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(unit);
            return result;
         case 1:
            result = ((AsyncActionBlock) this.create((Continuation) p2, (ValueSource) p1)).invokeSuspend(unit);
            return result;
         case 2:
            ((AsyncActionBlock) this.create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(unit);
            break;
         case 3:
            ((AsyncActionBlock) this.create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(unit);
            break;
         case 4:
            result = ((AsyncActionBlock) this.create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(unit);
            return result;
         case 5:
            ((AsyncActionBlock) this.create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(unit);
            break;
         case 6:
            ((AsyncActionBlock) this.create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(unit);
            break;
         case 7:
            ((AsyncActionBlock) this.create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(unit);
            break;
         case 8:
            ((AsyncActionBlock) this.create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(unit);
            break;
         case 9:
            ((AsyncActionBlock) this.create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(unit);
            break;
         case 10:
            result = ((AsyncActionBlock) this.create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(unit);
            return result;
         default:
            ((AsyncActionBlock) this.create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(unit);
      }

      result = unit;
      return result;
   }

   @Override
   public final Continuation create(Continuation completion, Object value) {
      AsyncActionBlock block;
      // Returns a new block with the same case number. For example, a case-2 block yields a case-2
      // block with the same context and message.
      switch (this.caseId) {
         case 0:
            block = new AsyncActionBlock((JobHolder) this.argument, completion, (byte) 0);
            block.target = value;
            return block;
         case 1:
            block = new AsyncActionBlock((ValueSource) this.argument, completion, (byte) 1);
            block.target = value;
            return block;
         case 2:
            return new AsyncActionBlock((Context) this.target, (String) this.argument, completion, (byte) 2);
         case 3:
            return new AsyncActionBlock((ChannelsViewModel) this.target,
                    (MutableState) this.argument, completion, (byte) 3);
         case 4:
            block = new AsyncActionBlock((BlockingCall) this.argument, completion, (byte) 4);
            block.target = value;
            return block;
         case 5:
            block = new AsyncActionBlock((LifecycleBoundScope) this.argument, completion, (byte) 5);
            block.target = value;
            return block;
         case 6:
            return new AsyncActionBlock((ChannelListViewModel) this.target,
                    (MutableState) this.argument, completion, (byte) 6);
         case 7:
            return new AsyncActionBlock((Context) this.target,
                    (MutableState) this.argument, completion, (byte) 7);
         case 8:
            return new AsyncActionBlock((MobileApp) this.target, (String) this.argument, completion, (byte) 8);
         case 9:
            return new AsyncActionBlock((NoticeManager) this.target,
                    (NoticeState) this.argument, completion, (byte) 9);
         case 10:
            block = new AsyncActionBlock((Function2) this.argument, completion, (byte) 10);
            block.target = value;
            return block;
         default:
            return new AsyncActionBlock((LoginViewModel) this.target,
                    (Callback) this.argument, completion, (byte) 11);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         int flag = 0;
         Object value = null;
         switch (this.caseId) {
            case 0: {
               ResultKt.throwOnFailure(result);
               CoroutineScope scope = (CoroutineScope) this.target;
               JobHolder holder = (JobHolder) this.argument;
               // Takes the holder's current job and leaves the holder empty; that previous job is
               // handed to the new ChainedJobBlock.
               TaskJob previous = (TaskJob) holder.jobRef.getAndSet(null);
               AtomicReference jobRef = holder.jobRef;
               LaunchedJob job = Coroutines.launch(scope, null, null,
                       new ChainedJobBlock(previous, holder, null, (byte) 3), 3);
               // Returns true when the new job is stored into the empty slot. If another job got
               // there first, it returns false. Only a swap that fails while the slot reads empty
               // is retried.
               while (true) {
                  if (jobRef.compareAndSet(null, job)) {
                     flag = 1;
                  } else if (jobRef.get() == null) {
                     continue;
                  }
                  return flag != 0;
               }
            }
            case 1: {
               ResultKt.throwOnFailure(result);
               ValueSource current = (ValueSource) this.target;
               // True when the current value is versioned and its version is at most the
               // argument's version, for example 3 against 5. Otherwise false, since flag is still
               // 0.
               return current instanceof VersionedValue
                       && ((VersionedValue) current).version <= ((VersionedValue) this.argument).version
                       ? true : flag != 0;
            }
            case 2: {
               ResultKt.throwOnFailure(result);
               Context applicationContext = ((Context) this.target).getApplicationContext();
               String message = (String) this.argument;
               // Messages longer than 60 characters get the long duration: 61 characters shows
               // long, and exactly 60 shows short.
               Toast.makeText(applicationContext, message,
                       message.length() > 60 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
               return Unit.INSTANCE;
            }
            case 3:
               ResultKt.throwOnFailure(result);
               // Refreshes only when the state's count is above zero.
               if (((Number) ((MutableState) this.argument).getValue()).intValue() > 0) {
                  ((ChannelsViewModel) this.target).refresh();
               }
               return Unit.INSTANCE;
            case 4: {
               CoroutineScope scope = (CoroutineScope) this.target;
               ResultKt.throwOnFailure(result);
               CoroutineContext context = scope.getCoroutineContext();
               BlockingCall blockingCall = (BlockingCall) this.argument;
               try {
                  // Lets an interrupt of the blocking call be caught below.
                  if (false) {
                     throw (InterruptedException) null;
                  }
                  // Registers threadState as a completion handler on the coroutine's job. The
                  // InterruptedException caught below is turned into a CancellationException.
                  InterruptibleState threadState = new InterruptibleState();
                  threadState.cancelHandle = Jobs.invokeOnCompletion(Jobs.requireJob(context), true, threadState);
                  while (true) {
                     Unsafe unsafe = UnsafeAccess.UNSAFE;
                     long offset = InterruptibleState.STATE_OFFSET;
                     // Reads the state with volatile access. Values 0, 2 and 3 let the call run,
                     // and any other value goes to invalidState.
                     int state = unsafe.getIntVolatile(threadState, offset);
                     if (state != 0) {
                        if (state != 2 && state != 3) {
                           InterruptibleState.invalidState(state);
                           throw null;
                        }
                     } else if (!unsafe.compareAndSwapInt(threadState, offset, state, 0)) {
                        continue;
                     }
                     try {
                        return blockingCall.call();
                     } finally {
                        // Runs whether the call returns or throws, before control leaves this
                        // block.
                        threadState.clearInterrupt();
                     }
                  }
               } catch (InterruptedException e) {
                  // The original interrupt is kept as the cause.
                  throw new CancellationException("Blocking call was interrupted due to parent cancellation")
                          .initCause(e);
               }
            }
            case 5: {
               ResultKt.throwOnFailure(result);
               CoroutineScope scope = (CoroutineScope) this.target;
               LifecycleBoundScope lifecycleScope = (LifecycleBoundScope) this.argument;
               ObservedLifecycle lifecycle = lifecycleScope.lifecycle;
               // Adds the scope as an observer when the lifecycle is at or after INITIALIZED in
               // enum order. Otherwise it cancels the scope's job instead.
               if (lifecycle.currentState.compareTo(LifecycleState.INITIALIZED) >= 0) {
                  lifecycle.addObserver(lifecycleScope);
               } else {
                  Jobs.cancel(scope.getCoroutineContext(), null);
               }
               return Unit.INSTANCE;
            }
            case 6:
               ResultKt.throwOnFailure(result);
               // Same rule as case 3, but for the channel list view model.
               if (((Number) ((MutableState) this.argument).getValue()).intValue() > 0) {
                  ((ChannelListViewModel) this.target).refresh();
               }
               return Unit.INSTANCE;
            case 7:
               ResultKt.throwOnFailure(result);
               // Orientation is reset only while the overlay is not FULL. A context with no
               // activity is left as it is.
               if ((OverlayState) ((MutableState) this.argument).getValue() != OverlayState.FULL) {
                  Activity activity = UiExtensions.findActivity((Context) this.target);
                  if (activity != null) {
                     // Unspecified orientation.
                     activity.setRequestedOrientation(-1);
                  }
               }
               return Unit.INSTANCE;
            case 8:
               ResultKt.throwOnFailure(result);
               // Uses the application object as the context and always shows the long duration.
               Toast.makeText((MobileApp) this.target, (String) this.argument, Toast.LENGTH_LONG).show();
               return Unit.INSTANCE;
            case 9: {
               ResultKt.throwOnFailure(result);
               ((NoticeManager) this.target).lastVersion = ((NoticeState) this.argument).notice.version;
               NoticeState state = (NoticeState) this.argument;
               // lastVersion is recorded in every case, but the state reaches NoticeEvents.pending
               // only when shouldPublish is set.
               if (state.shouldPublish) {
                  MutableStateFlow pending = NoticeEvents.pending;
                  pending.setValue(state);
               }
               return Unit.INSTANCE;
            }
            case 10: {
               ResultKt.throwOnFailure(result);
               // Takes the scope's interceptor as the dispatcher, then starts the function on it,
               // undispatched, into a fresh job.
               ContextElement element = ((CoroutineScope) this.target).getCoroutineContext().get(SharedConstants.INTERCEPTOR_KEY);
               TaskDispatcher dispatcher = (TaskDispatcher) element;
               ResultJob job = Coroutines.newResultJob();
               Coroutines.start(GlobalTaskScope.INSTANCE, dispatcher, StartMode.UNDISPATCHED,
                       new CompleteWithBlock(job, (Function2) this.argument, null, (byte) 0));
               // While the job is pending, blocks on the dispatcher awaiting it and returns what
               // the wait yields. An interrupted wait loops back and checks the job again.
               while (job.getState() instanceof PendingState) {
                  try {
                     // Lets an interrupted wait be retried below.
                     if (false) {
                        throw (InterruptedException) null;
                     }
                     value = Blocking.runOn(dispatcher, new JobAwaitBlock(job, null, (byte) 14));
                  } catch (InterruptedException e) {
                     continue;
                  }
                  return value;
               }
               // Reached when the job had already finished at the first check. A failed state
               // rethrows its cause; any other state is unboxed to its value.
               Object state = job.getState();
               if (!(state instanceof PendingState)) {
                  if (state instanceof FailedState) {
                     throw ((FailedState) state).cause;
                  }
                  value = JobStates.unbox(state);
               } else {
                  Failures.illegalState("This job has not completed yet");
               }
               return value;
            }
            default: {
               ResultKt.throwOnFailure(result);
               LoginViewModel viewModel = (LoginViewModel) this.target;
               // A non-null argument chooses FORM and a null one chooses WELCOME. A state already
               // WORKING is left untouched.
               if (this.argument != null) {
                  flag = 1;
               }
               kotlinx.coroutines.flow.MutableStateFlow uiState = viewModel.mutableState;
               if (((LoginState) uiState.getValue()).status != Status.WORKING) {
                  uiState.setValue(new LoginState(flag != 0 ? Status.FORM : Status.WELCOME, 16382));
               }
               return Unit.INSTANCE;
            }
         }
      } catch (Throwable thrown) {
         // Every failure from the bodies goes on unchanged, including case 4's
         // CancellationException and a failed job's cause from case 10.
         throw rethrowUnchecked(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable is thrown as it is and no value is ever
      // returned.
      throw (T) thrown;
   }
}
