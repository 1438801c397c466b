package com.daltaria.logger;

import android.content.Context;

import com.daltaria.parser.DateParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;

/**
 * Scrive i messaggi dell'applicazione su un file al giorno (log-yyyyMMdd.txt) nella cartella dei log
 * e li stampa. Prima di initialize si limita a stamparli.
 */
public class Logger {

	private static File cartella = null;

	/**
	 * Imposta la cartella dei log (files/log dell'applicazione).
	 */
	public static synchronized void initialize(Context context) {
		cartella = new File(context.getFilesDir(), "log");
		cartella.mkdirs();
	}

	/**
	 * Aggiunge un messaggio con data e ora al file di log corrente.
	 */
	public static synchronized void log(Object messaggio) {
		Date adesso = new Date();
		String riga = DateParser.dateToString(adesso, "dd/MM/yyyy HH:mm:ss") + " - " + messaggio + "\n";
		System.out.print(riga);
		if (cartella == null)
			return;
		try {
			cartella.mkdirs();
			File file = new File(cartella, "log-" + DateParser.dateToString(adesso, "yyyyMMdd") + ".txt");
			OutputStream out = new FileOutputStream(file, true);
			try {
				out.write(riga.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return I file di log in ordine di nome (array vuoto se non ce ne sono).
	 */
	public static synchronized File[] getLogFiles() {
		File[] files = cartella == null ? null : cartella.listFiles();
		if (files == null)
			return new File[0];
		Arrays.sort(files);
		return files;
	}

}
