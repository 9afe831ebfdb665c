// Stand-in for NeoLAB's Dot, which no registry serves here: one pen dot on a note page (position
// in note units, pressure 0-255, action from DotType, note and page ids).
package kr.neolab.sdk.ink.structure;

public class Dot {
    private final float x, y;
    private final int pressure, dotType;
    public int pageId, noteId;

    public Dot(float x, float y, int pressure, int dotType, int noteId, int pageId) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.dotType = dotType;
        this.noteId = noteId;
        this.pageId = pageId;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public int getPressure() { return pressure; }
    public int getDotType() { return dotType; }
}
