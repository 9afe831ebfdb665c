/*
 * In-memory state of the replacement backend (stubs/server): tables of records keyed by id, seeded from
 * the seed*.json files. A record is a map whose keys are the JSON names the app reads.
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

    /**
     * The student whose session the token is; a token that a newer sign-in of its account replaced
     * ends the session with 999998, a missing or unknown one with 900401.
     */
    public Map<String, Object> studentByToken(String token) {
        for (Map<String, Object> student : table("students").values()) {
            if (token != null && token.equals(student.get("token"))) {
                return student;
            }
        }
        throw new Server.ApiError(get("replacedTokens", token) == null ? 900401 : 999998);
    }

    /** The student's discredits. */
    public List<Map<String, Object>> discredits(String studentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> discredit : all("discredits")) {
            if (studentId.equals(id(discredit.get("studentId")))) {
                list.add(discredit);
            }
        }
        return list;
    }

    /** The studentStatus home reads: 3 discredits owe the deposit (3), more reach the limit (2), otherwise 1. */
    public int studentStatus(String studentId) {
        int count = discredits(studentId).size();
        return count == 3 ? 3 : count > 3 ? 2 : 1;
    }

    /** The student's newest finished class (6) whose share they haven't paid, or null. */
    public Map<String, Object> unpaidOrder(String studentId) {
        Map<String, Object> unpaid = null;
        for (Map<String, Object> order : all("orders")) {
            if (isMember(order, studentId) && orderStatus(order, studentId) == 6 && (unpaid == null
                    || num(order.get("createTime")).longValue() > num(unpaid.get("createTime")).longValue())) {
                unpaid = order;
            }
        }
        return unpaid;
    }

    /** Whether the student started or joined the order. */
    public static boolean isMember(Map<String, Object> order, String studentId) {
        return studentId.equals(id(order.get("initiatorId"))) || ids(order.get("memberIds")).contains(studentId);
    }

    /**
     * The order's status as one member sees it: each member of a finished class pays their own share
     * (recorded in paidIds), so a member who has paid sees it done (7) while the others still owe (6).
     */
    public static int orderStatus(Map<String, Object> order, String studentId) {
        int status = num(order.get("orderStatus")).intValue();
        return status == 6 && ids(order.get("paidIds")).contains(studentId) ? 7 : status;
    }

    /** A list of ids as text (empty when there is none). */
    public static List<String> ids(Object list) {
        List<String> ids = new ArrayList<>();
        if (list instanceof List) {
            for (Object value : (List<?>) list) {
                ids.add(id(value));
            }
        }
        return ids;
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
