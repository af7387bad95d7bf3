/*
 * Shows local XHTML pages in a WebView, with each subclass naming its tab's index page through
 * getIndice. onCreate installs a WebViewClient that sends custom-scheme links to another tab or to
 * the not-found screen, and that injects MathJax into pages containing math markup. It then builds
 * the swipe order from every anchor in the index file and opens either the URL saved in the
 * instance state or the index. Horizontal flings step through that list.
 * ContenidosActivity.rootPath must already be set when onCreate runs, because every path is built
 * from it.
 */
package es.pririra.TM2ESO;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BrowserGenericActivity extends Activity implements View.OnClickListener {
	
	protected WebView wv = null;
	/**
	 * Absolute URLs of the index page's links, in document order. The current page is found by
	 * exact string match against these, so a URL that is written differently has no position and
	 * swipes do nothing on it.
	 */
	private List<String> links = new ArrayList<String>();
	/**
	 * Last position toast, kept so it can be cancelled before the next one shows; otherwise rapid
	 * swipes would queue up messages.
	 */
	private Toast toast;
	@Override
	public void onBackPressed() {
		Log.v("aaa", "Back button!");
		// Any URL containing one of the four index file names counts as an index. Back leaves the
		// activity only from an index; from any other page it reloads this tab's index instead of
		// stepping through WebView history.
		if(wv.getUrl().contains("guia.xhtml")
				|| wv.getUrl().contains("teoria.xhtml")
				|| wv.getUrl().contains("ejercicios.xhtml")
				|| wv.getUrl().contains("problemas.xhtml")){
			super.onBackPressed();
		}
		else
			abrirIndice();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_generic);

		wv = (WebView) findViewById(R.id.webView);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		wv.getSettings().setJavaScriptEnabled(true);

		final Activity activity = this;

		wv.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading (WebView view, String url) {
				boolean resultado = true;
				if(url.contains("://") && !url.contains("file://") && !url.contains("http://") && !url.contains("https://")) {
					String tipo = url.substring(0, url.indexOf("://"));
					String pagina = url.substring(url.indexOf("://") + 3);
					// These three schemes have no local content, so they open the not-found screen
					// instead of a tab.
					if (tipo.equals("ci") || tipo.equals("ggb") || tipo.equals("autoevaluacion")) {
						Intent myIntent = new Intent(activity, RecursoNoEncontradoActivity.class);
						startActivity(myIntent);
					} else
						ContenidosActivity.SINGLETON.openPage(tipo, pagina);
				}
				else
					resultado = false;
				return resultado;
			}
			public void onPageFinished(WebView view, String url) {
				String ruta = url.replace("file://", "");
				File archivo = new File(ruta);
				try {
					Document doc = Jsoup.parse(archivo,"UTF-8");
					if(doc.getElementsByTag("math").size() > 0) {
						// Appends a script to the head that loads the bundled MathJax with TeX and
						// MathML input and calls its startup onload, so math is typeset even
						// though the page has already finished loading.
						String js = "(function () {" +
								"var script = document.createElement(\"script\");" +
								"script.type = \"text/javascript\";" +
								"script.src  = \"file:///android_asset/MathJax/MathJax.js?config=TeX-AMS-MML_HTMLorMML\";" +
								"var config = 'MathJax.Hub.Startup.onload();';" +
								"if (window.opera) {script.innerHTML = config}" +
								"else {script.text = config}" +
								"document.getElementsByTagName(\"head\")[0].appendChild(script);" +
								"})();";
						view.loadUrl("javascript:" + js);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		// Each touch goes to the gesture detector first; onFling returns false, so the WebView
		// still receives the events and can scroll.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (gestureDetector.onTouchEvent(event)) {
					return true;
				}
				return false;
			}
		};
		wv.setOnClickListener(this);
		wv.setOnTouchListener(gestureListener);
		
		// The link list is built once per creation, before the first page loads, from the index
		// file on disk.
		rellenarListaLinks();

		// Restores the page that was shown before the activity was recreated, using the URL stored
		// by onSaveInstanceState.
		if(savedInstanceState != null && savedInstanceState.getString("url") != null)
			abrir(savedInstanceState.getString("url"));
		else
			abrirIndice();
	}

	private void rellenarListaLinks() {
		// rootPath is a file URL. Its prefix is stripped only to read the index from disk, while
		// the stored links keep it so they match what getUrl reports. If the index file is
		// missing, the list stays empty and swiping does nothing.
		String ruta = ContenidosActivity.rootPath.replace("file://", "") + getIndice();
		File archivo = new File(ruta);
		if(archivo.exists())
		{
			try {
				Document doc = Jsoup.parse(archivo,"UTF-8");
				Elements els = doc.getElementsByTag("a");
				for (int i = 0; i < els.size(); i++) {
					Element el = els.get(i);
					// Each href is taken as relative to rootPath; an anchor with no href adds
					// rootPath on its own.
					links.add(ContenidosActivity.rootPath + el.attr("href"));
				}		

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public void abrir(String url){
		wv.loadUrl(url);
	}

	public void onSaveInstanceState (Bundle savedState){
		super.onSaveInstanceState(savedState);
		savedState.putString("url", wv.getUrl());
	}

	/**
	 * Subclasses return their tab's index file name, relative to rootPath.
	 */
	public String getIndice() {
		return null;
	}
	public void abrirIndice() {
		wv.loadUrl(ContenidosActivity.rootPath + getIndice());
	}

	private void paginaAnterior() {
		// The toast count is 1-based: at list index 3 of 10 the previous page is index 2, shown as
		// "3/10". At index 0, or when the page is not found, nothing happens.
		int pos = links.indexOf(wv.getUrl());
		if(pos > 0) {
			abrir(links.get(pos-1));
			if(toast != null)
				toast.cancel();
			toast =Toast.makeText(this, pos + "/" + links.size(), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	private void paginaSiguiente() {
		int pos = links.indexOf(wv.getUrl());
		// At index 3 of 10 the next page is index 4, shown as "5/10"; the last link has no next
		// page.
		if(pos > -1 && pos < links.size()-1) {
			abrir(links.get(pos+1));
			if(toast != null)
				toast.cancel();
			toast =Toast.makeText(this, (pos+2) + "/" + links.size(), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Flings that drift more than 250 px vertically are ignored. Otherwise, horizontal
				// travel over 120 px at more than 200 px/s counts: right to left moves forward and
				// left to right moves back. Any exception is swallowed.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					paginaSiguiente();
				}  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					paginaAnterior();
				}
			} catch (Exception e) {
			}
			return false;
		}

	}

	/**
	 * Thresholds in pixels and pixels per second, used only by onFling.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	
	@Override
	public void onClick(View v) {
	}

}
