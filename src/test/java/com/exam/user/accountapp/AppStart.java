/*
 * Starts the app the way a launcher would and records where it lands, running under Robolectric
 * with native graphics so the screen can be drawn to a bitmap. start() first starts StubServer on
 * the port of the erp.server address, then resolves the launch intent. It hands that intent to
 * launch(), which builds the activity and runs the main looper ahead. If the activity is
 * finishing, start() follows the activities it started, up to three hops. The final decor view is
 * then printed by print() and saved as a PNG under target.
 */
package com.exam.user.accountapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start command: launches the app from its launcher entry, prints the screen, saves a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  /**
   * Used both to ask for the launch intent and to limit the fallback MAIN/LAUNCHER query, so it
   * must match the manifest's package.
   */
  static final String PKG = "com.exam.user.accountapp";

  @Test
  public void start() throws Exception {
    // the stub listens where the app is pointed (erp.server, 18089 by default)
    stub.StubServer.start(java.net.URI.create(System.getProperty("erp.server", "http://127.0.0.1:18089")).getPort());
    PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    Intent intent = pm.getLaunchIntentForPackage(PKG);
    // Robolectric's package manager can give no launch intent, or one without a component, so the
    // first MAIN/LAUNCHER activity found is used instead; with none the run fails at once.
    if (intent == null || intent.getComponent() == null) {
      Intent q = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
      List<ResolveInfo> found = pm.queryIntentActivities(q, 0);
      if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
      // An explicit class name gives the intent a component, which launch() needs to load the
      // class by name.
      intent = q.setClassName(PKG, found.get(0).activityInfo.name);
    }
    Activity activity = launch(intent);
    // follow what the launcher activity opened after its delay (e.g. the dashboard of a logged-in user)
    for (int hop = 0; hop < 3 && activity.isFinishing(); hop++) {
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next == null || next.getComponent() == null) break;
      activity = launch(next);
    }
    System.out.println("Screen: " + activity.getClass().getName());
    View decor = activity.getWindow().getDecorView();
    print(decor);
    // Width and height come from the layout done during setup(); Bitmap.createBitmap throws if
    // either is zero.
    Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bmp));
    // The relative path resolves against the working directory; the target directory must exist,
    // or FileOutputStream throws.
    File png = new File("target/start-screen.png").getAbsoluteFile();
    try (FileOutputStream out = new FileOutputStream(png)) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + png);
  }

  /**
   * asSubclass throws ClassCastException if the component names a class that is not an Activity;
   * setup() takes the activity through create, start, resume and visible.
   */
  private static Activity launch(Intent intent) throws Exception {
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity a = Robolectric.buildActivity(cls, intent).setup().get();
    // Advancing the looper clock runs every task posted within that window, so a delayed
    // startActivity and finish() are recorded before start() checks isFinishing().
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the splash's 5 s delay
    return a;
  }

  /**
   * isShown() is false when the view or any ancestor is not VISIBLE, so whole hidden subtrees are
   * skipped. Buttons and EditTexts count as TextViews, while empty texts are left out.
   */
  private static void print(View v) {
    if (!v.isShown()) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
  }
}
