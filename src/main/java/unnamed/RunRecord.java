/*
 * Keeps the state of one run in a shared instance returned by getInstance. Each addSample call
 * stores the latest totals, buffers the speed, books distance and calories to the current plan
 * segment, and when elapsed time crosses a minute, distance crosses a 100 m or 0.1 mile step, or a
 * stop is signalled, turns the buffered speeds into a trimmed-average split. Positions arrive
 * through addPathPoint. writeJson and writeToValues serialise splits, plan segments and path, the
 * setXxxJson methods load splits back, and resetState clears the run between sessions.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.plan.utils.WorkoutPlanUtils;
import running.tracker.gps.map.utils.AchievementUtils;
import running.tracker.gps.map.utils.BoundsCodec;
import running.tracker.gps.map.utils.PolylineCodec;
import running.tracker.gps.map.utils.PolylineUtils;

public class RunRecord {

	/**
	 * Split entry seen as two long fields; the float fields of subclasses cross this interface
	 * multiplied by 100000 and rounded.
	 */
	public abstract static class Sample implements Serializable {

		public abstract long getTime();

		public abstract void setTime(long time);

		public abstract long getValue();

		public abstract void setValue(long value);

		/**
		 * When true, KmSplit and MileSplit also scale their time by 100000 in getTime and setTime;
		 * MinSplit ignores it.
		 */
		public boolean scaled = false;
		
		@Override
		public abstract Sample clone();

	}

	public static class MinSplit extends Sample {

		/**
		 * addSample fills pace with the trimmed average speed of the minute and speed with the run
		 * distance at that minute.
		 */
		private float pace;
		private float speed;

		@Override
		public long getTime() {
			// Exposed as a long keeping five decimals: 2.5 becomes 250000, and setTime reverses
			// it.
			return Math.round(speed * 100000.0);
		}

		@Override
		public void setTime(long time) {
			speed = (float) (time * .00001);
		}

		@Override
		public long getValue() {
			return Math.round(pace * 100000.0);
		}

		@Override
		public void setValue(long value) {
			pace = (float) (value * .00001);
		}

		public MinSplit() {}

		public MinSplit(float speed, float pace) {
			super();
			this.speed = speed;
			this.pace = pace;
		}

		public float getRawValue() {
			return pace;
		}

		public float getRawSpeed() {
			return speed;
		}

		@Override
		public MinSplit clone() {
			return new MinSplit(speed, pace);
		}
	}

	public static class KmSplit extends Sample {

		/**
		 * Elapsed run time when the 100 m step was reached; value is the trimmed average speed
		 * over that step.
		 */
		private long time;
		private float value;

		@Override
		public long getTime() {
			// Unscaled times pass through as milliseconds; scaled ones use the same ×100000 form
			// as the value, and setTime truncates when dividing back.
			return scaled ? Math.round(time * 100000.0) : time;
		}

		@Override
		public void setTime(long time) {
			this.time = scaled ? (long) (time * .00001) : time;
		}

		@Override
		public long getValue() {
			// e.g. 3.21 becomes 321000.
			return Math.round(value * 100000.0);
		}

		@Override
		public void setValue(long value) {
			this.value = (float) (value * .00001);
		}

		public KmSplit() {}

		public KmSplit(long time, float value) {
			super();
			this.time = time;
			this.value = value;
		}
		
		public float getRawValue() {
			return value;
		}
		
		public long getRawTime() {
			return time;
		}

		@Override
		public KmSplit clone() {
			return new KmSplit(time, value);
		}
	}
	
	public static class MileSplit extends Sample {

		/**
		 * Same layout as KmSplit, for 0.1 mile steps.
		 */
		private long time;
		private float value;

		@Override
		public long getTime() {
			return scaled ? Math.round(time * 100000.0) : time;
		}

		@Override
		public void setTime(long time) {
			this.time = scaled ? (long) (time * .00001) : time;
		}

		@Override
		public long getValue() {
			return Math.round(value * 100000.0);
		}

		@Override
		public void setValue(long value) {
			this.value = (float) (value * .00001);
		}

		public MileSplit() {}

		public MileSplit(long time, float value) {
			super();
			this.time = time;
			this.value = value;
		}
		
		public float getRawValue() {
			return value;
		}
		
		public long getRawTime() {
			return time;
		}

		@Override
		public MileSplit clone() {
			return new MileSplit(time, value);
		}
	}

	private float calories;
	private long elapsedTime;
	private long startTime;
	private List<MinSplit> minSplits = new CopyOnWriteArrayList<RunRecord.MinSplit>();
	private List<KmSplit> kmSplits = new CopyOnWriteArrayList<RunRecord.KmSplit>();
	private List<MileSplit> mileSplits = new CopyOnWriteArrayList<RunRecord.MileSplit>();
	private List<LatLng> pathPoints = new CopyOnWriteArrayList<LatLng>();
	private List<LatLng> segmentPoints = new CopyOnWriteArrayList<LatLng>();

	/**
	 * Replaces rather than appends: the list is cleared and refilled from the decoded string, with
	 * a blank split passed as the type to decode into.
	 */
	public void setMinSplitsJson(String arraySplits) {
		this.minSplits.clear();
		this.minSplits.addAll(new PolylineCodec().decode(arraySplits, new MinSplit()));
	}

	public void setKmSplitsJson(String arraySplits) {
		this.kmSplits.clear();
		this.kmSplits.addAll(new PolylineCodec().decode(arraySplits, new KmSplit()));
	}
	
	public void setMileSplitsJson(String arraySplits) {
		this.mileSplits.clear();
		this.mileSplits.addAll(new PolylineCodec().decode(arraySplits, new MileSplit()));
	}

	public List<PlanInfo> getPlanInfoList() {
		return planInfos;
	}

	/**
	 * 计算方式 取列表中的最大值和最小值， 再从列表中剔除它们并统计 平均数， 如果剔除时，列表中存在多个相同的结果。那么只剔除一个。 如果列表大小不超过5,直接求平均值
	 */
	private float averageTrimmed(List<Float> speeds) {
		if (null == speeds || speeds.size() == 0) {
			return 0;
		}
		// 50000 marks "not set yet", so the first value becomes both max and min.
		Float max = 50000f;
		Float min = max;
		Float all = 0f;
		for (Float val : speeds) {
			all += val;
			if (max == 50000f || val > max)
				max = val;
			if (min == 50000f || val < min)
				min = val;
		}
		// e.g. 1,2,3,4,5,6 gives (21 − 6 − 1) / 4 = 3.5, while 1,2,3 gives 2.
		if (speeds.size() <= 5) {
			return all / speeds.size();
		} else {
			return (all - max - min) / (speeds.size() - 2);
		}
	}

	/**
	 * Last minute, 100 m and 0.1 mile step reached; a split is cut only when the new step is
	 * greater.
	 */
	private int lastKmIndex = 0;
	private int lastMileIndex = 0;
	private int lastMinIndex = 0;
	/**
	 * Speeds received since the last split of each kind; each buffer is cleared when its split is
	 * cut.
	 */
	private List  minSpeeds = new ArrayList();// 每分钟速度合辑
	private List  kmSpeeds = new ArrayList();// 每0.1公里速度合辑
	private List  mileSpeeds = new ArrayList();// 每0.1英里速度合辑

	/**
	 * Passing -1 for index, type and time skips plan accounting, which needs both time and index
	 * non-negative.
	 */
	public void addSample(long startTime, long elapsedTime, float calories, float avgSpeed, float distance, float speed){
		this.addSample(startTime, elapsedTime, calories, avgSpeed, distance, speed, -1, -1, -1 ,false);
	}
	
	public void addSample(long startTime, long elapsedTime, float calories, float avgSpeed, float distance, float speed ,boolean aStop){
		this.addSample(startTime, elapsedTime, calories, avgSpeed, distance, speed, -1, -1, -1 ,aStop);
	}
	
	public void addSample(long startTime, long elapsedTime, float calories, float avgSpeed, float distance, float speed, int index, int type, long time){
		this.addSample(startTime, elapsedTime, calories, avgSpeed, distance, speed, index, type, time ,false);
	}
	
	public void addSample(long startTime, long elapsedTime, float calories, float avgSpeed, float distance, float speed, int index, int type, long time , boolean aStop) {
		this.startTime = startTime;
		this.elapsedTime = elapsedTime;
		this.calories = calories;
		this.avgSpeed = avgSpeed;
		this.distance = distance;
		this.speed = speed;

		// 统计每分钟的平均速度
		minSpeeds.add(speed);
		// 统计每0.1公里的平均速度数据
		kmSpeeds.add(speed);
		// 统计每0.1英里平均速度等数据
		mileSpeeds.add(speed);
		
		

		if (time >= 0 && index >= 0) {
			int lastIndex = -1;
			PlanInfo pi = new PlanInfo();

			// With no segment yet, pi stays a blank PlanInfo with lastDistance and lastCalories 0,
			// so the first segment counts from the start of the run.
			int size = planInfos.size();
			if (size > 0) {
				pi = planInfos.get(size-1);
				lastIndex = pi.index;
			}

			if (index != lastIndex) {
				// 新的计划段从上一段最后记录的距离和卡路里开始累计
				PlanInfo next = new PlanInfo();
				next.type = type;
				next.index = index;
				next.time = time;
				// The totals passed in are cumulative for the run, so a segment gets the
				// difference since the last booking: last booked 800 and now 1000 gives 200 to the
				// new segment.
				next.distance += distance - pi.lastDistance;
				next.calories += calories - pi.lastCalories;
				next.lastCalories = calories;
				next.lastDistance = distance;
				planInfos.add(next);
			} else {
				// Same segment: time is overwritten with the given value, while distance and
				// calories grow by the increase since the previous sample.
				pi.time = time;
				pi.distance += distance - pi.lastDistance;
				pi.calories += calories - pi.lastCalories;
				pi.lastCalories = calories;
				pi.lastDistance = distance;
			}
		}
		// Whole minutes elapsed: 125000 ms gives 2. A sample that jumps several minutes still cuts
		// only one split.
		int minIndex = (int) (elapsedTime / (1000 * 60));
		if (minIndex > lastMinIndex || aStop) {
			lastMinIndex = minIndex;
			MinSplit split = new MinSplit(distance, averageTrimmed(minSpeeds));
			minSplits.add(split);
			minSpeeds.clear();
		}

		// Count of 100 m steps: 250 gives 2.
		int kmIndex = (int) (distance / 100);
		if (kmIndex > lastKmIndex || aStop) {
			lastKmIndex = kmIndex;
			KmSplit split = new KmSplit(elapsedTime, averageTrimmed(kmSpeeds));
			kmSplits.add(split);

			kmSpeeds.clear();
		}
		
		//统计0.1英里的数据
		int mileIndex = (int)(UnitConverter.kmToMiles(distance/1000.0f)/0.1);
		if(mileIndex > lastMileIndex || aStop) {
			lastMileIndex = mileIndex;
			MileSplit split = new MileSplit(elapsedTime, averageTrimmed(mileSpeeds));
			mileSplits.add(split);
			mileSpeeds.clear();
		}
	}

	private List<PlanInfo> planInfos = new CopyOnWriteArrayList<RunRecord.PlanInfo>();

	
	/**
	 * 把各统计列表中已记录的速度全部替换为指定速度
	 */
	public void updateSpeed(float speed)
	{
		// Counts are kept and only values replaced: [2,3,4] with 5 becomes [5,5,5], so each
		// pending split averages to 5.
		this.speed = speed;
	
		List temp = new CopyOnWriteArrayList();
		List temp2 = new CopyOnWriteArrayList();
		List temp3 = new CopyOnWriteArrayList();
		for(int i = 0;i<minSpeeds.size();i++)
			temp.add(speed);
		for(int i = 0;i<kmSpeeds.size();i++)
			temp2.add(speed);
		for(int i = 0;i<mileSpeeds.size();i++)
			temp3.add(speed);
		minSpeeds.clear();
		kmSpeeds.clear();
		mileSpeeds.clear();
		minSpeeds.addAll(temp);
		kmSpeeds.addAll(temp2);
		mileSpeeds.addAll(temp3);
		
	}

	/**
	 * 计划信息
	 * 
	 */
	public static class PlanInfo implements Serializable {
		/**
		 * Reads the keys toJson writes, so key names in both must stay identical. A null object
		 * leaves all defaults; missing keys give 0 or false, but NaN for the float fields, as
		 * optDouble returns NaN when a key is absent.
		 */
		public PlanInfo(JSONObject aJson) {
			if (null == aJson)
				return;
			type = aJson.optInt("type");
			index = aJson.optInt("index");
			time = aJson.optLong("time");
			calories = (float) aJson.optDouble("cal");
			distance = (float) aJson.optDouble("distance");
			lastCalories = (float) aJson.optDouble("lastCal");
			lastDistance = (float) aJson.optDouble("lastDistance");
			createTime = aJson.optLong("creatTime");
			noContinue = aJson.optBoolean("isNoCountinue");
		}

		public PlanInfo() {
		}

		public JSONObject toJson() {
			JSONObject json = new JSONObject();
			try {
				json.put("cal", calories);
				json.put("distance", distance);
				json.put("time", time);
				json.put("type", type);
				json.put("index", index);
				json.put("lastCal", lastCalories);
				json.put("lastDistance", lastDistance);
				json.put("creatTime", createTime);
				json.put("isNoCountinue", noContinue);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}

		/**
		 * Only calories, distance and time, without the bookkeeping fields.
		 */
		public JSONObject toSimpleJson() {
			JSONObject json = new JSONObject();
			try {
				json.put("cal", calories);
				json.put("distance", distance);
				json.put("time", time);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}

		/** 类型 */
		public int type;
		/** 序号 */
		public int index;
		/** 时间 */
		public long time = 0;
		/** 卡路里 */
		public float calories = 0;
		/** 距离 */
		public float distance = 0;
		/** 上一次记录的卡路里 */
		public float lastCalories = 0;
		/** 上一次记录的距离 */
		public float lastDistance = 0;
		/** 创建时间 */
		public long createTime = 0;
		/** 是否不连续 */
		public boolean noContinue = false;

		@Override
		public PlanInfo clone() {
			// Field-by-field copy, so changing the copy leaves this segment unchanged.
			PlanInfo p = new PlanInfo();
			p.type = type;
			p.index = index;
			p.time = time;
			p.calories = calories;
			p.distance = distance;
			p.lastCalories = lastCalories;
			p.lastDistance = lastDistance;
			p.createTime = createTime;
			p.noContinue = noContinue;
			return p;
		}
	}

	/**
	 * Per-type totals built once by buildPlanInfoMap and emptied by resetState.
	 */
	private Map<Integer, PlanInfo> planInfoMap = new ConcurrentHashMap<Integer, RunRecord.PlanInfo>();

	// 构造信息map
	private void buildPlanInfoMap() {
		// The map is built only while it is empty, and resetState empties it, so the totals
		// reflect planInfos at the first call after a reset. Types 2 and 3 merge under key 3, key -1
		// totals every type, and other types appear only in that total.
		if (planInfoMap.size() <= 0) {
			PlanInfo intervalInfo = new PlanInfo();
			PlanInfo jogInfo = new PlanInfo();
			PlanInfo all = new PlanInfo();

			for (PlanInfo info : planInfos) {
				if (info.type == 1) {
					intervalInfo.type = 1;
					intervalInfo.distance += info.distance;
					intervalInfo.calories += info.calories;
					intervalInfo.time += info.time;
				} else if (info.type == 2 || info.type == 3) {
					jogInfo.type = 3;
					jogInfo.distance += info.distance;
					jogInfo.calories += info.calories;
					jogInfo.time += info.time;
				}
				all.type = -1;
				all.distance += info.distance;
				all.calories += info.calories;
				all.time += info.time;
			}
			planInfoMap.put(1, intervalInfo);
			planInfoMap.put(3, jogInfo);
			planInfoMap.put(-1, all);
		}
	}

	/**
	 * Null is ignored; the entry goes after any segments addSample created and becomes the last
	 * one, which addSample keeps updating while the index matches.
	 */
	public void addPlanInfo(PlanInfo info) {
		if (null != info) {
			planInfos.add(info);
		}
	}

	/**
	 * Sum of absolute steps between neighbours: 3,5,4 gives 2 + 1 = 3. Any exception, such as a
	 * null list or element, gives 0.
	 */
	public static float sumAbsChanges(List<Float> values) {
		float previous = 0.0f;
		float sum = 0.0f;
		try {
			for (int i = 0; i < values.size(); i++) {
				if (0 != i) {
					sum += Math.abs(values.get(i) - previous);
				}
				previous = values.get(i);
			}
			return sum;
		} catch (Exception e) {
			e.printStackTrace();
			return 0.0f;
		}
	}

	/**
	 * Kept across calls so writeJson encodes only the points added since the previous call.
	 */
	private PathEncoder pathEncoder = new PathEncoder();

	public void writeJson(JSONObject json) throws JSONException {
		JSONArray arry = new JSONArray();
		for (PlanInfo info : planInfos) {
			arry.put(info.toJson());
		}
		json.put("plan_info", arry);
		json.put("min_change", new PolylineCodec().encode(minSplits));
		json.put("km_change", new PolylineCodec().encode(kmSplits));
		json.put("mile_change", new PolylineCodec().encode(mileSplits));
		// Unlike the splits, the path encoding grows incrementally through the shared encoder.
		json.put("locs", pathEncoder.encode(getPathPoints()));
	}

	/**
	 * 将 跑步记录 写入values中
	 */

	public void writeToValues(final Context aContext, String aRouteName, long aTime,
			final ContentValues aValues) {
		// Splits are stored encoded and, for the 100 m steps, also as best times computed from
		// them.
		aValues.put("min_change", new PolylineCodec().encode(this.minSplits));
		aValues.put("km_change", new PolylineCodec().encode(this.kmSplits));
		aValues.put("mile_change", new PolylineCodec().encode(this.mileSplits));
		
		aValues.put("best_paces", AchievementUtils.buildBestTimesJson(kmSplits));
		buildPlanInfoMap();
		aValues.put("plan_info", WorkoutPlanUtils.serializeDayStats(planInfoMap));

		List<LatLng> lls = getPathPoints();
		// Both the full path and the shorter path derive from the path points and the final
		// distance.
		PathSplitResult pathResult = new PathSplitResult(lls, this.distance);

		aValues.put("locs", PolylineUtils.encodePolyline(pathResult.getFullPath()));
		aValues.put("locs_short", PolylineUtils.encodePolyline(pathResult.getShortPath()));
		// Bounds and similar-route type are stored only when there is a short path; otherwise an
		// empty string and -1.
		if (null != pathResult.getShortPath() && pathResult.getShortPath().size() > 0) {
			LatLngBounds boundsOf = BoundsCodec.boundsOf(pathResult.getShortPath());
			aValues.put("path_bounds", BoundsCodec.encodeBounds(boundsOf));
			// The route is matched by its name, the first field of the newest minute split and the
			// bounds.
			int type = NameValidator.saveSimilarPath(aContext, aRouteName, getLastSplitValue(),
					boundsOf);
			aValues.put("similar_type", type);
		} else {
			aValues.put("path_bounds", "");
			aValues.put("similar_type", -1);
		}
	}

	/**
	 * Sums absolute changes between consecutive minute splits' average speeds: 2, 3, 1 gives 1 + 2
	 * = 3. Fewer than two splits give 0.
	 */
	public float getElevationChange() {
		try {
			float sum = 0.0f;
			for (int i = 1; i < minSplits.size(); i++) {
				sum += Math.abs(minSplits.get(i).getRawValue() - minSplits.get(i - 1).getRawValue());
			}
			return sum;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0f;
	}

	public float getLastSplitValue() {
		try {
			// The first field of the newest minute split, which addSample fills with distance; an
			// empty list throws inside the try and gives 0.
			return minSplits.get(minSplits.size() - 1).getRawSpeed();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0f;
	}

	public float getCalories() {
		return calories;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

	public long getStartTime() {
		return startTime;
	}

	private RunRecord() {
	}

	private static RunRecord instance;

	/**
	 * Created on first call and reused after that.
	 */
	public static RunRecord getInstance() {
		if (null == instance) {
			instance = new RunRecord();
		}
		return instance;
	}

	public static class PathEncoder {

		/**
		 * Encoded text so far; lastIndex is the position after the last encoded point and
		 * lastLat/lastLng the values the next delta starts from.
		 */
		private StringBuffer buffer = new StringBuffer();

		private int lastIndex = 0;
		private long lastLat = 0;
		private long lastLng = 0;

		public synchronized String encode(List<LatLng> points) {
			// A list shorter than what was already encoded, as after a path clear, restarts the
			// encoding from the first point.
			if (lastIndex > points.size()) {
				reset();
			}
			for (int i = lastIndex; i < points.size(); i++) {
				LatLng latLng = points.get(i);
				if (null != latLng) {
					// Coordinates keep five decimals and are written as differences from the
					// previous point: 31.23456 then 31.23466 gives 3123456 and then 10.
					long lat = Math.round(latLng.latitude * 100000);
					long lng = Math.round(latLng.longitude * 100000);

					long dLat = lat - lastLat;
					long dLng = lng - lastLng;

					PolylineUtils.encodeValue(dLat, buffer);
					PolylineUtils.encodeValue(dLng, buffer);
					lastLat = lat;
					lastLng = lng;
					// Nulls are skipped without moving lastIndex, so a trailing null is examined
					// again on the next call.
					lastIndex = i + 1;
				}
			}
			return buffer.toString();
		}

		public void reset() {
			lastIndex = 0;
			lastLat = 0;
			lastLng = 0;
			buffer = new StringBuffer();
		}
	}

	/**
	 * Positions from the location filter. A replayed position (sent again after the filter is
	 * reset, e.g. on resume) only marks where the next segment starts and goes to segmentPoints,
	 * so the path does not repeat it; it becomes the path only while no real point exists. Null
	 * positions are ignored.
	 */
	public void addPathPoint(LatLng point, boolean replayed) {
		if (point == null) {
			return;
		}
		if (replayed) {
			segmentPoints.add(point);
		} else {
			pathPoints.add(point);
		}
	}

	public List<LatLng> getPathPoints() {
		// Returns the list itself, not a copy.
		if (pathPoints.size() == 0)
			return segmentPoints;
		return pathPoints;
	}

	/**
	 * Only cleared by resetState and shared by clone here.
	 */
	public double[] pathCoords;

	/**
	 * avgSpeed, distance, speed, totalTime and the speed accumulators keep their values here.
	 * Passing true drops the shared instance, so the next getInstance builds a new
	 * one.
	 */
	public void resetState(boolean aRemoveInstance) {
		minSplits.clear();
		kmSplits.clear();
		mileSplits.clear();
		pathPoints.clear();
		segmentPoints.clear();
		planInfos.clear();
		planInfoMap.clear();

		lastUpdateTime = 0;
		pausedTime = 0;
		startTime = 0;
		elapsedTime = 0;
		calories = 0;
		pathCoords = null;

		// The encoder restarts with the cleared path, and the step markers at 0 let the first
		// steps of the next run cut splits.
		pathEncoder.reset();
		lastMinIndex = 0;
		lastKmIndex = 0;
		lastMileIndex = 0;

		if (aRemoveInstance) {
			instance = null;
		}
	}

	@Override
	public RunRecord clone() {
		// Plan segments, map entries and positions are shared with the original while splits are
		// deep copied; the speed buffers and path encoder start empty in the copy.
		RunRecord record = new RunRecord();
		record.planInfos.addAll(this.planInfos);
		record.planInfoMap.putAll(this.planInfoMap);
		for (MinSplit minSplit : minSplits) {
			record.minSplits.add(minSplit.clone());
		}

		for (KmSplit kmSplit : kmSplits) {
			record.kmSplits.add(kmSplit.clone());
		}
		
		for (MileSplit mileSplit : mileSplits) {
			record.mileSplits.add(mileSplit.clone());
		}
		
		for (LatLng l : pathPoints) {
			record.pathPoints.add(l);
		}
		
		for (LatLng l : segmentPoints) {
			record.segmentPoints.add(l);
		}

		record.totalTime = this.totalTime;
		record.lastUpdateTime = this.lastUpdateTime;
		record.pausedTime = this.pausedTime;
		record.startTime = this.startTime;
		record.elapsedTime = this.elapsedTime;
		record.calories = this.calories;
		record.avgSpeed = this.avgSpeed;
		record.distance = this.distance;
		record.speed = this.speed;
		record.maxSpeed = this.maxSpeed;
		record.minSpeed = this.minSpeed;
		record.pathCoords = pathCoords;

		record.lastMinIndex = this.lastMinIndex;
		record.lastKmIndex = this.lastKmIndex;
		record.lastMileIndex = this.lastMileIndex;

		return record;
	}

	public void setCalories(float calories) {
		this.calories = calories;
	}
	
	public void setValue(long startTime) {
		this.startTime = startTime;

	}
	
	public void getTime() {//清除记录数据

		// Same as resetState(true): the record is cleared and the shared instance dropped.
		resetState(true);

	}
	
	public long pausedTime = 0;

	public long lastUpdateTime = 0;

	public long totalTime = 0;

	public float avgSpeed =0;
	public float distance =0;
	public float speed =0;
	public float maxSpeed =0;
	public float minSpeed =0;

	/**
	 * 设置 当前的毫秒数。
	 */
	public void setTime(long ms)
	{
		// Replaces elapsedTime only; the split step markers are not recalculated.
		this.elapsedTime = ms;
	}

}
