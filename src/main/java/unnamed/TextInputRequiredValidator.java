/*
 * Validator for a TextInputLayout whose error message is the required-field string. It accepts any
 * non-null, non-empty text, so a single space counts as valid.
 */
package unnamed;

import com.firebase.ui.auth.R;
import com.google.android.material.textfield.TextInputLayout;

public class TextInputRequiredValidator extends InputValidator {

    public TextInputRequiredValidator(TextInputLayout textInputLayout) {
        super(textInputLayout);
        errorMessage = layout.getResources().getString(R.string.fui_required_field);
    }

    @Override
    protected boolean isValid(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
