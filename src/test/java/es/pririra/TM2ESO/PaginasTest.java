/*
 * Checks the two screens that show an HTML page from the app's assets: InfoActivity, reached from
 * TemasActivity's info button, and RecursoNoEncontradoActivity. Both set a custom title and load
 * their page into webViewRecurso. The info page must also send outside links out of its WebView.
 */
package es.pririra.TM2ESO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about screen and the resource-not-available screen. */
@RunWith(RobolectricTestRunner.class)
public class PaginasTest {

	@Test
	public void infoButtonOpensAboutPageWithOutsideLinks() {
		TemasActivity temas = Robolectric.buildActivity(TemasActivity.class).setup().get();
		temas.findViewById(R.id.info_button).performClick();
		// The click has to start InfoActivity, and the captured intent is then used to build that
		// activity.
		Intent started = shadowOf(temas).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());

		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, started).setup().get();
		assertEquals("info", ((TextView) info.findViewById(R.id.custom_title_text)).getText().toString());
		// The info screen hides its own info button, so it cannot open itself again.
		assertEquals(View.INVISIBLE, info.findViewById(R.id.info_button).getVisibility());
		WebView wv = (WebView) info.findViewById(R.id.webViewRecurso);
		assertEquals("file:///android_asset/recursoNoDisponible/about_es.html", shadowOf(wv).getLastLoadedUrl());

		String link = "https://www.educacion.gob.es/";
		// A web link is consumed by the page's client and passed on as an ACTION_VIEW intent with
		// the same URL, not loaded in the WebView.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link));
		Intent outside = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(link, outside.getDataString());
	}

	@Test
	public void resourceNotAvailableShowsItsPage() {
		// Built with no intent, this screen still loads index_es.html from the recursoNoDisponible
		// assets.
		Activity recurso = Robolectric.buildActivity(RecursoNoEncontradoActivity.class).setup().get();
		assertEquals("recurso no disponible", ((TextView) recurso.findViewById(R.id.custom_title_text)).getText().toString());
		WebView wv = (WebView) recurso.findViewById(R.id.webViewRecurso);
		assertEquals("file:///android_asset/recursoNoDisponible/index_es.html", shadowOf(wv).getLastLoadedUrl());
	}
}
