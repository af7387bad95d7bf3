package es.pririra.TM2ESO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TemasActivityTest {

	@Test
	public void listsBlocksAndTopics() {
		TemasActivity activity = Robolectric.buildActivity(TemasActivity.class).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.custom_title_text);
		assertEquals("Matemáticas 2º ESO", title.getText().toString());

		ListView lv = (ListView) activity.findViewById(R.id.listView1);
		assertEquals(19, lv.getAdapter().getCount());
		int bloques = 0;
		for (int i = 0; i < 19; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			Tema t = (Tema) lv.getAdapter().getItem(i);
			assertEquals(t.getNombre(), ((TextView) row.findViewById(R.id.nombreTema)).getText().toString());
			// Block headers come from bloques_item, the only row layout with a background.
			assertEquals(t.isBloque(), row.getBackground() != null);
			if (t.isBloque())
				bloques++;
		}
		assertEquals(5, bloques);
		assertEquals("Números", ((Tema) lv.getAdapter().getItem(0)).getNombre());
		assertEquals("Medidas de centralización", ((Tema) lv.getAdapter().getItem(18)).getNombre());
	}

	private static AlertDialog dialogoLicencia(TemasActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Aplicación sin licencia", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void refusedLicenceShowsUnlicensedDialog() {
		TemasActivity activity = Robolectric.buildActivity(TemasActivity.class).setup().get();
		AlertDialog dialog = dialogoLicencia(activity);
		assertEquals(activity.getString(R.string.unlicensed_dialog_body), shadowOf(dialog).getMessage().toString());
		assertEquals("Comprar", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Salir", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=es.pririra.TM2ESO", store.getDataString());

		activity.showDialog(0);
		dialogoLicencia(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void retryDialogChecksAgainAndIsRefusedAgain() {
		TemasActivity activity = Robolectric.buildActivity(TemasActivity.class).setup().get();
		dialogoLicencia(activity).dismiss();
		activity.showDialog(1);
		AlertDialog dialog = dialogoLicencia(activity);
		assertEquals(activity.getString(R.string.unlicensed_dialog_retry_body), shadowOf(dialog).getMessage().toString());
		assertEquals("Reintentar", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The stand-in refuses again, so the buy dialog comes back.
		assertEquals(activity.getString(R.string.unlicensed_dialog_body), shadowOf(dialogoLicencia(activity)).getMessage().toString());
	}
}
