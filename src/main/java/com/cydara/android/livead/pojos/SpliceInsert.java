package com.cydara.android.livead.pojos;

/**
 * The splice_insert command (type 0x05) of SCTE-35: the fields the live-ad tracker reads.
 */
public class SpliceInsert extends SpliceCommand {
    public static final int TYPE = 0x05;

    private final long spliceEventID;
    private final boolean spliceEventCancel;
    private final boolean outOfNetwork;
    private final boolean durationFlag;
    private final int uniqueProgramId;
    private final int availNum;

    public SpliceInsert(long spliceEventID, boolean spliceEventCancel, boolean outOfNetwork, boolean durationFlag,
                        int uniqueProgramId, int availNum) {
        super(TYPE);
        this.spliceEventID = spliceEventID;
        this.spliceEventCancel = spliceEventCancel;
        this.outOfNetwork = outOfNetwork;
        this.durationFlag = durationFlag;
        this.uniqueProgramId = uniqueProgramId;
        this.availNum = availNum;
    }

    /** splice_event_id, 32 bits unsigned. */
    public long getSpliceEventID() {
        return spliceEventID;
    }

    /** splice_event_cancel_indicator: the event was cancelled and carries no other field. */
    public boolean isSpliceEventCancel() {
        return spliceEventCancel;
    }

    /** out_of_network_indicator: true leaves the network feed for the break, false returns to it. */
    public boolean isOutOfNetwork() {
        return outOfNetwork;
    }

    /** duration_flag: a break_duration is given. */
    public boolean hasBreakDuration() {
        return durationFlag;
    }

    /** unique_program_id, 16 bits: the viewing event (programme) the avail belongs to. */
    public int getUniqueProgramId() {
        return uniqueProgramId;
    }

    /** avail_num, 8 bits: which avail (part break) of that programme this is. */
    public int getAvailNum() {
        return availNum;
    }
}
