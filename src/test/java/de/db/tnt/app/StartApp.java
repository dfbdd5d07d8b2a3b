/*
 * Launches the launcher activity and lets it run for start.millis milliseconds (3000 unless set),
 * then prints the screen text and saves target/start.png.
 */
package de.db.tnt.app;

import java.io.File;

import org.junit.Test;

/**
 * The README's start command (not one of the tests: its name doesn't end in Test): the launcher activity comes up
 * against the stand-in server; prints what the screen shows and writes target/start.png.
 */
public class StartApp extends AppTest
{
  @Test
  public void start() throws Exception
  {
    Screen.launch();
    // The condition is never true, so waitFor runs the whole time.
    Screen.waitFor(() -> false, Long.getLong("start.millis", 3000));
    System.out.println("--- screen ---\n" + Screen.text() + "--------------");
    Screen.screenshot(new File("target/start.png"));
  }
}
