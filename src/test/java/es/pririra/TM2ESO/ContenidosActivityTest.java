/*
 * Drives ContenidosActivity under Robolectric with a topic that TemasActivity has unzipped, and
 * checks its tabs, the page each tab's WebView loads, custom link schemes, swipe paging, back
 * handling, MathJax injection and survival across recreation. The helpers reach the visible tab
 * through ContenidosActivity.SINGLETON and its LocalActivityManager, so abrirTema must have built
 * the activity first. Expected URLs are rootPath with a file name appended directly, so the path
 * descomprimirTema returns has to end with a separator.
 */
package es.pririra.TM2ESO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

/** A topic's contents in four tabs, and moving around inside it. */
@RunWith(RobolectricTestRunner.class)
public class ContenidosActivityTest {

	private ActivityController<ContenidosActivity> controller;
	private String rootPath;

	/** Opens a topic as the list does: unzipped by TemasActivity, handed on in the intent. */
	@Before
	public void abrirTema() throws Exception {
		TemasActivity temas = Robolectric.buildActivity(TemasActivity.class).setup().get();
		Tema t = new Tema("Potencias", "POT_N2", false);
		// The same unzipped path goes into the Tema and into the separate "rootPath" extra.
		rootPath = temas.descomprimirTema(t.getIdentificador());
		t.setRootDir(rootPath);
		t.setAbierto(true);
		Intent intent = new Intent(temas, ContenidosActivity.class);
		intent.putExtra("tema", t);
		intent.putExtra("rootPath", rootPath);
		controller = Robolectric.buildActivity(ContenidosActivity.class, intent).setup();
	}

	private BrowserGenericActivity pestana() {
		ContenidosActivity c = ContenidosActivity.SINGLETON;
		// The tab's activity is looked up by the tag of the current tab, so this follows any tab
		// switch a test makes.
		return (BrowserGenericActivity) c.getLocalActivityManager().getActivity(c.getTabHost().getCurrentTabTag());
	}

	private String url() {
		// Gives the last URL handed to the WebView, including javascript: URLs, not the page that
		// is showing.
		return shadowOf(pestana().wv).getLastLoadedUrl();
	}

	@Test
	public void showsFourTabsOnTheirIndexPages() {
		ContenidosActivity c = controller.get();
		assertEquals("Potencias", ((TextView) c.findViewById(R.id.custom_title_text)).getText().toString());
		c.findViewById(R.id.info_button).performClick();
		assertEquals(InfoActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		TabWidget tabs = c.getTabWidget();
		assertEquals(4, tabs.getTabCount());
		String[] etiquetas = { "Guía", "Teoría", "Ejercicios", "Problemas" };
		for (int i = 0; i < 4; i++)
			assertEquals(etiquetas[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title)).getText().toString());
		// Each tab opens on its own index: tab 0 on guia.xhtml, tab 2 on ejercicios.xhtml.
		assertEquals(rootPath + "guia.xhtml", url());
		c.getTabHost().setCurrentTab(2);
		assertEquals(rootPath + "ejercicios.xhtml", url());
	}

	@Test
	public void customLinksSwitchTabOrShowResourceNotAvailable() {
		WebView wv = pestana().wv;
		WebViewClient client = shadowOf(wv).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(wv, "teoria://1.xhtml"));
		assertEquals(1, controller.get().getTabHost().getCurrentTab());
		assertEquals(rootPath + "teoria/1.xhtml", url());

		// The ggb scheme is consumed and opens RecursoNoEncontradoActivity instead of a page.
		assertTrue(client.shouldOverrideUrlLoading(wv, "ggb://escena1"));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RecursoNoEncontradoActivity.class.getName(), started.getComponent().getClassName());

		// An ordinary file URL is not overridden, so the WebView loads it itself.
		assertFalse(client.shouldOverrideUrlLoading(wv, rootPath + "guia/2.xhtml"));
	}

	/** Drags a finger across the tab's WebView from (x1, y1) to (x2, y2) in 30 ms. */
	private void deslizar(float x1, float y1, float x2, float y2) {
		// Sends a down event, then two moves and an up at 10 ms steps. From x 400 to 100 the
		// points are 300, 200 and 100.
		WebView wv = pestana().wv;
		long t = SystemClock.uptimeMillis();
		wv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 3; i++)
			wv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					x1 + (x2 - x1) * i / 3, y1 + (y2 - y1) * i / 3, 0));
	}

	@Test
	public void flingsMoveAlongTheIndexOrder() {
		pestana().abrir(rootPath + "guia/1.xhtml");
		// A right-to-left swipe goes to the next page, and the toast shows its position, here the
		// 2nd of 3 index pages.
		deslizar(400, 100, 100, 110);
		assertEquals(rootPath + "guia/2.xhtml", url());
		assertEquals("2/3", ShadowToast.getTextOfLatestToast());
		deslizar(100, 100, 400, 110);
		assertEquals(rootPath + "guia/1.xhtml", url());
		assertEquals("1/3", ShadowToast.getTextOfLatestToast());
		// Nothing before the first page, and a mostly vertical fling is a scroll.
		deslizar(100, 100, 400, 110);
		// dy 400 outweighs dx 300, so this swipe counts as vertical and must not change the page.
		deslizar(400, 100, 100, 500);
		assertEquals(rootPath + "guia/1.xhtml", url());
	}

	@Test
	public void backGoesToTheIndexThenLeaves() {
		BrowserGenericActivity tab = pestana();
		tab.abrir(rootPath + "guia/2.xhtml");
		// The first back returns to the tab's index page, and only a back from the index finishes
		// the tab.
		tab.onBackPressed();
		assertEquals(rootPath + "guia.xhtml", url());
		assertFalse(tab.isFinishing());
		tab.onBackPressed();
		assertTrue(tab.isFinishing());
	}

	@Test
	public void mathPagesGetMathJax() throws Exception {
		WebView wv = pestana().wv;
		WebViewClient client = shadowOf(wv).getWebViewClient();
		// teoria/2.xhtml gets no script, so the last load is still the index. teoria/1.xhtml gets
		// a javascript: URL that pulls MathJax from the assets.
		client.onPageFinished(wv, rootPath + "teoria/2.xhtml");
		assertEquals(rootPath + "guia.xhtml", url());
		client.onPageFinished(wv, rootPath + "teoria/1.xhtml");
		assertTrue(url().startsWith("javascript:"));
		assertTrue(url().contains("file:///android_asset/MathJax/MathJax.js"));
		// Checks the asset is packaged. read() > 0 needs a first byte that exists and is nonzero.
		InputStream mathJax = RuntimeEnvironment.getApplication().getAssets().open("MathJax/MathJax.js");
		assertTrue(mathJax.read() > 0);
		mathJax.close();
	}

	@Test
	public void recreatedTabKeepsItsPage() {
		pestana().abrir(rootPath + "guia/2.xhtml");
		// The rebuilt activity must reopen guia/2.xhtml, not fall back to the tab's index.
		controller.recreate();
		assertEquals(rootPath + "guia/2.xhtml", url());
	}
}
