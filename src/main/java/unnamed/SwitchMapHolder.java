/*
 * Maps each SubscriptionAction ordinal to a case number from 1 (SUBSCRIBE) to 6 (EXPIRE) for
 * switches over that enum. The table is sized by the enum's constant count and filled once, when
 * the class loads.
 */
package unnamed;

class SwitchMapHolder {
	// Ordinal lookup table for switches over SubscriptionAction
	static final int[] $SwitchMap$unnamed$SubscriptionAction = new int[SubscriptionAction.values().length];

	static {
		// Each assignment is guarded on its own: a constant missing at runtime throws
		// NoSuchFieldError, which is swallowed, so its slot stays 0 while the others are still
		// filled.
		try {
			$SwitchMap$unnamed$SubscriptionAction[SubscriptionAction.SUBSCRIBE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$SubscriptionAction[SubscriptionAction.START_TRIAL.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$SubscriptionAction[SubscriptionAction.RESTORE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$SubscriptionAction[SubscriptionAction.CANCEL.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$SubscriptionAction[SubscriptionAction.HEARTBEAT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$SubscriptionAction[SubscriptionAction.EXPIRE.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
	}
}
