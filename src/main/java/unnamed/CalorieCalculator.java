/*
 * Estimates calories burned between two time points of an activity: the inherited activity code
 * sourceType picks a fixed per-activity factor, which is scaled by weight squared over
 * adjustedBase and by the minutes since the previous call. Each call adds its share to the
 * inherited running total result and moves lastTime forward, so calls must come in time order or
 * the time difference turns negative.
 */
package unnamed;

/**
 * 计算热量工具类
 */
public final class CalorieCalculator extends BaseCalorieEstimator {
	public CalorieCalculator(int sort) {
		super(sort);
	}

	@Override
	public final float calcCalories(long time, float speed, float altitude, float horizontalAccuracy) {
		// Codes with no case get 0, so they yield zero calories for the interval while lastTime
		// still advances.
		float metValue;
		switch (sourceType) {
		case 2:
			metValue = 4.8F;
			break;
		case 4:
			metValue = 8.5F;
			break;
		case 5:
			metValue = 6.1F;
			break;
		case 6:
			metValue = 9.8F;
			break;
		case 8:
			metValue = 9.0F;
			break;
		case 9:
		case 10:
			metValue = 4.3F;
			break;
		case 11:
		case 17:
		case 19:
		case 47:
			metValue = 3.5F;
			break;
		case 16:
		case 30:
		case 44:
		case 68:
		case 70:
		case 72:
			metValue = 5.0F;
			break;
		case 18:
		case 48:
		case 76:
			metValue = 6.0F;
			break;
		case 20:
		case 24:
		case 34:
		case 69:
			metValue = 5.5F;
			break;
		case 25:
		case 52:
			metValue = 12.0F;
			break;
		case 26:
		case 29:
		case 31:
		case 33:
		case 42:
			metValue = 3.0F;
			break;
		case 32:
 		case 67:
 		case 71:
			metValue = 8.0F;
			break;
		case 35:
		case 51:
		case 58:
			metValue = 4.0F;
			break;
		case 36:
			metValue = 2.8F;
			break;
		case 37:
			metValue = 13.3F;
			break;
		case 43:
			metValue = 11.0F;
			break;
		case 15:
		case 50:
		case 1:
		case 14:
		case 38:
		case 54:
		case 55:
		case 61:
			metValue = 7.0F;
			break;
		case 3:
		case 22:
		case 46:
		case 53:
			metValue = 7.5F;
			break;
		case 60:
			metValue = 13.5F;
			break;
		case 23:
		case 27:
			metValue = 7.3F;
			break;
		case 75:
			metValue = 6.3F;
			break;
		case 21:
			metValue = 4.8F;
			break;
		case 13:
		case 28:
		case 7:
			metValue = 5.3F;
			break;
		case 74:
			metValue = 3.8F;
			break;
		case 45:
		case 73:
			metValue = 6.5F;
			break;
		default:
			metValue = 0.0F;
		}

		// Times are in milliseconds, so a 60000 ms gap gives a minute factor of 1; with factor 7.0
		// over that gap the result is 7.0 × weight² / adjustedBase × 0.42.
		double calories = metValue * Math.pow(weight, 2.0D) / adjustedBase * 0.42F * (time - lastTime) / 60000.0D;
		
		result += (float) calories;
		
		lastTime = time;
		this.speed = speed;
		
		return (float) calories;
	}

}
