package com.daltaria.zipper;

import android.content.Context;

import com.daltaria.parser.DateParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Crea archivi zip nella cartella files/zip dell'applicazione.
 */
public class Zipper {

	private static File cartella = null;

	/**
	 * Imposta la cartella in cui salvare gli archivi.
	 */
	public static synchronized void initialize(Context context) {
		cartella = new File(context.getFilesDir(), "zip");
		cartella.mkdirs();
	}

	/**
	 * Crea un archivio con i file indicati.
	 * 
	 * @return L'archivio, oppure null se non ci sono file o la scrittura fallisce.
	 */
	public static synchronized File zip(File[] files) {
		if (files == null || files.length == 0)
			return null;
		File dir = cartella != null ? cartella : new File(System.getProperty("java.io.tmpdir"));
		dir.mkdirs();
		File zip = new File(dir, "archivio-" + DateParser.dateToString(new Date(), "yyyyMMdd-HHmmss") + ".zip");
		try {
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
			try {
				byte[] buffer = new byte[8192];
				for (File file : files) {
					out.putNextEntry(new ZipEntry(file.getName()));
					InputStream in = new FileInputStream(file);
					try {
						int n;
						while ((n = in.read(buffer)) != -1)
							out.write(buffer, 0, n);
					} finally {
						in.close();
					}
					out.closeEntry();
				}
			} finally {
				out.close();
			}
			return zip;
		} catch (Exception e) {
			e.printStackTrace();
			zip.delete();
			return null;
		}
	}

}
