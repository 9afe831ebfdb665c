/*
 * In-memory state of the replacement backend (stubs/server): tables of records keyed by id, seeded from
 * seed.json. A record is a map whose keys are the JSON names the app reads.
 */
package stub.server;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    private final Map<String, Map<String, Map<String, Object>>> tables = new LinkedHashMap<>();
    private long nextId = 1000;

    /** The state loaded from seed.json on the class path: table name to a list of records with an "id". */
    public static State seeded() {
        State state = new State();
        Map<String, List<Map<String, Object>>> seed = Server.GSON.fromJson(
                new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        for (Map.Entry<String, List<Map<String, Object>>> table : seed.entrySet()) {
            for (Map<String, Object> record : table.getValue()) {
                state.put(table.getKey(), record);
            }
        }
        return state;
    }

    public Map<String, Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public Map<String, Object> get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    public List<Map<String, Object>> all(String table) {
        return new ArrayList<>(table(table).values());
    }

    /** Stores the record under its "id", giving it a new one when it has none. */
    public Map<String, Object> put(String table, Map<String, Object> record) {
        Object id = record.get("id");
        if (id == null) {
            id = newId();
            record.put("id", id);
        } else if (id instanceof Double) {
            id = String.valueOf(((Double) id).longValue());
            record.put("id", id);
        }
        table(table).put(id.toString(), record);
        return record;
    }

    public String newId() {
        return String.valueOf(nextId++);
    }
}
