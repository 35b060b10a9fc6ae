// Stand-in for emoji2's DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28 under its shortened
// name, called by support/SupportUtils.createEmojiConfig (library code the app never calls).
package androidx.emoji2.text;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import ipc.SignatureHelper;

public class c_2 extends SignatureHelper {
    public c_2(int unused) {
        super(unused);
    }

    @Override
    @SuppressWarnings("deprecation")
    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
    }
}
