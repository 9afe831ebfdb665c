package com.norletia.open.api.model;

import java.io.Serializable;

/**
 * A live-class room as the live SDK opens it; travels to the live screen in its intent.
 */
public class RoomMo implements Serializable {
    public String room_id;
    public String name;
    public int live_type;
    public int isRecord;
}
