/*
 * Base for fragments that receive the outcome of background work. Subclasses implement
 * handleResponse, which gets a request type, a status code and the name of a response file.
 * showMessage shows a title and message in an alert dialog. readCachedFile turns a response file
 * name into its text from the cache directory, and getErrorMessage takes an error text from a JSON
 * response.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;

import app.settings.NoOpClickListener;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResultFragment extends Fragment {

    public void showMessage(final String s, final String s2) {
        this.showAlertDialog(s, s2);
    }

    /**
     * ResultObserver calls this with the activity's delete or upload type, the resultStatusCode
     * value and the resultResponseFile name from the work output.
     */
    public abstract void handleResponse(final int p0, final int p1, final String p2);

    public final String readCachedFile(final String fileName) {
        String s = "";
        // A null name skips all file access and gives the empty string.
        if (fileName != null) {
            final File cacheDir = this.requireContext().getCacheDir();
            final StringBuilder sb = new StringBuilder();
            BufferedReader bufferedReader = null;
            try {
                final File file = new File(cacheDir, fileName);
                bufferedReader = new BufferedReader(new FileReader(file));
                while (true) {
                    final String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                    // Each line gets '\n' back, so all line endings come out as '\n'; the final
                    // trim removes the trailing one, so "a\r\nb\n" gives "a\nb".
                    sb.append('\n');
                }
                bufferedReader.close();
                // deleteOnExit only schedules removal for when the virtual machine exits; the file
                // remains readable until then.
                file.deleteOnExit();
            }
            catch (IOException ex) {
                // A read failure, such as a missing file, is swallowed: whatever was read so far
                // is returned, trimmed, which may be empty.
                ex.toString();
            }
            finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    }
                    catch (IOException ex2) {
                        ex2.toString();
                    }
                }
            }
            s = sb.toString().trim();
        }
        return s;
    }

    public final void showAlertDialog(final String s, final String s2) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
        builder.setTitle(s);
        builder.setMessage(s2);
        // AlertDialog dismisses itself when its button is pressed, whatever the listener does.
        builder.setPositiveButton(android.R.string.ok, new NoOpClickListener(2));
        builder.create().show();
    }

    /**
     * When n equals n2, only the "Error" key is read. Otherwise the first key present among
     * "Error", "Email" and "UserPass", in that order, is used. No match, or a value getString
     * rejects, gives "". Example: {"Email":"taken"} with n 1 and n2 2 gives "taken", but with n
     * equal to n2 it gives "".
     */
    public static String getErrorMessage(final JSONObject jsonObject, final int n, final int n2) {
        String s = "";
        try {
            if (n == n2) {
                if (jsonObject.has("Error")) {
                    s = jsonObject.getString("Error");
                }
            }
            else if (jsonObject.has("Error")) {
                s = jsonObject.getString("Error");
            }
            else if (jsonObject.has("Email")) {
                s = jsonObject.getString("Email");
            }
            else if (jsonObject.has("UserPass")) {
                s = jsonObject.getString("UserPass");
            }
            return s;
        }
        catch (JSONException ex) {
            ex.toString();
            return "";
        }
    }
}
