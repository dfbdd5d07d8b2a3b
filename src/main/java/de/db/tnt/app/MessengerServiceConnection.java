/*
 * ServiceConnection for the tracking service. On connect it stores a Messenger wrapping the binder
 * in MainApplication, then sends a register message that carries the application's incoming
 * messenger, whose replies MessageFilterHandler handles. On an unexpected disconnect it clears the
 * stored messenger.
 */
package de.db.tnt.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import de.db.tnt.app.locationtracking.TrackingService;

public final class MessengerServiceConnection implements ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // Stored before sending, since the send below reads it back through getServiceMessenger.
        MainApplication.setServiceMessenger(new Messenger(binder));
        try {
            // Registers the application's incoming messenger, so the service can reply to it.
            Message message = Message.obtain(null, TrackingService.MSG_REGISTER_CLIENT);
            // replyTo is how the service learns where to send its replies.
            message.replyTo = MainApplication.getIncomingMessenger();
            MainApplication.getServiceMessenger().send(message);
        } catch (RemoteException e) {
            // A failed registration is only logged. The stored service messenger stays set.
            Log.e(MainApplication.getTag(), "Service Exception: " + e.getMessage());
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Called only when the service's process ends unexpectedly, not on unbind.
        MainApplication.setServiceMessenger(null);
    }
}
