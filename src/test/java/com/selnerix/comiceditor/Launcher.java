/*
 * Starts ComicEditorActivity under Robolectric with native graphics on a 900x700dp screen and
 * waits for the start-up comic to load. It then prints the loaded comic's pages, vignettes and
 * items, and writes the screen with every open dialog to target/screenshot.png.
 */
package com.selnerix.comiceditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a start: launches the editor as Android would, lets the start-up work
 * finish, prints what the screen holds and saves target/screenshot.png.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h700dp")
public class Launcher {
	@Test
	public void start() throws Exception {
		ComicEditorActivity activity = Robolectric.buildActivity(ComicEditorActivity.class).setup().get();
		// the startup comic opens on its own thread and posts its page back
		for (int i = 0; i < 200 && activity.loadingDialog != null && activity.loadingDialog.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One last idle runs any work that was posted after the dialog closed.
		shadowOf(Looper.getMainLooper()).idle();
		Comic comic = AppConfig.getStore();
		System.out.println("Comic: " + comic.getTitle() + ", pages: " + comic.getPages().size());
		for (ComicPage page : comic.getPages()) {
			System.out.println("Page " + page.getWidth() + "x" + page.getHeight() + ", colour #" + Integer.toHexString(page.getBackgroundColor()));
			for (FrameItem f : page.getFrames())
				System.out.println("  vignette at " + f.getFrame().toShortString());
			for (Balloon b : page.getItems())
				System.out.println("  " + b.getClass().getSimpleName() + " at " + b.getFrame().toShortString()
						+ (b instanceof Bubble ? " \"" + ((Bubble) b).getText() + "\"" : ""));
		}

		View root = activity.getWindow().getDecorView();
		// Relies on the decor view having been laid out: a width or height of zero makes
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		root.draw(canvas);
		// Dialogs live in their own windows, so each showing dialog is drawn separately, centred
		// over the activity.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!dialog.isShowing())
				continue;
			System.out.println("Open dialog: " + dialog.getClass().getSimpleName());
			View d = dialog.getWindow().getDecorView();
			canvas.save();
			// E.g. a 600-wide dialog over a 1000-wide root is shifted right by 200.
			canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
			d.draw(canvas);
			canvas.restore();
		}
		File out = new File("target/screenshot.png");
		// try-with-resources closes the stream even when compress throws; PNG is lossless, so the
		// quality of 100 has no effect.
		try (FileOutputStream os = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}
}
