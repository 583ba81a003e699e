/*
 * Sets up the preamble text on FirebaseUI auth screens through PreambleHandler, choosing the
 * string resource from FlowParameters. Each resource getter returns its string only when both a
 * terms-of-service URL and a privacy-policy URL are provided. Otherwise it returns -1, so
 * PreambleHandler receives -1 whenever either URL is missing.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.firebase.ui.auth.R;
import com.firebase.ui.auth.data.model.FlowParameters;

public class TermsTextHelper {

    public static void setPhoneVerifyText(Context context, FlowParameters flowParameters, TextView textView) {
        // Phone verification passes two resources: the verify-phone-number string and the SMS
        // terms string, which may be -1.
        com.firebase.ui.auth.util.ui.PreambleHandler.setup(context, flowParameters, R.string.fui_verify_phone_number, getSmsTermsTextRes(flowParameters), textView);
    }

    public static void setTosText(Context context, FlowParameters flowParameters, TextView textView) {
        com.firebase.ui.auth.util.ui.PreambleHandler.setup(context, flowParameters, getTosTextRes(flowParameters), textView);
    }

    public static void setSmsTermsText(Context context, FlowParameters flowParameters, TextView textView) {
        // Uses the footer terms string, not the SMS terms string.
        com.firebase.ui.auth.util.ui.PreambleHandler.setup(context, flowParameters, getFooterTextRes(flowParameters), textView);
    }

    private static int getTosTextRes(FlowParameters flowParameters) {
        boolean tosAndPpConfigured = flowParameters.isTermsOfServiceUrlProvided();
        boolean privacyPolicyUrlConfigured = flowParameters.isPrivacyPolicyUrlProvided();
        // Both URLs are required; a terms URL without a privacy URL, for example, yields -1.
        if (tosAndPpConfigured && privacyPolicyUrlConfigured) {
            return R.string.fui_tos_and_pp;
        } else {
            return -1;
        }
    }

    private static int getSmsTermsTextRes(FlowParameters flowParameters) {
        boolean tosAndPpConfigured = flowParameters.isTermsOfServiceUrlProvided();
        boolean privacyPolicyUrlConfigured = flowParameters.isPrivacyPolicyUrlProvided();
        if (tosAndPpConfigured && privacyPolicyUrlConfigured) {
            return R.string.fui_sms_terms_of_service_and_privacy_policy_extended;
        } else {
            return -1;
        }
    }

    private static int getFooterTextRes(FlowParameters flowParameters) {
        boolean tosAndPpConfigured = flowParameters.isTermsOfServiceUrlProvided();
        boolean privacyPolicyUrlConfigured = flowParameters.isPrivacyPolicyUrlProvided();
        if (tosAndPpConfigured && privacyPolicyUrlConfigured) {
            return R.string.fui_tos_and_pp_footer;
        } else {
            return -1;
        }
    }
}
