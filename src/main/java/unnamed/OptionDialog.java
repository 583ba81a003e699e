/*
 * This class only holds the nested callback, which receives the position of the chosen option.
 */
package unnamed;

/**
 * Holds the listener type of a one-choice option list (see SingleChoiceDialogs.showDropDown).
 */
public class OptionDialog {
    public interface OnOptionSelectedListener {
        void onOptionSelected(int position);
    }
}
