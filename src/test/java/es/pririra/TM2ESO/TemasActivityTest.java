package es.pririra.TM2ESO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TemasActivityTest {

	@Test
	public void listsBlocksAndTopics() {
		TemasActivity activity = Robolectric.buildActivity(TemasActivity.class).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.custom_title_text);
		assertEquals("Matemáticas 2º ESO", title.getText().toString());

		ListView lv = (ListView) activity.findViewById(R.id.listView1);
		// The list has 19 rows: 5 block headers and 14 topics.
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

	private static AlertDialog dialogoLicencia() {
		// The licence answer comes through the main looper, and idling it runs that answer so the
		// dialog is showing.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Aplicación sin licencia", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void refusedLicenceShowsUnlicensedDialog() {
		TemasActivity activity = Robolectric.buildActivity(TemasActivity.class).setup().get();
		AlertDialog dialog = dialogoLicencia();
		assertEquals(activity.getString(R.string.unlicensed_dialog_body), shadowOf(dialog).getMessage().toString());
		assertEquals("Comprar", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Salir", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// Comprar opens the store page for this package.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=es.pririra.TM2ESO", store.getDataString());

		// Dialog id 0 is the buy dialog, and Salir finishes the activity.
		activity.showDialog(0);
		dialogoLicencia().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void retryDialogChecksAgainAndIsRefusedAgain() {
		TemasActivity activity = Robolectric.buildActivity(TemasActivity.class).setup().get();
		dialogoLicencia().dismiss();
		// Dialog id 1 is the retry dialog.
		activity.showDialog(1);
		AlertDialog dialog = dialogoLicencia();
		assertEquals(activity.getString(R.string.unlicensed_dialog_retry_body), shadowOf(dialog).getMessage().toString());
		assertEquals("Reintentar", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The stand-in refuses again, so the buy dialog comes back.
		assertEquals(activity.getString(R.string.unlicensed_dialog_body), shadowOf(dialogoLicencia()).getMessage().toString());
	}

	@Test
	public void topicRowUnzipsItAndOpensContents() throws Exception {
		TemasActivity activity = Robolectric.buildActivity(TemasActivity.class).setup().get();
		ListView lv = (ListView) activity.findViewById(R.id.listView1);
		// A block header row does nothing.
		lv.performItemClick(null, 0, 0);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		// Position 1 is the first topic. It is unzipped off the main thread behind a
		// ProgressDialog.
		lv.performItemClick(null, 1, 1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Intent started = null;
		// This polls for up to 1000 × 10 ms = 10 s, idling the main looper so the finished unzip
		// can start the next activity.
		for (int i = 0; i < 1000 && started == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(ContenidosActivity.class.getName(), started.getComponent().getClassName());
		File files = activity.getFilesDir();
		// The topic unzips under files/temas/2ESO/<id>/es/contents/.
		String rootPath = "file://" + files.getAbsolutePath() + "/temas/2ESO/ENT_N2/es/contents/";
		assertEquals(rootPath, started.getStringExtra("rootPath"));
		Tema t = (Tema) started.getSerializableExtra("tema");
		assertEquals("ENT_N2", t.getIdentificador());
		assertTrue(t.isAbierto());
		assertEquals(rootPath, t.getRootDir());
		for (String indice : new String[] { "guia", "teoria", "ejercicios", "problemas" })
			assertTrue(new File(rootPath.replace("file://", "") + indice + ".xhtml").exists());
		// The shared formats zip is unzipped too, under temas/formatos.
		assertTrue(new File(files, "temas/formatos/estilo.css").exists());
	}
}
