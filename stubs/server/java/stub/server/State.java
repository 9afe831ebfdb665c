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
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class State {
    static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private static final int PAGE_SIZE = 10;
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

    public String studentId(String token) {
        return id(studentByToken(token).get("id"));
    }

    public Map<String, Object> studentByPhone(String phone) {
        for (Map<String, Object> student : all("students")) {
            if (phone != null && phone.equals(student.get("studentPhone"))) {
                return student;
            }
        }
        return null;
    }

    /** The records of the table whose field holds the id (a student's, an order's, a teacher's...). */
    public List<Map<String, Object>> records(String table, String field, String id) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : all(table)) {
            if (id(record.get(field)).equals(id)) {
                list.add(record);
            }
        }
        return list;
    }

    /** The studentStatus home reads: 3 discredits owe the deposit (3), more reach the limit (2), otherwise 1. */
    public int studentStatus(String studentId) {
        int count = records("discredits", "studentId", studentId).size();
        return count == 3 ? 3 : count > 3 ? 2 : 1;
    }

    /** The student's newest finished class (6) whose share they haven't paid, or null. */
    public Map<String, Object> unpaidOrder(String studentId) {
        for (Map<String, Object> order : newestFirst(all("orders"))) {
            if (isMember(order, studentId) && orderStatus(order, studentId) == 6) {
                return order;
            }
        }
        return null;
    }

    /** The order, which the student must be a member of (otherwise the given failure code). */
    public Map<String, Object> memberOrder(String orderId, String studentId, int notMemberCode) {
        Map<String, Object> order = get("orders", orderId, 903039);
        if (!isMember(order, studentId)) {
            throw new Server.ApiError(notMemberCode);
        }
        return order;
    }

    /** The order's students as the app's Member beans (name and head image). */
    public List<Map<String, Object>> members(Map<String, Object> order) {
        List<Map<String, Object>> members = new ArrayList<>();
        for (String memberId : ids(order.get("memberIds"))) {
            Map<String, Object> student = get("students", memberId);
            if (student != null) {
                Map<String, Object> member = new LinkedHashMap<>();
                member.put("studentHeadImage", student.get("studentHeadImage"));
                member.put("studentName", student.get("studentRealName"));
                members.add(member);
            }
        }
        return members;
    }

    /** An evaluation as the app's lists show it, with its student's and teacher's names and head images. */
    public Map<String, Object> evaluationRow(Map<String, Object> evaluation) {
        Map<String, Object> row = new LinkedHashMap<>(evaluation);
        Map<String, Object> student = get("students", id(evaluation.get("studentId")));
        Map<String, Object> teacher = get("teachers", id(evaluation.get("teacherId")));
        row.put("studentName", student == null ? "" : student.get("studentRealName"));
        row.put("studentHeadImage", student == null ? "" : student.get("studentHeadImage"));
        row.put("teacherName", teacher == null ? "" : teacher.get("teacherName"));
        row.put("teacherHeadImage", teacher == null ? "" : teacher.get("teacherHeadImage"));
        return row;
    }

    /** A coupon's state: 0 unused and within its valid days, 1 used, 2 unused but past its valid days. */
    public static int couponStatus(Map<String, Object> coupon) {
        int status = num(coupon.get("useStatus")).intValue();
        return status == 0 && num(coupon.get("createTime")).longValue() + num(coupon.get("validTime")).longValue() * DAY_MS
                <= System.currentTimeMillis() ? 2 : status;
    }

    public List<Map<String, Object>> usableCoupons(String studentId) {
        List<Map<String, Object>> coupons = records("coupons", "studentId", studentId);
        coupons.removeIf(coupon -> couponStatus(coupon) != 0);
        return coupons;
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

    /** The record, which must exist (otherwise the given failure code). */
    public Map<String, Object> get(String table, String id, int missingCode) {
        Map<String, Object> record = get(table, id);
        if (record == null) {
            throw new Server.ApiError(missingCode);
        }
        return record;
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

    public static List<Map<String, Object>> oldestFirst(List<Map<String, Object>> records) {
        records.sort(Comparator.comparingLong(record -> num(record.get("createTime")).longValue()));
        return records;
    }

    public static List<Map<String, Object>> newestFirst(List<Map<String, Object>> records) {
        records.sort(Comparator.comparingLong(record -> -num(record.get("createTime")).longValue()));
        return records;
    }

    /** One page of the records: startIndex from 1, 10 a page. */
    public static List<Map<String, Object>> page(List<Map<String, Object>> records, int startIndex) {
        int from = Math.min(Math.max(startIndex - 1, 0) * PAGE_SIZE, records.size());
        return new ArrayList<>(records.subList(from, Math.min(from + PAGE_SIZE, records.size())));
    }

    public static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
