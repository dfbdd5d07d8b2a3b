package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import de.db.tnt.app.screens.TouchActivityNew;

import org.junit.Test;

public class LoginTest extends AppTest
{
  @Test
  public void customerLogsInWithEmailAndPin()
  {
    Activity main = logIn("max.mustermann@example.org", "1234");

    assertTrue(main + "\n" + Screen.text(), main instanceof TouchActivityNew);
    assertEquals("max.mustermann@example.org", MainApplication.getUserPrefs().getUserEmailAddress());
  }
}
