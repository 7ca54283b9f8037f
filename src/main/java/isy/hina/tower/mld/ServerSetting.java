package isy.hina.tower.mld;

/**
 * Where the three files of the game's server are read from. The URLs in the code are the
 * defaults; the system property game.server (e.g. http://127.0.0.1:8080/) points them at another
 * server, which serves each file under its own name.
 */
public class ServerSetting {
	public static String url(String url) {
		String base = System.getProperty("game.server");
		return base == null ? url : base + url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
	}
}
