package unnamed;

import android.app.Notification;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat$Action;
import android.support.v4.app.NotificationCompat$Builder;
import android.support.v4.app.NotificationCompatJellybean;
import android.support.v4.app.NotificationCompatJellybean$Builder;
import android.support.v4.app.RemoteInput;

import java.util.ArrayList;

/**
 * Every method forwards to NotificationCompatJellybean, so behaviour follows that class.
 */
public class JellybeanNotificationImpl extends NotificationBuilderImpl {
    @Override
    public Notification buildNotification(NotificationCompat$Builder builder) {
        // Arguments are positional and many share a type, so reordering them would silently
        // misassign values without a compile error.
        NotificationCompatJellybean$Builder b = new NotificationCompatJellybean$Builder(builder.a, builder.w, builder.b, builder.c, builder.h, builder.f, builder.i, builder.d, builder.e, builder.g, builder.n, builder.o, builder.p, builder.k, builder.j, builder.m, builder.u, builder.v, builder.q, builder.r, builder.s);
        // Both calls run on the Jellybean builder before build(), so their effect reaches the
        // built notification.
        NotificationCompat.a(b, builder.t);
        NotificationCompat.a(b, builder.l);
        return b.build();
    }

    @Override
    public Bundle getExtras(Notification n) {
        return NotificationCompatJellybean.a(n);
    }

    @Override
    public int getActionCount(Notification n) {
        return NotificationCompatJellybean.b(n);
    }

    @Override
    public NotificationCompat$Action getAction(Notification n, int actionIndex) {
        // The action and remote input factories are passed to the helper; its result is cast to
        // the support Action type.
        return (NotificationCompat$Action) NotificationCompatJellybean.a(n, actionIndex, NotificationCompat$Action.FACTORY, RemoteInput.FACTORY);
    }

    @Override
    public NotificationCompat$Action[] getActionsFromParcelables(ArrayList<Parcelable> parcelables) {
        // Builds Action objects from parcelables with the same two factories as getAction.
        return (NotificationCompat$Action[]) (NotificationCompat$Action[]) NotificationCompatJellybean.a(parcelables, NotificationCompat$Action.FACTORY, RemoteInput.FACTORY);
    }

    @Override
    public ArrayList<Parcelable> toParcelables(NotificationCompat$Action[] actions) {
        // The helper's list is returned as is.
        return NotificationCompatJellybean.a(actions);
    }

    @Override
    public boolean isLocalOnly(Notification n) {
        return NotificationCompatJellybean.c(n);
    }

    @Override
    public String getGroupKey(Notification n) {
        return NotificationCompatJellybean.d(n);
    }

    @Override
    public boolean isGroupSummary(Notification n) {
        return NotificationCompatJellybean.e(n);
    }

    @Override
    public String getSortKey(Notification n) {
        return NotificationCompatJellybean.f(n);
    }
}
