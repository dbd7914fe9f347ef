/*
 * Serves as the MIDlet entry point and runs a one-time startup: it initializes Bootstrap and
 * AppRuntime, applies a theme, adjusts the Dialog and Label styles, builds the MainApp and queues
 * a StartupTask. The constructor and startApp both call initialize, and the started flag makes
 * every later call a no-op, so resuming after pauseApp rebuilds nothing.
 */
package com.valvoto.tracking;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AlertDialog;
import unnamed.AppRuntime;
import unnamed.Bootstrap;
import unnamed.Border;
import unnamed.MainApp;
import unnamed.Padding;
import unnamed.ResourceLoader;
import unnamed.StartupTask;
import unnamed.StyleManager;

public class ValvoToFleet extends MIDlet {
  private MainApp app;
  private boolean started = false;

  public ValvoToFleet() {
    initialize();
  }

  public final void exit() {
    Display.getDisplay(this).setCurrent(null);
    destroyApp(true);
  }

  public void startApp() {
    initialize();
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
    notifyDestroyed();
  }

  private void initialize() {
    if (started)
      return;

    try {
      Bootstrap.init();
      AppRuntime.init(this);

      ResourceLoader themeResources = ResourceLoader.load("/resources/theme.res");
      StyleManager mgr = StyleManager.getInstance();
      // Takes the first resource name; an empty name list throws, and the catch below reports that
      // as an alert.
      String themeName = themeResources.getNames()[0];
      mgr.setTheme(themeResources.getResource(themeName));
      if (AppRuntime.getInstance().hasTouch()) {
        mgr.getDefaultStyle().highlighted = true;
      }

      Border dialogStyle = mgr.getStyle("Dialog");
      dialogStyle.setWidth(100);
      dialogStyle.setColor(0xFFFFFF);
      dialogStyle.setPadding(Padding.of(15, 15));

      mgr.putStyle("Dialog", dialogStyle);

      Border labelStyle = mgr.getStyle("Label");
      labelStyle.setWidth(0);
      mgr.putStyle("Label", labelStyle);

      app = new MainApp(this);

      AppRuntime.getInstance().addTask(new StartupTask(this));
    }
    catch (Throwable e) {
      e.printStackTrace();
      AlertDialog.show("Exception", e.getMessage(), "Ok", null);
    }
    // Set after the catch as well, so a failed startup is reported once and not retried on the
    // next startApp.
    started = true;
  }

  public static MainApp getApp(ValvoToFleet midlet) {
    return midlet.app;
  }
}
