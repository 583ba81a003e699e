/*
 * Drives a height picker made of a unit wheel (centimetres or feet plus inches), a primary value
 * wheel and an inch wheel. bindEvents, after the base setup, fills the unit wheel, selects the
 * saved unit, attaches listeners and lays out the saved height. applyLayout switches between a
 * single 25 to 250 wheel and a feet wheel with an inch wheel. heightValue holds the height for the
 * unit shown, and applyUnit converts it when the unit changes. On release, a unit left different
 * from the saved one is converted back and the unit wheel reset.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.gses.paobujilu.R;

import java.util.Locale;

import running.tracker.gps.map.utils.WorkoutUtils;

public class HeightPicker extends PickerViewHolder {

	/**
	 * 英寸选择器
	 */
	private NumberPickerView inchPicker;

	/**
	 * 英尺
	 */
	private TextView mFtText;

	private View mHeightLv2Layout;

	private boolean ignoreChange = true;

	/**
	 * Height behind the wheels: the plain value in unit 0, otherwise total inches, which
	 * applyLayout splits into feet and inches.
	 */
	float heightValue;

	public HeightPicker(View aContainer) {
		super(aContainer);
	}

	/***
	 * 初始化选择器的字体、单位和默认身高
	 */
	@Override
	protected void bindEvents() {
		super.bindEvents();
		/** 设定滚轮字体 */
		inchPicker.setContentTextTypeface(
				Typeface.create(context.getString(R.string.roboto_condensed), Typeface.BOLD));

		// 初始化 英寸 取值范围
		setRange(inchPicker, 0, 11);

		/**
		 * 选择器单位 Cm、feet+in
		 */
		Locale curLscope = context.getResources().getConfiguration().locale;
		String cm = context.getString(R.string.unit_cm);
		String inches = context.getString(R.string.unit_inch);
		String feet = context.getString(R.string.unit_feet);
		// Index 0 is centimetres and index 1 feet+inches, matching the unit codes that applyLayout
		// and getUnitValue use.
		String[] unitDisplayedValues = { cm.toLowerCase(curLscope),
				feet.toLowerCase(curLscope) + "+" + inches.toLowerCase(curLscope) };
		setDisplayedStrings(unitPicker, unitDisplayedValues);

		/** 身高选择器默认的单位 */
		int unitType = WorkoutUtils.getUnitType(context);
		// Clamped, so a saved unit code outside the wheel's range selects the nearest end.
		setSafeValue(unitPicker, unitType);

		valuePicker.setOnValueChangedListener(new PrimaryPickerListener(this));

		inchPicker.setOnValueChangedListener(new PickerValueListener(this));

		// 监听单位变化
		unitPicker.setOnValueChangedListener(new UnitPickerListener2(this));

		// 设置默认身高值
		heightValue = WorkoutUtils.getHeight(context);
		applyLayout(unitType, heightValue);
	}

	@Override
	public void release() {
		super.release();
		
		int		 	 nowType = WorkoutUtils.getCurrentUnitType(context);
		final int	    tagType = unitPicker.getValue();
		
	    // A release without a unit change leaves both the height and the unit wheel untouched.
	    if (nowType != tagType) {
		  // 转换真实身高
	      applyUnit(tagType, nowType);
		  // 重回归最初起始值
	      unitPicker.setValue(nowType);
		}
	}
	

	public int getHeightCm() {
		// Reads the wheels as feet and inches, e.g. 5 and 10 give 70 total inches, which is passed
		// to convertHeight with unit 1 and truncated to int.
		return (int) convertHeight(valuePicker.getValue() * 12 + inchPicker.getValue(), 1, false);
	}

	// 当前选择器的单位 0：cm, 1:inch
	public int getUnitValue() {
		return unitPicker.getValue();
	}

	// 当前选择器 -> 身高值
	public int getPrimaryValue() {
		return valuePicker.getValue();
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		
		inchPicker = (NumberPickerView) view.findViewById(R.id.value_picker2);
		mFtText = (TextView) view.findViewById(R.id.foot_text);
		mHeightLv2Layout = view.findViewById(R.id.value_picker2_wrapper);
	}
	
	void applyUnit(int targetUnit, int currentUnit) {
		// The stored height is converted first so the layout below shows it in the new unit; in
		// feet mode the inch wheel range then follows the new feet value.
		heightValue = convertHeight(heightValue, targetUnit, true);
		applyLayout(currentUnit, heightValue);
		if (currentUnit == 1) {
			syncInchRange((int) heightValue);
		}
	}

	/**
	 * 按单位设置选择器的取值范围和当前身高
	 */
	private void applyLayout(int currentUnit, float height) {
		if (currentUnit != 0) {
			mHeightLv2Layout.setVisibility(View.VISIBLE);
			// The feet range comes from the same 25 and 250 cm bounds as the centimetre wheel,
			// whole inches divided by 12.
			int minFt = ((int) UnitConverter.cmToInches(25)) / 12;
			int maxFt = ((int) UnitConverter.cmToInches(250)) / 12;
			setRange(valuePicker, minFt, maxFt);
			mFtText.setVisibility(View.VISIBLE);
			// Height is total inches here: 70 gives 5 on the feet wheel and 10 on the inch wheel.
			int heightFloat = (int) (height);
			setSafeValue(this.valuePicker, heightFloat / 12);
			this.ignoreChange = false;
			setSafeValue(this.inchPicker, heightFloat % 12);
		} else {
			setRange(valuePicker, 25, 250);
			mFtText.setVisibility(View.GONE);
			setSafeValue(this.valuePicker, (int) (height));
			this.ignoreChange = false;
			mHeightLv2Layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置选择器显示的文字
	 */
	private void setDisplayedStrings(NumberPickerView numberPicker, String[] displayedStrings) {
		numberPicker.setDisplayedValues(displayedStrings);
		numberPicker.setMinValue(0);
		numberPicker.setMaxValue(displayedStrings.length - 1);
	}

	private void setRange(NumberPickerView aNumberPickerView, int aMin, int aMax) {
		// One label per value: aMin 25 and aMax 250 give 226 labels "25" to "250".
		String[] feetString = new String[(aMax - aMin) + 1];
		for (int i = 0; i < feetString.length; i++) {
			feetString[i] = String.valueOf(i + aMin);
		}
		// The range is collapsed to a single value before the labels are swapped, so the old range
		// is never paired with a shorter label array; the real bounds are set only once the new
		// labels are in place.
		aNumberPickerView.setMinValue(0);
		aNumberPickerView.setMaxValue(0);
		aNumberPickerView.setDisplayedValues(feetString);
		aNumberPickerView.setMinValue(aMin);
		aNumberPickerView.setMaxValue(aMax);
	}

	private void setSafeValue(NumberPickerView aNumberPickerView, int aValue) {
		// Clamps into the wheel's current range, e.g. 14 on a 0..11 wheel selects 11, so setRange
		// must run before this.
		int min = aNumberPickerView.getMinValue();
		int max = aNumberPickerView.getMaxValue();
		if (aValue < min) {
			aNumberPickerView.setValue(min);
		} else if (aValue > max) {
			aNumberPickerView.setValue(max);
		} else {
			aNumberPickerView.setValue(aValue);
		}
	}

	private float convertHeight(float height, int unitValue, boolean isDesc) {
		return UnitConverter.roundClampInverse(height, unitValue, isDesc, 25, 250);
	}

	/**
	 * 根据英尺值调整英寸选择器的取值范围
	 */
	final void syncInchRange(int totalInches) {
		int heightFt = totalInches / 12;
		// At the top or bottom feet value only part of the inches is valid, the limit coming from
		// the 250 or 0 bound passed through convertHeight; in between all of 0..11 is offered. The
		// inch value is clamped into whichever range applies.
		if (this.valuePicker.getMaxValue() == heightFt) {
			int minInchValue = 0;
			int maxInchValue = (int) convertHeight(250, 0, true) % 12;
			setRange(this.inchPicker, minInchValue, maxInchValue);
			setSafeValue(this.inchPicker, totalInches % 12);
		} else if (this.valuePicker.getMinValue() == heightFt) {
			int minInchValue = (int) convertHeight(0, 0, true) % 12;
			int maxInchValue = 11;
			setRange(this.inchPicker, minInchValue, maxInchValue);
			setSafeValue(this.inchPicker, totalInches % 12);
		} else {
			setRange(this.inchPicker, 0, 11);
			setSafeValue(this.inchPicker, totalInches % 12);
		}
	}
}
