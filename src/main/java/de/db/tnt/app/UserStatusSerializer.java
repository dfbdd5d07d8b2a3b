/*
 * Saves, loads and deletes a UserStatus as one serialized object in an app-private file named by
 * the caller. Save and load catch every exception and only log it, so no caller ever sees a
 * failure. A load that finds nothing, or that fails, returns a new UserStatus, so the result is
 * never null.
 */
package de.db.tnt.app;

import android.content.Context;
import android.util.Log;

import de.db.tnt.app.model.UserStatus;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores the {@link UserStatus} with Java serialization in a private file of the app.
 */
public class UserStatusSerializer {

  /**
   * The tag for this class used for logging.
   */
  private static final String TAG = UserStatusSerializer.class.getSimpleName();

  /**
   * Writes the user status to the given file, replacing its content.
   * 
   * @param userStatus
   *          the user status to store
   * @param fileName
   *          the name of the private file
   * @param context
   *          the context that owns the file
   */
  public void persistUserStatus(UserStatus userStatus, String fileName, Context context) {
    try {
      // MODE_PRIVATE without the append flag replaces the file's old content on open.
      ObjectOutputStream out =
          new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
      try {
        out.writeObject(userStatus);
      } finally {
        // Closing also flushes the buffered bytes to the file. The finally closes the file even
        // when writeObject throws.
        out.close();
      }
    } catch (Exception e) {
      Log.e(TAG, "persistUserStatus() failed: " + e.getMessage());
    }
  }

  /**
   * Reads the user status from the given file.
   * 
   * @param fileName
   *          the name of the private file
   * @param context
   *          the context that owns the file
   * @return the stored user status, or a new one if there is none or it cannot be read
   */
  public UserStatus loadUserStatus(String fileName, Context context) {
    UserStatus userStatus = null;
    try {
      // A missing file throws FileNotFoundException here, which the first catch takes without
      // logging.
      ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName));
      try {
        // A file that holds another type throws ClassCastException, which the generic catch logs.
        // The method then returns a new UserStatus.
        userStatus = (UserStatus) in.readObject();
      } finally {
        in.close();
      }
    } catch (FileNotFoundException e) {
      // nothing stored yet
    } catch (Exception e) {
      Log.e(TAG, "loadUserStatus() failed: " + e.getMessage());
    }
    // Null also covers a file that stored a null object.
    return userStatus != null ? userStatus : new UserStatus();
  }

  /**
   * Deletes the given file.
   * 
   * @param fileName
   *          the name of the private file
   * @param context
   *          the context that owns the file
   */
  public void deleteUserStatus(String fileName, Context context) {
    // deleteFile returns false when the file does not exist. The result is ignored, so deleting
    // twice has no further effect.
    context.deleteFile(fileName);
  }
}
