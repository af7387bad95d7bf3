/*
 * Hosts the four content browsers as tabs for one topic: guide, theory, exercises and problems, in
 * that order. onCreate reads the topic and the content root path from the launching intent's
 * extras, shows the topic name in a custom title bar and wires the info button to the about
 * screen. The root path and this instance are published in static fields. The browser tabs read
 * them to build page URLs and to switch tabs when a custom-scheme link is followed.
 */
package es.pririra.TM2ESO;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;

public class ContenidosActivity extends TabActivity implements View.OnClickListener {
	/**
	 * Root URL of the current topic's content, replaced on each creation; the browser tabs read it
	 * when they start.
	 */
	public static String rootPath = null;
	public static ContenidosActivity SINGLETON = null;
	
	@SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the tabs are created, so links followed inside a tab can reach this host.
        SINGLETON = this;
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 

        setContentView(R.layout.activity_contenidos);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_bar);
        
        Bundle bundle = getIntent().getExtras();
        // The extras must carry a Tema under "tema" and a string under "rootPath"; if the intent
        // has no extras, the bundle is null and creation fails.
        Tema t =(Tema) bundle.getSerializable("tema");
        rootPath = bundle.getString("rootPath");
        System.out.println("Tema: " + t.getNombre() + " - " + t.getIdentificador());
        
        TextView textView = (TextView) findViewById(R.id.custom_title_text);
        textView.setText(t.getNombre());
        
        ImageView iv = (ImageView) findViewById(R.id.info_button);
        iv.setOnClickListener(this);
        
        setTabs();
	}
	
	public void openPage(String type, String page) {
		int pos = -1;
		// Tab indexes follow the order in setTabs. The type is matched by substring, so "teoria2"
		// also selects tab 1, and an unmatched type does nothing.
		if(type.indexOf("guia") > -1)
			pos = 0;
		else if(type.indexOf("teoria") > -1)
			pos = 1;
		else if(type.indexOf("ejercicios") > -1)
			pos = 2;
		else if(type.indexOf("problemas") > -1)
			pos = 3;
		if(pos > -1) {
			getTabHost().setCurrentTab(pos);
			String currentTabTag = getTabHost().getCurrentTabTag();
			// After switching, the now-current tab's activity is looked up by its tag and asked to
			// load rootPath + type + separator + page, for example the root followed by
			// "teoria/tema1.xhtml".
			BrowserGenericActivity bga = (BrowserGenericActivity) this.getLocalActivityManager().getActivity(currentTabTag);
			bga.abrir(rootPath + type + File.separator + page);
		}
	}
	
	private void setTabs() {
		addTab(getString(R.string.guia), R.drawable.tab_guia, BrowserGuiaActivity.class);
		addTab(getString(R.string.teoria), R.drawable.tab_teoria, BrowserTeoriaActivity.class);
		addTab(getString(R.string.ejercicios), R.drawable.tab_ejercicios, BrowserEjerciciosActivity.class);
		addTab(getString(R.string.problemas), R.drawable.tab_problemas, BrowserProblemasActivity.class);

	}

	private void addTab(String label, int drawableId, Class<?> clase) {
		TabHost tabHost = getTabHost();

		Intent intent = new Intent(this, clase);
		// Tags are "tab" plus the label, so each label must be different for its tab to be found
		// by tag.
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + label);

		View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(label);
		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(drawableId);
		spec.setIndicator(tabIndicator);

		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	@Override
	public void onClick(View v) {
		 Intent myIntent = new Intent(this, InfoActivity.class);
         startActivity(myIntent);
	}
}
