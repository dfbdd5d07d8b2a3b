/*
 * Keeps the home-screen widget in step with the user's check-in state. The provider never draws
 * anything itself: each update or broadcast it receives starts UpdateService. That service builds
 * RemoteViews from the user status and preferences that MainApplication holds in static fields,
 * then pushes them to every instance of this widget. Tapping the widget opens SplashActivity with
 * an extra that marks the launch as coming from the widget.
 */
package de.db.tnt.app;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import de.db.tnt.app.screens.SplashActivity;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;
import de.db.tnt.app.transferobjects.enums.TravelClass;
import de.db.tnt.app.util.DateUtil;

/**
 * Implementation of {@link AppWidgetProvider} to show status information about
 * the logged in user.
 * 
 */
public class TnTWidget extends AppWidgetProvider {

  /**
   * The tag for this class used for logging.
   */
  private static final String TAG = TnTWidget.class.getSimpleName();

  /**
   * Default constructor for {@link TnTWidget}.
   */
  public TnTWidget() {
    super();
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.appwidget.AppWidgetProvider#onUpdate(android.content.Context,
   * android.appwidget.AppWidgetManager, int[])
   */
  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager,
      int[] appWidgetIds) {
    // The appWidgetIds are not used, because the service updates by component name and so covers
    // all instances at once.
    context.startService(new Intent(context, UpdateService.class));
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.appwidget.AppWidgetProvider#onReceive(android.content.Context,
   * android.content.Intent)
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    // Every broadcast starts the same rebuild, whatever its action. Because super.onReceive is not
    // called, the framework's dispatch to onUpdate does not happen from here.
    context.startService(new Intent(context, UpdateService.class));
  }

  /**
   * Service for updating the widget after a request was received in
   * {@link TnTWidget#onReceive(Context, Intent)} or
   * {@link TnTWidget#onUpdate(Context, AppWidgetManager, int[])}.
   * 
   */
  public static class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
      // Returning null means the service cannot be bound; it is only started through startService.
      return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
      RemoteViews updateViews = buildUpdate(this);
      ComponentName thisWidget =
          new ComponentName(this, TnTWidget.class);

      AppWidgetManager manager = AppWidgetManager.getInstance(this);
      if (manager != null) {
        // Updating by ComponentName replaces the views of every placed widget of this provider.
        manager.updateAppWidget(thisWidget, updateViews);
      }
      return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the widget views showing the current check-in state of the user.
     */
    public RemoteViews buildUpdate(Context context) {

      RemoteViews updateViews =
          new RemoteViews(context.getPackageName(),
              R.layout.widget_layout);

      // Start the splash activity when the widget is clicked
      Intent defineIntent = new Intent(context, SplashActivity.class);
      defineIntent.addCategory(Intent.CATEGORY_LAUNCHER);

      Bundle b = new Bundle();
      // This boolean extra marks the launch as coming from the widget.
      b.putBoolean("comingFromWidget", true);
      defineIntent.putExtras(b);
      PendingIntent pending =
          PendingIntent.getActivity(context,
              0, defineIntent, 0);
      updateViews.setOnClickPendingIntent(R.id.widget_view, pending);

      SPState state = null;
      // getUserStatus() and userCredentialsSet() rely on static fields that
      // MainApplication.onCreate fills. Application.onCreate runs before any service in the
      // process is created.
      if (MainApplication.getUserStatus().getStateObject() != null) {
        state = MainApplication.getUserStatus().getStateObject();
      }

      // no customer: show hint; checked in and account not locked: show
      // check-in data; otherwise show the default texts
      if (!MainApplication.userCredentialsSet()) {
        updateViews.setTextViewText(R.id.textview_widget_title,
            this.getString(R.string.widget_no_customer_1));
        updateViews.setTextViewText(R.id.textview_widget_time,
            this.getString(R.string.widget_no_customer_3));
        updateViews.setTextViewText(R.id.textview_widget_subtitle,
            this.getString(R.string.widget_no_customer_2));
        updateViews.setImageViewResource(R.id.imageview_widget_icon,
            R.drawable.icon_tnt_checkout);
      } else if ((state != null)
          && (state.getStateFlag() == SPStateFlag.CHECKIN)
          && (MainApplication.getUserStatus().isAccountLocked() == false)) {

        String stationName = state.getTravelData().getCheckIn().getStationName();
        // Long names are cut to 18 characters. A 25-character name becomes its first 18 characters
        // plus "...", 21 characters in total. Names of 18 characters or fewer are unchanged.
        if (stationName.length() > 18) {
          stationName = stationName.substring(0, 18) + "...";

        }
        updateViews.setTextViewText(R.id.textview_widget_title, stationName);
        updateViews.setTextViewText(R.id.textview_widget_time,
            DateUtil.convertToReadableFormat(state.getTravelData().getCheckIn()
                .getDate(), DateUtil.getReadableDateTimeFormat(this)));

        String travelClass = "";
        TravelClass realTravelClass =
            state.getTravelData().getJourneyProfile().getTravelClass();
        // For any travel class other than first or second, the class text stays empty. If a
        // discount card is present in that case, the subtitle then starts with the newline.
        if (realTravelClass == TravelClass.FIRST_CLASS) {
          travelClass += getResources().getString(R.string.travel_class_first);
        } else if (realTravelClass == TravelClass.SECOND_CLASS) {
          travelClass += getResources().getString(R.string.travel_class_second);
        }

        if (state.getTravelData().getJourneyProfile().getDiscountCardType() != null) {
          travelClass += "\n"
              + state.getTravelData().getJourneyProfile().getDiscountCardType();
        }

        updateViews.setTextViewText(R.id.textview_widget_subtitle, travelClass);
        updateViews.setImageViewResource(R.id.imageview_widget_icon,
            R.drawable.icon_tnt_checkin);
      } else {
        // This branch covers no stored state, any state flag other than CHECKIN, and a locked
        // account.
        updateViews.setImageViewResource(R.id.imageview_widget_icon,
            R.drawable.icon_tnt_checkout);
        updateViews.setTextViewText(R.id.textview_widget_title,
            this.getString(R.string.widget_default_title));
        updateViews.setTextViewText(R.id.textview_widget_time,
            this.getString(R.string.widget_default_title_time));
        updateViews.setTextViewText(R.id.textview_widget_subtitle,
            this.getString(R.string.widget_default_title_subtitle));
      }
      return updateViews;
    }
  }

}
