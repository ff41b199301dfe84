package dao;

import java.util.HashMap;

/**
 * Contadores de ids do lado do cliente, um por chave.
 */
public class IdManager {

	private static final HashMap<String, Long> counters = new HashMap<String, Long>();

	public static synchronized Long getNextID(String key) {
		Long next = counters.getOrDefault(key, 0L) + 1;
		counters.put(key, next);
		return next;
	}
}
