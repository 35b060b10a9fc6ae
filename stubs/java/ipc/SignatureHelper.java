// Stand-in for emoji2's DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper (before API 28), named
// ipc.SignatureHelper by support/SupportUtils.createEmojiConfig (library code the app never calls).
package ipc;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignatureHelper {
    public SignatureHelper(int unused) {
    }

    @SuppressWarnings("deprecation")
    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
