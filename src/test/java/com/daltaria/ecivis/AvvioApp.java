package com.daltaria.ecivis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Avvio dell'app sotto Robolectric (non fa parte dei test: mvn test -Dtest=AvvioApp). Avvia
 * l'activity MAIN/LAUNCHER del manifest, lascia finire i suoi task, segue le activity che apre e
 * stampa la schermata su cui arriva.
 */
@RunWith(RobolectricTestRunner.class)
public class AvvioApp {

	@Test
	public void avvia() throws Exception {
		// i task girano subito, i loro onPostExecute con il looper principale
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		Activity activity = null;
		while (intent != null) {
			String classe = intent.getComponent() != null ? intent.getComponent().getClassName() : launcher.activityInfo.name;
			activity = Robolectric.buildActivity(Class.forName(classe).asSubclass(Activity.class), intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		StringBuilder testi = new StringBuilder();
		testi(activity.getWindow().getDecorView(), testi);
		System.out.println("SCHERMATA: " + activity.getClass().getName() + testi);
	}

	private static void testi(View view, StringBuilder testi) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) testi.append("\n  [").append(((TextView) view).getText()).append("]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) testi(((ViewGroup) view).getChildAt(i), testi);
	}
}
