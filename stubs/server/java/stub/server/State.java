/*
 * In-memory state of the replacement backend (stubs/server): tables of records keyed by id, seeded from
 * seed.json. A record is a map whose keys are the JSON names the app reads.
 */
package stub.server;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    private final Map<String, Map<String, Map<String, Object>>> tables = new LinkedHashMap<>();
    private long nextId = 1000;

    /**
     * The state loaded from the seed*.json files beside seed.json on the class path (stubs/server/data):
     * table name to a list of records with an "id".
     */
    public static State seeded() {
        State state = new State();
        File[] files = new File(State.class.getResource("/seed.json").getPath()).getParentFile()
                .listFiles((dir, name) -> name.startsWith("seed") && name.endsWith(".json"));
        Arrays.sort(files);
        for (File file : files) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                Map<String, List<Map<String, Object>>> seed = Server.GSON.fromJson(reader,
                        new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
                for (Map.Entry<String, List<Map<String, Object>>> table : seed.entrySet()) {
                    for (Map<String, Object> record : table.getValue()) {
                        state.put(table.getKey(), record);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return state;
    }

    /** The student whose session the token is; a missing or unknown token ends the session (900401). */
    public Map<String, Object> studentByToken(String token) {
        for (Map<String, Object> student : table("students").values()) {
            if (token != null && token.equals(student.get("token"))) {
                return student;
            }
        }
        throw new Server.ApiError(900401);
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

    /** An id as text: seeds give numbers as doubles (6101.0), requests give strings. */
    public static String id(Object value) {
        if (value instanceof Number) {
            return String.valueOf(((Number) value).longValue());
        }
        return value == null ? "" : value.toString();
    }

    /** A number from a record or a request: seeds give doubles, requests give text ("" is 0). */
    public static Number num(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        return value == null || value.toString().isEmpty() ? 0 : Double.valueOf(value.toString());
    }

    public String newId() {
        return String.valueOf(nextId++);
    }
}
