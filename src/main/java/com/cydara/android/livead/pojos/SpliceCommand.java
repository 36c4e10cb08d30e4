package com.cydara.android.livead.pojos;

/**
 * A decoded splice command of an SCTE-35 splice_info_section; splice_command_type names the kind.
 */
public abstract class SpliceCommand {
    private final int spliceCommandType;

    protected SpliceCommand(int spliceCommandType) {
        this.spliceCommandType = spliceCommandType;
    }

    public int getSpliceCommandType() {
        return spliceCommandType;
    }
}
