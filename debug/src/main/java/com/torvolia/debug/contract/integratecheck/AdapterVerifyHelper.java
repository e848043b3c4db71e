/*
 * Checks that an ad-network integration is complete in the host app. It takes the expected
 * classes, plugin states, manifest components, meta-data keys, permissions and layouts reported by
 * a TUInitMediation object and compares them with what class loading, PackageManager and Resources
 * actually find. verifyIntegration runs the checks in a fixed sequence and ANDs their results.
 * Failing checks write to Logcat and append a line to the shared errorLog buffer, which
 * getErrorLog returns. Nothing clears that buffer, so one instance accumulates messages across
 * repeated calls.
 */
package com.torvolia.debug.contract.integratecheck;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import com.torvolia.core.api.TUInitMediation;
import com.torvolia.core.api.TUSDK;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

class AdapterVerifyHelper {
    private final static String TAG = "AdapterVerifyHelper";
    /**
     * Holds newline-separated failure messages. appendError is its only writer, so the contents
     * only grow for the lifetime of this helper.
     */
    private final StringBuilder errorLog = new StringBuilder();

    /**
     * Returns the first public method with this name, inherited ones included, whatever its
     * parameters are. Returns null if no public method has the name.
     */
    private Method findMethod(Class<?> clz, String methodName) {
        for (Method method : clz.getMethods()) {
            if (method.getName().equals(methodName)) {
                return method;
            }
        }
        return null;
    }

    private boolean verifyAdapterVersion(String adapterVersion) {
        boolean result;
        String sdkVersion = TUSDK.getSDKVersionName();
        result = !TextUtils.isEmpty(adapterVersion) && adapterVersion.startsWith(sdkVersion);
        if (!result) {
            String log = String.format(
                    "Adapter Version: The current Adapter version(%s) does not apply to the SDK version(%s).",
                    adapterVersion, sdkVersion);
            Log.e(TAG, log);
            appendError(log);
        } else {
            Log.i(TAG, "Adapter Version: VERIFIED");
        }
        return result;
    }

    private void appendError(String errorMsg) {
        // Adds a newline only when the log already has content, so the joined text never begins
        // with a blank line.
        if (!TextUtils.isEmpty(errorLog.toString())) {
            errorLog.append("\n");
        }
        errorLog.append(errorMsg);
    }

    public String getErrorLog() {
        return errorLog.toString();
    }

    /**
     * Each check is evaluated before the `&& isSufficient` part, so an earlier failure never
     * short-circuits later checks. Every check runs and logs its own result.
     */
    public boolean verifyIntegration(Context context, TUInitMediation tuNetworkSDKManager) {

        boolean isSufficient = verifySdkClass(tuNetworkSDKManager.getNetworkSDKClass());
        isSufficient = verifyPlugins(tuNetworkSDKManager.getPluginClassStatus()) && isSufficient;

        isSufficient = verifyActivities(context, tuNetworkSDKManager.getActivityStatus()) && isSufficient;
        isSufficient = verifyServices(context, tuNetworkSDKManager.getServiceStatus()) && isSufficient;
        isSufficient = verifyProviders(context, tuNetworkSDKManager.getProviderStatus()) && isSufficient;

        isSufficient = verifyMetaData(context, tuNetworkSDKManager.getMetaValutStatus()) && isSufficient;
        isSufficient = verifyPermissions(context, tuNetworkSDKManager.getPermissionStatus()) && isSufficient;
        // Passing false for expectResourceWhite lets a successful resource check log "VERIFIED".
        isSufficient = verifyResources(context, tuNetworkSDKManager.getResourceStatus(), false) && isSufficient;

        // Skips the adapter version check when the manager's class exposes a public method named
        // isMediationCSJ. That method is only looked up, never invoked.
        if (!hasCsjMediation(tuNetworkSDKManager)) {
            isSufficient = verifyAdapterVersion(tuNetworkSDKManager.getAdapterVersion()) && isSufficient;
        }

        return isSufficient;
    }

    @SuppressWarnings("rawtypes")
    public boolean hasCsjMediation(TUInitMediation tuNetworkSDKManager) {
        boolean hasCsjMediation;
        Class myObjectClass = tuNetworkSDKManager.getClass();
        // Any Throwable raised during the reflective lookup is treated as the method being absent.
        try {
            hasCsjMediation = findMethod(myObjectClass, "isMediationCSJ") != null;
        } catch (Throwable e) {
            hasCsjMediation = false;
        }
        return hasCsjMediation;
    }

    boolean verifySdkClass(String sdkClass) {
        boolean result;
        // Any Throwable from loading the class counts as the SDK being missing, including a null
        // class name, which makes Class.forName throw.
        try {
            Class.forName(sdkClass);
            result = true;
            Log.i(TAG, "SDK: VERIFIED");
        } catch (Throwable e) {
            result = false;
            Log.i(TAG, "SDK: NOT VERIFIED");
            appendError("SDK: NOT VERIFIED");
        }
        return result;
    }

    boolean verifyPlugins(Map<String, Boolean> pluginStatus) {
        boolean result;
        // A null map means there is nothing to check, so the check passes.
        if (pluginStatus == null) {
            return true;
        }

        result = true;
        StringBuilder errorMessageBuilder = new StringBuilder();
        // Collects every class name whose status is false, each entry prefixed with ", ".
        for (String className : pluginStatus.keySet()) {
            if (!pluginStatus.get(className)) {
                result = false;
                errorMessageBuilder.append(", ").append(className);
            }
        }
        // Every entry starts with ", ", so dropping the first two characters turns ", A, B" into
        // "A, B". The length guard skips the trim when no entry was added.
        if (errorMessageBuilder.length() > 2) {
            errorMessageBuilder.delete(0, 2);
        }

        if (result) {
            Log.i(TAG, "Dependence Plugin: VERIFIED");
        } else {
            Log.e(TAG, "Dependence Plugin: Missing " + errorMessageBuilder);
            appendError("Dependence Plugin: Missing " + errorMessageBuilder);
        }
        return result;
    }

    @SuppressWarnings("UnusedReturnValue")
    boolean verifyActivities(Context context, List<String> activities) {
        boolean result;
        if (activities == null) {
            return true;
        }
        result = true;
        StringBuilder errorMessageBuilder = new StringBuilder();
        // Builds an explicit intent for each class and asks PackageManager whether any activity
        // resolves to it. An empty result means the activity is not declared in the manifest.
        for (String activity : activities) {
            try {
                Intent intent = new Intent(context, Class.forName(activity));
                List<?> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (list.size() <= 0) {
                    result = false;
                    errorMessageBuilder.append(", ").append(activity);
                }
            } catch (Throwable e) {
                result = false;
                errorMessageBuilder.append(", error: ").append(e.getMessage());
            }
        }
        if (errorMessageBuilder.length() > 2) {
            errorMessageBuilder.delete(0, 2);
        }
        if (result) {
            Log.i(TAG, "Activities : VERIFIED");
        } else {
            Log.e(TAG, "Activities : Missing " + errorMessageBuilder.toString() + " declare in " + "AndroidManifest");
            appendError("Activities : Missing " + errorMessageBuilder.toString() + " declare in " + "AndroidManifest");
        }
        return result;
    }

    @SuppressWarnings("UnusedReturnValue")
    boolean verifyServices(Context context, List<String> services) {
        boolean result;
        if (services == null) {
            return true;
        }
        result = true;
        StringBuilder errorMessageBuilder = new StringBuilder();
        PackageManager packageManager = context.getPackageManager();
        for (String service : services) {
            try {
                // Uses the same explicit-intent test as verifyActivities, but resolves through
                // queryIntentServices.
                Intent intent = new Intent(context, Class.forName(service));
                List<?> list = packageManager.queryIntentServices(intent, PackageManager.MATCH_ALL);
                if (list.size() <= 0) {
                    result = false;
                    errorMessageBuilder.append(", ").append(service);
                }
            } catch (Throwable e) {
                result = false;
                errorMessageBuilder.append(", error: ").append(e.getMessage());
            }
        }
        if (errorMessageBuilder.length() > 2) {
            errorMessageBuilder.delete(0, 2);
        }
        if (result) {
            Log.i(TAG, "Services : VERIFIED");
        } else {
            Log.e(TAG, "Services : Missing " + errorMessageBuilder.toString() + " declare in " + "AndroidManifest");
            appendError("Services : Missing " + errorMessageBuilder.toString() + " declare in " + "AndroidManifest");
        }
        return result;
    }

    @SuppressWarnings("UnusedReturnValue")
    boolean verifyProviders(Context context, List<String> providers) {
        boolean result;
        if (providers == null) {
            return true;
        }

        result = true;
        StringBuilder errorMessageBuilder = new StringBuilder();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Reads the app's own PackageInfo with its declared providers.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        } catch (Throwable e) {
            result = false;
            errorMessageBuilder.append(", error: ").append(e.getMessage());
        }
        // If the PackageInfo lookup failed, the method returns false here, without logging or
        // adding to errorLog.
        if (packageInfo == null) {
            return false;
        }
        // An app without declared providers reports null here
        ProviderInfo[] providerInfoArray = packageInfo.providers != null ? packageInfo.providers : new ProviderInfo[0];
        for (String providerStr : providers) {
            boolean find = false;
            for (ProviderInfo providerInfo : providerInfoArray) {
                // Providers are matched by their class name (ProviderInfo.name), not by authority,
                // so each expected entry must be a fully qualified class name.
                if (TextUtils.equals(providerInfo.name, providerStr)) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                result = false;
                errorMessageBuilder.append(", ").append(providerStr);
            }
        }
        if (errorMessageBuilder.length() > 2) {
            errorMessageBuilder.delete(0, 2);
        }

        if (result) {
            Log.i(TAG, "Providers : VERIFIED");
        } else {
            Log.e(TAG, "Providers : Missing " + errorMessageBuilder.toString() + " declare in " + "AndroidManifest");
            appendError("Providers : Missing " + errorMessageBuilder.toString() + " declare in " + "AndroidManifest");
        }
        return result;
    }

    @SuppressWarnings("UnusedReturnValue")
    boolean verifyMetaData(Context context, List<String> metaDatas) {
        boolean result;
        // A null or empty key list passes without querying PackageManager.
        if (metaDatas == null || metaDatas.size() == 0) {
            return true;
        }

        result = true;
        StringBuilder errorMessageBuilder = new StringBuilder();
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            for (String metaData : metaDatas) {
                // A key counts as missing when it is absent or has an empty value.
                // Bundle.getString also returns null for non-string values, so a numeric meta-data
                // value is reported as missing too.
                if (TextUtils.isEmpty(applicationInfo.metaData.getString(metaData))) {
                    result = false;
                    errorMessageBuilder.append(", ").append("\"").append(metaData).append("\"");
                }
            }
            if (errorMessageBuilder.length() > 2) {
                errorMessageBuilder.delete(0, 2);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }

        if (result) {
            Log.i(TAG, "meta-data: VERIFIED");
        } else {
            Log.e(TAG, "meta-data: Missing " + errorMessageBuilder.toString() + " declare in " + "AndroidManifest");
            appendError("meta-data: Missing " + errorMessageBuilder.toString() + " declare in " + "AndroidManifest");
        }
        return result;
    }

    @SuppressWarnings("UnusedReturnValue")
    boolean verifyPermissions(Context context, List<String> permissions) {
        boolean result;
        if (permissions == null) {
            return true;
        }
        int len = permissions.size();
        if (len == 0) {
            return true;
        }

        result = true;
        StringBuilder errorMessageBuilder = new StringBuilder();
        try {
            PackageManager packageManager = context.getPackageManager();
            // Compares each expected permission against the uses-permission entries that the app's
            // manifest requests.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (int i = 0; i < len; i++) {
                    String permission = permissions.get(i);
                    boolean check = false;
                    for (String item : requestedPermissions) {
                        if (TextUtils.equals(permission, item)) {
                            check = true;
                            break;
                        }
                    }
                    if (!check) {
                        result = false;
                        // Adds separators only between names, so this method needs no trimming
                        // step afterwards.
                        if (errorMessageBuilder.length() == 0) {
                            errorMessageBuilder.append(permission);
                        } else {
                            errorMessageBuilder.append(", ").append(permission);
                        }
                    }
                }
            } else {
                result = false;
                for (int i = 0; i < len; i++) {
                    String permission = permissions.get(i);
                    if (i == 0) {
                        errorMessageBuilder.append(permission);
                    } else {
                        errorMessageBuilder.append(", ").append(permission);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }

        if (result) {
            Log.i(TAG, "Permission: VERIFIED");
        } else {
            Log.e(TAG, "Permission: Missing " + errorMessageBuilder.toString() + " declare in " + "AndroidManifest");
            appendError("Permission: Missing " + errorMessageBuilder.toString() + " declare in " + "AndroidManifest");
        }
        return result;
    }

    @SuppressWarnings("UnusedReturnValue")
    boolean verifyResources(Context context, List<String> layouts, boolean expectResourceWhite) {
        boolean result;
        String prefix = "";
        if (layouts == null || layouts.size() == 0) {
            return true;
        }
        try {
            int len = layouts.size();
            result = true;
            for (int i = 0; i < len; i++) {
                String layout = layouts.get(i);
                if (TextUtils.isEmpty(prefix)) {
                    // Builds the error-message prefix once, from the first layout's name up to its
                    // first underscore. For example, "abc_banner" becomes "abc_*", and a name with
                    // no underscore, such as "abc", becomes "abc_*".
                    prefix = layout.split("_")[0] + "_" + "*";
                }
                // getIdentifier returns 0 when no layout has this name. The check then fails and
                // stops examining the remaining layouts.
                int id = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
                if (id <= 0) {
                    result = false;
                    break;
                }

                XmlResourceParser parser = null;
                try {
                    parser = context.getResources().getLayout(id);
                    // Scans only to the first start tag, because every branch for a START_TAG ends
                    // the loop.
                    while (true) {
                        int type = parser.next();
                        if (type == XmlPullParser.END_DOCUMENT) {
                            break;
                        }
                        if (type == XmlPullParser.START_TAG) {
                            if ("x".equalsIgnoreCase(parser.getName())) {
                                // An "x" tag without attributes fails the check. The break only
                                // leaves the parse loop, but result stays false for the rest of
                                // the method.
                                if (parser.getAttributeCount() == 0) {
                                    result = false;
                                    break;
                                }
                            } else if (parser.getAttributeCount() >= 0) {
                                break;
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Closes the parser in finally so its XML block is released even when parsing
                    // throws.
                    if (parser != null) {
                        parser.close();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }

        if (result) {
            // expectResourceWhite suppresses only the success log. Failures are always logged and
            // recorded in errorLog.
            if (!expectResourceWhite) {
                Log.i(TAG, "Resource: VERIFIED");
            }
        } else {
            String invalidLog = "Resource: The " + prefix + " resources are missing. If shrinkResources is enabled, the " +
                    prefix + " resources must be added to the whitelist (keep.xml)";
            Log.e(TAG, invalidLog);
            appendError(invalidLog);
        }
        return result;
    }
}
