// STAND-IN: a small replacement for the university's course site, which can't be reached from
// here. It answers GET /courses/SUBJ/NUM?year=YYYY with that course's outline page for the year
// asked, built from courses.txt beside it, and 404 for a course it doesn't hold.
// Run from the project root: java stubs/CourseSite.java PORT

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Year;
import java.util.List;

public class CourseSite {

	static List<String> data;

	public static void main(String[] args) throws Exception {
		data = Files.readAllLines(Path.of("stubs", "courses.txt"));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/courses/", CourseSite::answer);
		server.start();
		System.out.println("Course site stand-in on http://localhost:" + args[0] + "/courses/");
	}

	static void answer(HttpExchange ex) throws java.io.IOException {
		String code = ex.getRequestURI().getPath().substring("/courses/".length());
		String query = ex.getRequestURI().getQuery();
		int year = (query != null && query.startsWith("year=")) ? Integer.parseInt(query.substring(5)) : Year.now().getValue();
		String page = page(code, year);
		System.out.println("GET " + ex.getRequestURI() + (page == null ? " 404" : " 200"));
		byte[] body = (page == null ? "<html><body>No such course</body></html>" : page).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(page == null ? 404 : 200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/**
	 * The outline page of one course for one year, or null when courses.txt doesn't hold it.
	 */
	static String page(String code, int year) {
		StringBuilder sb = null;
		boolean inList = false;
		for (String line : data) {
			if (line.startsWith("#"))
				continue;
			String[] f = line.substring(line.indexOf(' ') + 1).split("\\|");
			if (line.startsWith("COURSE ")) {
				if (sb != null)
					break;
				if (!f[0].equalsIgnoreCase(code))
					continue;
				sb = new StringBuilder("<html><head><title>" + f[0].replace("/", "") + " - " + f[1] + " (" + year + ")</title></head><body>\n");
				sb.append("<h1 class=\"page_title\">" + f[1] + "</h1>\n<h2>" + f[2] + " points</h2>\n");
			} else if (sb != null && line.startsWith("CRN ")) {
				if (inList)
					sb.append("</ol>\n");
				String dates = f[2].replace("YEAR", "" + year).replace("NEXT", "" + (year + 1));
				sb.append("<h2>CRN " + f[0] + "</h2>\n<h3>Trimester " + f[1] + "</h3>\n<p>Teaching dates: " + dates + "</p>\n<ol>\n");
				inList = true;
			} else if (sb != null && line.startsWith("CLASS ")) {
				sb.append("<li><div class=\"col\">" + f[0] + "</div><div class=\"col\">" + f[1] + "</div><div class=\"col\">" + f[2] + "</div></li>\n");
			}
		}
		if (sb == null)
			return null;
		if (inList)
			sb.append("</ol>\n");
		return sb.append("</body></html>\n").toString();
	}
}
