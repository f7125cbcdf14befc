/*
 * Resolves the app's own launcher activity through the package manager and drives it through
 * Robolectric's setup lifecycle. It then walks the window's view tree to print every TextView with
 * its resource id and text. Finally, it forces a 480 by 800 layout, draws the decor view into a
 * bitmap with native graphics and saves it as PNG.
 */
package com.callenia.yjb.move.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric: `mvn test -Dtest=StartApp`. Prints the launcher screen's texts
 * and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// setPackage limits resolution to this app, so a launcher from another package cannot be
		// picked.
		ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
		// asSubclass fails with ClassCastException if the resolved class is not an Activity.
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// setup runs create, start, post-create, resume and visible, so the view tree is complete
		// before it is printed.
		Activity activity = Robolectric.buildActivity(type, main).setup().get();
		View root = activity.getWindow().getDecorView();
		print(root);
		// EXACTLY forces the root to 480 by 800 whatever the window size is, so the picture size
		// is fixed.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/screen.png");
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			// An id that was never set would make the name lookup throw, so NO_ID is printed as
			// "(no id)".
			String id = view.getId() == View.NO_ID ? "(no id)" : view.getResources().getResourceEntryName(view.getId());
			System.out.println(view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
