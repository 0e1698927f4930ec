package com.jalnetro.market.testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The phone's pictures and camera as the picture selector's screen meets them: files in MediaStore,
 * a pick on the screen a caller opened, and the system camera writing the file the screen asks for.
 */
public final class DevicePictures {

	private DevicePictures() {
	}

	/** Adds a picture to MediaStore's images (Robolectric's media provider) and returns its file. */
	public static File add(String name, byte[] content) throws IOException {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues row = new ContentValues();
		row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		try (OutputStream out = resolver.openOutputStream(uri)) {
			out.write(content);
		}
		try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
			cursor.moveToFirst();
			return new File(cursor.getString(0));
		}
	}

	/** On the picker the caller opened: ticks the file, presses its complete button, and hands the result back to the caller once the picker closes (a caller's compress engine may answer later). */
	public static void pick(Activity caller, File picture) {
		ShadowActivity.IntentForResult open = opened(caller);
		PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, open.intent).setup().get();
		GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			LocalMedia item = (LocalMedia) grid.getAdapter().getItem(i);
			if (item != null && item.getPath().equals(picture.getPath())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
		find(picker.getWindow().getDecorView(), Button.class).performClick();
		Await.until("picker closed", picker::isFinishing);
		shadowOf(caller).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** On the picker the caller opened in camera mode: the system camera writes the picture; the result goes back to the caller once the picker closes. */
	public static void takePhoto(Activity caller, byte[] content) throws IOException {
		forgetFileProviderRoots();
		ShadowActivity.IntentForResult open = opened(caller);
		PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, open.intent).setup().get();
		ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		try (OutputStream out = picker.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			out.write(content);
		}
		shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Await.until("picker closed", picker::isFinishing);
		shadowOf(caller).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** FileProvider keeps its roots for the JVM's life, but each test has its own app folders. */
	private static void forgetFileProviderRoots() {
		try {
			Field cache = FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static ShadowActivity.IntentForResult opened(Activity caller) {
		Await.until("picker opened", () -> {
			ShadowActivity.IntentForResult next = shadowOf(caller).peekNextStartedActivityForResult();
			return next != null && PictureSelectorActivity.class.getName().equals(next.intent.getComponent().getClassName());
		});
		return shadowOf(caller).getNextStartedActivityForResult();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
