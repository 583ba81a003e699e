/*
 * Picks the system settings screen that the permission guide opens on devices whose default
 * launcher matches one package name. createInterstitialAd tries the stored intents at keys 1 to 6
 * in a fixed order. It returns the first one that canResolve accepts, recorded in a GuideInfo with
 * its index, layout and tag. Key 5 is tried only when the device appears in the loaded config and
 * the system XML check passes. The banner and rewarded methods return null, so
 * createInterstitialAd is the only source of a guide.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.cylalor.permissionguide.R;
import com.cylalor.permissionguide.utils.RomUtils;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SamsungPermissionGuide extends BaseGuide implements AdProviderFactory {
    public SamsungPermissionGuide(Context appContext) {
        super(appContext, "Samsung");
    }

    /**
     * Parses a system XML file and returns true when any element with the searched tag has a first
     * child whose value equals the expected string. A missing file, a parse failure or no match
     * all give false. Exceptions are printed, not thrown.
     */
    public static boolean isChinaNalSecurity() {

        try {
            File file = new File("/system/csc/others.xml");

            if (file.exists()) {
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                documentBuilderFactory.setExpandEntityReferences(false);
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document = documentBuilder.parse(file);
                Element documentElement = document.getDocumentElement();
                NodeList featureTag = documentElement.getElementsByTagName("CscFeature_Common_ConfigLocalSecurityPolicy");

                if (featureTag != null) {
                    for (int i = 0; i < featureTag.getLength(); i++) {
                        // Only the first child of each matching element is compared.
                        Node childNode = featureTag.item(i).getFirstChild();

                        if (childNode != null && "ChinaNalSecurity".equals(childNode.getNodeValue())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Looks for Build.DEVICE in the model array at protect.S4 of the config loaded under the brand
     * name. Any missing level, or a JSONException, gives false.
     */
    private boolean isListedModel(Context context) {
        String device = Build.DEVICE;

        try {
            JSONObject config = loadConfig(context, "Samsung");

            if (config != null && config.has("protect")) {
                JSONObject protectObj = config.getJSONObject("protect");

                if (protectObj != null && protectObj.has("S4")) {
                    JSONObject s4Obj = protectObj.getJSONObject("S4");

                    if (s4Obj != null && s4Obj.has("model")) {
                        JSONArray jsonArray = s4Obj.getJSONArray("model");

                        if (jsonArray == null) {
                            return false;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Exact, case-sensitive match against the device name.
                            if (jsonArray.getString(i).equals(device)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public GuideInfo createInterstitialAd(Context screenContext) {
        // Built once and filled in by whichever branch succeeds. If none does, the method returns
        // null and this object is dropped.
        GuideInfo guideInfo = new GuideInfo(1, brand);
        Intent intent0 = interstitialIntents.get(1);

        // Keys 1 and 2 share a layout and tag, keys 3 and 4 share another tag, and key 6 has its
        // own. The index records which key was chosen.
        if (canResolve(screenContext, intent0)) {
            guideInfo.index = 1;
            guideInfo.layoutRes = R.layout.pg_samsung_guide_common;
            guideInfo.tag = "samsung_s8";
            // NEW_TASK lets the intent be started from a context that is not an Activity.
            intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            guideInfo.intent = intent0;
            return guideInfo;
        }

        Intent intent1 = interstitialIntents.get(2);

        if (canResolve(screenContext, intent1)) {
            guideInfo.index = 2;
            guideInfo.layoutRes = R.layout.pg_samsung_guide_common;
            guideInfo.tag = "samsung_s8";
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            guideInfo.intent = intent1;
            return guideInfo;
        }

        Intent intent2 = interstitialIntents.get(3);

        if (canResolve(screenContext, intent2)) {
            guideInfo.index = 3;
            guideInfo.layoutRes = R.layout.pg_samsung_guide_common;
            guideInfo.tag = "samsung_j5";
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            guideInfo.intent = intent2;
            return guideInfo;
        }

        Intent intent3 = interstitialIntents.get(4);

        if (canResolve(screenContext, intent3)) {
            guideInfo.index = 4;
            guideInfo.layoutRes = R.layout.pg_samsung_guide_common;
            guideInfo.tag = "samsung_j5";
            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            guideInfo.intent = intent3;
            return guideInfo;
        }

        // isListedModel runs first, so the XML file is read only for listed devices.
        if (isListedModel(screenContext) && isChinaNalSecurity()) {
            Intent intent4 = interstitialIntents.get(5);

            if (canResolve(screenContext, intent4)) {
                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // These extras ask the settings screen to show the SecuritySettings fragment, with
                // this app's package as its argument. This branch sets no layoutRes or tag, so
                // those keep their values from the GuideInfo constructor.
                intent4.putExtra(":settings:show_fragment", "SecuritySettings");
                Bundle args = new Bundle(1);
                args.putString("package", screenContext.getPackageName());
                intent4.putExtra(":settings:show_fragment_args", args);
                guideInfo.index = 5;
                guideInfo.intent = intent4;
                return guideInfo;
            }
        }

        Intent intent5 = interstitialIntents.get(6);

        if (canResolve(screenContext, intent5)) {
            guideInfo.index = 6;
            guideInfo.layoutRes = R.layout.pg_samsung_guide_common;
            guideInfo.tag = "samsung_s10";
            intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            guideInfo.intent = intent5;
            return guideInfo;
        }

        return null;
    }

    @Override
    public boolean isSupported(Context screenContext) {
        // Support is decided only by comparing the default launcher's package name with one fixed
        // value.
        if (RomUtils.getDefaultLauncher(screenContext).equals("com.sec.android.app.launcher")) {
            return true;
        }
        return false;
    }

    @Override
    public GuideInfo createBannerAd(Context screenContext) {
        // No banner guide is offered; callers get null.
        return null;
    }

    @Override
    public GuideInfo createRewardedAd(Context screenContext) {
        // No rewarded guide is offered either; only createInterstitialAd can return a GuideInfo.
        return null;
    }
}
