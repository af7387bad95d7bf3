package es.pririra.TM2ESO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A topic's contents in four tabs, and moving around inside it. */
@RunWith(RobolectricTestRunner.class)
public class ContenidosActivityTest {

	private ActivityController<ContenidosActivity> controller;
	private String rootPath;

	/** Opens a topic as the list does: unzipped by TemasActivity, handed on in the intent. */
	@Before
	public void abrirTema() {
		TemasActivity temas = Robolectric.buildActivity(TemasActivity.class).setup().get();
		Tema t = new Tema("Potencias", "POT_N2", false);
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
		return (BrowserGenericActivity) c.getLocalActivityManager().getActivity(c.getTabHost().getCurrentTabTag());
	}

	private String url() {
		return shadowOf(pestana().wv).getLastLoadedUrl();
	}

	@Test
	public void showsFourTabsOnTheirIndexPages() {
		ContenidosActivity c = controller.get();
		assertEquals("Potencias", ((TextView) c.findViewById(R.id.custom_title_text)).getText().toString());
		TabWidget tabs = c.getTabWidget();
		assertEquals(4, tabs.getTabCount());
		String[] etiquetas = { "Guía", "Teoría", "Ejercicios", "Problemas" };
		for (int i = 0; i < 4; i++)
			assertEquals(etiquetas[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title)).getText().toString());
		assertEquals(rootPath + "guia.xhtml", url());
		c.getTabHost().setCurrentTab(2);
		assertEquals(rootPath + "ejercicios.xhtml", url());
	}
}
