/*
 * Base for every statistics event: a subclass fills two maps, one of numbers and one of strings,
 * registers the event with AppMonitor and later reports it. register() declares bizId as the sole
 * measure and each string key present at that time as a dimension. report() commits the current
 * values under module "YKDownloader" and the subclass's event name, then mirrors them as tags on a
 * Clue trace.
 */
package com.youku.phone.xcdnengine.statistics;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.youku.phone.clue.Clue;
import com.youku.phone.clue.Trace;
import com.youku.phone.clue.TraceContext;

import java.util.HashMap;
import java.util.Map;

public abstract class StatisticsRecord {
    private HashMap<String, Double> numericValues = new HashMap<>();
    private HashMap<String, String> stringValues = new HashMap<>();
    StatisticsRecord() {}
    public abstract String getEventName();
    public void putNumber(String key, double value) { numericValues.put(key, value); }
    public void putString(String key, String value) { stringValues.put(key, value); }
    public void register() {
    	MeasureSet measures = MeasureSet.create();
    	measures.addMeasure(StatKeys.bizId);

    	DimensionSet dimensions = DimensionSet.create();
     	for (String key : stringValues.keySet())
    		dimensions.addDimension(key, stringValues.get(key));

    	AppMonitor.register("YKDownloader", getEventName(), measures, dimensions);
    }
    public void report() {
     	MeasureValueSet measureValues = MeasureValueSet.create();
     	// bizId must already be in numericValues, as each shown subclass puts it in its
     	// constructor; otherwise get returns null and doubleValue throws.
     	measureValues.setValue(StatKeys.bizId, numericValues.get(StatKeys.bizId).doubleValue());

     	DimensionValueSet dimensionValues = DimensionValueSet.create();
     	dimensionValues.setMap(stringValues);
     	AppMonitor.Stat.commit("YKDownloader", getEventName(), dimensionValues, measureValues);
		// Any Throwable from tracing is swallowed, so the AppMonitor commit above stands even when
		// the trace fails.
		try {
			Trace trace = Clue.createTrace("YKDownloader_" + getEventName(), new TraceContext());
			if (numericValues != null) {
				for (Map.Entry<String, Double> entry : numericValues.entrySet()) {
					// Numbers are tagged as Double text, so a bizId of 3 becomes "3.0".
					trace.tag(entry.getKey(), "" + entry.getValue());
				}
			}
			if (stringValues != null) {
				for (Map.Entry<String, String> entry : stringValues.entrySet()) {
					trace.tag(entry.getKey(), entry.getValue());
				}
			}
			trace.end();
		} catch (Throwable e) {
		}
    }
}
