// Stand-in for the booking server of the meal-booking app, for tests and local runs (not the real server): JDK HttpServer + Gson.
package stub;

import com.google.gson.FormattingStyle;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Server sostitutivo delle prenotazioni pasti. Risponde ai percorsi chiamati dall'app calcolando le
 * risposte dai file della cartella dati (utenti.json, impostazioni.json, anagrafica.json, pacchetto.apk)
 * e dalle prenotazioni ricevute (prenotazioni.json, nella stessa cartella). Report dei pasti e zip dei
 * log ricevuti vanno in &lt;dati&gt;/uscita/. Ascolta solo su 127.0.0.1.
 */
public class ServerPrenotazioni {

	private static final String APK = "/eLib/metadata/utilnofilter/getEcivisMobileApk";
	private static final String VERSIONE_PREDEFINITA = "2.0.9";

	private final HttpServer server;
	private final File cartellaDati;
	private final File cartellaUscita;
	// userkey -> utente (riga di utenti.json)
	private final Map<String, JsonObject> chiavi = new HashMap<>();
	// giorno yyyyMMdd -> persona -> {presente, bianco, articolo}
	private final JsonObject prenotazioni;
	private final SecureRandom random = new SecureRandom();

	private ServerPrenotazioni(int porta, File cartellaDati) throws IOException {
		this.cartellaDati = cartellaDati;
		this.cartellaUscita = new File(cartellaDati, "uscita");
		File filePrenotazioni = new File(cartellaDati, "prenotazioni.json");
		prenotazioni = filePrenotazioni.exists() ? leggi(filePrenotazioni).getAsJsonObject() : new JsonObject();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		server.createContext("/", this::gestisci);
		server.start();
	}

	/** Avvia il server su 127.0.0.1 (porta 0 = una porta libera) con i dati della cartella data. */
	public static ServerPrenotazioni avvia(int porta, File cartellaDati) {
		try {
			return new ServerPrenotazioni(porta, cartellaDati);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPorta() {
		return server.getAddress().getPort();
	}

	public void ferma() {
		server.stop(0);
	}

	/** Argomenti: porta (8080) e cartella dati (stubs/data). */
	public static void main(String[] args) {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dati = new File(args.length > 1 ? args[1] : "stubs/data");
		ServerPrenotazioni s = avvia(porta, dati);
		System.out.println("Server prenotazioni sostitutivo su http://127.0.0.1:" + s.getPorta()
				+ " (dati: " + dati.getAbsolutePath() + ")");
	}

	private synchronized void gestisci(HttpExchange ex) throws IOException {
		try {
			String percorso = ex.getRequestURI().getPath();
			byte[] corpo = ex.getRequestBody().readAllBytes();
			String tipo = ex.getRequestHeaders().getFirst("Content-Type");
			if (percorso.equals(APK)) {
				File apk = new File(cartellaDati, "pacchetto.apk");
				if (!apk.isFile()) {
					rispondi(ex, 404, esito(false, "pacchetto assente"));
					return;
				}
				ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"pacchetto.apk\"");
				invia(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
				return;
			}
			// parametri della query e, se il corpo non e' multipart, del form
			Map<String, String> p = leggiForm(ex.getRequestURI().getRawQuery());
			if (tipo == null || !tipo.toLowerCase().startsWith("multipart/")) p.putAll(leggiForm(new String(corpo, UTF_8)));
			JsonObject risposta = switch (percorso) {
				case "/eCivis/login/check" -> login(p);
				case "/eCivis/layout/getUser" -> getUser(p);
				case "/eCivis/layout/getConfig" -> getConfig();
				case "/eLib/metadata/utilnofilter/getEcivisMobileVersion" -> getVersione();
				case "/ePrenotazione/prenotazionemobile/getDati2" -> getDati(p);
				case "/ePrenotazione/prenotazionemobile/setDati3" -> setDati(p);
				case "/eStampe/pasti/generaPasti" -> generaPasti(p);
				case "/ePrenotazione/prenotazionemobile/sendLog" -> sendLog(tipo, corpo);
				default -> null;
			};
			if (risposta == null) rispondi(ex, 404, esito(false, "percorso sconosciuto: " + percorso));
			else rispondi(ex, 200, risposta);
		} catch (RuntimeException e) {
			rispondi(ex, 500, esito(false, "errore del server: " + e));
		} finally {
			ex.close();
		}
	}

	/*
	 * PERCORSI
	 */

	private JsonObject login(Map<String, String> p) {
		for (JsonObject u : elementi(leggi(file("utenti.json")).getAsJsonArray())) {
			if (testo(u, "username").equals(p.get("usr")) && testo(u, "password").equals(p.get("pwd"))) {
				byte[] b = new byte[16];
				random.nextBytes(b);
				String chiave = HexFormat.of().formatHex(b);
				// Each key exists only in this instance's memory. A stopped and restarted stub
				// therefore rejects every earlier userkey: setDati answers with code 20, and
				// InvioTest relies on that to expect a new login.
				chiavi.put(chiave, u);
				JsonObject r = esito(true, null);
				r.addProperty("userkey", chiave);
				return r;
			}
		}
		return esito(false, "Nome utente o password non validi");
	}

	private JsonObject getUser(Map<String, String> p) {
		JsonObject u = chiavi.get(p.get("userkey"));
		if (u == null) return esito(false, "Chiave utente non valida: ripetere l'accesso");
		JsonObject r = esito(true, null);
		for (String campo : List.of("idutente", "username", "nome", "cognome", "email")) r.add(campo, u.get(campo));
		return r;
	}

	private JsonObject getConfig() {
		JsonObject imp = leggi(file("impostazioni.json")).getAsJsonObject();
		JsonArray riga = new JsonArray();
		riga.add("ePrenotazione.*.PastoBianco");
		riga.add(imp.has("pastobianco") ? testo(imp, "pastobianco") : "0");
		JsonArray data = new JsonArray();
		data.add(riga);
		JsonObject r = esito(true, null);
		r.add("data", data);
		return r;
	}

	private JsonObject getVersione() {
		JsonObject imp = leggi(file("impostazioni.json")).getAsJsonObject();
		return esito(true, imp.has("versione") ? testo(imp, "versione") : VERSIONE_PREDEFINITA);
	}

	private JsonObject getDati(Map<String, String> p) {
		// In this stub, getDati checks no userkey, so any caller gets the day's tree with saved
		// bookings applied.
		String giorno = giorno(p.get("giorno"), "yyyy-MM-dd");
		if (giorno == null) return esito(false, "giorno mancante o non valido (yyyy-MM-dd)");
		JsonArray connessioni = new JsonArray();
		connessioni.add(albero(giorno));
		JsonObject r = esito(true, null);
		r.add("connessioni", connessioni);
		return r;
	}

	private JsonObject setDati(Map<String, String> p) throws IOException {
		String chiave = p.get("userkey");
		if (chiave == null || !chiavi.containsKey(chiave)) return esito(false, "Sessione scaduta: ripetere l'accesso", 20);
		String giorno = giorno(p.get("giorno"), "dd/MM/yyyy");
		if (giorno == null) return esito(false, "giorno mancante o non valido (dd/MM/yyyy)", 1);
		JsonObject conn = leggi(file("anagrafica.json")).getAsJsonObject();
		if (!testo(conn, "idtabletconnessione").equals(p.get("idtabletconnessione")))
			return esito(false, "connessione sconosciuta: " + p.get("idtabletconnessione"), 1);
		// le persone dell'anagrafica
		Set<String> persone = new HashSet<>();
		for (JsonObject classe : classi(conn))
			for (JsonObject a : lista(classe, "alunni")) persone.add(testo(a, "persona"));
		// prima controllo tutto l'elenco, poi registro
		List<JsonObject> alunni = new ArrayList<>();
		try {
			for (JsonObject a : elementi(JsonParser.parseString(p.get("alunni")).getAsJsonArray())) {
				if (!persone.contains(testo(a, "persona"))) return esito(false, "alunno sconosciuto: " + testo(a, "persona"), 1);
				alunni.add(a);
			}
		} catch (RuntimeException e) {
			return esito(false, "elenco alunni non leggibile", 1);
		}
		JsonObject giornata = prenotazioni.has(giorno) ? prenotazioni.getAsJsonObject(giorno) : new JsonObject();
		for (JsonObject a : alunni) {
			JsonObject scelta = new JsonObject();
			for (String campo : List.of("presente", "bianco", "articolo"))
				if (testo(a, campo) != null) scelta.addProperty(campo, testo(a, campo));
			giornata.add(testo(a, "persona"), scelta);
		}
		prenotazioni.add(giorno, giornata);
		String json = new GsonBuilder().setFormattingStyle(FormattingStyle.PRETTY.withIndent("\t")).create().toJson(prenotazioni);
		Files.writeString(file("prenotazioni.json").toPath(),
				"// Bookings received by the stand-in booking server (setDati3): day yyyyMMdd -> persona -> choice.\n" + json + "\n", UTF_8);
		return esito(true, null);
	}

	private JsonObject generaPasti(Map<String, String> p) throws IOException {
		JsonObject par;
		String giorno;
		try {
			par = JsonParser.parseString(p.get("params")).getAsJsonObject();
			giorno = giorno(testo(par, "giornata"), "dd/MM/yyyy");
			for (JsonObject s : elementi(par.getAsJsonArray("scuole"))) if (testo(s, "scuola") == null) giorno = null;
		} catch (RuntimeException e) {
			return esito(false, "parametri non leggibili");
		}
		if (giorno == null) return esito(false, "parametri non leggibili (giornata dd/MM/yyyy, scuole)");
		JsonObject conn = albero(giorno);
		if (!testo(conn, "idconnessione").equals(testo(par, "idconnessione")))
			return esito(false, "connessione sconosciuta: " + testo(par, "idconnessione"));
		// descrizioni degli articoli
		Map<String, String> descrizioni = new HashMap<>();
		for (JsonObject uff : lista(conn, "uffici"))
			for (JsonObject art : lista(uff, "articoli")) descrizioni.put(testo(art, "idarticolo"), testo(art, "descrarticolo"));
		cartellaUscita.mkdirs();
		Set<String> fatte = new HashSet<>();
		for (JsonObject s : elementi(par.getAsJsonArray("scuole"))) {
			String idscuola = testo(s, "scuola");
			// l'app manda una riga per fascia: una scuola si conta una volta sola
			if (!fatte.add(idscuola)) continue;
			TreeMap<String, Integer> conteggi = new TreeMap<>();
			for (JsonObject uff : lista(conn, "uffici")) {
				if (testo(par, "ufficio") != null && !testo(par, "ufficio").equals(testo(uff, "idufficio"))) continue;
				for (JsonObject fascia : lista(uff, "fasce"))
					for (JsonObject scuola : lista(fascia, "scuole")) {
						if (!idscuola.equals(testo(scuola, "idscuola"))) continue;
						for (JsonObject classe : lista(scuola, "classi"))
							for (JsonObject a : lista(classe, "alunni"))
								if ("true".equals(testo(a, "presente"))) conteggi.merge(testo(a, "articolo"), 1, Integer::sum);
					}
			}
			StringBuilder r = new StringBuilder();
			r.append("Riepilogo pasti del ").append(testo(par, "giornata")).append(" - connessione ").append(testo(par, "idconnessione"))
					.append(", ufficio ").append(testo(par, "ufficio")).append(", cprenot ").append(testo(par, "cprenot"))
					.append(", pastinormali ").append(testo(par, "pastinormali")).append("\n");
			r.append("Invio: ").append(testo(par, "tipo")).append(" a ").append(testo(s, "email"))
					.append(" (scritto su file dal server sostitutivo)\n");
			r.append("Circolo\t").append(testo(s, "circolo")).append("\t").append(testo(s, "circolodes")).append("\n");
			r.append("Scuola\t").append(idscuola).append("\t").append(testo(s, "scuolades")).append("\n");
			int totale = 0;
			for (Map.Entry<String, Integer> c : conteggi.entrySet()) {
				r.append(c.getKey()).append("\t").append(descrizioni.get(c.getKey())).append("\t").append(c.getValue()).append("\n");
				totale += c.getValue();
			}
			r.append("Totale\t\t").append(totale).append("\n");
			// In this stub, the report is only written to uscita/report-yyyyMMdd-idscuola.txt. The
			// recipient address in params appears only inside the text, as the line at 949 states.
			Files.writeString(new File(cartellaUscita, "report-" + giorno + "-" + idscuola + ".txt").toPath(), r.toString(), UTF_8);
		}
		return esito(true, null);
	}

	private JsonObject sendLog(String tipo, byte[] corpo) throws IOException {
		byte[] contenuto = parteFile(tipo, corpo);
		if (contenuto == null) return esito(false, "parte \"file\" mancante");
		cartellaUscita.mkdirs();
		int n = 1;
		while (new File(cartellaUscita, "log-" + n + ".zip").exists()) n++;
		File zip = new File(cartellaUscita, "log-" + n + ".zip");
		Files.write(zip.toPath(), contenuto);
		// In this stub, an upload that is not a readable zip is deleted and refused. A readable
		// one is kept as the next free log-n.zip, with nothing else done with it.
		if (zipLeggibile(zip)) return esito(true, null);
		zip.delete();
		return esito(false, "archivio zip non leggibile");
	}

	/*
	 * DATI
	 */

	/** La connessione dell'anagrafica con le prenotazioni del giorno applicate e i totali delle classi calcolati. */
	private JsonObject albero(String giorno) {
		JsonObject conn = leggi(file("anagrafica.json")).getAsJsonObject();
		JsonObject prenotati = prenotazioni.has(giorno) ? prenotazioni.getAsJsonObject(giorno) : new JsonObject();
		for (JsonObject uff : lista(conn, "uffici")) {
			Map<String, String> categorie = new HashMap<>();
			for (JsonObject art : lista(uff, "articoli")) categorie.put(testo(art, "idarticolo"), testo(art, "categoriaarticolo"));
			for (JsonObject fascia : lista(uff, "fasce"))
				for (JsonObject scuola : lista(fascia, "scuole"))
					for (JsonObject classe : lista(scuola, "classi")) {
						int totale = 0, attivi = 0, presenti = 0, modificata = 0;
						for (JsonObject a : lista(classe, "alunni")) {
							predefinito(a, "prenotabile", "true");
							predefinito(a, "presente", testo(a, "prenotabile"));
							predefinito(a, "bianco", "false");
							predefinito(a, "dieta", "false");
							predefinito(a, "articolo", testo(a, "articoloori"));
							JsonObject scelta = prenotati.getAsJsonObject(testo(a, "persona"));
							if (scelta != null) {
								modificata = 1;
								for (String campo : List.of("presente", "bianco", "articolo"))
									if (testo(scelta, campo) != null && !testo(scelta, campo).isEmpty()) a.add(campo, scelta.get(campo));
							}
							totale++;
							if ("true".equals(testo(a, "prenotabile"))) attivi++;
							// come l'app (SalvaListener): i presenti con articolo di categoria PI non contano
							if ("true".equals(testo(a, "presente")) && !"PI".equals(categorie.get(testo(a, "articolo")))) presenti++;
						}
						classe.addProperty("totalunni", totale);
						classe.addProperty("totpresenti", presenti);
						classe.addProperty("totattivi", attivi);
						classe.addProperty("modificata", modificata);
						if (!classe.has("turno")) classe.addProperty("turno", 1);
					}
		}
		return conn;
	}

	private static List<JsonObject> classi(JsonObject conn) {
		List<JsonObject> classi = new ArrayList<>();
		for (JsonObject uff : lista(conn, "uffici"))
			for (JsonObject fascia : lista(uff, "fasce"))
				for (JsonObject scuola : lista(fascia, "scuole")) classi.addAll(lista(scuola, "classi"));
		return classi;
	}

	private File file(String nome) {
		return new File(cartellaDati, nome);
	}

	/** Legge un file JSON (in modo permissivo: ammette la riga di commento iniziale). */
	private static JsonElement leggi(File f) {
		try (Reader r = Files.newBufferedReader(f.toPath(), UTF_8)) {
			return JsonParser.parseReader(r);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static List<JsonObject> lista(JsonObject o, String campo) {
		return o.has(campo) && o.get(campo).isJsonArray() ? elementi(o.getAsJsonArray(campo)) : List.of();
	}

	private static List<JsonObject> elementi(JsonArray a) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : a) l.add(e.getAsJsonObject());
		return l;
	}

	private static String testo(JsonObject o, String campo) {
		return o.has(campo) && !o.get(campo).isJsonNull() ? o.get(campo).getAsString() : null;
	}

	private static void predefinito(JsonObject o, String campo, String valore) {
		if (testo(o, campo) == null) o.addProperty(campo, valore);
	}

	/** Il giorno nel formato dato riscritto come yyyyMMdd, o null. */
	private static String giorno(String valore, String formato) {
		try {
			return LocalDate.parse(valore, DateTimeFormatter.ofPattern(formato)).format(DateTimeFormatter.BASIC_ISO_DATE);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/*
	 * HTTP
	 */

	private static Map<String, String> leggiForm(String testo) {
		Map<String, String> m = new HashMap<>();
		if (testo == null || testo.isEmpty()) return m;
		for (String coppia : testo.split("&")) {
			int u = coppia.indexOf('=');
			m.put(URLDecoder.decode(u < 0 ? coppia : coppia.substring(0, u), UTF_8),
					u < 0 ? "" : URLDecoder.decode(coppia.substring(u + 1), UTF_8));
		}
		return m;
	}

	/** Il contenuto della parte "file" di un corpo multipart/form-data, o null. */
	private static byte[] parteFile(String tipo, byte[] corpo) {
		if (tipo == null || !tipo.toLowerCase().startsWith("multipart/form-data")) return null;
		Matcher m = Pattern.compile("boundary=(\"?)([^\";]+)\\1").matcher(tipo);
		if (!m.find()) return null;
		// ISO-8859-1: un carattere per byte, il contenuto resta intatto
		String testo = new String(corpo, ISO_8859_1), separatore = "--" + m.group(2);
		Pattern nomeFile = Pattern.compile("(?i)content-disposition:[^\r\n]*;\\s*name=\"file\"");
		int i = testo.indexOf(separatore);
		while (i >= 0 && !testo.startsWith("--", i + separatore.length())) {
			int inizio = i + separatore.length(), fine = testo.indexOf("\r\n" + separatore, inizio);
			if (fine < 0) return null;
			String parte = testo.substring(inizio, fine);
			int h = parte.indexOf("\r\n\r\n");
			if (h >= 0 && nomeFile.matcher(parte.substring(0, h)).find()) return parte.substring(h + 4).getBytes(ISO_8859_1);
			i = fine + 2;
		}
		return null;
	}

	private static boolean zipLeggibile(File f) {
		try (ZipFile zip = new ZipFile(f)) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();)
				try (InputStream in = zip.getInputStream(e.nextElement())) {
					in.transferTo(OutputStream.nullOutputStream());
				}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static JsonObject esito(boolean successo, String messaggio, Integer codice) {
		JsonObject r = new JsonObject();
		r.addProperty("success", successo);
		if (messaggio != null) r.addProperty("message", messaggio);
		if (codice != null) r.addProperty("code", codice);
		return r;
	}

	private static JsonObject esito(boolean successo, String messaggio) {
		return esito(successo, messaggio, null);
	}

	private static void rispondi(HttpExchange ex, int stato, JsonObject json) throws IOException {
		invia(ex, stato, "application/json; charset=utf-8", json.toString().getBytes(UTF_8));
	}

	private static void invia(HttpExchange ex, int stato, String tipo, byte[] dati) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(stato, dati.length == 0 ? -1 : dati.length);
		if (dati.length > 0) ex.getResponseBody().write(dati);
	}
}
