package com.teldavo.gesture;

/**
 * One finger of a CITGesture: where and when it went down and came up. Movement within
 * movementLimitPx counts as no movement.
 */
public class Pointer {

    private final int id;
    private final long downTime;
    private final float downX;
    private final float downY;
    private final float movementLimitPx;
    /**
     * -1 marks a finger not yet lifted; downInsideTimeLimit is false until setUpInfo is called.
     */
    private long upTime = -1;
    private float upX;
    private float upY;

    public Pointer(int id, long downTime, float x, float y, float movementLimitPx) {
        this.id = id;
        this.downTime = downTime;
        this.downX = x;
        this.downY = y;
        this.movementLimitPx = movementLimitPx;
        // Until the finger is lifted it counts as not moved.
        this.upX = x;
        this.upY = y;
    }

    public void setUpInfo(long upTime, float x, float y) {
        this.upTime = upTime;
        this.upX = x;
        this.upY = y;
    }

    public int getId() {
        return id;
    }

    /**
     * Whether the finger was lifted within timeLimit milliseconds of going down.
     */
    public boolean downInsideTimeLimit(int timeLimit) {
        // E.g. down at 1000 and up at 1180 with a limit of 200 gives 180 <= 200, so true.
        return upTime >= 0 && upTime - downTime <= timeLimit;
    }

    /**
     * Whether the finger stayed within the movement limit on both axes.
     */
    public boolean getTapped() {
        // The comparison is strict, so moving exactly movementLimitPx does not count as a tap.
        return Math.abs(upX - downX) < movementLimitPx && Math.abs(upY - downY) < movementLimitPx;
    }

    /**
     * Swipes: moved more than the limit, mostly along the axis of the direction.
     */
    public boolean getSwipedUp() {
        float dy = upY - downY;
        // Screen y grows downward, so an up swipe has a negative dy; equal movement on both axes
        // counts as no swipe.
        return -dy > movementLimitPx && Math.abs(dy) > Math.abs(upX - downX);
    }

    public boolean getSwipedDown() {
        float dy = upY - downY;
        return dy > movementLimitPx && Math.abs(dy) > Math.abs(upX - downX);
    }

    public boolean getSwipedLeft() {
        float dx = upX - downX;
        // A left swipe has a negative dx and needs more horizontal than vertical movement.
        return -dx > movementLimitPx && Math.abs(dx) > Math.abs(upY - downY);
    }

    public boolean getSwipedRight() {
        float dx = upX - downX;
        return dx > movementLimitPx && Math.abs(dx) > Math.abs(upY - downY);
    }

    /**
     * Whether this finger and the other one ended more than limit closer together than they
     * started.
     */
    public boolean pinchedIn(Pointer other, float limit) {
        // E.g. 300 px apart at the start and 200 px at the end with a limit of 50: 200 < 250, so
        // pinched in.
        return upDistance(other) < downDistance(other) - limit;
    }

    /**
     * Whether this finger and the other one ended more than limit farther apart than they started.
     */
    public boolean pinchedOut(Pointer other, float limit) {
        // E.g. 200 px apart at the start and 300 px at the end with a limit of 50: 300 > 250, so
        // pinched out.
        return upDistance(other) > downDistance(other) + limit;
    }

    private double downDistance(Pointer other) {
        return Math.hypot(downX - other.downX, downY - other.downY);
    }

    private double upDistance(Pointer other) {
        return Math.hypot(upX - other.upX, upY - other.upY);
    }
}
