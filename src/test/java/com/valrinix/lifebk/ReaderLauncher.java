/*
 * The start: Robolectric stands in for the phone. It starts the manifest's launcher activity on a
 * 480x800 screen, as a phone would, and writes what the screen shows to target/reader.png.
 */
package com.valrinix.lifebk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * With mdpi, one dp is one pixel, so the screen is 480 by 800 pixels; native graphics make drawing
 * produce real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderLauncher {
	@Test
	public void start() throws Exception {
		// External storage is pointed at /sdcard before launch, so the app reads and writes its
		// book files there.
		new File("/sdcard").mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.valrinix.lifebk");
		// The activity class is read from the manifest's launch intent instead of being named
		// here, and it must be an Activity subclass.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		View screen = activity.getWindow().getDecorView();
		// The bitmap is sized to the decor view as laid out by setup.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// FileOutputStream throws if the target directory does not exist, so the run must start
		// where target is present.
		try (FileOutputStream out = new FileOutputStream("target/reader.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
