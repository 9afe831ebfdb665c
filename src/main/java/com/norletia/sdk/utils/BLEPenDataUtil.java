package com.norletia.sdk.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Packets of the generic BLE pen (characteristic 0000fff1). Every packet is 10 bytes:
 * <pre>
 * 0-1  0xAA 0x55       start of a packet
 * 2    kind            1 = pen point; any other kind is a report with no point
 * 3    status          bit 0 set while the tip touches the paper
 * 4-5  x               unsigned, little-endian, 0..50800
 * 6-7  y               unsigned, little-endian, 0..30480
 * 8-9  pressure        unsigned, little-endian, 0..4095
 * </pre>
 */
public class BLEPenDataUtil {

    public static final int PACKET_LENGTH = 10;
    public static final int KIND_POINT = 1;

    /**
     * Tells what the 4 bytes at a position start.
     *
     * @return 1 for a pen point packet, 2 for another packet (skipped whole), 0 when no packet
     * starts here
     */
    public static int isPenData(byte b0, byte b1, byte b2, byte b3) {
        if ((b0 & 0xFF) != 0xAA || (b1 & 0xFF) != 0x55) {
            return 0;
        }
        return b2 == KIND_POINT ? 1 : 2;
    }

    /**
     * The points of one 10-byte packet; empty when it is not a point packet.
     */
    public static List<PointObject> getPointList(byte[] packet) {
        List<PointObject> points = new ArrayList<>();
        if (packet == null || packet.length < PACKET_LENGTH
                || isPenData(packet[0], packet[1], packet[2], packet[3]) != 1) {
            return points;
        }
        PointObject point = new PointObject();
        point.isRoute = (packet[3] & 0x01) != 0;
        point.originalX = unsigned16(packet, 4);
        point.originalY = unsigned16(packet, 6);
        point.pressure = unsigned16(packet, 8) & 0x0FFF;
        points.add(point);
        return points;
    }

    private static int unsigned16(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }
}
