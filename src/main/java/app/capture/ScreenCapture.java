/*
 * Renders a downscaled frame of the current activity's windows into a reused static bitmap and
 * masks sensitive areas. takeScreenshotSafe wraps takeScreenshot, which first waits for a WebView
 * draw task on the main looper and then calls drawRootsToBitmap. drawRootsToBitmap sizes the
 * bitmap and tries a whole-frame PixelCopy for a Flutter surface. Otherwise it draws each window:
 * PixelCopy or View.draw, then WebViews, masks from collectWindowRects and extraRects, maps and
 * drawUserSurfaceViews, followed by keyboard and timestamp overlays. The static fields hold state
 * shared across captures: cached bitmaps, keyboard and watcher flags, registered surface views and
 * the mask rects carried over from the previous window.
 */
package app.capture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import pro.userx.server.model.response.VideoQuality;

public final class ScreenCapture {
   /**
    * Keyboard height threshold in pixels; 0 means not yet computed, and the first capture with
    * checkKeyboard set fills it from the screen density.
    */
   public static final AtomicInteger keyboardThreshold = new AtomicInteger(0);
   /**
    * Output bitmap reused by every capture and returned to callers, so a caller that keeps a frame
    * must copy it before the next capture overwrites it.
    */
   public static Bitmap cachedMainBitmap = null;
   /**
    * Full-resolution scratch bitmap for window PixelCopy; it is erased to transparent after each
    * window is drawn from it.
    */
   public static Bitmap cachedPixelCopyBitmap = null;
   public static final KeyboardTextWatcher textWatcher = new KeyboardTextWatcher();
   /**
    * Set when the shared watcher has been attached to edit texts while the keyboard is shown;
    * reset when the keyboard hides, so the next show attaches it again.
    */
   public static final AtomicBoolean textWatcherInjected = new AtomicBoolean(false);
   public static final AtomicBoolean keyboardVisible = new AtomicBoolean(false);
   /**
    * Surface views registered for PixelCopy capture; entries not attached, not visible or from
    * another activity are dropped on each draw.
    */
   public static final List<SurfaceView> userSurfaceViews = Collections.synchronizedList(new ArrayList());
   /**
    * Mask rects kept from the previously drawn window, drawn again on the next window and then
    * replaced.
    */
   public static final List<Rect> extraRects = Collections.synchronizedList(new ArrayList());

   public static Bitmap takeScreenshot(
      ArrayList windowInfoList,
      Activity activity,
      boolean checkKeyboard,
      boolean showTimestamp,
      VideoQuality quality,
      boolean isPrivacyMode
   ) {
      // A null activity falls back to the tracked current activity; if that is also null there is
      // nothing to draw and null is returned.
      if (activity == null && (activity = ActivityTracker.getCurrentActivity()) == null) {
         return null;
      } else {
         final Activity targetActivity = activity;
         // Single-element array used as an out parameter so drawRootsToBitmap can hand back the
         // bitmap even if it later throws.
         final Bitmap[] capture = new Bitmap[]{null};
         WebView webView = WebViewUtils.findWebView(targetActivity);
         if (webView != null) {
            try {
               // The await below has no timeout and relies on the posted task counting this latch
               // down; calling this on the main thread would block the very queue that runs the
               // task.
               WebViewUtils.webViewLatch = new CountDownLatch(1);
               new Handler(UserXSdk.getApplicationContext().getMainLooper()).post(new WebViewDrawTask(webView));
               WebViewUtils.webViewLatch.await();
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }

         try {
            drawRootsToBitmap(
               windowInfoList,
               targetActivity,
               capture,
               quality,
               checkKeyboard,
               showTimestamp,
               isPrivacyMode
            );
         } catch (Throwable e) {
            DebugLog.logException("ScreenshotUtils", e);
         }

         // Null when nothing was drawn, for example when the computed bitmap size is zero;
         // otherwise the shared cachedMainBitmap.
         return capture[0];
      }
   }

   /**
    * Builds one rect per live tracked view shown in this window, in window coordinates shifted by
    * the root scroll and grown by the configured padding; cleared references and hidden or
    * other-window views add nothing.
    */
   public static ArrayList collectWindowRects(ArrayList touchReferences, WindowInfo windowInfo) {
      ArrayList boundsList = new ArrayList();
      Rect parentRect = new Rect();
      View parentView = windowInfo.view;
      parentView.getWindowVisibleDisplayFrame(parentRect);
      int scrollY = 0;

      try {
         // The root scroll offset is read reflectively when the root class has that field; any
         // failure leaves it at 0.
         Field scrollField = ClassResolver.findField(parentView.getClass(), "mRootScrollY");
         if (scrollField != null) {
            scrollField.setAccessible(true);
            Object scrollValue = scrollField.get(parentView);
            if (scrollValue instanceof Integer) {
               scrollY = (Integer)scrollValue;
            }
         }
      } catch (Exception ignored) {
      }

      for (WeakReference weakTouchView : (ArrayList<WeakReference>)touchReferences) {
         View touchView = (View)weakTouchView.get();
         if (touchView == null) {
            continue;
         }

         // A view counts when it is shown and attached; if either window id is null the window
         // check is skipped rather than failing.
         boolean show = touchView.isShown()
            && touchView.isAttachedToWindow()
            && (touchView.getWindowId() == null || parentView.getWindowId() == null || touchView.getWindowId().equals(parentView.getWindowId()));

         Rect rect = null;
         if (show) {
            int[] location = new int[2];
            touchView.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + touchView.getWidth();
            int bottom = top + touchView.getHeight();
            rect = new Rect(left, top, right, bottom);
            int parentStatusBar = parentRect.top;
            int parentNavigationBar = parentRect.bottom;
            // Compares the window bounds with the visible display frame; a gap over 100 px at top
            // or bottom means the window is offset by system bars.
            int windowOffset = windowInfo.bounds.top - parentStatusBar;
            int navOffset = windowInfo.bounds.bottom - parentNavigationBar;
            if (Math.max(windowOffset, navOffset) > 100) {
               int height = rect.bottom - rect.top;
               rect.top = location[1];
               rect.bottom = rect.top + height;
            }

            // Example: a view at top 300 with scrollY 40 and padding 8 becomes top 332, bottom
            // grown by 48, and 8 px wider on each side.
            rect.top += scrollY;
            rect.bottom += scrollY;
            int padding = UserXSdk.current.sessionConfig.padding;
            if (padding > 0) {
               rect.top -= padding;
               rect.bottom += padding;
               rect.left -= padding;
               rect.right += padding;
            }
         }

         if (rect != null) {
            boundsList.add(rect);
         }
      }

      return boundsList;
   }

   @SuppressLint("NewApi")
   public static void drawUserSurfaceViews(Activity activity, Canvas canvas) {
      // Views are collected first and removed after the loop, because removing from the
      // synchronized list while iterating it would break the iteration.
      ArrayList toRemove = new ArrayList();

      for (SurfaceView view : userSurfaceViews) {
         // Only attached views of this same activity whose visibility equals 0 are copied; all
         // others are queued for removal from the registry.
         boolean doWork = view.isAttachedToWindow() && view.getContext() == activity && view.getVisibility() == 0;
         if (doWork) {
            try {
               // A full-size bitmap per view per frame; width or height 0 makes createBitmap
               // throw, which the catch below logs.
               Bitmap bitmapTaked = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
               AtomicBoolean copyResult = new AtomicBoolean(false);
               // A generation id that grew means PixelCopy already wrote pixels, so the copy is
               // treated as done without waiting.
               int generationIdBefore = bitmapTaked.getGenerationId();
               CountDownLatch latch = new CountDownLatch(1);
               PixelCopy.request(
                  view,
                  bitmapTaked,
                  new PixelCopy.OnPixelCopyFinishedListener() {
                     @Override
                     public final void onPixelCopyFinished(int copyResultCode) {
                        // Set on any finish, regardless of the result code; the generation check
                        // after the wait can still mark the copy failed.
                        copyResult.set(true);
                        latch.countDown();
                     }
                  },
                  new Handler(Looper.getMainLooper())
               );
               // The copy may already be done; otherwise wait briefly for the callback
               if (bitmapTaked.getGenerationId() > generationIdBefore) {
                  copyResult.set(true);
               } else {
                  // Waits at most 50 ms; if the bitmap's generation id is still unchanged
                  // afterwards the copy is treated as failed even if the callback ran.
                  latch.await(50L, TimeUnit.MILLISECONDS);
                  int generationIdAfter = bitmapTaked.getGenerationId();
                  if (generationIdAfter == generationIdBefore) {
                     copyResult.set(false);
                  }
               }

               if (copyResult.get()) {
                  drawOccludedViews(view, bitmapTaked, canvas);
               } else {
                  DebugLog.logInfo("ScreenshotUtils", "drawUserDefinedSurfaceViews, bitmapTaked is false");
               }
            } catch (Exception e) {
               DebugLog.logWarning("ScreenshotUtils", "Unable to draw user defined surface view!");
            }
         } else {
            toRemove.add(view);
         }
      }

      // removeAll returns true only when at least one stale view was actually in the list.
      boolean removed = userSurfaceViews.removeAll(toRemove);
      if (removed) {
         DebugLog.logInfo("ScreenshotUtils", "released " + toRemove.size() + " user defined surface views");
      }
   }

   /**
    * Clears the parts of the copied surface that are covered by any later child at every ancestor
    * level, up to the root, and then draws the bitmap at the view's global visible position.
    * Only siblings drawn after it, above it, are cleared.
    */
   public static void drawOccludedViews(View targetView, Bitmap bitmap, Canvas canvas) {
      // targetRect and globalOffset are computed once for the surface view and reused at every
      // ancestor level, so the final draw uses the surface's own screen position.
      Rect targetRect = new Rect();
      Point globalOffset = new Point();
      targetView.getGlobalVisibleRect(targetRect, globalOffset);
      // Clearing is done in the surface bitmap itself, so the host canvas is never erased.
      Canvas offscreenCanvas = new Canvas(bitmap);

      while (true) {
         ViewParent parent = targetView.getParent();
         if (!(parent instanceof ViewGroup)) {
            // Reaching a parent that is not a ViewGroup means the view root was passed, so the
            // cleared bitmap is drawn and the walk stops.
            canvas.drawBitmap(bitmap, (float)targetRect.left, (float)targetRect.top, null);
            return;
         }

         ViewGroup group = (ViewGroup)parent;

         // Clear the parts of the copied surface that are covered by sibling views
         for (int index = group.indexOfChild(targetView) + 1; index < group.getChildCount(); index++) {
            View sibling = group.getChildAt(index);
            if (sibling != targetView) {
               Rect siblingRect = new Rect();
               sibling.getGlobalVisibleRect(siblingRect);
               // Sibling bounds are shifted by the surface's global offset into the same frame as
               // the surface bitmap. Example: offset (0, 200), sibling top 250 gives local top 50.
               siblingRect.left = siblingRect.left - globalOffset.x;
               siblingRect.right -= globalOffset.x;
               siblingRect.top -= globalOffset.y;
               siblingRect.bottom -= globalOffset.y;
               Rect intersection = new Rect(targetRect);
               intersection.offset(-globalOffset.x, -globalOffset.y);
               // intersect both tests and trims intersection to the overlap, so only the covered
               // part is cleared.
               if (intersection.intersect(siblingRect)) {
                  if (PaintCache.occlusionPaint == null) {
                     (PaintCache.occlusionPaint = new Paint()).setStyle(Paint.Style.FILL);
                     PaintCache.occlusionPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                  }

                  offscreenCanvas.drawRect(intersection, PaintCache.occlusionPaint);
               }
            }
         }

         // Moves one level up so later siblings of each ancestor are checked too.
         targetView = group;
      }
   }

   /**
    * Same as takeScreenshot but any throwable is logged and turned into a null result.
    */
   public static Bitmap takeScreenshotSafe(
      ArrayList windowInfoList,
      Activity activity,
      boolean checkKeyboard,
      boolean showTimestamp,
      VideoQuality quality,
      boolean isPrivacyMode
   ) {
      Bitmap bitmap;
      try {
         bitmap = takeScreenshot(windowInfoList, activity, checkKeyboard, showTimestamp, quality, isPrivacyMode);
      } catch (Throwable e) {
         DebugLog.logError("ScreenshotUtils", "Unable to take screenshot to bitmap of activity " + e.getMessage());
         bitmap = null;
      }

      return bitmap;
   }

   public static void drawRootsToBitmap(
      List<WindowInfo> windowInfoList,
      Activity activity,
      Bitmap[] capture,
      VideoQuality quality,
      boolean checkKeyboard,
      boolean showTimestamp,
      boolean isPrivacyMode
   ) {
      if (activity != null) {
         // An empty or null window list is replaced by the windows found for the activity.
         if (windowInfoList == null || windowInfoList.isEmpty()) {
            windowInfoList = ViewFinder.findWindowInfos(activity);
         }

         int maxWidth = Integer.MIN_VALUE;
         int maxHeight = Integer.MIN_VALUE;

         for (WindowInfo windowInfo : windowInfoList) {
            // The right and bottom edges, not widths, set the frame size, so windows offset from
            // the origin still fit.
            int width = windowInfo.bounds.right;
            if (width > maxWidth) {
               maxWidth = width;
            }

            int height = windowInfo.bounds.bottom;
            if (height > maxHeight) {
               maxHeight = height;
            }
         }

         // One bitmap pixel per scale screen pixels, targeting 250 px width but capped by the
         // quality value. Example: maxWidth 1080 gives 4.32; with a quality of 2 the scale is 2
         // and the bitmap is 540 wide.
         float scale = (float)maxWidth * 1.0F / 250.0F;
         scale = Math.min(scale, quality.getValue());
         int bitmapWidth = (int)((float)maxWidth / scale);
         int bitmapHeight = (int)((float)maxHeight / scale);
         boolean bitmapTaked = false;
         // A zero size skips all drawing, leaving capture[0] null.
         if (bitmapWidth != 0 && bitmapHeight != 0) {
            if (cachedMainBitmap == null) {
               cachedMainBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            } else if (cachedMainBitmap.getWidth() != bitmapWidth || cachedMainBitmap.getHeight() != bitmapHeight) {
               try {
                  // reconfigure reuses the existing allocation; if it fails, for example because
                  // the new size needs more memory than the buffer holds, a new bitmap is created.
                  cachedMainBitmap.reconfigure(bitmapWidth, bitmapHeight, cachedMainBitmap.getConfig());
               } catch (Exception e) {
                  cachedMainBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                  DebugLog.logErrorWithCause("ScreenshotUtils", "bitmapCachedMain.reconfigure error! Create new bitmap.", e);
               }
            }

            capture[0] = cachedMainBitmap;

            // Flutter renders into a SurfaceView, so it is captured with PixelCopy
            try {
               Class<?> flutterSurfaceView = ClassResolver.loadClass("io.flutter.embedding.android.FlutterSurfaceView");
               if (flutterSurfaceView != null) {
                  // Takes the first child of the view with that resource id as the root to search
                  // for a Flutter surface.
                  ViewGroup contentParent = (ViewGroup)activity.findViewById(16908290);
                  View rootView = contentParent.getChildAt(0);
                  View flutterSurface = ViewFinder.findChildOfType(rootView, flutterSurfaceView);
                  if (flutterSurface != null) {
                     // Same generation-id check as for user surface views: already changed means
                     // copied, otherwise wait up to 50 ms.
                     int generationIdBefore = cachedMainBitmap.getGenerationId();
                     CountDownLatch latch = new CountDownLatch(1);
                     PixelCopy.request(
                        (SurfaceView)flutterSurface, cachedMainBitmap, new PixelCopyListener(latch), new Handler(Looper.getMainLooper())
                     );
                     if (cachedMainBitmap.getGenerationId() > generationIdBefore) {
                        bitmapTaked = true;
                     } else {
                        latch.await(50L, TimeUnit.MILLISECONDS);
                        int generationIdAfter = cachedMainBitmap.getGenerationId();
                        if (generationIdAfter != generationIdBefore) {
                           bitmapTaked = true;
                        }
                     }
                  }
               }
            } catch (Exception ignored) {
            }

            // When the Flutter copy succeeded, the frame is that copy alone; window drawing,
            // masks, keyboard and timestamp overlays are all skipped.
            if (!bitmapTaked) {
               Bitmap bitmap = capture[0];
               // The default KeyboardInfo is used when the check is off or no keyboard is found;
               // its visible flag then drives the rest.
               KeyboardInfo keyboardInfo = new KeyboardInfo();
               if (checkKeyboard) {
                  if (keyboardThreshold.get() == 0) {
                     int densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
                     // 100 dp converted to pixels. Example: densityDpi 480 gives 100 * 3 = 300 px.
                     keyboardThreshold.set(Math.round(100.0F * ((float)densityDpi / 160.0F)));
                  }

                  ViewGroup appFrame = (ViewGroup)activity.findViewById(16908290);
                  View contentRoot = appFrame.getChildAt(0);
                  if (contentRoot != null) {
                     Rect visibleFrame = new Rect();
                     contentRoot.getWindowVisibleDisplayFrame(visibleFrame);
                     View rootView = contentRoot.getRootView();
                     int screenHeight = rootView.getHeight();
                     // Height hidden below the visible frame. Example: screen 2400 and visible
                     // height 1600 give 800, above a 300 threshold, so the keyboard counts as
                     // visible.
                     int keyboardHeight = screenHeight - visibleFrame.height();
                     if (keyboardHeight > keyboardThreshold.get()) {
                        int screenWidth = rootView.getWidth();
                        keyboardInfo = new KeyboardInfo(keyboardHeight, screenHeight, screenWidth);
                     }
                  }
               }

               AtomicBoolean textWatcherInjected = ScreenCapture.textWatcherInjected;
               boolean currentKeyboardVisible = keyboardInfo.visible;

               try {
                  // Injection runs only on the transition to visible, and the flag is set before
                  // scanning, so a failing scan is not retried until the keyboard hides again.
                  if (currentKeyboardVisible && !textWatcherInjected.get()) {
                     textWatcherInjected.set(true);
                     ViewGroup appFrame = (ViewGroup)activity.findViewById(16908290);
                     View contentRoot = appFrame.getChildAt(0);
                     if (contentRoot != null) {
                        ArrayList editTextViews = new ArrayList();
                        List cachedEditTextViews = ViewFinder.cachedViews;
                        if (contentRoot instanceof EditText) {
                           editTextViews.add(contentRoot);
                        } else if (contentRoot instanceof ViewGroup) {
                           ViewGroup viewGroup = (ViewGroup)contentRoot;
                           int childCount = viewGroup.getChildCount();

                           // Each direct child of the content root contributes at most the one
                           // EditText that findChildOfType returns.
                           for (int i = 0; i < childCount; i++) {
                              View editText = viewGroup.getChildAt(i);
                              editText = ViewFinder.findChildOfType(editText, EditText.class);
                              if (editText != null) {
                                 editTextViews.add(editText);
                              }
                           }
                        }

                        // Removing first keeps the shared watcher from being registered twice on a
                        // field that already has it.
                        for (Object textView : editTextViews) {
                           ((EditText)textView).removeTextChangedListener(textWatcher);
                           ((EditText)textView).addTextChangedListener(textWatcher);
                        }
                     }

                     DebugLog.logInfo("ScreenshotUtils", "Text watcher injected");
                  } else if (!currentKeyboardVisible && textWatcherInjected.get()) {
                     // Only the flag is reset here; watchers already added stay on their fields.
                     textWatcherInjected.set(false);
                     DebugLog.logInfo("ScreenshotUtils", "Release text watcher");
                  }
               } catch (Exception e) {
                  DebugLog.logErrorWithCause("ScreenshotUtils", "error in getKeyboardInfo!", e);
               }

               keyboardVisible.set(currentKeyboardVisible);
               int presetIdx = 0;

               for (WindowInfo windowInfo : windowInfoList) {
                  // Windows with FLAG_SECURE are masked instead of drawn
                  boolean shouldHide = false;
                  if (isPrivacyMode) {
                     // The owning Window is read reflectively from the root, trying the
                     // outer-instance field when the first field is absent; if neither is a Window
                     // the window is drawn normally.
                     Object mWindow = ClassResolver.getFieldValue("mWindow", windowInfo.view);
                     if (mWindow == null) {
                        mWindow = ClassResolver.getFieldValue("this$0", windowInfo.view);
                     }

                     if (mWindow instanceof Window) {
                        int windowFlags = ((Window)mWindow).getAttributes().flags;
                        shouldHide = (windowFlags & 8192) == 8192;
                     }
                  }

                  // Only the first window in the list is flagged, and WebViewUtils.drawWebViews
                  // receives that flag.
                  boolean isFirstWindow = presetIdx == 0;

                  try {
                     WindowManager.LayoutParams layoutParams = windowInfo.layoutParams;
                     Rect boundsRect = windowInfo.bounds;
                     View rootView = windowInfo.view;
                     if ((layoutParams.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
                        // Dim is applied to the whole bitmap before this window is drawn, so only
                        // windows behind it are darkened. Example: dimAmount 0.6 gives alpha 153.
                        Canvas dimCanvas = new Canvas(bitmap);
                        int dimAlpha = (int)(255.0F * windowInfo.layoutParams.dimAmount);
                        dimCanvas.drawARGB(dimAlpha, 0, 0, 0);
                     }

                     int[] rootLocation = new int[2];
                     rootView.getLocationInWindow(rootLocation);
                     Canvas draw = new Canvas(bitmap);
                     // Maps screen coordinates to bitmap pixels: origin at the window's bounds
                     // plus the root's vertical offset, then shrunk by scale.
                     draw.translate((float)boundsRect.left / scale, (float)(boundsRect.top + rootLocation[1]) / scale);
                     draw.scale(1.0F / scale, 1.0F / scale);
                     // A hidden window is covered with the occlusion paint, and none of its
                     // content, masks or overlays are drawn.
                     if (shouldHide) {
                        draw.drawRect(
                           (float)rootLocation[0] + (float)rootView.getWidth(),
                           (float)rootLocation[1] + (float)rootView.getHeight(),
                           rootLocation[0],
                           rootLocation[1],
                           PaintCache.getOcclusionPaint()
                        );
                     } else {
                        ArrayList rectsToHide = new ArrayList(UserXSdk.touchViewRefs);
                        // The tracked views are copied into a new list before their rects are
                        // collected.
                        rectsToHide = collectWindowRects(rectsToHide, windowInfo);
                        boolean compatMode = UserXSdk.current.sessionConfig.compatMode;
                        // The background is drawn first so PixelCopy or View.draw output lands on
                        // top of it.
                        Drawable windowBackground = rootView.getBackground();
                        if (windowBackground != null) {
                           windowBackground.draw(draw);
                        }

                        // Try PixelCopy of the window first; fall back to View.draw if it fails
                        boolean compatByPixelCopyFailed = compatMode;
                        if (!compatMode) {
                           Window mWindow = (Window)ClassResolver.getFieldValue("mWindow", rootView);
                           if (mWindow != null) {
                              try {
                                 int measuredWidth = rootView.getMeasuredWidth();
                                 int measuredHeight = rootView.getMeasuredHeight();
                                 // An unmeasured root falls back to its bounds' right and bottom
                                 // edges for the copy size.
                                 if (measuredWidth == 0 || measuredHeight == 0) {
                                    measuredWidth = boundsRect.right;
                                    measuredHeight = boundsRect.bottom;
                                 }

                                 if (cachedPixelCopyBitmap == null) {
                                    cachedPixelCopyBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888, true);
                                 } else if (cachedPixelCopyBitmap.getWidth() != measuredWidth || cachedPixelCopyBitmap.getHeight() != measuredHeight) {
                                    try {
                                       cachedPixelCopyBitmap.reconfigure(measuredWidth, measuredHeight, cachedMainBitmap.getConfig());
                                    } catch (Exception e) {
                                       cachedPixelCopyBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
                                       DebugLog.logErrorWithCause(
                                          "ScreenshotUtils", "bitmapCachedPixelCopy.reconfigure error! Create new bitmap.", e
                                       );
                                    }
                                 }

                                 int generationIdBefore = cachedPixelCopyBitmap.getGenerationId();
                                 CountDownLatch latch = new CountDownLatch(1);
                                 PixelCopy.request(
                                    mWindow,
                                    cachedPixelCopyBitmap,
                                    new PixelCopyLatchListener(latch),
                                    new Handler(Looper.getMainLooper())
                                 );
                                 // Checked immediately after the request: a grown generation id
                                 // means the pixels are already there; otherwise wait up to 50 ms
                                 // and treat an unchanged id as failure.
                                 int generationIdAfter = cachedPixelCopyBitmap.getGenerationId();
                                 compatByPixelCopyFailed = false;
                                 if (generationIdAfter <= generationIdBefore) {
                                    latch.await(50L, TimeUnit.MILLISECONDS);
                                    generationIdAfter = cachedPixelCopyBitmap.getGenerationId();
                                    compatByPixelCopyFailed = false;
                                    if (generationIdAfter == generationIdBefore) {
                                       compatByPixelCopyFailed = true;
                                    }
                                 }

                                 if (!compatByPixelCopyFailed) {
                                    // The copy is full resolution and drawn at the window origin;
                                    // the canvas scale shrinks it to bitmap size.
                                    draw.drawBitmap(cachedPixelCopyBitmap, 0.0F, 0.0F, null);
                                 }

                                 // Erasing leaves the scratch bitmap transparent for the next
                                 // window, which has its own generation check.
                                 cachedPixelCopyBitmap.eraseColor(Color.TRANSPARENT);
                              } catch (Exception e) {
                                 compatByPixelCopyFailed = true;
                              }
                           } else {
                              compatByPixelCopyFailed = true;
                           }
                        }

                        // View.draw runs only when PixelCopy was skipped or failed and the session
                        // config allows direct drawing; otherwise a failed window keeps just its
                        // background.
                        boolean drawDirectly = compatByPixelCopyFailed && UserXSdk.current.sessionConfig.drawViewsDirectly;
                        if (drawDirectly) {
                           try {
                              rootView.draw(draw);
                           } catch (Exception e) {
                              DebugLog.logError("ScreenshotUtils", "View.draw in compat logic error! Msg: " + e.getMessage());
                           }
                        }

                        WebViewUtils.drawWebViews(activity, isFirstWindow, rootLocation, draw);

                        // Masks are drawn after all content so WebViews and copied pixels cannot
                        // cover them.
                        for (Rect rect : (ArrayList<Rect>)rectsToHide) {
                           draw.drawRect(rect, PaintCache.getOcclusionPaint());
                        }

                        // These are rects saved from the previously drawn window or capture, so
                        // masked views that moved or vanished since stay covered for one more
                        // draw.
                        for (Rect rect : extraRects) {
                           draw.drawRect(rect, PaintCache.getOcclusionPaint());
                        }

                        // Cleared after drawing, then refilled with this window's rects only when
                        // the session config enables it.
                        extraRects.clear();
                        if (UserXSdk.current.sessionConfig.cacheOccludedRects) {
                           extraRects.addAll(rectsToHide);
                        }

                        // Map views are drawn only in direct-draw mode.
                        if (drawDirectly) {
                           MapsOverlayUtils.drawMapView(rootView, draw);
                        }

                        try {
                           MapsOverlayUtils.drawYandexMap(activity, draw);
                        } catch (Exception e) {
                           DebugLog.logErrorWithCause("MapsService", "drawYandexMap error!", e);
                        }

                        // Surface views are drawn last, after the masks, with covered parts
                        // cleared in their copied bitmap.
                        drawUserSurfaceViews(activity, draw);
                     }
                  } catch (Throwable e) {
                     DebugLog.logErrorWithCause("ScreenshotUtils", "DrawRootsToBitmapError!", e);
                  }

                  // Counts every window, including hidden ones and ones whose drawing threw.
                  presetIdx++;
               }

               // Paint a placeholder over the area taken by the soft keyboard
               if (currentKeyboardVisible) {
                  Canvas keyboardCanvas = new Canvas(bitmap);
                  // Scaled but not translated, so the rect is in full-screen pixels from the
                  // top-left corner.
                  keyboardCanvas.scale(1.0F / scale, 1.0F / scale);
                  int keyboardHeight = keyboardInfo.keyboardHeight;
                  int screenHeight = keyboardInfo.screenHeight;
                  // Example: screen 2400 and keyboard 800 give a black band from y 1600 to 2400,
                  // that is 800 to 1200 in a bitmap at scale 2.
                  float keyboardStartY = (float)(screenHeight - keyboardHeight);
                  int screenWidth = keyboardInfo.screenWidth;
                  float keyboardEndX = (float)screenWidth;
                  float keyboardEndY = (float)screenHeight;
                  if (PaintCache.keyboardBackgroundPaint == null) {
                     (PaintCache.keyboardBackgroundPaint = new Paint()).setStyle(Paint.Style.FILL);
                     PaintCache.keyboardBackgroundPaint.setColor(Color.BLACK);
                  }

                  keyboardCanvas.drawRect(0.0F, keyboardStartY, keyboardEndX, keyboardEndY, PaintCache.keyboardBackgroundPaint);
                  // Label placed 100 px left of centre and one sixth of the screen height above
                  // the bottom, 2000 for a 2400 screen.
                  float textX = (float)(screenWidth / 2 - 100);
                  float textY = (float)(screenHeight - screenHeight / 6);
                  if (PaintCache.keyboardTextPaint == null) {
                     (PaintCache.keyboardTextPaint = new Paint()).setStyle(Paint.Style.FILL);
                     PaintCache.keyboardTextPaint.setColor(-1);
                     PaintCache.keyboardTextPaint.setTextSize(50.0F);
                  }

                  keyboardCanvas.drawText("Keyboard", textX, textY, PaintCache.keyboardTextPaint);
               }

               if (showTimestamp) {
                  Canvas timestampCanvas = new Canvas(bitmap);
                  timestampCanvas.scale(1.0F / scale, 1.0F / scale);
                  Paint rectPaint = new Paint();
                  rectPaint.setStyle(Paint.Style.FILL);
                  rectPaint.setColor(-7829368);
                  rectPaint.setAlpha(150);
                  // A 50 px band across the full display width, in screen pixels before scaling.
                  timestampCanvas.drawRect(0.0F, 0.0F, (float)Resources.getSystem().getDisplayMetrics().widthPixels, 50.0F, rectPaint);
                  Paint textPaint = new Paint();
                  textPaint.setColor(-1);
                  textPaint.setTextSize(40.0F);
                  // Formatted with the default locale and time zone at the moment of capture.
                  String timestamp = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(new Date(System.currentTimeMillis()));
                  timestampCanvas.drawText(
                     timestamp, (float)(Resources.getSystem().getDisplayMetrics().widthPixels / 2 - 250), 40.0F, textPaint
                  );
               }
            }
         }
      }
   }
}
