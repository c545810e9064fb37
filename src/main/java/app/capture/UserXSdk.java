/*
 * Central entry point of the capture SDK, reached as the singleton current, which SingletonHolder
 * creates while also installing CrashHandler as the default uncaught exception handler. init
 * validates the API key and checks stored account and version state. It then starts activity
 * tracking, video recording, the config download and pending uploads. Touch events flow from
 * addTouchEvent into a bounded queue, which an EventWriter thread started by startTracking drains.
 * Most instance methods return early until the static initialized flag is set, and
 * startVideoRecording needs startTracking to have set trackingStarted. onTrimMemory stops
 * recording once the UI is hidden and hands the session upload to the executor pool.
 */
package app.capture;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;


import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import pro.userx.EventType;
import pro.userx.UserEvent;
import pro.userx.UserXConfig;
import pro.userx.server.model.request.ClientConfigsRequest;
import pro.userx.server.model.request.ClientParamsRequest;
import worker.EventWriter;
import worker.ExecutorHolder;
import json.JsonSerializer;

public final class UserXSdk implements SessionListener {

    public static UserXSdk current;
    public static WeakReference<Application> applicationRef;
    public static final AtomicBoolean screenRecordingActive = new AtomicBoolean(false);
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Weak references let registered views be collected; unregisterView prunes cleared entries
     * along with the view it removes.
     */
    public static final Vector<WeakReference<View>> touchViewRefs = new Vector<>();

    static {
        // Runs once when the class loads, before applicationRef can be set, so the context comes
        // from the reflective ActivityThread lookup. Any exception is only printed, and class
        // loading continues.
        try {
            PreferencesStore.init(getApplicationContext());
            pro.userx.UserXConfig.init(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final FeatureFlags featureFlags;
    
    public final ActivityTracker activityTracker;
    public final CaptureSettings sessionConfig;
    /**
     * Raw queue that stays null until startTracking and is nulled again by stopRecording, which is
     * why addTouchEvent reads it into a local first.
     */
    public ArrayBlockingQueue eventQueue;
    public final ExecutorHolder executor;
    public final AtomicBoolean screenRecordingAllowed;
    public RecorderHolder screenRecorder;
    /**
     * The thread running the EventWriter that drains eventQueue; startTracking replaces it once it
     * is interrupted or dead.
     */
    public Thread uploadThread;
    public ApiService apiService;

    /**
     * Reuses the shared CaptureSettings.instance, creating it on first use. apiService and
     * screenRecorder stay null until init assigns them.
     */
    public UserXSdk() {
        if (null == CaptureSettings.instance) {
            CaptureSettings.instance = new CaptureSettings();
        }
        sessionConfig = CaptureSettings.instance;
        screenRecordingAllowed = new AtomicBoolean(false);
        activityTracker = new ActivityTracker();
        this.featureFlags = new FeatureFlags();
        this.executor = new ExecutorHolder(10);
    }

    public static final class SingletonHolder {
        public static final UserXSdk instance;

        static {
            // current is assigned before instance, and the previous default handler is saved in
            // ExceptionHandlerState.handler before CrashHandler replaces it.
            UserXSdk.current = new UserXSdk();
            ExceptionHandlerState.handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
            instance = UserXSdk.current;
        }
    }

    /**
     * The order matters: key check, inactive-account check, duplicate-init check, then setup. init
     * dereferences current, which is only assigned once SingletonHolder has been loaded.
     */
    public static void init(Application application, final String apiKey, final boolean manualMode,
                            final boolean triggerMode) {
        UserXLog.debug("Start initialization" + (manualMode ? ", manual mode" : "") + (triggerMode ? ", trigger mode" : ""));
        // Five hex groups of 8-4-4-4-12 characters; the third group must start with 3 or 4, and
        // the fourth with 8, 9, or a lowercase a or b.
        final String proposalKeyPattern = "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[34][0-9a-fA-F]{3}-[89ab][0-9a-fA-F]{3}-[0-9a-fA-F]{12}";
        // Only the first 36 characters are matched, so a longer key with a valid prefix passes. A
        // non-empty key such as "12345" (length 5) is rejected here, while an empty key falls
        // through to the next check.
        if (!TextUtils.isEmpty(apiKey)
                && (apiKey.length() < 36 || !apiKey.substring(0, 36).matches(proposalKeyPattern))) {
            UserXLog.debug("ApiKey is not valid");
            return;
        }
        if (TextUtils.isEmpty(apiKey)) {
            UserXLog.warn("ApiKey is empty");
            return;
        }
        // The block applies only while the stored version code still equals the running one. For
        // example, start 1000 plus time 500 gives 1500, which is greater than now 1200, so init
        // stops; at now 1600 it continues.
        final long inactivityTime = PreferencesStore.instance.preferences.getLong("ACCOUNT_INACTIVE_TIME", 0L);
        if (inactivityTime > 0) {
            final long versionCode = PreferencesStore.instance.preferences.getLong("VERSION_CODE", 0L);
            if (versionCode == VersionUtils.getVersionCode(getApplicationContext())) {
                final long startTime = PreferencesStore.instance.preferences.getLong("ACCOUNT_INACTIVE_START_TIME", 0L);
                if (startTime + inactivityTime > System.currentTimeMillis()) {
                    UserXLog.warn("The account is not active");
                    return;
                }
            }
        }
        // Checked after the key and account checks, so a repeated call with a valid key only logs
        // a warning.
        if (initialized.get()) {
            UserXLog.warn("UserX already initialized");
            return;
        }
        // Falls back to the ActivityThread lookup when the caller passes null.
        final Application currentApplication = (application != null ? application : getCurrentApplication());
        // initialize facility classes links
        current.apiService = new ApiService(currentApplication);
        current.screenRecorder = new RecorderHolder();
        // do feature initialization
        current.featureFlags.manualMode.set(manualMode);
        final SharedPreferences.Editor prefsEditor = PreferencesStore.instance.preferences.edit();
        prefsEditor.putBoolean("LAST_INIT_IN_MANUAL_MODE", manualMode);
        prefsEditor.apply();
        current.featureFlags.triggerMode.set(triggerMode);
        // Set before the remaining setup steps, so an exception in the later try block does not
        // clear it, and further init calls are still rejected.
        initialized.set(true);
        // enable session recording again when the version code has changed
        if (UserXConfig.isUpgrade() && PreferencesStore.instance.preferences.getLong("VERSION_CODE", 0L)
	        != VersionUtils.getVersionCode(getApplicationContext())) {
            SharedPreferences.Editor editor = PreferencesStore.instance.preferences.edit();
            editor.putBoolean("ALLOW_RECORD_SESSION", true);
            editor.apply();
            PreferencesStore.apply(true);
        }
        // Saving the current version here makes the next launch of the same version skip the
        // re-enable above.
        final long currentVersionCode = VersionUtils.getVersionCode(getApplicationContext());
        final SharedPreferences.Editor versionEditor = PreferencesStore.instance.preferences.edit();
        versionEditor.putLong("VERSION_CODE", currentVersionCode);
        versionEditor.apply();
        // Default configs are applied after the upgrade re-enable, and their manual-video setting
        // is mirrored into MANUAL_VIDEO_RECORD_ENABLED.
        if (UserXConfig.hasDefaultConfigs()) {
            UserXLog.info("UserX", "apply default configs");
            PreferencesStore.apply(UserXConfig.getDefaultConfigs());
            final boolean newValue = UserXConfig.isManualVideoEnabled();
            final SharedPreferences.Editor technoiseEditor = PreferencesStore.instance.preferences.edit();
            technoiseEditor.putBoolean("MANUAL_VIDEO_RECORD_ENABLED", newValue);
            technoiseEditor.apply();
        }
        // start tracking
        current.startTracking();
        // start video recording
        current.startVideoRecording();
        // add system callbacks
        currentApplication.registerComponentCallbacks(new MemoryTrimCallbacks(current));
        // download configs
        current.downloadConfigs();
        // remember application
        applicationRef = new WeakReference<>(currentApplication);
        // Runs PendingUploadTask off the calling thread on the shared AsyncTask pool.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new PendingUploadTask(true));
        try {
            final Context context = getApplicationContext();
            // applicationRef was just set, so getApplicationContext now returns the application
            // chosen above.
            PreferencesStore.init(context);
            final SharedPreferences.Editor editor = PreferencesStore.instance.preferences.edit();
            editor.putString("API_KEY", apiKey);
            editor.apply();
            final JobScheduler scheduler = (JobScheduler) current.apiService.context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Cancels three scheduled jobs by id. 2147483147 and 2147483146 are also the ids that
            // downloadConfigs and the icon upload pass to sendRequest.
            scheduler.cancel(2147483147);
            scheduler.cancel(2147483146);
            scheduler.cancel(2147483145);
            final IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Exceptions from any step in this block are logged only; initialization is already
            // marked done.
            context.registerReceiver(new BatteryReceiver(), batteryFilter);
            final IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(new ConnectivityReceiver(), networkFilter);
            UserXLog.debug("End initialization");
            SessionRecorder.logEvent("UserX.init end");
        } catch (Exception e) {
            UserXLog.error("UserX", e);
        }
    }

    /**
     * Unlike the time window in init, any non-zero stored ACCOUNT_INACTIVE_TIME blocks recording
     * here, whatever time has passed. A missing ALLOW_RECORD_SESSION key counts as allowed.
     */
    public static boolean isSessionRecordingAllowed() {
    	final boolean allow = PreferencesStore.instance.preferences.getBoolean("ALLOW_RECORD_SESSION", true);
    	if (!allow) {
    		return false;
    	}
    	// check `account not inactive` status
    	return (PreferencesStore.instance.preferences.getLong("ACCOUNT_INACTIVE_TIME", 0L) == 0L);
    }

    /**
     * Both paths record the event. The background path, taken when not initialized or when no
     * activity exists, may also start an upload.
     */
    public static void addClientParams(ClientParamsRequest parameters) {
        if (!isSessionRecordingAllowed()) {
            UserXLog.info("UserX", "addClientParams not allowed!");
            return;
        }
        UserXLog.info("UserX", "addClientParams: " + parameters.getFirstArg());
        final Activity activity = ActivityTracker.getCurrentActivity();
        if (initialized.get() && null != activity) {
            SessionRecorder.addEvent(parameters.getFirstArg(), parameters.getSecondArg());
            return;
        }
        final AtomicInteger counter = EventState.eventCounter;
        UserXLog.info("UserEventsService", "write background event (firstArg: " + parameters.getFirstArg() + ")");
        SessionRecorder.addEvent(parameters.getFirstArg(), parameters.getSecondArg());
        // compareAndSet lets only one caller start the background upload until the flag is reset
        // to false in onTrimMemory's upload task.
        if (EventState.uploadInProgress.compareAndSet(false, true)) {
            SessionRecorder.startBackgroundUpload();
        }
    }

    /**
     * Needs init to have set screenRecorder. The recorder is always stopped and dropped, while the
     * tracker is detached only when fullStop is true; onTrimMemory passes false.
     */
    public static void stopRecording(final boolean fullStop) {
        UserXLog.info("UserX", "stopRecording requested");
        if (null == current) {
            return;
        }
        current.screenRecorder.getRecorder().stopRecording();
        current.screenRecorder.recorder = null;
        if (null != current.uploadThread) {
            // Interrupting marks the thread so startTracking replaces it. Nulling the queue makes
            // addTouchEvent drop events until tracking restarts.
            current.uploadThread.interrupt();
            if (null != current.eventQueue) {
                current.eventQueue.clear();
                current.eventQueue = null;
            }
        }
        if (fullStop) {
            // deactivate tracking
            final ActivityTracker tracker = current.activityTracker;
            tracker.tracking = false;
            tracker.stopped = true;
            // stop watching for screenshots
            try {
                // Wrapped in a Throwable catch so a failed unregister does not stop the rest of
                // the full stop.
                final ScreenshotWatcher watcher = tracker.screenshotWatcher;
                if (null != watcher) {
                    watcher.resolver.unregisterContentObserver(watcher.observer);
                    tracker.screenshotWatcher = null;
                }
            } catch (Throwable e) {
                UserXLog.error("UserXActivityLifecycleCallbacks", "Unable to unregister screenshot watcher! " + e.getMessage());
            }
            tracker.reset();
            // Both the pending task and the timer are cancelled, so no inactivity callback fires
            // after the stop.
            final InactivityTimer timer = InactivityTimer.getInstance();
            if (null != timer.task) {
                timer.task.cancel();
            }
            if (null != timer.timer) {
                timer.timer.cancel();
            }
            tracker.setActivity(ActivityTracker.getCurrentActivity());
            // stop tracking activities
            Application application = getCurrentApplication();
            if (null != application) {
                application.unregisterActivityLifecycleCallbacks(tracker);
            }
        }
    }

    /**
     * Calls the static ActivityThread.currentApplication through reflection; any failure yields
     * null.
     */
    public static Application getCurrentApplication() {
        try {
            return ((Application) ReflectionUtils.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null, (Object[]) null));
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Prefers the application remembered at the end of init and otherwise uses the reflective
     * lookup.
     */
    public static Application getApplicationContext() {
        if (null != applicationRef && null != applicationRef.get()) {
            return applicationRef.get();
        }
        return getCurrentApplication();
    }

    /**
     * Needs apiService from init. Serializes a ClientConfigsRequest into a REQUEST_CONFIGS call;
     * serialization or send errors are logged only.
     */
    public final void downloadConfigs() {
        final Context context = apiService.context;
        if (null == context) {
            SessionRecorder.logEvent("DownloadConfigs: empty context");
            UserXLog.info("ApiService", "requested DownloadConfigs with empty context! Exit.");
            return;
        }
        SessionRecorder.logEvent("DownloadConfigs: start");
        UserXLog.info("ApiService", "Initiated configs download");
        try {
            final String serializedParams = JsonSerializer.serialize(new ClientConfigsRequest(context));
            final HashMap<String, String> parameters = new HashMap<>();
            parameters.put("ACTION", "REQUEST_CONFIGS");
            parameters.put("REQUEST", serializedParams);
            apiService.sendRequest(parameters, false, 2147483147);
        } catch (Exception e) {
            UserXLog.error("ApiService", e);
        }
    }

    /**
     * The values are stored and ready is cleared before validation, so an invalid call still
     * overwrites the previous map state.
     */
    public final void setGoogleMap(final int containerId, final long mapId, final Object googleMap) {
        if (!initialized.get()) {
            return;
        }
        MapState.containerId = containerId;
        MapState.googleMap = (null == googleMap ? null : new WeakReference<>(googleMap));
        MapState.mapId = mapId;
        MapState.ready = false;
        String error = null;
        // ready becomes true only with containerId >= 0, a live map reference and the exact class
        // name GoogleMap, so a subclass fails. For example, containerId -1 gives the "not valid"
        // warning.
        if (!(containerId > -1 && null != MapState.googleMap && null != MapState.googleMap.get())) {
            error = "containerId is not valid or googleMap is null";
        } else if (!MapState.googleMap.get().getClass().getName()
                .equals("com.google.android.gms.maps.GoogleMap")) {
            error = "googleMap must be of type GoogleMap";
        }
        if (null != error) {
            UserXLog.warn(error);
        } else {
            MapState.ready = true;
        }
    }

    /**
     * One pass removes both the given view, compared by identity, and every reference whose view
     * has been collected.
     */
    public final void unregisterView(final View view) {
        if (!initialized.get()) {
            return;
        }
        final Iterator<WeakReference<View>> iterator = touchViewRefs.iterator();
        while (iterator.hasNext()) {
            final View nativeView = iterator.next().get();
            if (nativeView == null || nativeView == view) {
                iterator.remove();
            }
        }
    }

    /**
     * put blocks once the queue holds 1000 events, until the writer drains one; when the queue is
     * null, the event is dropped.
     */
    public final void addTouchEvent(final StreamGroup touchInfo, final NativeViewInfo viewInfo, final GestureType type)
            throws InterruptedException {
        final ArrayBlockingQueue queue = eventQueue;
        if (null != queue) {
            queue.put(new UserEvent(EventType.TOUCH, type, touchInfo, viewInfo));
        }
    }

    /**
     * Unlike the other map setters, this one does not check initialized. The class lookup gives
     * null when the mapkit library is absent, which leads to the warning.
     */
    public final void setYandexMapView(Object objMapView, final long mapId, final boolean lowZoom) {
        final int containerId = MapState.containerId;
        final Class mapViewClazz = ReflectionUtils
                .forName("com.yandex.mapkit.mapview.MapView");
        final boolean isMapView = (null != mapViewClazz && mapViewClazz.isInstance(objMapView));
        if (isMapView) {
            MapState.yandexMapId.set(mapId);
            MapState.yandexMapFlag.set(lowZoom);
            MapState.yandexMapView = new WeakReference<>(objMapView);
        } else {
            UserXLog.warn("yandexMapView must be of type MapView");
        }
    }

    public final void setSupportMapFragment(Object supportMapFragment, Object googleMap) {
        if (!initialized.get()) {
            return;
        }
        // The map reference is replaced and ready cleared even when validation below fails.
        MapState.googleMap = (null == googleMap ? null : new WeakReference<>(googleMap));
        MapState.ready = false;
        String errorMessage = null;
        final boolean argumentsOk = null != supportMapFragment && null != MapState.googleMap && null != MapState.googleMap.get();
        if (!argumentsOk) {
            errorMessage = "supportMapFragment is null or googleMap is null";
        } else {
            final Class googleMapClazz = MapState.googleMap.get().getClass();
            final Class supportMapFragmentClazz = ReflectionUtils
                    .forName("com.google.android.gms.maps.SupportMapFragment");
            boolean isFragment = googleMapClazz
                    .getName().equals("com.google.android.gms.maps.GoogleMap")
                    && null != supportMapFragmentClazz && supportMapFragmentClazz.isInstance(supportMapFragment);
            // Both checks must hold: the map's exact class name is GoogleMap, and the fragment is
            // a SupportMapFragment instance.
            if (!isFragment) {
                errorMessage = "googleMap must be of type GoogleMap or supportMapFragment must be of type SupportMapFragment";
            }
        }
        if (null != errorMessage) {
            UserXLog.warn(errorMessage);
        } else {
            MapState.ready = true;
            MapState.supportMapFragment = new WeakReference<>(supportMapFragment);
        }
    }

    /**
     * Before init, only the latest title is kept; each call overwrites
     * ScreenRegistry.pendingScreen.
     */
    public final void registerScreen(final String title) {
        if (!initialized.get()) {
            UserXLog.info("UserX", "Screen registration holded, UserX not initialed or no valid activity. " +
                    "Title: " + title);
            ScreenRegistry.pendingScreen = title;
        } else {
            ScreenRegistry.register(title);
        }
    }

    public final void setGoogleMapView(final long mapId, final Object googleMapView) {
        if (!initialized.get()) {
            return;
        }
        MapState.mapId = mapId;
        MapState.ready = false;
        final Class mapViewClazz = ReflectionUtils.forName("com.google.android.gms.maps.MapView");
        final boolean argumentsOk = null != mapViewClazz && mapViewClazz.isInstance(googleMapView);
        if (!argumentsOk) {
            UserXLog.warn("googleMapView must be of type MapView");
        } else {
            // The GoogleMap is read reflectively from the view's field "map"; ready is set only if
            // that field is non-null.
            MapState.googleMap = new WeakReference<>(ReflectionUtils.getFieldValue("map", googleMapView));
            if (null != MapState.googleMap.get()) {
                MapState.ready = true;
                MapState.googleMapView = new WeakReference<>(googleMapView);
            }
        }
    }

    /**
     * The guards run in order: manual mode, initialized, current, then the stored screen-recording
     * setting. Actual start still depends on the checks in startVideoRecording.
     */
    public final void startScreenRecording() {
        UserXLog.info("UserX", "startScreenRecording requested");
        if (featureFlags.isManualMode()) {
            UserXLog.info("UserX", "Manual video recording not allowed in manual session mode");
            return;
        }
        if (!initialized.get()) {
            return;
        }
        if (null == current) {
            return;
        }
        if (!PreferencesStore.isScreenRecordingEnabled()) {
            return;
        }
        final AtomicLong timestamp = RecordingTimers.timestamp;
        SessionRecorder.recordEvent("MANUAL_VIDEO_RECORDING", "action", "START");
        UserXLog.info("UserX", "startScreenRecording applied");
        // The two flags are set opposite to stopScreenRecording: recording is marked active and no
        // longer allowed to start again.
        screenRecordingAllowed.set(false);
        screenRecordingActive.set(true);
        startVideoRecording();
    }

    /**
     * Levels at or above TRIM_MEMORY_UI_HIDDEN (20) stop recording, clear cached data and start an
     * upload. For example, 5 only logs, while 20 or 80 take the full path.
     */
    public final void onTrimMemory(final int level) {
        UserXLog.info("UserX", "onGoToBackground, memoryLevel: " + level);
        final AtomicLong timestamp = RecordingTimers.timestamp;
        boolean pendingEvents = false;
        // Checked before stopRecording, because it decides below between a full session upload and
        // a video-only upload.
        if (SessionRecorder.pendingCount.get() > 0) {
            pendingEvents = true;
            SessionRecorder.recordEvent("ON_TRIM_MEMORY", "level", String.valueOf(level));
        }
        final Application context = getApplicationContext();
        if (null != context && level >= Application.TRIM_MEMORY_UI_HIDDEN) {
            // deactivate tracking
            stopRecording(false);
            // clear cached data
            ScreenCapture.cachedMainBitmap = null;
            // Dropping cached bitmaps, surface views, overlays and the activity reference frees
            // memory while the UI is hidden.
            ScreenCapture.cachedPixelCopyBitmap = null;
            ScreenCapture.userSurfaceViews.clear();
            MapState.overlayRef = null;
            MapState.overlayMapRef = null;
            if (null != ActivityTracker.cachedRecord) {
                ActivityTracker.cachedRecord.activity = null;
            }
            ScreenRegistry.currentScreen = null;
            // try to upload assets
            if (pendingEvents) {
                // Runs on the executor pool. It uploads the icon if flagged, clears
                // uploadInProgress and, in trigger mode, deletes an unmarked session. It then
                // builds the upload session, clears the mark and uploads.
                final Runnable uploadTask = new Runnable() {
                    @Override
                    public void run() {
                        UserXLog.info("UserX", "initiated data upload");
                        // upload the app icon if it is still needed
                        if (PreferencesStore.instance.preferences.getBoolean("NEED_TO_UPLOAD_APP_ICON", false)) {
                            final ApiService service = current.apiService;
                            final HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("ACTION", "UPLOAD_ICON");
                            service.sendRequest(parameters, false, 2147483146);
                        }
                        ApiService.shouldContinue.set(true);
                        UserXLog.info("ApiService", "setShouldContinue: true");
                        // Resetting this lets the next background addClientParams call start an
                        // upload again.
                        EventState.uploadInProgress.set(false);
                        final boolean isTriggerMode = current.featureFlags.isTriggerMode();
                        if (isTriggerMode) {
                            UserXLog.info("UserX", "is in trigger mode");
                            if (current.featureFlags.markedForUpload.get()) {
                                UserXLog.info("UserX", "session marked to upload");
                            } else {
                                UserXLog.info("UserX", "not marked to upload, delete session and try to upload previous sessions");
                                SessionRecorder.deleteCurrentSession();
                            }
                        }
                        // Built after the possible deletion, so an unmarked trigger-mode session
                        // is not included.
                        final String uploadName = SessionRecorder.buildUploadSession(context, isTriggerMode);
                        // clear the upload marker
                        current.featureFlags.markedForUpload.set(false);
                        try {
                            current.apiService.upload(uploadName, false);
                        } catch (Exception e) {
                            UserXLog.error("UserX", e);
                        }
                    }
                };
                ((ThreadPoolExecutor) executor.pool).execute(uploadTask);
                // Returning here skips the video-only upload below.
                return;
            }
            UserXLog.info("UserX", "trimMemory with empty stream, upload session ignored");
            // try to upload videos
            UserXLog.info("UserX", "trying to upload video only");
            try {
                // A null session name with true uploads videos only, since no events are pending.
                apiService.upload(null, true);
            } catch (Exception e) {
                UserXLog.error("UserX", e);
            }
        }
    }

    /**
     * Allowed when not in manual mode and recording is permitted. In manual mode, both manualMode
     * and manualStartAccepted must also be set. Returns false without touching state otherwise.
     */
    public final boolean startTracking() {
        // check if allowed to work
        if ((!featureFlags.isManualMode() && isSessionRecordingAllowed())
                || (isSessionRecordingAllowed() && featureFlags.isManualMode()
                && (featureFlags.manualMode.get() && featureFlags.manualStartAccepted.get()))) {
            // startVideoRecording refuses to run until this flag is set.
            featureFlags.trackingStarted.set(true);
            // start event writer thread
            if (eventQueue == null) {
                // The queue, capacity 1000, is created once and reused; it is only rebuilt after
                // stopRecording nulls it.
                eventQueue = new ArrayBlockingQueue(1000);
            }
            // A new writer thread starts when none exists, or when the old one was interrupted or
            // has finished.
            if (uploadThread == null
                    || uploadThread.isInterrupted()
                    || !uploadThread.isAlive()) {
                uploadThread = new Thread(new EventWriter(eventQueue));
                uploadThread.start();
            }

            // register as activity lifecycle callback
            final Application context = getCurrentApplication();
            // Unregistering first keeps a repeated call from registering the tracker twice.
            context.unregisterActivityLifecycleCallbacks(activityTracker);
            activityTracker.stopped = false;
            context.registerActivityLifecycleCallbacks(activityTracker);
            final boolean legacyMode = sessionConfig.legacyMode;
            activityTracker.setActivity(ActivityTracker.getCurrentActivity());
            activityTracker.fragmentCallbacks = new FragmentScreenCallbacks(legacyMode);
            final Activity activity = ActivityTracker.getCurrentActivity();
            // Callbacks do not replay past lifecycle events, so a resume is simulated for an
            // activity that is already visible.
            if (!activityTracker.tracking) {
                if (null != activity) {
                    activityTracker.onActivityResumed(activity);
                }
            }
            UserXLog.info("UserX", "tracking session started");
            return true;
        } else {
            UserXLog.info("UserX", "tracking session not allowed");
            return false;
        }
    }

    /**
     * Requires startTracking to have set trackingStarted, then repeats the same permission
     * condition and the FeatureFlags.isScreenRecordingAllowed() check.
     */
    public final void startVideoRecording() {
        String error = null;
        // The first failing check decides the logged message; when any check fails, the recorder
        // is not touched.
        if (!featureFlags.trackingStarted.get()) {
            error = "Unable to start video recording without session recording!";
        } else if (!((!featureFlags.isManualMode() && isSessionRecordingAllowed())
                || (isSessionRecordingAllowed() && featureFlags.isManualMode()
                && (featureFlags.manualMode.get() && featureFlags.manualStartAccepted.get())))) {
            error = "video recording not allowed: session recording not allowed or manual start event not accepted";
        } else if (!FeatureFlags.isScreenRecordingAllowed()) {
            error = "video recording not allowed: allowScreenRecording is false";
        }
        if (null != error) {
            UserXLog.info("UserX", error);
        } else {
            screenRecorder.getRecorder().startRecording();
            UserXLog.info("UserX", "video recording started");
        }
    }

    /**
     * Uses the same guards as startScreenRecording. local adds a STOP event to the session.
     */
    public final void stopScreenRecording(final boolean local) {
        UserXLog.info("UserX", "stopScreenRecording requested");
        if (featureFlags.isManualMode()) {
            UserXLog.info("UserX", "Manual video recording not allowed in manual session mode");
            return;
        }
        if (!initialized.get()) {
            return;
        }
        if (null == current) {
            return;
        }
        if (!PreferencesStore.isScreenRecordingEnabled()) {
            return;
        }
        RecorderHolder recorder = this.screenRecorder;
        recorder.getRecorder().stopRecording();
        recorder.recorder = null;
        // Marks recording inactive and allowed to start again, the reverse of
        // startScreenRecording.
        screenRecordingAllowed.set(true);
        screenRecordingActive.set(false);
        UserXLog.info("UserX", "stopScreenRecording applied");
        if (local) {
            final AtomicLong timestamp = RecordingTimers.timestamp;
            SessionRecorder.recordEvent("MANUAL_VIDEO_RECORDING", "action", "STOP");
        }
    }

}
