/*
 * Adds proximity alerts to Robolectric's LocationManager shadow. Static maps hold each alert's
 * circle and whether the last simulated position lay inside it, so every simulateLocation compares
 * the new position with every circle. An alert fires once when the position enters its circle, and
 * is armed again when the position leaves. clear empties both maps between tests.
 */
package de.db.tnt.app;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The platform's proximity alerts (LocationManager.addProximityAlert/removeProximityAlert), which Robolectric's
 * ShadowLocationManager leaves out: the alerts are kept, and a simulated position that enters an alert's circle sends
 * its intent with KEY_PROXIMITY_ENTERING, as the platform does.
 */
@Implements(LocationManager.class)
public class ShadowProximityLocationManager extends ShadowLocationManager
{
  /** Latitude, longitude and radius of each alert; shared, as the platform's service is, by every context's manager. */
  private static final Map<PendingIntent, double[]> alerts = new LinkedHashMap<>();
  /**
   * This set holds the alerts the last position was inside. It keeps an alert from firing again on
   * each position within its circle.
   */
  private static final Set<PendingIntent> inside = new HashSet<>();

  @Implementation
  protected void addProximityAlert(double latitude, double longitude, float radius, long expiration, PendingIntent intent)
  {
    // Registering an alert again clears its inside mark, so the next position within the circle
    // fires it anew.
    alerts.put(intent, new double[] {latitude, longitude, radius});
    inside.remove(intent);
  }

  @Implementation
  protected void removeProximityAlert(PendingIntent intent)
  {
    alerts.remove(intent);
    inside.remove(intent);
  }

  /** Latitude, longitude and radius of each registered alert. */
  public static List<double[]> getProximityAlerts()
  {
    // The copy keeps callers from changing the map, and the LinkedHashMap gives registration
    // order.
    return new ArrayList<>(alerts.values());
  }

  @Override
  public void simulateLocation(Location location)
  {
    super.simulateLocation(location);
    // The loop runs over a copy because a cancelled intent is removed from the map inside it.
    for (Map.Entry<PendingIntent, double[]> alert : new ArrayList<>(alerts.entrySet()))
    {
      float[] distance = new float[1];
      Location.distanceBetween(location.getLatitude(), location.getLongitude(), alert.getValue()[0], alert.getValue()[1],
          distance);
      // inside.add is true only on the first position within the circle, and the && skips the send
      // otherwise. A distance exactly equal to the radius counts as inside.
      if (distance[0] <= alert.getValue()[2] && inside.add(alert.getKey()))
      {
        try
        {
          alert.getKey().send(RuntimeEnvironment.getApplication(), 0,
              new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true));
        }
        catch (PendingIntent.CanceledException e)
        {
          alerts.remove(alert.getKey());
        }
      }
      else if (distance[0] > alert.getValue()[2])
      {
        // Leaving the circle arms the alert again.
        inside.remove(alert.getKey());
      }
    }
  }

  /** Forgets the alerts of an earlier test. */
  public static void clear()
  {
    alerts.clear();
    inside.clear();
  }
}
