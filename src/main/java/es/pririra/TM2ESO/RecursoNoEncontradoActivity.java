/*
 * Shown by the browser tabs when a ci, ggb or autoevaluacion link is tapped, since those resources
 * have no local content. It displays a bundled notice page, chosen by the idioma string resource,
 * under the custom title bar with the info button hidden. Links on the notice are never loaded in
 * place; each is handed to the system as a view intent.
 */
package es.pririra.TM2ESO;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class RecursoNoEncontradoActivity extends Activity {
	@SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
        setContentView(R.layout.recurso_no_encontrado);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_bar);
        TextView textView = (TextView) findViewById(R.id.custom_title_text);
        textView.setText(getText(R.string.recurso_no_disponible));
        ImageView iv = (ImageView) findViewById(R.id.info_button);
        iv.setVisibility(View.INVISIBLE);
        
        WebView wv = (WebView) findViewById(R.id.webViewRecurso);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            // Returning true keeps the WebView from loading the link itself after the intent
	            // is sent.
	            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	            startActivity(browserIntent);
				return true;
	        }


		});
		
		String idioma = getString(R.string.idioma);
		
		// With idioma set to "es", this loads index_es.html from the recursoNoDisponible asset
		// folder.
		wv.loadUrl("file:///android_asset/recursoNoDisponible/index_" + idioma + ".html");
    }
}
