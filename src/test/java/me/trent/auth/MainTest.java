/*
 * Tests the plug-in end to end: each test starts the org.bukkit.Bukkit console host as a child
 * process in a temporary folder, types player actions into its input and checks what it prints.
 * send starts the host on first use and reuses it until run closes its input, so one test can span
 * one process or several. Files under plugins/AuthLogin outlive each process, so a test can edit
 * config.yml or data.yml between runs.
 */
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
			// Runs the host's main on the test's own classpath with the temporary folder as
			// working directory, so plugins/AuthLogin is created there; stderr is merged so stack
			// traces show up in the output too.
			host = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "org.bukkit.Bukkit").directory(dir.getRoot()).redirectErrorStream(true).start();
			out = new BufferedReader(new InputStreamReader(host.getInputStream()));
		}
		PrintStream in = new PrintStream(host.getOutputStream(), true);
		in.println(lines);
		if (until == null) {
			// Closing input ends the host's read loop; host is cleared but out is kept so the loop
			// below can drain the rest of the output.
			in.close();
			host = null;
		}
		String text = "";
		// Appends each line to text and stops once text contains until; with null the search
		// string is a NUL character, so reading normally runs until readLine gives null at end of
		// stream.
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
		// Each search starts where the last part was found, so parts must appear in order, but two
		// may match at one index: parts ab and a both pass on ab.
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
	@Test
	public void lockOnJoin() throws IOException {
		run("");
		edit("config.yml", "require-login: true", "require-login: false");
		String out = run("join ann\njoin sam auth.staff\nann hi\nsam hi");
		has(out, "<ann> hi", "[sam] ");
	}
	@Test
	public void chatWhileLocked() throws IOException {
		String out = run("join ann\nann hi\n" + LOG_IN + "ann ok");
		has(out, "Please", "Logged in", "<ann> ok");
		assertFalse(out.contains("<ann> hi"));
	}
	@Test
	public void commandsWhileLocked() throws IOException {
		has(run("join ann\nann /spawn\nann /tell bob\n" + LOG_IN + "ann /spawn"), "No /spawn", "No /tell", "Registered", "Unknown command");
	}
	@Test
	public void movingWhileLocked() throws IOException {
		String out = run("join ann\nmove ann 0 0 0\nann /x\nmove ann 3 0 0\nmove ann 4 0 0");
		// Checks that Please comes after the reply to /x and appears exactly once, since splitting
		// on one inner occurrence gives two pieces.
		assertTrue(out, out.indexOf("Please") > out.indexOf("No /x") && out.split("Please").length == 2);
	}
	@Test
	public void teleportWhileLocked() throws IOException {
		has(run("join ann\ntp ann 5 0 5"), "Please");
	}
	@Test
	public void register() throws IOException {
		has(run("join ann\nann /register\nann /register abc\n" + LOG_IN + "ann /register secret"), "Use /register", "Use 6+", "with secret", "Now /login", "Logged in", "Already logged in");
		has(run("join ann\nann /register secret"), "You have an account");
	}
	@Test
	public void login() throws IOException {
		String out = run("join sam auth.staff\njoin bob\njoin ann\nann /login secret\nann /register secret\nann /login x\nann /login y\nann /login SECRET\nann /login secret\nann /login secret");
		has(out, "No account", "Wrong password", "[sam] ", "ann: 3 wrong", "Logged in", "Already logged in");
		assertFalse(out, out.contains("2 wrong") || out.contains("[bob]"));
		edit("config.yml", "case-sensitive: true", "case-sensitive: false");
		has(run("join ann\nann /login SECRET"), "Logged in");
	}
	/**
	 * The timeout stops the test if send never sees Use /auth and would otherwise wait forever.
	 */
	@Test(timeout = 9000)
	public void reload() throws IOException {
		// send stops at Use /auth and leaves the host running, so the edits below happen under the
		// same process and only the next reload may pick them up.
		String out = send("Use /auth", "join sam auth.staff\njoin ann\n" + LOG_IN + LOG_IN.replace("ann", "sam") + "ann /auth reload\nsam /auth x");
		edit("config.yml", "Reloaded", "Read again");
		edit("data.yml", "secret", "secret2");
		out += run("sam /auth reload\nquit ann\njoin ann\nann /login secret2");
		has(out, "Read again", "Logged in");
		assertFalse(out.contains("Reloaded"));
	}
	@Test
	public void quitAndComeBack() throws IOException {
		run("join ann\nann /register secret");
		String out = run("join sam auth.staff\njoin ann\nann /login x\nann /login y\nquit ann\njoin ann\nann /login z\nann /login secret\nquit ann\njoin ann\nann hi");
		has(out, "Logged in", "Please");
		assertFalse(out, out.contains("[sam]"));
	}
}
