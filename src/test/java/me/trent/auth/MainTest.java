package me.trent.auth;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

// Each job, typed into the console host that runs the plug-in.
public class MainTest {
	static final String LOG_IN = "ann /register secret\nann /login secret\n";
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	Process host;
	BufferedReader out;

	// types lines into the host; gives its output up to `until`, or, with null, to its end
	String send(String until, String lines) throws IOException {
		if (host == null) {
			host = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "org.bukkit.Bukkit").directory(dir.getRoot()).redirectErrorStream(true).start();
			out = new BufferedReader(new InputStreamReader(host.getInputStream()));
		}
		PrintStream in = new PrintStream(host.getOutputStream(), true);
		in.println(lines);
		if (until == null) {
			in.close();
			host = null;
		}
		String text = "";
		for (String line; (line = out.readLine()) != null && !(text += line + "\n").contains(until == null ? "\0" : until); );
		return text;
	}
	String run(String lines) throws IOException {
		return send(null, lines);
	}
	Path file(String name) {
		return dir.getRoot().toPath().resolve("plugins/AuthLogin/" + name);
	}
	// the output holds the parts in this order
	void has(String out, String... parts) {
		int at = 0;
		for (String part : parts) assertTrue(out, (at = out.indexOf(part, at)) >= 0);
	}
	void edit(String name, String from, String to) throws IOException {
		Files.write(file(name), new String(Files.readAllBytes(file(name))).replace(from, to).getBytes());
	}
	@Test
	public void start() throws IOException {
		has(run("join ann\nann hi"), "[ann] ");
		assertTrue(Files.exists(file("data.yml")));
	}
}
