package com.fenlebex.hyperspaceLITE;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's high-score and stats server, on 127.0.0.1, in memory. hiscore.php
 * keeps each player's best score per level and difficulty: RET answers the table, SCO stores a
 * score and answers the table with the player's rank and whether it is a new high score.
 * stats.php records each event.
 */
public class ScoreServer
{
	static class Entry
	{
		int id;
		String name;
		int score;
	}

	static HttpServer server;
	static int port;
	/** Every stats.php event, as its query parameters. */
	static final List<Map<String, String>> events = new ArrayList<>();
	/** Best score per player, by "level_difficulty". */
	static final Map<String, List<Entry>> tables = new HashMap<>();

	/**
	 * Listens on a free loopback port, or the one it had before, and points the game's
	 * hyperspace.server setting at it.
	 */
	static synchronized int start() throws IOException
	{
		if (server != null) return port;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		port = server.getAddress().getPort();
		server.createContext("/hiscore.php", ScoreServer::hiscore);
		server.createContext("/stats.php", ScoreServer::stats);
		server.start();
		System.setProperty("hyperspace.server", "127.0.0.1:" + port);
		return port;
	}

	static synchronized void stop()
	{
		if (server != null) server.stop(0);
		server = null;
	}

	static Map<String, String> query(HttpExchange ex)
	{
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null)
			for (String part : raw.split("&"))
			{
				int eq = part.indexOf('=');
				if (eq > 0) q.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	static void answer(HttpExchange ex, String text) throws IOException
	{
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(body); }
	}

	static void stats(HttpExchange ex) throws IOException
	{
		synchronized (events) { events.add(query(ex)); }
		answer(ex, "OK");
	}

	static int number(String s)
	{
		try { return Integer.parseInt(s); } catch (Exception e) { return 0; }
	}

	static synchronized void hiscore(HttpExchange ex) throws IOException
	{
		Map<String, String> q = query(ex);
		List<Entry> table = tables.computeIfAbsent(q.get("LEV") + "_" + q.get("DIF"), k -> new ArrayList<>());
		int id = number(q.get("ID"));
		int newHigh = 0, scoreRank = 0;
		if ("SCO".equals(q.get("COM")))
		{
			int score = (number(q.get("SCR")) ^ 0xb8ac93) / 3571;
			Entry mine = null;
			for (Entry e : table) if (e.id == id) mine = e;
			if (mine == null)
			{
				mine = new Entry();
				mine.id = id;
				mine.score = -1;
				table.add(mine);
			}
			mine.name = q.get("NAM");
			if (score > mine.score)
			{
				mine.score = score;
				newHigh = 1;
			}
			scoreRank = 1;
			for (Entry e : table) if (e.score > score) scoreRank++;
		}
		table.sort((a, b) -> b.score - a.score);
		int idRank = 0;
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < table.size(); i++)
		{
			Entry e = table.get(i);
			if (e.id == id) idRank = i + 1;
			if (i < 10)
			{
				if (rows.length() > 0) rows.append('=');
				rows.append(e.id == id ? 1 : 0).append(':').append(i + 1).append(':').append(e.name.replace(" ", "%20")).append(':').append(e.score);
			}
		}
		answer(ex, "[res" + newHigh + "|" + idRank + "|" + table.size() + "|" + scoreRank + "]" + rows);
	}
}
