/*
 * Builds non-cancelable AlertDialogs with one positive button and optional neutral and negative
 * buttons, and can stretch their buttons to equal widths. The int overloads resolve string
 * resource ids through the parent Activity, or the main activity when parent is null. They then
 * feed the full String overload, the one place where AlertDialog.Builder is configured. Every
 * created dialog gets a DialogShowListener through changeDialogAppearance before it is returned.
 * adjustButtonLayouts reaches the dialog's private controller fields by reflection and uses
 * readButtonField and setButtonLayout to give the buttons equal weight.
 */
package de.db.tnt.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;

import de.db.tnt.app.MainApplication;

import java.lang.reflect.Field;

/**
 * Contains a set of single line methods that create AlertDialogs.
 * 
 * The methods show a dialog with one to three buttons, given either as
 * string resource ids or as texts.
 * 
 */
public class AlertDialogBuilder {

	/**
	 * Adjusts a dialog's button layouts so that the buttons share the width
	 * equally when a negative or neutral button is present.
	 * 
	 * @param dialog
	 *            Any dialog.
	 */
	public static void adjustButtonLayouts(DialogInterface dialog) {
		// The buttons are only reachable through the dialog's private fields.
		try {
			Class<?> classDialog = dialog.getClass();
			// getDeclaredField only searches the runtime class itself. A dialog whose class does
			// not declare mAlert directly, such as a subclass, throws NoSuchFieldException and
			// ends in the catch below unchanged.
			Field fieldAlertController = classDialog.getDeclaredField("mAlert");
			fieldAlertController.setAccessible(true);
			Object alertController = fieldAlertController.get(dialog);
			
			// Get the needed reference to those dialog's button.
			Button buttonPositive = readButtonField(alertController, "mButtonPositive");
			Button buttonNegative = readButtonField(alertController, "mButtonNegative");
			Button buttonNeutral = readButtonField(alertController, "mButtonNeutral");

			// Only a dialog with a second button is adjusted. A button counts as present when its
			// text is non-null and not empty, so one added with empty text is treated as missing,
			// and a positive-only dialog keeps its default layout.
			if ((buttonNegative.getText() != null && !buttonNegative.getText().equals("")) ||
					(buttonNeutral.getText() != null && !buttonNeutral.getText().equals(""))) {
				
				// Now adjust the layout params.
				setButtonLayout(buttonPositive);
				// If any of these calls throws, the buttons already handled keep their new params
				// while the later ones keep their old ones.
				setButtonLayout(buttonNegative);
				setButtonLayout(buttonNeutral);
			}
		} catch (Exception ex) {
			// Failures are ignored.
		}
	}

	/******************************
	 * Methods with string-id arguments
	 *****************************/
	
	/**
	 * Convienience method.
	 * 
	 * @param titleID the title string resource id.
	 * @param messageID the message string resource id.
	 * @param positiveButtonId the positive button title resource id.
	 * @param listener the positive button listener.
	 * @return An AlertDialog with the given title, text, ok-button text and listener.
	 */
	public static AlertDialog createDialog(int titleID, int messageID, 
			int positiveButtonId, DialogInterface.OnClickListener listener) {

		// Delegates with no negative button: id 0 is skipped later, so the null listener is never
		// used. The next overload passes a null parent, so the main activity supplies both the
		// strings and the context.
		return createDialog(titleID, messageID, positiveButtonId, 0, listener, null);
	}
	
	/**
	 * Convience method.
	 * 
	 * @param titleID the title string resource id.
	 * @param messageID the message string resource id.
	 * @param positiveButtonId the positive button title resource id.
	 * @param listener the positive button listener.
	 * @return An AlertDialog with the given title, text, ok-button text and listener.
	 */
	public static AlertDialog createDialog(int titleID, int messageID,
			int positiveButtonId, DialogInterface.OnClickListener listener, Activity parent) {

		// Same as above but with an explicit parent, which both resolves the ids and serves as the
		// dialog's context.
		return createDialog(titleID, messageID, positiveButtonId, 0, listener, null, parent);
	}
	
	/**
	 * Convienience method.
	 * 
	 * @param titleID the title string resource id.
	 * @param messageID the message string resource id.
	 * @param positiveButtonID the positive button title resource id.
	 * @param negativeButtonID the negative button title resource id.
	 * @param positiveListener the positive button listener.
	 * @param negativeListener the negative button listener.
	 * @return An AlertDialog with the given title, text, buttons and listeners.
	 */
	public static AlertDialog createDialog(int titleID, int messageID,
			int positiveButtonID, int negativeButtonID,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		
		// A null parent makes the full int overload fall back to
		// MainApplication.getMainActivity().
		return createDialog(titleID, messageID, positiveButtonID, negativeButtonID, 
				positiveListener, negativeListener, null);
	}
	
	/**
	 * Convienience method.
	 * 
	 * @param titleID the title string resource id.
	 * @param messageID the message string resource id.
	 * @param positiveButtonID the positive button title resource id.
	 * @param negativeButtonID the negative button title resource id.
	 * @param positiveListener the positive button listener.
	 * @param negativeListener the negative button listener.
	 * @return An AlertDialog with the given title, text, buttons and listeners.
	 */
	public static AlertDialog createDialog(int titleID, int messageID,
			int positiveButtonID, int negativeButtonID,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener, Activity parent) {
		
		// Neutral id 0 means no neutral button. The full overload takes the neutral id before the
		// negative one, hence the reordering.
		return createDialog(titleID, messageID, 
				positiveButtonID, 0, negativeButtonID, 
				positiveListener, null, negativeListener, parent);
	}
	
	/**
	 * Convienience method.
	 * 
	 * @param titleID the title string resource id.
	 * @param messageID the message string resource id.
	 * @param positiveButtonID the positive button title resource id.
	 * @param neutralButtonID the neutral button title resource id.
	 * @param negativeButtonID the negative button title resource id.
	 * @param positiveListener the positive button listener.
	 * @param neutralListener the neutral button listener.
	 * @param negativeListener the negative button listener.
	 * @return An AlertDialog with the given title, text, buttons and listeners.
	 */
	public static AlertDialog createDialog(int titleID, int messageID,
			int positiveButtonID, int neutralButtonID, int negativeButtonID,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener neutralListener,
			DialogInterface.OnClickListener negativeListener, Activity parent) {
		
		// Load all the strings from the given string resource ids.
		if (parent == null) {
			// This fallback must come before the getString calls below, which all need a non-null
			// Activity.
			parent = MainApplication.getMainActivity();
		}
		// Zero marks an absent title or optional button. The string then stays null, which the
		// String overload turns into setTitle(null) or a skipped button.
		String title = null;
		if (titleID != 0) title = parent.getString(titleID);
		String neutralButtonString = null;
		if (neutralButtonID != 0) neutralButtonString = parent.getString(neutralButtonID);
		String negativeButtonString = null;
		if (negativeButtonID != 0) negativeButtonString = parent.getString(negativeButtonID);
		// The message and positive ids are resolved unconditionally, so both must name real string
		// resources; getString throws Resources.NotFoundException for 0 or an unknown id. The
		// String overload takes message first and title second, the reverse of this method's
		// order.
		return createDialog(parent.getString(messageID), title, parent.getString(positiveButtonID),
				neutralButtonString, negativeButtonString, positiveListener, neutralListener, negativeListener, parent);
	}
	
	/******************************
	 * Methods with string parameters
	 *****************************/
	
	/**
	 * Convienience method.
	 * 
	 * @param message the message text.
	 * @param title the title text.
	 * @param positiveButtonText the positive button text.
	 * @param positiveListener the positive button listener.
	 * @return An AlertDialog with the given title, text, ok-button text and listener.
	 */
	public static AlertDialog createDialog(String message, String title,
			String positiveButtonText,
			DialogInterface.OnClickListener positiveListener) {
		
		// Fills in a null negative text and listener and a null parent, so only the positive
		// button is created and the main activity becomes the context.
		return createDialog(message, title, positiveButtonText, 
				null, positiveListener, null, null);
	}
	
	/**
	 * Convienience method.
	 * 
	 * @param message the message text.
	 * @param title the title text.
	 * @param positiveButtonText the positive button text.
	 * @param positiveListener the positive button listener.
	 * @return An AlertDialog with the given title, text, ok-button text and listener.
	 */
	public static AlertDialog createDialog(String message, String title,
			String positiveButtonText,
			DialogInterface.OnClickListener positiveListener, Activity parent) {
		
		// A null negative text skips the negative button, whatever listener is passed alongside
		// it.
		return createDialog(message, title, positiveButtonText,
				null, positiveListener, null, parent);
	}
	
	/**
	 * Convienience method.
	 * 
	 * @param message the message text.
	 * @param title the title text.
	 * @param positiveButtonText the positive button text.
	 * @param negativeButtonText the negative button text.
	 * @param positiveListener the positive button listener.
	 * @param negativeListener the negative button listener.
	 * @return An AlertDialog with the given title, text, buttons and listeners.
	 */
	public static AlertDialog createDialog(String message, String title,
			String positiveButtonText, String negativeButtonText,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		
		// A null parent leaves the choice of context to the full overload.
		return createDialog(message, title, positiveButtonText,
				negativeButtonText, positiveListener, negativeListener,	null);
	}
	
	/**
	 * Convienience method.
	 * 
	 * @param message the message text.
	 * @param title the title text.
	 * @param positiveButtonText the positive button text.
	 * @param negativeButtonText the negative button text.
	 * @param positiveListener the positive button listener.
	 * @param negativeListener the negative button listener.
	 * @return An AlertDialog with the given title, text, buttons and listeners.
	 */
	public static AlertDialog createDialog(String message, String title,
			String positiveButtonText, String negativeButtonText,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener, Activity parent) {
		
		// Inserts a null neutral text and listener, so only the positive and negative buttons are
		// added. The argument order shifts because the full overload lists neutral before
		// negative.
		return createDialog(message, title, positiveButtonText,
				null, negativeButtonText, positiveListener, 
				null, negativeListener, parent);
	}
	
	/**
	 * Method for many purposes.
	 * 
	 * Only pass the buttons actually you wish on your dialog.
	 * 
	 * @param message the dialog text.
	 * @param title the dialog title.
	 * @param positiveButtonText the text to go on the positive button.
	 * @param neutralButtonText the text to go on the neutral button. Passing a null value will make the button disappear.
	 * @param negativeButtonText the text to go on the negative button. Passing a null value will make the button disappear.
	 * @param positiveListener the positive button click listener.
	 * @param neutralListener the neutral button click listener.
	 * @param negativeListener the negative button click listener.
	 * @return the generated AlertDialog instance.
	 */
	public static AlertDialog createDialog(String message, String title, 
			String positiveButtonText, String neutralButtonText, String negativeButtonText,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener neutralListener, 
			DialogInterface.OnClickListener negativeListener, Activity parent) {
		
		// Same fallback as in the int overloads, so a direct call with a null parent still gives
		// the Builder a context.
		Activity context = parent;
		if (parent == null) {
			context = MainApplication.getMainActivity();
		} 
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// A null positive listener is replaced by a NoOpClickListener instance, so every added
		// button has a listener object. The neutral and negative buttons get the same treatment
		// below.
		if (positiveListener == null) positiveListener = new NoOpClickListener();
		
		// setCancelable(false) keeps the back key and outside touches from dismissing the dialog,
		// so the user has to press one of its buttons.
		builder.setMessage(message).setCancelable(false).setTitle(title)
				.setPositiveButton(positiveButtonText, positiveListener);

		// Any non-null text adds the button, including an empty string, which adjustButtonLayouts
		// then treats as absent.
		if (neutralButtonText != null) {
			if (neutralListener == null) neutralListener = new NoOpClickListener();
			builder.setNeutralButton(neutralButtonText, neutralListener);
		}
				
		if (negativeButtonText != null) {
			
			if (negativeListener == null) negativeListener = new NoOpClickListener();
			builder.setNegativeButton(negativeButtonText, negativeListener);
		}
		
		// create builds the dialog without showing it; the caller decides when to call show.
		AlertDialog alert = builder.create();
		
		// This must run before the dialog is shown, because the show listener fires on show.
		changeDialogAppearance(alert);
		
		return alert;
	}

	/**
	 * Change the appearance of a given dialog.
	 * 
	 * @param dialog the dialog to change.
	 */
	public static void changeDialogAppearance(AlertDialog dialog) {
		
		// A Dialog keeps a single OnShowListener. This replaces any listener set earlier, and a
		// listener the caller sets afterwards replaces this one.
		dialog.setOnShowListener(new DialogShowListener());
	}
	
	/**
	 * Simply reads one of the AlertDialog's private button fields.
	 * 
	 * @param alertController The AlertDialog's private field mAlert.
	 * @param name The button name, one of "mButtonPositive", "mButtonNegative", "mButtonNeutral".
	 * @return the button stored in the field.
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 */
	private static Button readButtonField(Object alertController, String name)
			throws IllegalAccessException, NoSuchFieldException {
		
		// As in adjustButtonLayouts, getDeclaredField only sees fields declared on the
		// controller's exact class. The cast throws ClassCastException if the field holds anything
		// other than a Button, and a null field value is returned as null.
		Class<?> classAlertController = alertController.getClass();
		Field fieldButton = classAlertController.getDeclaredField(name);
		fieldButton.setAccessible(true);
		return (Button) fieldButton.get(alertController);
	}
	
	/**
	 * Simply sets a buttons layout to become more flexible.
	 * 
	 * @param button the button to adjust.
	 */
	private static void setButtonLayout(Button button) {
		// Fresh LayoutParams replace whatever the button had, including margins. With MATCH_PARENT
		// width and weight 1 on every button, a horizontal LinearLayout splits the row equally:
		// three buttons each get a third.
		LinearLayout.LayoutParams orgButtonLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);
		orgButtonLayout.weight = 1;
		button.setLayoutParams(orgButtonLayout);
	}
}
