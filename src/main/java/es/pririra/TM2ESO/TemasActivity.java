package es.pririra.TM2ESO;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so the info button in the custom title bar opens InfoActivity.
 */
public class TemasActivity extends Activity implements View.OnClickListener{

	// Variables del licenseChecker
	private static final String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoLJWTBUBVgp4efF26FhEpJ8AmEoXOddzEcrHHAbf4tbV3lbDJcSXibsewOyuoQdMNE2psMkaZYDyle/fQn526vhg9YvRl7VQjT2Z3aI5sCyHVza19/o5Njtytu3Q3g29ALikEJPyx0P5xcX1bXps1/BBbgoO/3yz8Jn2Sj/0ydLvh6aNeqikSF9sYxsWMXdC2RseY1zU8vL7obkbuFYiM6iCKIkVJq2ZK9lmkWN1o32ALVd3LvDhxHnzSy64AF16yetj+LSsZuSBUEsWKH3xPGhSWBjc+p7GSB0yX3RY1T3FptdEFzH2JpzBjqwBVl2Y6+szbfE9hZ1x7euU1yNUswIDAQAB";
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0 };
	private LicenseChecker mChecker;
	private LicenseCheckerCallback mLicenseCheckerCallback;
	private Handler mHandler;
	/**
	 * Static, so it is shared by every instance of this activity in the process; descomprimirTema
	 * extracts the shared formats only while it is false.
	 */
	private static boolean formatosDescomprimidos = false; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; the custom title
		// layout can only be set after the content.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_temas);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_bar);
		TextView titleTxt = (TextView) findViewById(R.id.custom_title_text);
		titleTxt.setText(getText(R.string.tutormates_1eso));
		ImageView infoButton = (ImageView) findViewById(R.id.info_button);
		infoButton.setOnClickListener(this);

		// Rows with bloque true and an empty identifier are section headers; the others carry an
		// identifier that names both a raw zip resource (lowercased) and a folder under
		// temas/2ESO.
		final List<Tema> temas = new ArrayList<Tema>();
		temas.add(new Tema(getString(R.string.numeros),"",true));
		temas.add(new Tema(getString(R.string.numeros_enteros),"ENT_N2",false));
		temas.add(new Tema(getString(R.string.potencias),"POT_N2",false));
		temas.add(new Tema(getString(R.string.raices),"RAI_N2",false));
		temas.add(new Tema(getString(R.string.numeros_racionales_decimales),"NRD_N2",false));
		temas.add(new Tema(getString(R.string.proporcionalidad_directa_inversa),"PRO_N2",false));
		
		temas.add(new Tema(getString(R.string.algebra),"",true));
		temas.add(new Tema(getString(R.string.expresiones_algebraicas),"EXA_N2",false));
		temas.add(new Tema(getString(R.string.ecuaciones),"ECU_N2",false));

		temas.add(new Tema(getString(R.string.geometria),"",true));
		temas.add(new Tema(getString(R.string.semejanza),"SEM_N2",false));
		temas.add(new Tema(getString(R.string.poliedros),"PLD_N2",false));
		temas.add(new Tema(getString(R.string.cuerpos_revolucion),"REV_N2",false));
		temas.add(new Tema(getString(R.string.teorema_pitagoras),"TYP_N2",false));

		temas.add(new Tema(getString(R.string.funciones),"",true));
		temas.add(new Tema(getString(R.string.funciones),"FUN_N2",false));
		
		temas.add(new Tema(getString(R.string.estadistica_probabilidad),"",true));
		temas.add(new Tema(getString(R.string.organizacion_analisis_datos),"OAD_N2",false));
		temas.add(new Tema(getString(R.string.medidas_centralizacion),"MED_N2",false));

		final ListView lv = getListView();
		TemasAdapter temasAdapter = new TemasAdapter(getApplicationContext(),
				R.layout.temas_item, temas);

		lv.setAdapter(temasAdapter);
		final Activity activity = this;
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Taps on header rows do nothing; only topic rows start loading.
				Tema auxT = temas.get(position);
				if (auxT != null && !auxT.isBloque()) {
					// The worker dismisses this spinner on both the success path and the failure
					// path.
					final ProgressDialog pd = ProgressDialog.show(
							activity, "",
							getString(R.string.cargando_tema), true);
					Thread th = new Thread(new Runnable() {
						
						@Override
						public void run() {
							// The same Tema object is reused across taps, so once abierto is set
							// its rootDir is kept and the zip is not extracted again. A failed
							// extraction leaves abierto false, so the next tap retries.
							Tema t = temas.get(position);
							try {
								if (!t.isAbierto()) {
									t.setRootDir(descomprimirTema(t
											.getIdentificador()));
									t.setAbierto(true);
								}
								System.out.println("Seleccionado "
										+ t.getNombre());
								// Both bundles are merged into the intent's extras: "tema" holds
								// the serialized Tema and "rootPath" its content URL.
								Bundle bundle1 = new Bundle();
								bundle1.putSerializable("tema", t);
								
								Bundle bundle2 = new Bundle();
								bundle2.putString("rootPath", t.getRootDir());
								Intent myIntent = new Intent(
										activity,
										ContenidosActivity.class);
								myIntent.putExtras(bundle1);
								myIntent.putExtras(bundle2);
								startActivity(myIntent);
								pd.dismiss();
							} catch (Exception e) {
								// The toast is posted to the UI thread because this worker thread
								// has no Looper.
								Log.e("control", "error al abrir el tema", e);
								pd.dismiss();
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(activity, R.string.error_tema, Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					});
					th.start();
				}
			}
		});

		desactivarTodo();
		// Created on the UI thread, so displayDialog's posts from the licensing callbacks run
		// there.
		mHandler = new Handler();		

		String deviceId = Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		mLicenseCheckerCallback = new MyLicenseCheckerCallback();
		// Try to use more data here. ANDROID_ID is a single point of attack.

		// Construct the LicenseChecker with a policy.
		mChecker = new LicenseChecker(this, new ServerManagedPolicy(this,
				new AESObfuscator(SALT, getPackageName(), deviceId)),
				BASE64_PUBLIC_KEY);
		// The result arrives later through MyLicenseCheckerCallback, not as a return value.
		doCheck();

	}
	
	/**
	 * Descomprime el fichero de formatos de pregunta compartido por todos los temas
	 */
	private void descomprimirFormatos(String rootStr) throws IOException {
		try {
			// Formats go to <files>/temas, the parent of the 2ESO topic folders. The raw resource
			// is first copied to a real file because ZipHelper.unzip takes a File.
			File outputDir = new File(rootStr + "/temas");
			outputDir.mkdirs();
			File f = new File(rootStr +"/formatos.zip");
			InputStream fis = getResources().openRawResource(R.raw.formatos);
			inputstreamToFile(fis, f);
			ZipHelper.unzip(f, outputDir);
		} catch (Exception e) {
			Log.d("control", "unzip error: " + e);
			// Java's precise rethrow lets this method still declare only IOException.
			throw e;
		}
	}

	public String descomprimirTema(String id) throws IOException {
		// Descomprimimos el zip en la memoria.
		// Ruta del contenido
		File root = this.getFilesDir();
		String rootStr = root.getAbsolutePath();
		System.out.println(root.getAbsolutePath());
		if (!formatosDescomprimidos) {
			descomprimirFormatos(rootStr);
		}
		try {
			// For id "ENT_N2" this reads raw resource ent_n2, writes <files>/ENT_N2.zip and unzips
			// it into <files>/temas/2ESO/ENT_N2. An unknown name makes getIdentifier return 0, and
			// openRawResource then throws Resources.NotFoundException, which reaches the click
			// thread's catch.
			File outputDir = new File(rootStr + "/temas/2ESO/" + id);
			File f = new File(rootStr + "/" + id + ".zip");
			InputStream fis = getResources().openRawResource(
					getResources().getIdentifier(id.toLowerCase(), "raw",
							getPackageName()));
			inputstreamToFile(fis, f);
			ZipHelper.unzip(f, outputDir);
		} catch (Exception e) {
			Log.d("control", "unzip error: " + e);
			throw e;
		}

		return "file://" + rootStr + "/temas/2ESO/" + id + "/"
				+ getString(R.string.idioma) + "/contents/";
	}

	public static void inputstreamToFile(InputStream in, File output) throws IOException {
		// Try-with-resources closes both the caller's stream and the output file, even on failure,
		// so callers must not reuse the stream. Data is copied in 1 KB chunks until read reports
		// no more bytes.
		try (in; FileOutputStream f = new FileOutputStream(output)) {
			byte[] buffer = new byte[1024];
			int len1 = 0;

			while ((len1 = in.read(buffer)) > 0) {
				f.write(buffer, 0, len1);
			}
		} catch (Exception e) {
			Log.d("Utils.downloadFile()", e.getMessage());
			throw e;
		}
	}

	/**
	 * listView1 comes from the activity_temas layout.
	 */
	private ListView getListView() {
		return (ListView) findViewById(R.id.listView1);
	}

	@Override
	public void onClick(View v) {
		Intent myIntent = new Intent(this, InfoActivity.class);
		startActivity(myIntent);
	}
	
	public void desactivarTodo() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}
	public void activarTodo() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		public void allow(int policyReason) {
			// The callback can arrive after the user has left, so a finishing activity is skipped.
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
			// Should allow user access.
			System.out.println("Todo correcto, licencia");
			activarTodo();

		}

		public void dontAllow(int policyReason) {
			if (!isFinishing()) {
				// Policy.RETRY means the server gave no definite answer, so dialog 1 offers a
				// retry; any other reason gets dialog 0, which offers the store.
				displayDialog(policyReason == Policy.RETRY);
			}
		}

		public void applicationError(int errorCode) {
			if (!isFinishing()) {
				// Errors reported by the licensing library always get the retry variant.
				displayDialog(true);
			}
		}
	}

	/**
	 * Inform the library that the context is about to be destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the LicenseChecker's connection to the licensing service along with the
		// activity.
		mChecker.onDestroy();
	}

	private void doCheck() {
		// displayDialog hides this indicator again when a dialog is shown.
		setProgressBarIndeterminateVisibility(true);
		mChecker.checkAccess(mLicenseCheckerCallback);
	}

	/**
	 * Dialogo de licencia no valida: 1 permite reintentar la comprobacion, 0 lleva a la tienda.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog caches dialogs by id, so each of the two variants is built once and then
		// reused.
		final boolean reintentar = id == 1;
		return new AlertDialog.Builder(this)
				.setTitle(R.string.unlicensed_dialog_title)
				.setMessage(reintentar ? R.string.unlicensed_dialog_retry_body
						: R.string.unlicensed_dialog_body)
				.setPositiveButton(reintentar ? R.string.retry_button : R.string.buy_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (reintentar) {
									doCheck();
								} else {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
											"market://details?id=" + getPackageName())));
								}
							}
						})
				.setNegativeButton(R.string.quit_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).create();
	}

	private void displayDialog(final boolean showRetry) {
		// Posted through mHandler so the dialog is shown on the UI thread whatever thread the
		// licensing callback ran on.
		mHandler.post(new Runnable() {
			public void run() {
				setProgressBarIndeterminateVisibility(false);
				showDialog(showRetry ? 1 : 0);
			}
		});
	}

}
