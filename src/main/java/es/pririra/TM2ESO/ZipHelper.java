package es.pririra.TM2ESO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Descomprime los zip de los temas y de los formatos.
 */
public class ZipHelper {

	/**
	 * Extrae cada entrada del zip bajo outputDir, creando sus carpetas. Los errores los trata
	 * quien llama.
	 */
	public static void unzip(File zip, File outputDir) throws IOException {
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File f = new File(outputDir, entry.getName());
				if (entry.isDirectory()) {
					f.mkdirs();
					continue;
				}
				// Entries may come with no directory entry before them, so the parent folders are
				// made here too.
				f.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(f);
				try {
					byte[] buffer = new byte[1024];
					int len;
					// read returns -1 at the end of the current entry, not of the whole zip.
					while ((len = zis.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
				} finally {
					fos.close();
				}
			}
		} finally {
			zis.close();
		}
	}
}
