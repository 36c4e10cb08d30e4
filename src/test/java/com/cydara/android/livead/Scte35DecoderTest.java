package com.cydara.android.livead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydara.android.livead.pojos.SpliceCommand;
import com.cydara.android.livead.pojos.SpliceInsert;

import org.junit.Test;

/**
 * The SCTE-35 cues of a live playlist's ad breaks, read as LiveAdSingleton reads them: the
 * splice_insert's event id, programme (dfn), part and whether the break reverts the programme.
 */
public class Scte35DecoderTest {

    @Test
    public void standardsSpliceInsertGivesEventProgrammeAndPart() {
        // The splice_insert example of the SCTE-35 standard: event 0x4800008F, out of network,
        // a break_duration, programme 0, avail 0, followed by an avail descriptor.
        SpliceCommand command = Scte35Decoder.decode("0xFC302F000000000000FFFFF014054800008F7FEFFE7369C02EFE0052CCF500000000000A0008435545490000013562DBA30A");
        assertTrue(command instanceof SpliceInsert);
        SpliceInsert insert = (SpliceInsert) command;
        assertEquals(0x4800008FL, insert.getSpliceEventID());
        Scte35Decoder.LiveAdDecodeResult result = Scte35Decoder.getDfnAndPartNumber(insert);
        assertEquals(Long.valueOf(0), result.getDfn());
        assertEquals(Integer.valueOf(0), result.getPartNumber());
        assertEquals(0, result.getRevertProgram());
    }

    @Test
    public void openEndedOutRevertsAndOtherSectionsGiveNothing() {
        // Immediate out of network with no break_duration, programme 0x1234, avail 2 of 4.
        SpliceInsert insert = (SpliceInsert) Scte35Decoder.decode("FC301B00000000000000FFF00A050000002A7FDF12340204000000000000");
        Scte35Decoder.LiveAdDecodeResult result = Scte35Decoder.getDfnAndPartNumber(insert);
        assertEquals(42L, insert.getSpliceEventID());
        assertEquals(Long.valueOf(0x1234), result.getDfn());
        assertEquals(Integer.valueOf(2), result.getPartNumber());
        assertEquals(1, result.getRevertProgram());

        // A time_signal carries no insert; text that is no section and a missing cue give nothing.
        assertNull(Scte35Decoder.decode("0xFC301600000000000000FFF005068000000000000000000000"));
        assertNull(Scte35Decoder.decode("0x1234"));
        assertNull(Scte35Decoder.decode(null));
        assertNull(Scte35Decoder.getDfnAndPartNumber(null));
    }
}
