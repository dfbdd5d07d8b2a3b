/*
 * Tests the home-screen widget. It is created through Robolectric's widget manager, and for each
 * start the app queues, the app's update service is run by hand. The widget's text views are read
 * before and after a check-in. ProviderUpdates adds the update by provider to the shadow, so the
 * views the service sends reach the widget's instance; the class's @Config installs that shadow.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.TextView;

import de.db.tnt.app.screens.SplashActivity;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.util.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget: the journey while checked in, the start text otherwise; a tap opens the app. */
@Config(shadows = WidgetTest.ProviderUpdates.class)
public class WidgetTest extends AppTest
{
  @Test
  public void widgetShowsTheCheckInWhileCheckedInAndOpensTheApp()
  {
    Activity main = logIn("max.mustermann@example.org", "1234");
    // placed on the home screen
    int widget = widgets().createWidget(TnTWidget.class, R.layout.widget_layout);
    update();
    assertEquals(main.getString(R.string.widget_default_title), text(widget, R.id.textview_widget_title));
    assertEquals(main.getString(R.string.widget_default_title_subtitle), text(widget, R.id.textview_widget_subtitle));

    main = checkIn(main, "10501", "Frankfurt(Main)Hbf");
    update();
    assertEquals("Frankfurt(Main)Hbf", text(widget, R.id.textview_widget_title));
    // The expected time is built with the app's own state and formatter, so it matches whatever
    // format the device's settings give.
    SPState state = MainApplication.getUserStatus().getStateObject();
    assertEquals(DateUtil.convertToReadableFormat(state.getTravelData().getCheckIn().getDate(),
        DateUtil.getReadableDateTimeFormat(main)), text(widget, R.id.textview_widget_time));
    assertEquals("2. Klasse\nBahnCard 50", text(widget, R.id.textview_widget_subtitle));

    widgets().getViewFor(widget).performClick();
    // A tap on the widget must start SplashActivity.
    assertEquals(SplashActivity.class.getName(), shadowOf(Screen.app()).getNextStartedActivity().getComponent().getClassName());
  }

  /** Runs the widget's update service as the system does for each start that the widget asked for. */
  private static void update()
  {
    // A wait that always times out, so work queued on the main looper runs before the queued
    // starts are read.
    Screen.waitFor(() -> false, 200);
    Intent start;
    // Takes every queued service start; starts of other services are dropped.
    while ((start = shadowOf(Screen.app()).getNextStartedService()) != null)
    {
      if (start.getComponent().getClassName().equals(TnTWidget.UpdateService.class.getName()))
      {
        // One start's whole service life: create, a command with flags 0 and start id 1, then
        // destroy.
        Robolectric.buildService(TnTWidget.UpdateService.class, start).create().startCommand(0, 1).destroy();
      }
    }
  }

  private static String text(int widget, int id)
  {
    return ((TextView) widgets().getViewFor(widget).findViewById(id)).getText().toString();
  }

  private static ShadowAppWidgetManager widgets()
  {
    return shadowOf(AppWidgetManager.getInstance(Screen.app()));
  }

  /** Robolectric's widget manager lacks the update by provider: the system applies it to each instance of it. */
  @Implements(AppWidgetManager.class)
  public static class ProviderUpdates extends ShadowAppWidgetManager
  {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views)
    {
      updateAppWidget(getAppWidgetIds(provider), views);
    }
  }
}
