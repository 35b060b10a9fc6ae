/*
 * Shows the home screen: a list of sections that open other screens, plus a logo image read from a
 * saved file. onCreate enqueues DownloadLogoWorker as unique work and builds the item list, which
 * onCreateView hands to HomeItemAdapter and ItemClickListener. Each onResume removes any leftover
 * schedule detail fragment and calls loadLogo, which looks for the logo file, crops its empty
 * margins and shows it. The fields items and rootView are the state these callbacks share.
 */
package home;

import common.ResultObserver;

import app.schedule.ScheduleDetailFragment;

import androidx.work.OneTimeWorkRequest;

import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;


import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import support.SupportUtils;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.network.DownloadLogoWorker;

public class HomeFragment extends Fragment {
    /**
     * Filled in onCreate and read by position from both the adapter and the click listener, so its
     * order is the on-screen order.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Null until onCreateView runs; loadLogo draws nothing while it is null.
     */
    public View rootView;

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadLogoWorker.class).build();
        // The observer is bound to this fragment's lifecycle and watches this request's id, and it
        // is registered before the request is enqueued.
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(request.getId()).observe(this, new ResultObserver(17, this));
        // With KEEP, an unfinished work of the same name stays in place and this new request is
        // not run.
        WorkManager.getInstance(requireContext()).beginUniqueWork("HomeFragment-DownloadLogoRequest", ExistingWorkPolicy.KEEP, request).enqueue();
        // Each code is what ItemClickListener passes to HomeActivity.showScreen; list order, not
        // code order, sets the display order (5 comes before 4 here).
        this.items.add(new HomeItem(2, getString(R.string.drawer_news), getString(R.string.home_summary_news), Integer.valueOf(R.drawable.ic_home_news)));
        this.items.add(new HomeItem(3, getString(R.string.drawer_programme), getString(R.string.home_summary_programme), Integer.valueOf(R.drawable.ic_home_programme)));
        this.items.add(new HomeItem(5, getString(R.string.drawer_schedule), getString(R.string.home_summary_schedule), Integer.valueOf(R.drawable.ic_home_schedule)));
        this.items.add(new HomeItem(4, getString(R.string.drawer_exhibitors), getString(R.string.home_summary_exhibitors), Integer.valueOf(R.drawable.ic_home_exhibitors)));
        this.items.add(new HomeItem(6, getString(R.string.drawer_venues), getString(R.string.home_summary_venues), Integer.valueOf(R.drawable.ic_home_venues)));
        this.items.add(new HomeItem(7, getString(R.string.drawer_feedback), getString(R.string.home_summary_feedback), Integer.valueOf(R.drawable.ic_home_feedback)));
        this.items.add(new HomeItem(8, getString(R.string.drawer_settings), getString(R.string.home_summary_settings), Integer.valueOf(R.drawable.ic_home_settings)));
        this.items.add(new HomeItem(9, getString(R.string.drawer_help), getString(R.string.home_summary_help), Integer.valueOf(R.drawable.ic_home_help)));
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(2131492927, viewGroup, false);
        if (getActivity() != null) {
            getActivity().setTitle("");
        }
        // The cast throws ClassCastException if the host is any other activity; both the adapter
        // and the click listener take it.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        HomeItemAdapter eventAdapter = new HomeItemAdapter(homeActivity, this.items);
        ListView listView = (ListView) this.rootView.findViewById(2131296516);
        listView.setAdapter(eventAdapter);
        listView.setOnItemClickListener(new ItemClickListener(this, homeActivity));
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // On each return to this screen, any fragment still registered under this tag is
            // removed.
            ScheduleDetailFragment scheduleDetailFragment = (ScheduleDetailFragment) getActivity().getSupportFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.SCHEDULE_DETAIL_TAG");
            if (scheduleDetailFragment != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.getClass();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(scheduleDetailFragment);
                transaction.commit();
            }
        }
        // Runs on every resume, so a logo file written since the last visit is picked up.
        loadLogo();
    }

    public final void loadLogo() {
        Context context = getContext();
        boolean hasLogo = false;
        // External storage is checked only when it is mounted; if it is not, or has no file, the
        // internal logo directory is checked.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File externalDir = SupportUtils.getExternalDir(context, "logo");
            if (new File(externalDir, "current_logo.png").exists()) {
                hasLogo = true;
            }
        }
        if (!hasLogo) {
            File internalDir = SupportUtils.getInternalDir(context, "logo");
            hasLogo = new File(internalDir, "current_logo.png").exists();
        }
        // With no logo file, or before the view exists, the image view is left as the layout set
        // it.
        if (hasLogo && this.rootView != null) {
            ImageView imageView = (ImageView) this.rootView.findViewById(2131296550);
            Bitmap bitmap = SupportUtils.loadBitmap(getContext(), "logo", "current_logo.png");
            // Trim fully transparent rows and columns from the edges of the logo.
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // A row or column counts as empty only if every pixel's ARGB value is 0, so
            // transparent pixels with nonzero colour channels still count as content.
            int[] emptyRow = new int[width];
            Arrays.fill(emptyRow, 0);
            int[] row = new int[width];
            // Example: a 100x100 logo whose rows 0-9 and 90-99 and columns 0-4 and 95-99 are empty
            // gives top 10; a bitmap with no content rows falls back to top 0.
            int top = 0;
            while (true) {
                if (top >= height) {
                    top = 0;
                    break;
                }
                bitmap.getPixels(row, 0, width, 0, top, width, 1);
                if (!Arrays.equals(emptyRow, row)) {
                    break;
                }
                top++;
            }
            // Scanning upward from the last row, the example stops at row 89.
            int bottom = height - 1;
            while (true) {
                if (bottom <= top) {
                    // If the scan reaches top, bottom becomes top.
                    bottom = top;
                    break;
                }
                bitmap.getPixels(row, 0, width, 0, bottom, width, 1);
                if (!Arrays.equals(emptyRow, row)) {
                    break;
                }
                bottom--;
            }
            // In the example croppedHeight is 79 and the kept height is 80, because bottom is
            // inclusive.
            int croppedHeight = bottom - top;
            int columnLength = croppedHeight + 1;
            int[] emptyColumn = new int[columnLength];
            Arrays.fill(emptyColumn, 0);
            int[] column = new int[columnLength];
            // The example's left scan stops at column 5; if no column has content, left falls back
            // to 0.
            int left = 0;
            while (true) {
                if (left >= width) {
                    left = 0;
                    break;
                }
                // Columns are read starting at row top for croppedHeight + 1 pixels; with the
                // example above that is 80 pixels from row 10.
                bitmap.getPixels(column, 0, 1, left, top, 1, columnLength);
                if (!Arrays.equals(emptyColumn, column)) {
                    break;
                }
                left++;
            }
            Arrays.fill(emptyColumn, 0);
            // The example's right scan stops at column 94.
            int right = width - 1;
            while (true) {
                if (right <= left) {
                    right = width;
                    break;
                }
                bitmap.getPixels(column, 0, 1, right, top, 1, columnLength);
                if (!Arrays.equals(emptyColumn, column)) {
                    // right ends just past the last column with content, as width does when the
                    // scan reaches left, so the width below keeps that column.
                    right++;
                    break;
                }
                right--;
            }
            // The example crops to 90x80 pixels starting at (5, 10).
            imageView.setImageBitmap(Bitmap.createBitmap(bitmap, left, top, right - left, croppedHeight + 1));
            // 0 is View.VISIBLE.
            imageView.setVisibility(0);
        }
    }
}
