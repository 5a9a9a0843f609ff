/*
 * Runs one of many small deferred actions: each instance holds an integer kind and three untyped
 * slots (target, payload, extra), and run() switches on kind and casts the slots to the types that
 * branch expects. The branches complete futures, forward results or errors to callbacks, decode
 * images and post method-channel replies through handlers, configure a new video encoder session,
 * update audio, codec and surface state, release audio tracks, and bind or unbind devices. Beyond
 * that switch the class shares no state between kinds. Where and when the action runs depends
 * entirely on whoever executes the Runnable, and a slot filled with the wrong type only shows up
 * as a ClassCastException inside run().
 */
package app.tasks;

import keys.DeviceKey;

import keyutil.DeviceKeys;

import app.bridge.ResultCallback;

import support.Preconditions;
import support.Logger;
import support.ThreadChecker;
import support.ImageProcessorFactory;
import support.ProcessorFactory;

import camera.CaptureSurfaceRequest;
import camera.DynamicRange;
import camera.States;

import compat.EmojiCallback;
import compat.FontRequests;
import compat.FutureUtil;

import cameraimpl.CameraEntry;
import cameraimpl.ListResultSink;
import cameraimpl.SurfaceManager;
import cameraimpl.SurfaceRegistry;
import cameraimpl.SurfaceRegistryEntry;
import cameraimpl.RecorderSession;
import cameraimpl.ExecutorKey;
import cameraimpl.VideoProfile;

import collect.ItemList;
import collect.ItemProvider;
import collect.ItemSnapshot;

import app.channel.ParkingLocationFinder;
import app.audio.AudioWriteRunnable;
import app.audio.LiveAudioPlugin;

import recorder.EncoderSession;
import recorder.FrameSink;
import recorder.RecorderProfile;
import recorder.RecorderRef;
import g0.SurfaceEntry;
import g0.SessionStarter;
import g0.StateNames;
import recorder.VideoRecorder;
import g0.VideoSpec;

import transition.TransitionHolder;
import transition.TransitionHost;

import playback.AudioPlayer;

import request.EncoderRequest;

import control.CameraController;

import futures.AdapterFuture;
import futures.FutureCompleter;

import range.ChangeSource;
import range.RangeController;

import messaging.EntryHandler;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import session.EncoderClient;
import session.SessionController;

import imaging.ImageFrame;

import detection.ImageDetector;

import options.DetectorOptions;

import listeners.TaskListener;

import replies.ErrorReply;
import replies.ResultReply;

import processing.ImageProcessor;

import config.ProcessorOptions;

import steps.Pipeline;
import steps.Step;
import steps.StepExecutors;

import sources.BitmapSource;

import fonts.FontHolder;

import fontloading.FontCallback;
import fontloading.FontLoader;
import fontloading.FontLoaderResult;

import vision.VisionHolder;

import profiles.DefaultConfigSupplier;
import profiles.ProfileResolver;
import profiles.ResolvedProfile;

import suppliers.ConfigSupplier;

import codec.CodecDataSpace;
import codec.CodecFailure;
import codec.CodecInfo;
import codec.CodecInfoBuilder;
import codec.CodecListener;
import codec.CodecOwner;
import codec.CodecSession;
import codec.EventHub;
import codec.ListenerTask;
import codec.SurfaceInput;

import com.google.common.util.concurrent.ListenableFuture;

import futureutils.FailedFuture;
import futureutils.FutureChains;

import app.platform.DelegatingHandler;

import quirks.QuirkRegistry;

import audio.AudioRouteCallback;
import audio.AudioSource;
import audio.AudioStream;
import audio.AudioStreamHolder;

import media.AudioManagerCompat;

import dispatch.Dispatcher;

import state.CameraState;

import environment.Environment;

import items.Item;

import release.ReleaseListener;

import handlers.ReleaseTask;

import pool.ExecutorPool;

import completion.Completion;

import progress.ProgressListener;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;

import com.velbevan.memoseek.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

public final class DispatchTask implements Runnable {

    /**
     * Selects the branch in run(). Values 0 to 27 each have their own case, and any other value
     * falls into the default branch, which unbinds a device.
     */
    public final int kind;
    /**
     * The meaning of the three slots changes per kind. For example, kind 1 keeps the error in
     * target, kind 9 keeps the image bytes in target, and kind 13 keeps the recorder reference
     * there.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * Fixes kind to 2. The camera id goes into payload and the observer into extra, which is the
     * order case 2 reads them back.
     */
    public DispatchTask(ArrayList observers, androidx.lifecycle.B_2 observer, String cameraId) {
        this.kind = 2;
        this.target = observers;
        this.extra = observer;
        this.payload = cameraId;
    }

    /**
     * General constructor used for every kind without a dedicated constructor. The argument order
     * (target, payload, extra, kind) differs from the field order, and the caller must supply the
     * types the chosen case casts to.
     */
    public DispatchTask(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Feeds kind 27 and the default branch. Both read payload as a DeviceKey and extra as either a
     * Completion or a ProgressListener, so settings must match whichever kind is passed.
     */
    public DispatchTask(SurfaceManager surfaceManager, DeviceKeys prefs, DeviceKey key, Object settings, int kind) {
        this.kind = kind;
        this.target = surfaceManager;
        this.payload = key;
        this.extra = settings;
    }

    @Override
    public final void run() {
        // Each case returns on its own, so no case ever falls through into the next one.
        switch (this.kind) {
            case 0: {
                RecorderController recorderController = (RecorderController) this.target;
                String path = (String) this.payload;
                CaptureResult captureResult = (CaptureResult) this.extra;
                // The controller's current session must be a RecorderRecording, or the cast throws
                // before any state is touched.
                RecorderRecording recorderRecording = (RecorderRecording) recorderController.state.session;
                RecorderHost recorderHost = recorderRecording.host;
                // The pending name is recorded even when the capture carries no frame.
                recorderRecording.pendingName = path;
                CaptureFrame frame = captureResult.frame();
                // A frame is stored under the capture id only when present, and only then is the
                // host flagged active. refresh() runs in both cases.
                if (frame != null) {
                    recorderHost.registry.frames.map.put(captureResult.id(), frame);
                    recorderHost.active = true;
                }
                recorderHost.refresh();
                return;
            }
            case 1: {
                Throwable error = (Throwable) this.target;
                ListResultSink listResultSink = (ListResultSink) this.payload;
                List results = (List) this.extra;
                // The error takes priority: when it is non-null the result list is ignored, so
                // exactly one of onError or onResult is called.
                if (error != null) {
                    listResultSink.callback.onError(error);
                    return;
                } else {
                    listResultSink.callback.onResult(results);
                    return;
                }
            }
            case 2: {
                ArrayList arrayList = (ArrayList) this.target;
                androidx.lifecycle.B_2 observer = (androidx.lifecycle.B_2) this.extra;
                String cameraId = (String) this.payload;
                try {
                    int size = arrayList.size();
                    Object found = null;
                    int index = 0;
                    // Linear search that stops at the first entry whose camera id equals cameraId.
                    // Intrinsics.areEqual is null-safe, so a null id matches an entry whose id is
                    // also null.
                    while (true) {
                        if (index >= size) {
                            break;
                        }
                        Object next = arrayList.get(index);
                        index++;
                        if (Intrinsics.areEqual(((CameraEntry) next).cameraId(), cameraId)) {
                            found = next;
                            break;
                        }
                    }
                    CameraEntry cameraEntry = (CameraEntry) found;
                    // Reached with no match or with missing state data, the task does nothing. The
                    // observer is handed over only when both exist.
                    if (cameraEntry != null) {
                        androidx.lifecycle.A_2 stateData = cameraEntry.stateData();
                        if (stateData == null) {
                            return;
                        }
                        stateData.j(observer);
                        return;
                    }
                    return;
                } catch (IllegalArgumentException ignored) {
                    return;
                }
            }
            case 3: {
                RangeController rangeController = (RangeController) this.target;
                DynamicRange dynamicRange = (DynamicRange) this.payload;
                FutureCompleter completer = (FutureCompleter) this.extra;
                // The completer is set to null only after apply() returns. A RuntimeException goes
                // into the completer so waiters see the failure. Other Throwables escape and leave
                // the completer unset.
                try {
                    rangeController.encoder.apply(dynamicRange);
                    completer.set(null);
                    return;
                } catch (RuntimeException e) {
                    completer.setException(e);
                    return;
                }
            }
            case 4: {
                RangeController rangeController = (RangeController) this.target;
                Runnable onPrimary = (Runnable) this.payload;
                Runnable onSecondary = (Runnable) this.extra;
                // The flag is read when the task runs, not when it was built, so the branch
                // matches the controller's state at execution time.
                if (rangeController.primary) {
                    onPrimary.run();
                    return;
                } else {
                    onSecondary.run();
                    return;
                }
            }
            // Passes the change source and map entry straight to the handler.
            case 5:
                ((EntryHandler) this.target).handle((ChangeSource) this.payload, (Map.Entry) this.extra);
                return;
            case 6: {
                SessionController sessionController = (SessionController) this.target;
                DynamicRange dynamicRange = (DynamicRange) this.payload;
                FutureCompleter completer = (FutureCompleter) this.extra;
                // Same completion pattern as kind 3, applied to the session controller's encoder
                // instead of the range controller's.
                try {
                    sessionController.encoder.apply(dynamicRange);
                    completer.set(null);
                    return;
                } catch (RuntimeException e) {
                    completer.setException(e);
                    return;
                }
            }
            case 7: {
                SessionController sessionController = (SessionController) this.target;
                Runnable onActive = (Runnable) this.payload;
                Runnable onInactive = (Runnable) this.extra;
                // Like kind 4, this reads the active flag at execution time and runs exactly one
                // of the two callbacks.
                if (sessionController.active) {
                    onActive.run();
                    return;
                } else {
                    onInactive.run();
                    return;
                }
            }
            case 8: {
                MainActivity mainActivity = (MainActivity) this.target;
                byte[] imageBytes = (byte[]) this.payload;
                MethodChannel.Result replySink = (MethodChannel.Result) this.extra;
                try {
                    // If the bytes do not decode, decode() returns null and the
                    // IllegalArgumentException below is caught by the same handler as every other
                    // failure.
                    Bitmap decoded = MainActivity.decode(imageBytes);
                    if (decoded != null) {
                        ImageFrame frame = ImageFrame.of(decoded);
                        ImageDetector imageDetector = mainActivity.detector;
                        // The detector is created lazily on first use and cached on the activity,
                        // so later tasks reuse the same instance.
                        if (imageDetector == null) {
                            imageDetector = ImageProcessorFactory.create(DetectorOptions.DEFAULT);
                            mainActivity.detector = imageDetector;
                        }
                        // The reply is delivered later by the listener when detection completes.
                        // This task only starts the work.
                        imageDetector.process(frame).addListener(new TaskListener(15, decoded, replySink));
                        return;
                    }
                    throw new IllegalArgumentException("unreadable image");
                } catch (Exception e) {
                    // Any exception, whether from decoding, detector creation or starting
                    // detection, posts error reply 1 on the UI handler.
                    mainActivity.uiHandler.post(new ErrorReply(replySink, 1));
                    return;
                }
            }
            case 9: {
                byte[] bytes = (byte[]) this.target;
                Handler handler = ((ParkingLocationFinder) this.payload).handler;
                MethodChannel.Result replySink = (MethodChannel.Result) this.extra;
                try {
                    // Two-pass decode. The first pass reads only the dimensions, without
                    // allocating pixels.
                    BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                    boundsOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, boundsOptions);
                    int scale = 1;
                    // Doubles the sample size until the longer side fits within 2048. For
                    // 5000x3000, 5000/1 and 5000/2 exceed 2048, but 5000/4 = 1250 does not, so
                    // scale is 4. For 4096, 4096/2 = 2048 is not greater than 2048, so scale stays
                    // 2. When the bounds pass fails, the outputs are -1 and scale stays 1.
                    while (Math.max(boundsOptions.outWidth, boundsOptions.outHeight) / scale > 2048) {
                        scale *= 2;
                    }
                    BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                    sampleOptions.inSampleSize = scale;
                    Bitmap decodeBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, sampleOptions);
                    // A null bitmap means the bytes could not be decoded, and this is reported as
                    // error 3, distinct from the exception path's error 2.
                    if (decodeBitmap == null) {
                        handler.post(new ErrorReply(replySink, 3));
                        return;
                    }
                    ImageProcessor imageProcessor = ProcessorFactory.create(new ProcessorOptions(256));
                    ImageFrame frame = ImageFrame.of(decodeBitmap);
                    Pipeline pipeline = imageProcessor.process(frame);
                    BitmapSource source = new BitmapSource(imageProcessor, frame.width, frame.height);
                    // getClass() here serves only as a null check: a null pipeline throws
                    // NullPointerException, which the catch below turns into error 2.
                    pipeline.getClass();
                    Executor executor = StepExecutors.MAIN;
                    // A fresh pipeline receives the step's output. The step runs on the main
                    // executor once the processing pipeline's listener queue is processed.
                    Pipeline resultPipeline = new Pipeline();
                    Step step = new Step(executor, source, resultPipeline);
                    pipeline.listenerQueue.enqueue(step);
                    // Called right after enqueueing so the queue is processed against the
                    // pipeline's current state rather than waiting for a later event.
                    pipeline.flushIfComplete();
                    // The final reply comes from the result pipeline's listener, which receives
                    // the decoded bitmap, the processor and the reply sink.
                    resultPipeline.addListener(new ResultCallback(decodeBitmap, imageProcessor, replySink));
                    return;
                } catch (Exception e) {
                    handler.post(new ErrorReply(replySink, 2));
                    return;
                }
            }
            case 10: {
                FontHolder fontHolder = (FontHolder) this.target;
                EmojiCallback callback = (EmojiCallback) this.payload;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;
                try {
                    // A null query result is turned into the RuntimeException below, so it takes
                    // the same failure path as a thrown error.
                    FontLoaderResult result = FontRequests.query(fontHolder.provider);
                    if (result != null) {
                        FontLoader fontLoader = result.loader;
                        // The executor is assigned under the loader's lock, so anything reading it
                        // under that lock sees the new value.
                        synchronized (fontLoader.lock) {
                            fontLoader.executor = executor;
                        }
                        // On success the executor is handed on to the loader and the font
                        // callback, and is not shut down here.
                        result.loader.load(new FontCallback(callback, executor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th) {
                    callback.onFailed(th);
                    executor.shutdown();
                    return;
                }
            }
            case 11: {
                MethodCall detectRequest = (MethodCall) this.target;
                Handler handler = ((VisionHolder) this.payload).handler;
                MethodChannel.Result replySink = (MethodChannel.Result) this.extra;
                try {
                    // Only the operations "detect" and "render" are handled. Any other method
                    // leaves result null, and a ResultReply carrying null is posted.
                    String op = detectRequest.method;
                    Object request = detectRequest.arguments;
                    Object result = null;
                    byte[] image = null;
                    if (Intrinsics.areEqual(op, "detect")) {
                        // Arguments that are not a byte array leave image null, which is rejected
                        // as "image required".
                        if (request instanceof byte[]) {
                            image = (byte[]) request;
                        }
                        if (image == null) {
                            throw new IllegalStateException("image required");
                        }
                        // 40 << 20 is 41,943,040 bytes. A larger image fails the requirement
                        // before any decoding.
                        if (image.length > 40 << 20) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        Bitmap detectBitmap = VisionHolder.decodeScaled(720, image);
                        // The bitmap is recycled in finally, so it is freed even when detection
                        // throws.
                        try {
                            result = VisionHolder.detect(detectBitmap);
                        } finally {
                            detectBitmap.recycle();
                        }
                    } else if (Intrinsics.areEqual(op, "render")) {
                        // For render, the arguments must be a map. The checks run in order: map,
                        // then image, then size limit, then quad.
                        Map map = request instanceof Map ? (Map) request : null;
                        if (map == null) {
                            throw new IllegalStateException("arguments required");
                        }
                        Object imageArgument = map.get("image");
                        if (imageArgument instanceof byte[]) {
                            image = (byte[]) imageArgument;
                        }
                        if (image != null) {
                            if (image.length > 40 << 20) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            float[] quad = VisionHolder.toFloats(map.get("quad"));
                            if (quad != null) {
                                Object turnsArgument = map.get("rotationQuarterTurns");
                                Integer num = turnsArgument instanceof Integer ? (Integer) turnsArgument : null;
                                // A missing or non-Integer turn count defaults to 0. Java's %
                                // keeps the sign, so 5 becomes 1 but -1 stays -1.
                                int quarterTurns = (num != null ? num.intValue() : 0) % 4;
                                Bitmap renderBitmap = VisionHolder.decodeScaled(3072, image);
                                // As with detect, the bitmap is recycled even if rendering throws.
                                try {
                                    result = VisionHolder.render(renderBitmap, quad, quarterTurns);
                                } finally {
                                    renderBitmap.recycle();
                                }
                            } else {
                                throw new IllegalStateException("quad required");
                            }
                        } else {
                            throw new IllegalStateException("image required");
                        }
                    }
                    // Success and failure are both posted through the holder's handler. Any
                    // exception maps to error 4.
                    handler.post(new ResultReply(result, replySink));
                    return;
                } catch (Exception e) {
                    handler.post(new ErrorReply(replySink, 4));
                    return;
                }
            }
            case 12: {
                AudioTrack audioTrack = (AudioTrack) this.target;
                byte[] byteArray = (byte[]) this.payload;
                LiveAudioPlugin liveAudioPlugin = (LiveAudioPlugin) this.extra;
                // The whole array is written in one call, and the main handler is notified only
                // after write() returns.
                audioTrack.write(byteArray, 0, byteArray.length);
                liveAudioPlugin.mainHandler.post(new AudioWriteRunnable(liveAudioPlugin, 0));
                return;
            }
            case 13: {
                RecorderRef recorderRef = (RecorderRef) this.target;
                CaptureSurfaceRequest surfaceRequest = (CaptureSurfaceRequest) this.payload;
                RecorderSession outputFileOptions = (RecorderSession) this.extra;
                // A request whose future is already done skips configuration and goes straight to
                // the warning below.
                if (!surfaceRequest.completer.future.isDone()) {
                    EncoderSession currentSession = recorderRef.recorder.encoderSession;
                    boolean ignored = false;
                    // The current session's state index decides the outcome. Indices 0, 2 and 4
                    // always replace the session. Indices 1 and 3 keep it only when the session
                    // holds this exact request object and no reconfiguration is needed. Any other
                    // index throws.
                    switch (States.indexOf(currentSession.state)) {
                        case 0:
                        case 2:
                        case 4:
                            break;
                        case 1:
                        case 3:
                            // The current session already serves this request
                            ignored = currentSession.request == surfaceRequest && !recorderRef.recorder.shouldReconfigure();
                            break;
                        default:
                            throw new IllegalStateException("State " + StateNames.nameOf(currentSession.state) + " is not handled");
                    }
                    if (!ignored) {
                        // The new session is built from the recorder's encoder factory, serial
                        // executor and executor.
                        VideoRecorder recorder = recorderRef.recorder;
                        EncoderSession encoderSession = new EncoderSession(recorder.encoderFactory, recorder.serialExecutor, recorder.executor);
                        // The profile is resolved from the request's dynamic range, the recorder's
                        // media-spec profile and its encoder profiles.
                        RecorderProfile recorderProfile = (RecorderProfile) VideoRecorder.toProfile(recorderRef.recorder.mediaSpec);
                        DynamicRange dynamicRange = surfaceRequest.dynamicRange;
                        ResolvedProfile resolvedProfile = ProfileResolver.resolve(dynamicRange, recorderProfile, recorderRef.recorder.encoderProfiles);
                        VideoSpec videoSpec = recorderProfile.videoSpec;
                        Size surfaceSize = surfaceRequest.resolution;
                        Range frameRateRange = surfaceRequest.frameRateRange;
                        // The RecorderSession held in extra serves as the input timebase for the
                        // codec configuration.
                        Intrinsics.checkNotNull(outputFileOptions, "inputTimebase");
                        Intrinsics.checkNotNull(videoSpec, "videoSpec");
                        Intrinsics.checkNotNull(surfaceSize, "surfaceSize");
                        Intrinsics.checkNotNull(frameRateRange, "expectedFrameRateRange");
                        VideoProfile videoProfile = resolvedProfile.profile;
                        ConfigSupplier configSupplier;
                        // With a resolved video profile, an EncoderRequest carries every value.
                        // Without one, DefaultConfigSupplier gets the same values minus the
                        // profile. Both produce the CodecInfo through get().
                        if (videoProfile != null) {
                            String name = resolvedProfile.name;
                            Intrinsics.checkNotNull(outputFileOptions, "inputTimebase");
                            Intrinsics.checkNotNull(videoSpec, "videoSpec");
                            Intrinsics.checkNotNull(surfaceSize, "surfaceSize");
                            Intrinsics.checkNotNull(videoProfile, "videoProfile");
                            Intrinsics.checkNotNull(dynamicRange, "dynamicRange");
                            Intrinsics.checkNotNull(frameRateRange, "expectedFrameRateRange");
                            EncoderRequest encoderRequest = new EncoderRequest();
                            configSupplier = encoderRequest;
                            encoderRequest.name = name;
                            encoderRequest.timebase = outputFileOptions;
                            encoderRequest.videoSpec = videoSpec;
                            encoderRequest.surfaceSize = surfaceSize;
                            encoderRequest.videoProfile = videoProfile;
                            encoderRequest.dynamicRange = dynamicRange;
                            encoderRequest.frameRateRange = frameRateRange;
                        } else {
                            configSupplier = new DefaultConfigSupplier(resolvedProfile.name, outputFileOptions, videoSpec, surfaceSize, dynamicRange, frameRateRange);
                        }
                        CodecInfo info = (CodecInfo) configSupplier.get();
                        boolean quirkEnabled = recorderRef.recorder.quirkEnabled;
                        // The data space is overridden only when three conditions hold together:
                        // the codec info uses the default data space, the recorder's quirk flag is
                        // set, and the quirk is present in the registry.
                        if (Intrinsics.areEqual(info.dataSpace, CodecDataSpace.DEFAULT)) {
                            MediaCodecDefaultDataSpaceQuirk quirk = (MediaCodecDefaultDataSpaceQuirk) QuirkRegistry.INSTANCE.find(MediaCodecDefaultDataSpaceQuirk.class);
                            if (quirkEnabled && quirk != null) {
                                CodecDataSpace dataSpace = CodecDataSpace.OVERRIDE;
                                // Copies every field into a builder, then replaces dataSpace. The
                                // copy made a few lines earlier is overwritten by the OVERRIDE
                                // value.
                                CodecInfoBuilder builder = new CodecInfoBuilder();
                                builder.name = info.name;
                                builder.mime = info.mime;
                                builder.height = info.height;
                                builder.width = info.width;
                                builder.bitrate = info.bitrate;
                                builder.dataSpace = info.dataSpace;
                                builder.fps = info.fps;
                                builder.colorStandard = info.colorStandard;
                                builder.colorRange = info.colorRange;
                                builder.colorTransfer = info.colorTransfer;
                                builder.dataSpace = dataSpace;
                                info = builder.build();
                            }
                        }
                        // The codec info is stored on the recorder before configuration starts, so
                        // it is set even if configure then fails.
                        recorderRef.recorder.encoderInfo = info;
                        ListenableFuture propagate;
                        // configure is allowed only in state index 0. Otherwise the failure is
                        // delivered as an already-failed future instead of being thrown.
                        if (States.indexOf(encoderSession.state) != 0) {
                            IllegalStateException error = new IllegalStateException("configure() shouldn't be called in ".concat(StateNames.nameOf(encoderSession.state)));
                            propagate = new FailedFuture(1, error);
                        } else {
                            // State and request are set before the ready, released and configure
                            // futures are created, so those futures see the session already marked
                            // as configuring.
                            encoderSession.state = 2;
                            encoderSession.request = surfaceRequest;
                            Logger.debug("VideoEncoderSession", "Create VideoEncoderSession: " + encoderSession);
                            encoderSession.readyFuture = FutureUtil.create(new SessionStarter(encoderSession, 0));
                            encoderSession.releasedFuture = FutureUtil.create(new SessionStarter(encoderSession, 1));
                            AdapterFuture configureFuture = FutureUtil.create(new ResultCallback(encoderSession, surfaceRequest, info));
                            // Results of the configure future are handled on the session's own
                            // executor. The propagated wrapper is what the recorder observes.
                            FutureChains.addCallback(configureFuture, new DelegatingHandler(4, encoderSession), encoderSession.executor);
                            propagate = FutureChains.propagate(configureFuture);
                        }
                        // The recorder switches to the new session whatever the configure outcome.
                        // The EncoderClient callback on the serial executor then handles success
                        // or failure.
                        recorder.encoderSession = encoderSession;
                        FutureChains.addCallback(propagate, new EncoderClient(12, recorderRef, encoderSession), recorder.serialExecutor);
                        return;
                    }
                }
                // Reached when the request is already serviced, or when the current session is
                // kept for the same request.
                Logger.warn("Recorder", "Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.completer.future.isDone() + " VideoEncoderSession: " + recorderRef.recorder.encoderSession + " has been configured with a persistent in-progress recording.");
                return;
            }
            case 14: {
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.target;
                SurfaceRegistry surfaceRegistry = (SurfaceRegistryEntry) this.payload;
                SurfaceEntry surfaceEntry = (SurfaceEntry) this.extra;
                // The main-thread check runs before any state changes.
                Preconditions.check("Surface update cancellation should only occur on main thread.", ThreadChecker.isMainThread());
                // The cancellation flag is set before the entry is removed from both the
                // configured surfaces and the outputs.
                atomicBoolean.set(true);
                surfaceRegistry.config.surfaces.remove(surfaceEntry);
                surfaceRegistry.outputs.remove(surfaceEntry);
                return;
            }
            case 15: {
                ViewGroup container = (ViewGroup) this.target;
                View view = (View) this.payload;
                TransitionHolder transitionHolder = (TransitionHolder) this.extra;
                // Both captured values are checked for null before the transition ends.
                Intrinsics.checkNotNull(container, "$container");
                Intrinsics.checkNotNull(transitionHolder, "this$0");
                // The view transition ends before the host is told the holder has finished.
                container.endViewTransition(view);
                ((TransitionHost) transitionHolder.host.target).finish(transitionHolder);
                return;
            }
            case 16: {
                AudioSource audioSource = (AudioSource) this.target;
                Executor executor = (Executor) this.payload;
                EncoderClient audioSourceCallback = (EncoderClient) this.extra;
                // The callback and executor can be registered only at state index 0. Indices 1 and
                // 2 fail with an AssertionError. Any other index is ignored silently.
                int indexOf = States.indexOf(audioSource.state);
                if (indexOf == 0) {
                    audioSource.executor = executor;
                    audioSource.callback = audioSourceCallback;
                    return;
                } else if (indexOf != 1 && indexOf != 2) {
                    return;
                } else {
                    throw new AssertionError("The audio recording callback must be registered before the audio source is started.");
                }
            }
            case 17: {
                AudioStreamHolder audioStreamHolder = (AudioStreamHolder) this.target;
                FrameSink sink = (FrameSink) this.payload;
                Executor deviceUpdate = (Executor) this.extra;
                AudioStream consumer = audioStreamHolder.stream;
                // Reconfiguring a started stream is rejected. reset() runs before the new sink and
                // executor are assigned.
                Preconditions.check("AudioStream can not be started when setCallback.", !consumer.started.get());
                consumer.reset();
                consumer.sink = sink;
                consumer.callbackExecutor = deviceUpdate;
                // From API 29 on, any existing route callback is unregistered first, so it is
                // never registered twice. A callback is created only if none exists, and it is
                // then registered with the new executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AudioRouteCallback audioRouteCallback = consumer.routeCallback;
                    if (audioRouteCallback != null) {
                        AudioManagerCompat.unregister(consumer.context, audioRouteCallback);
                    }
                    if (consumer.routeCallback == null) {
                        consumer.routeCallback = new AudioRouteCallback(consumer);
                    }
                    AudioManagerCompat.register(consumer.context, deviceUpdate, consumer.routeCallback);
                    return;
                }
                return;
            }
            case 18:
                ((CodecListener) this.target).onFailure(new CodecFailure((String) this.payload, (Throwable) this.extra));
                return;
            case 19: {
                CodecSession codecSession = (CodecSession) this.target;
                ArrayList media = (ArrayList) this.payload;
                Runnable onNotify = (Runnable) this.extra;
                int currentState = codecSession.state;
                // When the state is 8, the codec is neither stopped nor flushed, but the
                // notification and the steps after it still run.
                if (currentState != 8) {
                    if (!media.isEmpty()) {
                        Logger.debug(codecSession.tag, "encoded data and input buffers are returned");
                    }
                    // A surface-input codec that is not released, on a device without the crash
                    // quirk, is either stopped or flushed according to useStop, and is marked
                    // flushed either way. Every other codec is stopped.
                    if ((codecSession.surface instanceof SurfaceInput) && !codecSession.released && QuirkRegistry.INSTANCE.find(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) == null) {
                        if (codecSession.useStop) {
                            Logger.debug(codecSession.tag, "mMediaCodec.stop()");
                            codecSession.mediaCodec.stop();
                        } else {
                            Logger.debug(codecSession.tag, "mMediaCodec.flush()");
                            codecSession.mediaCodec.flush();
                        }
                        codecSession.flushed = true;
                    } else {
                        Logger.debug(codecSession.tag, "mMediaCodec.stop()");
                        codecSession.mediaCodec.stop();
                    }
                }
                onNotify.run();
                // The state is read again after onNotify, so any change made during the
                // notification decides the next step.
                int stateAfterNotify = codecSession.state;
                // State 7 finishes the release and skips the drain and state reset.
                if (stateAfterNotify == 7) {
                    codecSession.finishRelease();
                    return;
                }
                // For example, with a state of 6 after notify and flushed false, the code drains,
                // sets the state to 1, resumes and then releases the codec.
                if (!codecSession.flushed) {
                    codecSession.drain();
                }
                codecSession.setState(1);
                if (stateAfterNotify == 5 || stateAfterNotify == 6) {
                    codecSession.resume();
                    if (stateAfterNotify == 6) {
                        codecSession.releaseCodec();
                        return;
                    }
                    return;
                }
                return;
            }
            case 20: {
                EventHub eventHub = (EventHub) this.target;
                ExecutorKey key = (ExecutorKey) this.payload;
                Executor bg = (Executor) this.extra;
                Map listeners = eventHub.listeners;
                // These getClass() calls are null checks, so a null key or executor throws before
                // anything is put into the map.
                key.getClass();
                bg.getClass();
                listeners.put(key, bg);
                Dispatcher io = eventHub.dispatcher;
                // Once registered, the key and the hub's dispatcher are posted to the same
                // executor.
                bg.execute(new com.cloudwebrtc.webrtc.utils.a_2(19, key, io));
                return;
            }
            case 21: {
                CodecOwner codecOwner = (CodecOwner) this.target;
                Executor codecExecutor = (Executor) this.payload;
                CodecListener listener = (CodecListener) this.extra;
                CodecSession codec = codecOwner.codec;
                // The listener is notified only when the codec state is not 8.
                if (codec.state != 8) {
                    try {
                        // A null listener throws NullPointerException here. That is not caught
                        // below, because only RejectedExecutionException is.
                        Objects.requireNonNull(listener);
                        codecExecutor.execute(new ListenerTask(listener, 1));
                        return;
                    } catch (RejectedExecutionException e) {
                        Logger.error(codec.tag, "Unable to post to the supplied executor.", e);
                        return;
                    }
                }
                return;
            }
            case 22:
                // Payload must be the CountDownLatch and extra the frame listener, in the order
                // the static helper takes them.
                EglRenderer.f((EglRenderer) this.target, (CountDownLatch) this.payload, (EglRenderer.FrameListener) this.extra);
                return;
            case 23:
                // Same layout as kind 22, with a render listener in extra.
                EglRenderer.b((EglRenderer) this.target, (CountDownLatch) this.payload, (EglRenderer.RenderListener) this.extra);
                return;
            case 24:
                // Payload is the I420 buffer and extra the frame it belongs to.
                VideoFileRenderer.d((VideoFileRenderer) this.target, (VideoFrame.I420Buffer) this.payload, (VideoFrame) this.extra);
                return;
            case 25: {
                CameraController cameraController = (CameraController) this.target;
                ItemProvider loader = (ItemProvider) this.payload;
                Item selection = (Item) this.extra;
                CameraState cameraState = cameraController.state;
                // Items are loaded on the thread running this task, then stored as a snapshot on
                // the player.
                ItemList items = loader.load();
                AudioPlayer videoPlayer = cameraState.player;
                Environment environment = cameraState.environment;
                // Null checks on the environment and the player run before any player field
                // changes.
                environment.getClass();
                videoPlayer.getClass();
                videoPlayer.items = ItemSnapshot.of(items);
                // Only a non-empty list sets the current item to its first entry and records the
                // selection. A null selection throws only in that case.
                if (!items.isEmpty()) {
                    videoPlayer.current = (Item) items.get(0);
                    selection.getClass();
                    videoPlayer.selected = selection;
                }
                // The pending player is created once and reused on later runs. refresh() runs
                // every time.
                if (videoPlayer.pending == null) {
                    videoPlayer.pending = AudioPlayer.create(environment, videoPlayer.items, videoPlayer.current, videoPlayer.config);
                }
                videoPlayer.refresh(environment.current());
                return;
            }
            case 26: {
                AudioTrack audioTrack = (AudioTrack) this.target;
                Handler handler = (Handler) this.payload;
                ReleaseListener releaseListener = (ReleaseListener) this.extra;
                try {
                    // finally guarantees the notification and the reference-count decrement even
                    // if flush or release throws.
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // A release task is posted only while the handler's looper thread is alive,
                    // since a post to a dead looper would never run.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new ReleaseTask(23, releaseListener));
                    }
                    // The shared executor is reference-counted under LOCK. With two tracks, the
                    // first release drops the count to 1 and the second to 0, and only then is the
                    // executor shut down and the field cleared.
                    synchronized (ExecutorPool.LOCK) {
                        if (--ExecutorPool.refCount == 0) {
                            ExecutorService executorService = ExecutorPool.executor;
                            executorService.getClass();
                            executorService.shutdown();
                            ExecutorPool.executor = null;
                        }
                    }
                }
                return;
            }
            case 27: {
                SurfaceManager surfaceManager = (SurfaceManager) this.target;
                DeviceKey id = (DeviceKey) this.payload;
                Completion completion = (Completion) this.extra;
                // The device key is wrapped by DeviceKeys.of before binding, and the completion is
                // passed along.
                surfaceManager.bind(DeviceKeys.of(id), completion);
                return;
            }
            default: {
                // Handles every kind other than 0 to 27, so any unlisted kind ends up unbinding a
                // device.
                SurfaceManager surfaceManager = (SurfaceManager) this.target;
                DeviceKey id = (DeviceKey) this.payload;
                ProgressListener progressListener = (ProgressListener) this.extra;
                surfaceManager.unbind(DeviceKeys.of(id), progressListener);
                return;
            }
        }
    }

    /**
     * Builds a kind-6 task for the session controller, matching case 6's slot reads.
     */
    public DispatchTask(SessionController sessionController, DynamicRange dynamicRange, FutureCompleter completer) {
        this.kind = 6;
        this.target = sessionController;
        this.payload = dynamicRange;
        this.extra = completer;
    }

    /**
     * Builds a kind-3 task for the range controller, matching case 3's slot reads.
     */
    public DispatchTask(RangeController rangeController, DynamicRange dynamicRange, FutureCompleter completer) {
        this.kind = 3;
        this.target = rangeController;
        this.payload = dynamicRange;
        this.extra = completer;
    }

    /**
     * The kind is always 18. The message goes into payload and the cause into extra, as case 18
     * expects.
     */
    public DispatchTask(CodecListener listener, int variant, String message, Throwable cause) {
        this.kind = 18;
        this.target = listener;
        this.payload = message;
        this.extra = cause;
    }
}
