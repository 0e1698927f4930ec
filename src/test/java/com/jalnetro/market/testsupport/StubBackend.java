package com.jalnetro.market.testsupport;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.StubServer.RecordedRequest;

/**
 * The backend stand-in (stubs/server) for tests and the start example: one server per JVM on
 * https://127.0.0.1:443, answering from the data folder given last; it stops at JVM exit.
 * <pre>
 * StubBackend.serve("src/test/data/start");          // <folder>/<host>/<path> files
 * ... run the screen ...
 * StubBackend.requests("/store/store_info.cgi");      // what the app sent
 * </pre>
 * Robolectric loads test classes again in each sandbox, so the server is kept on the class as the
 * system class loader loads it, and reached by reflection.
 */
public final class StubBackend {

	private StubBackend() {
	}

	/** Starts the server on first use, else switches it to this data folder; clears the record. */
	public static void serve(String dataDir) {
		serve(Paths.get(dataDir));
	}

	public static void serve(Path dataDir) {
		invoke(null, "shared", dataDir);
		clearRequests();
	}

	/** Every request received since the last serve/clear, oldest first. */
	public static List<RecordedRequest> requests() {
		List<RecordedRequest> out = new ArrayList<>();
		for (Object r : (List<?>) invoke(server(), "requests")) out.add(RecordedRequest.copyOf(r));
		return out;
	}

	/** The requests whose path ends with these whole segments (e.g. "store_info.cgi", "/store/x.cgi"). */
	public static List<RecordedRequest> requests(String pathEnd) {
		String end = pathEnd.startsWith("/") ? pathEnd : "/" + pathEnd;
		List<RecordedRequest> out = new ArrayList<>();
		for (RecordedRequest r : requests()) if (r.path.endsWith(end)) out.add(r);
		return out;
	}

	public static void clearRequests() {
		invoke(server(), "clearRequests");
	}

	private static Object server() {
		Object s = invoke(null, "current");
		if (s == null) throw new IllegalStateException("call StubBackend.serve(dataDir) first");
		return s;
	}

	/** Calls a method of the server class as the system class loader loads it (static if target is null). */
	private static Object invoke(Object target, String method, Path... arg) {
		try {
			Class<?> c;
			try {
				c = Class.forName(StubServer.class.getName(), true, ClassLoader.getSystemClassLoader());
			} catch (ClassNotFoundException e) {
				c = StubServer.class;
			}
			return arg.length == 0 ? c.getMethod(method).invoke(target)
					: c.getMethod(method, Path.class).invoke(target, arg[0]);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			throw t instanceof RuntimeException ? (RuntimeException) t : new IllegalStateException(t.getMessage(), t);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
