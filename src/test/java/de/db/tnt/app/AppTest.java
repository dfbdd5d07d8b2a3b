package de.db.tnt.app;

import de.db.tnt.app.util.TnTEnvProperty;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.server.StubServer;

/**
 * Base of the app's tests: the application as the manifest names it, and the stand-in server started in-process
 * with fresh state for each test. The server takes a free port, and the app's env settings are pointed at it, so
 * that several test runs may share the machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest
{
  protected StubServer server;

  @Before
  public void startServer() throws Exception
  {
    server = StubServer.start(0);
    Field field = MainApplication.class.getDeclaredField("envProperties");
    field.setAccessible(true);
    Properties env = (Properties) field.get(null);
    String from = ":" + env.getProperty(TnTEnvProperty.HTTPS_PORT.toString()) + "/";
    for (String key : env.stringPropertyNames())
    {
      env.setProperty(key, env.getProperty(key).replace(from, ":" + server.getPort() + "/"));
    }
    env.setProperty(TnTEnvProperty.HTTPS_PORT.toString(), String.valueOf(server.getPort()));
  }

  @After
  public void stopServer()
  {
    server.stop();
  }
}
