package com.cydara.android.livead;

import com.cydara.android.livead.pojos.SpliceCommand;
import com.cydara.android.livead.pojos.SpliceInsert;

import java.util.Date;

/**
 * Decodes the SCTE-35 splice_info_section that a live playlist carries as hex text ("0x" optional,
 * as in the SCTE35-OUT / SCTE35-IN attributes) and reads a splice_insert as programme (dfn), part
 * and revert flag.
 */
public class Scte35Decoder {
    private static final int TABLE_ID = 0xFC;

    /**
     * Returns the section's splice command: a SpliceInsert for splice_insert, null for any other
     * command, an encrypted section, or text that is no splice_info_section.
     */
    public static SpliceCommand decode(String scte35) {
        byte[] data = hexToBytes(scte35);
        if (data == null || data.length < 14) {
            return null;
        }
        try {
            BitReader reader = new BitReader(data);
            if (reader.read(8) != TABLE_ID) {
                return null;
            }
            reader.skip(4);                                // section_syntax_indicator, private_indicator, sap_type
            int sectionLength = (int) reader.read(12);
            if (sectionLength + 3 > data.length) {
                return null;
            }
            reader.skip(8);                                // protocol_version
            boolean encrypted = reader.read(1) == 1;
            reader.skip(6 + 33 + 8 + 12);                  // encryption_algorithm, pts_adjustment, cw_index, tier
            reader.skip(12);                               // splice_command_length
            int commandType = (int) reader.read(8);
            if (encrypted || commandType != SpliceInsert.TYPE) {
                return null;
            }
            return readSpliceInsert(reader);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    private static SpliceInsert readSpliceInsert(BitReader reader) {
        long spliceEventId = reader.read(32);
        boolean cancel = reader.read(1) == 1;
        reader.skip(7);
        if (cancel) {
            return new SpliceInsert(spliceEventId, true, false, false, 0, 0);
        }
        boolean outOfNetwork = reader.read(1) == 1;
        boolean programSplice = reader.read(1) == 1;
        boolean durationFlag = reader.read(1) == 1;
        boolean spliceImmediate = reader.read(1) == 1;
        reader.skip(4);                                    // event_id_compliance_flag, reserved
        if (programSplice && !spliceImmediate) {
            skipSpliceTime(reader);
        }
        if (!programSplice) {
            int componentCount = (int) reader.read(8);
            for (int i = 0; i < componentCount; i++) {
                reader.skip(8);                            // component_tag
                if (!spliceImmediate) {
                    skipSpliceTime(reader);
                }
            }
        }
        if (durationFlag) {
            reader.skip(8 + 32);                           // break_duration: auto_return, reserved, duration
        }
        int uniqueProgramId = (int) reader.read(16);
        int availNum = (int) reader.read(8);
        reader.skip(8);                                    // avails_expected
        return new SpliceInsert(spliceEventId, false, outOfNetwork, durationFlag, uniqueProgramId, availNum);
    }

    /** splice_time(): one byte, or five when time_specified_flag is set. */
    private static void skipSpliceTime(BitReader reader) {
        boolean timeSpecified = reader.read(1) == 1;
        reader.skip(timeSpecified ? 6 + 33 : 7);
    }

    /**
     * dfn is the insert's unique_program_id and part its avail_num. revertProgram is 1 for a break
     * that leaves the network with no break_duration: it does not return by itself, so the
     * programme it reverts to runs until a later break. Null for no insert or a cancelled one.
     */
    public static LiveAdDecodeResult getDfnAndPartNumber(SpliceInsert spliceInsert) {
        if (spliceInsert == null || spliceInsert.isSpliceEventCancel()) {
            return null;
        }
        int revertProgram = spliceInsert.isOutOfNetwork() && !spliceInsert.hasBreakDuration() ? 1 : 0;
        return new LiveAdDecodeResult((long) spliceInsert.getUniqueProgramId(), spliceInsert.getAvailNum(), revertProgram);
    }

    private static byte[] hexToBytes(String text) {
        if (text == null) {
            return null;
        }
        String hex = text.trim();
        if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        if (hex.isEmpty() || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /** Reads big-endian bit fields; reading past the end throws IndexOutOfBoundsException. */
    private static class BitReader {
        private final byte[] data;
        private int bitPosition;

        BitReader(byte[] data) {
            this.data = data;
        }

        long read(int bits) {
            long value = 0;
            for (int i = 0; i < bits; i++) {
                int bit = (data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1;
                value = (value << 1) | bit;
                bitPosition++;
            }
            return value;
        }

        void skip(int bits) {
            if (bitPosition + bits > data.length * 8) {
                throw new IndexOutOfBoundsException();
            }
            bitPosition += bits;
        }
    }

    /** The programme, part and revert flag of one break, and the end date it is reported with. */
    public static class LiveAdDecodeResult {
        private final Long dfn;
        private final Integer partNumber;
        private final int revertProgram;
        private Date endProgramDate;

        public LiveAdDecodeResult(Long dfn, Integer partNumber, int revertProgram) {
            this.dfn = dfn;
            this.partNumber = partNumber;
            this.revertProgram = revertProgram;
        }

        public Long getDfn() {
            return dfn;
        }

        public Integer getPartNumber() {
            return partNumber;
        }

        public int getRevertProgram() {
            return revertProgram;
        }

        public Date getEndProgramDate() {
            return endProgramDate;
        }

        public void setEndProgramDate(Date endProgramDate) {
            this.endProgramDate = endProgramDate;
        }

        @Override
        public String toString() {
            return "LiveAdDecodeResult{dfn=" + dfn + ", partNumber=" + partNumber + ", revertProgram=" + revertProgram
                    + ", endProgramDate=" + endProgramDate + '}';
        }
    }
}
