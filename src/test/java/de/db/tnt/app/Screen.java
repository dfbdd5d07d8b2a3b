/*
 * Plays the system's part for activities on top of Robolectric. A static back stack of
 * ActivityControllers is moved through the lifecycle when an activity starts, finishes, goes back,
 * or gets a new intent. Waiting idles the main looper in a loop with short wall-clock sleeps, so
 * that background threads and timers can post their results. Reading and tapping walk the view
 * trees of the windows the window manager holds, limited to the top activity's windows and to
 * windows owned by no stacked activity, from the topmost down. Because the stack is static, reset
 * is needed between tests.
 */
package de.db.tnt.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What a person sees and does: the app's windows (activities and dialogs), their texts, taps,
 * waiting while the app's background work and timers run, and a screenshot.
 */
public final class Screen
{
  /** The activities not yet destroyed, the top one last. */
  private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

  private Screen()
  {
  }

  /** Forgets the activities of an earlier test. */
  static void reset()
  {
    stack.clear();
  }

  public static Application app()
  {
    return RuntimeEnvironment.getApplication();
  }

  /** Starts the launcher activity of the manifest, as the home screen does. */
  public static Activity launch()
  {
    Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    return start(intent);
  }

  /**
   * Creates, starts and resumes the activity the intent names; the one below is paused and stopped, and destroyed
   * when it finished, as the system does.
   */
  @SuppressWarnings("unchecked")
  public static Activity start(Intent intent)
  {
    try
    {
      // The intent must be explicit; one without a component fails here.
      Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      if (!stack.isEmpty())
      {
        // The previous top is only paused and stopped, so back() can bring it back. It is
        // destroyed and dropped only if it called finish.
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        below.pause().stop();
        if (below.get().isFinishing())
        {
          below.destroy();
          stack.remove(below);
        }
      }
      // setup runs create, start, postCreate, resume and visible in order.
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
      stack.add(controller);
      return controller.get();
    }
    catch (ClassNotFoundException e)
    {
      // The exception is rethrown unchecked so callers need no throws clause.
      throw new IllegalStateException(e);
    }
  }

  /**
   * The back key, or the top activity finished by itself: it is destroyed, and the one below gets its result and
   * comes back. Returns the activity now on top.
   */
  public static Activity back()
  {
    ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
    // An activity that finished itself gets no back key. For others, onBackPressed decides, and by
    // default it finishes.
    if (!top.get().isFinishing())
    {
      top.get().onBackPressed();
    }
    top.pause().stop().destroy();
    // There must be an activity below the top; with only one on the stack this get fails.
    ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
    // onActivityResult of the activity below gets the top's result code and data, matched by the
    // intent that started the top.
    shadowOf(below.get()).receiveResult(top.getIntent(), shadowOf(top.get()).getResultCode(),
        shadowOf(top.get()).getResultIntent());
    // The activity below is restarted before it resumes, because it was stopped when the top
    // started. The idle then runs what resume posted.
    below.restart().resume();
    shadowOf(Looper.getMainLooper()).idle();
    return below.get();
  }

  /** The user switches to another app and back: the top activity is paused and stopped, then restarted and resumed. */
  public static void away()
  {
    ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
    top.pause().stop();
    // Nothing leaves the stack; the same activity goes through stop and restart.
    top.restart().resume();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Starts the activity that the given one started last; null if it started none. */
  public static Activity follow(Activity from)
  {
    // getNextStartedActivity consumes the recorded intent, so a second call returns the one after
    // it, or null.
    Intent next = shadowOf(from).getNextStartedActivity();
    return next == null ? null : start(next);
  }

  /** Waits until the activity starts another one, then starts that; fails on timeout. */
  public static Activity next(Activity from, long timeoutMillis)
  {
    // peek leaves the intent in place for follow to consume.
    if (!waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, timeoutMillis))
    {
      throw new AssertionError("no activity started from " + from + "\n" + text());
    }
    return follow(from);
  }

  /** Runs the main looper while the condition is false, letting background threads and timers work; false on timeout. */
  public static boolean waitFor(BooleanSupplier condition, long timeoutMillis)
  {
    // The timeout uses the wall clock, not Robolectric's scheduler clock. The condition is tested
    // after each idle, so one already true returns true even with a timeout of 0.
    long end = System.currentTimeMillis() + timeoutMillis;
    while (true)
    {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean())
      {
        return true;
      }
      if (System.currentTimeMillis() > end)
      {
        return false;
      }
      try
      {
        // The 20 ms sleep lets background threads run before the next idle.
        Thread.sleep(20);
      }
      catch (InterruptedException e)
      {
        // The interrupt flag is restored and the wait gives up.
        Thread.currentThread().interrupt();
        return false;
      }
    }
  }

  /** Waits until the app's requests under way are done and their results handled; false on timeout. */
  public static boolean waitForTasks(long timeoutMillis)
  {
    // AsyncTask's shared pool is the queue the app's requests run on. Idle means nothing is
    // running and nothing is queued.
    ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
    BooleanSupplier idle = () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
    long end = System.currentTimeMillis() + timeoutMillis;
    do
    {
      // All rounds share the one deadline. Math.max keeps the remaining time at zero or more, and
      // even at zero waitFor still checks once.
      if (!waitFor(idle, Math.max(0, end - System.currentTimeMillis())))
      {
        return false;
      }
      // a result handled may start the next request
      shadowOf(Looper.getMainLooper()).idle();
    }
    while (!idle.getAsBoolean());
    return true;
  }

  /** Waits until the text is on screen; false on timeout. */
  public static boolean waitForText(String text, long timeoutMillis)
  {
    return waitFor(() -> shows(text), timeoutMillis);
  }

  /** The root views of all visible windows, bottom to top. */
  public static List<View> windows()
  {
    List<View> result = new ArrayList<View>();
    // The list covers every root view added to the window manager, across all activities.
    for (View view : WindowManagerGlobal.getInstance().getWindowViews())
    {
      Activity owner = owner(view);
      // The filter keeps only visible, attached windows that belong to the top activity or to no
      // activity on the stack.
      if (view.getVisibility() == View.VISIBLE && view.getWindowToken() != null
          && (owner == null || !stack.isEmpty() && stack.get(stack.size() - 1).get() == owner))
      {
        result.add(view);
      }
    }
    // activity windows at the bottom (an activity that shows a dialog in onCreate adds its own window later)
    result.sort(Comparator.comparingInt(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).type
        == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1));
    return result;
  }

  /** The activity a window belongs to: its own window or a dialog's. */
  private static Activity owner(View root)
  {
    for (ActivityController<? extends Activity> controller : stack)
    {
      // The decor views are checked first, because an activity's own window matches its controller
      // directly.
      if (controller.get().getWindow().peekDecorView() == root)
      {
        return controller.get();
      }
    }
    // A dialog's view context is the activity or a wrapper around it. Unwrapping finds the
    // activity, or null when the chain holds none.
    Context context = root.getContext();
    while (context instanceof ContextWrapper)
    {
      if (context instanceof Activity)
      {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  /** The visible texts of all windows, one a line. */
  public static String text()
  {
    StringBuilder out = new StringBuilder();
    for (View root : windows())
    {
      collect(root, out);
    }
    return out.toString();
  }

  public static boolean shows(String text)
  {
    // The match is by substring, so a search for "Hbf" finds any line that contains it.
    return text().contains(text);
  }

  private static void collect(View view, StringBuilder out)
  {
    // An invisible view hides its whole subtree.
    if (view.getVisibility() != View.VISIBLE)
    {
      return;
    }
    // Empty texts are skipped, so the output has no blank lines. The walk is depth-first in child
    // order.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0)
    {
      out.append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup)
    {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++)
      {
        collect(group.getChildAt(i), out);
      }
    }
  }

  /** Taps the topmost visible view whose text is the given one; fails if there is none. */
  public static void tap(String text)
  {
    List<View> roots = windows();
    for (int i = roots.size() - 1; i >= 0; i--)
    {
      // Windows are tried from the top, so a dialog's button wins over the same text on the
      // activity below. The idle runs the work the click posted.
      View view = find(roots.get(i), text);
      if (view != null)
      {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError("not on screen: " + text + "\n" + text());
  }

  private static View find(View view, String text)
  {
    if (view.getVisibility() != View.VISIBLE)
    {
      return null;
    }
    // A view matches only on equal text, unlike shows(), which accepts part of a line.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
    {
      return view;
    }
    if (view instanceof ViewGroup)
    {
      ViewGroup group = (ViewGroup) view;
      // Children are searched last to first, because a later child is drawn over earlier ones.
      for (int i = group.getChildCount() - 1; i >= 0; i--)
      {
        View found = find(group.getChildAt(i), text);
        if (found != null)
        {
          return found;
        }
      }
    }
    return null;
  }

  /** Draws all visible windows, bottom to top, into a PNG file. */
  public static void screenshot(File file) throws Exception
  {
    List<View> roots = windows();
    // roots must not be empty. After sorting, the first root is an application window whenever one
    // is visible.
    View base = roots.get(0);
    // createBitmap rejects zero sizes, so a view not yet laid out gets one pixel.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    for (View root : roots)
    {
      // Saving and restoring the canvas keeps each dialog's translation from carrying over to the
      // next window.
      canvas.save();
      if (root != base)
      {
        // dialogs float centred over the activity
        canvas.translate((base.getWidth() - root.getWidth()) / 2f, (base.getHeight() - root.getHeight()) / 2f);
      }
      root.draw(canvas);
      canvas.restore();
    }
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file))
    {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /** Taps the row of a list that shows the given text, as a finger on the row does; fails if there is none. */
  public static void tapItem(String text)
  {
    List<View> roots = windows();
    for (int i = roots.size() - 1; i >= 0; i--)
    {
      View view = find(roots.get(i), text);
      // The walk climbs from the matched text to the row whose parent is the AdapterView. If no
      // list holds the text, the search goes on in lower windows.
      while (view != null && !(view.getParent() instanceof AdapterView))
      {
        view = view.getParent() instanceof View ? (View) view.getParent() : null;
      }
      if (view != null)
      {
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        // performItemClick calls the list's OnItemClickListener with the row's position and
        // adapter id, as a touch on the row does.
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError("no list row shows: " + text + "\n" + text());
  }

  /**
   * Starts the activity the intent names, as start() does; when one of its class is on top and the intent says
   * FLAG_ACTIVITY_SINGLE_TOP or the manifest singleTop, that one is paused, gets the intent in onNewIntent and
   * resumes.
   */
  public static Activity deliver(Intent intent) throws Exception
  {
    // The stack must not be empty, and the intent must name a component for the comparison.
    ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
    if (top.get().getComponentName().equals(intent.getComponent())
        && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
            || app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
            == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP))
    {
      // The new intent arrives between pause and resume, as the system delivers it to a single-top
      // activity.
      top.pause().newIntent(intent).resume();
      shadowOf(Looper.getMainLooper()).idle();
      return top.get();
    }
    return start(intent);
  }
}
