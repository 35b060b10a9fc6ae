/*
 * Runs a three-page privacy onboarding flow in a horizontal ViewPager2 and stores the user's
 * choices as boolean preferences through AppPrefs. onCreate defines the welcome, notifications and
 * crash reporting stages, wraps each in an OnboardingFragment labelled Next or Finish, and wires
 * page changes to a PageChangeDispatcher and the dot indicators to a TabLayoutMediator.
 * onStageSelected takes a stage index: it saves false for the previous stage if it has no stored
 * choice, and once the index passes the last page it does the same for all keys and finishes.
 * onPreferenceChanged saves a switch change and mirrors it onto the visible page's switch.
 */
package org.ixdevan.ndtevents.onboarding;

import app.schedule.PageChangeDispatcher;

import app.settings.PreferenceListener;
import app.settings.PrivacyChoices;

import prefs.AppPrefs;

import alerts.NotificationHelper;


import com.google.android.material.tabs.TabLayoutMediator;


import onboarding.OnboardingFragment;
import onboarding.OnboardingListener;
import onboarding.OnboardingPagerAdapter;
import onboarding.OnboardingStage;

import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.ixdevan.ndtevents.R;

public class OnboardingActivity extends AppCompatActivity implements OnboardingListener, PreferenceListener {
	public ViewPager2 pager;
	public OnboardingPagerAdapter pagerAdapter;
	/**
	 * Filled once in onCreate; index i matches the fragment at index i in the pager adapter.
	 */
	public final ArrayList stages;
	/**
	 * Built in onCreate with the activity's result registry; onDestroy dereferences it without a
	 * null check.
	 */
	public PrivacyChoices resultHandler;
	public AppPrefs prefs;
	
	public OnboardingActivity() {
		this.stages = new ArrayList();
	}

	public final void onStageSelected(int stage) {
		int prev = stage - 1;

		// Index 0 is the welcome stage with an empty key, so it is skipped; for example stage 2
		// gives prev 1, which defaults notificationsPref to false if it was never saved.
		if(prev > 0) {
			String prevPreferenceKey = ((OnboardingStage) this.stages.get(prev)).preferenceKey;

			if (!this.prefs.getPreferences().contains(prevPreferenceKey)) {
				this.saveChoice(prevPreferenceKey, false);
			}
		}

		// With three fragments, an index of 3 lies one past the last page and ends onboarding.
		if(stage == this.pagerAdapter.fragments.size()) {
			// Rebuilds the same three stage definitions used in onCreate; only their preference
			// keys are read below.
			ArrayList onboardingStages = new ArrayList();
			OnboardingStage onboardingStage = new OnboardingStage();
			onboardingStage.title = "Welcome";
			onboardingStage.description = "Privacy is an important part of our apps so we would like to " +
					"give you the opportunity to decide which optional features you would like to enable.";
			onboardingStage.imageRes = R.drawable.privacy_stage_01;
			onboardingStage.preferenceKey = "";
			onboardingStages.add(onboardingStage);

			OnboardingStage notificationsStage = new OnboardingStage();
			notificationsStage.title = "Notifications";
			notificationsStage.description = "Enabling notifications allows the app to notify you when there is " +
					"a new Event or updates have been made to an existing Event. Please tap **Allow** " +
					"when prompted if you would like to activate this feature.";
			notificationsStage.imageRes = R.drawable.privacy_stage_02;
			notificationsStage.switchVisible = true;
			notificationsStage.preferenceKey = "notificationsPref";
			notificationsStage.switchLabel = "Enable Notifications";
			onboardingStages.add(notificationsStage);

			OnboardingStage crashReportingStage = new OnboardingStage();
			crashReportingStage.title = "Crash Reporting";
			crashReportingStage.description = "Crash reports help us fix problems with the app to make it better " +
					"for all our users. No data that can identify you is sent in a report (full " +
					"details can be found in our Privacy Policy, in the Settings tab).";
			crashReportingStage.imageRes = R.drawable.privacy_stage_03;
			crashReportingStage.preferenceKey = "crashReportingPref";
			crashReportingStage.switchVisible = true;
			crashReportingStage.switchLabel = "Enable Crash Reporting";
			onboardingStages.add(crashReportingStage);

			for(int i = 0; i < onboardingStages.size(); i++) {
				OnboardingStage preview = (OnboardingStage) onboardingStages.get(i);

				// Skips the welcome stage, whose key is empty.
				if(!preview.preferenceKey.isEmpty()) {
					String key = preview.preferenceKey;

					// Existing choices are kept; only keys with no stored value are written as
					// false, so an untouched switch counts as declined.
					if(!this.prefs.getPreferences().contains(key)) {
						this.saveChoice(preview.preferenceKey, false);
					}
				}
			}

			this.finish();
		}
	}

	@Override
	public final void onPreferenceChanged(int key, boolean value) {
		// Code 21 saves the notifications preference and 31 the crash reporting one; any other
		// code saves nothing but still reaches the switch update below.
		if(key != 21) {
			if(key == 31) {
				this.saveChoice("crashReportingPref", value);
			}
		} else {
			this.saveChoice("notificationsPref", value);

			// The notification helper is shown only when notifications are turned on, not when
			// they are turned off.
			if(value) {
				new NotificationHelper(this).show();
			}
		}

		int currentItem = this.pager.getCurrentItem();
		// Finds the current page's fragment by the tag "f" followed by the adapter's item id; the
		// result is cast and dereferenced directly, so that page must already be attached.
		View switchContainer = ((OnboardingFragment) this.getSupportFragmentManager().findFragmentByTag("f" + this.pagerAdapter.getItemId(currentItem))).getView();
		// The fragment's view is null before it is created or after it is destroyed, and then the
		// switch is left unsynced.
		if(switchContainer != null) {
			SwitchMaterial preferenceSwitch = (SwitchMaterial) switchContainer.findViewById(R.id.switchPreference);
			preferenceSwitch.setChecked(value);
		}
	}

	/**
	 * Every stored choice in this activity passes through here; only the putBoolean call changes
	 * state.
	 */
	public final void saveChoice(String key, boolean value) {
		Locale locale = Locale.US;
		new StringBuilder("Saving data for key: ").append(key).append(" value: ").append(value);
		this.prefs.putBoolean(key, value);
	}

	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.resultHandler = new PrivacyChoices(this, this.getActivityResultRegistry(), this);
		this.prefs = new AppPrefs(this.getApplication());
		this.setContentView(R.layout.onboarding_activity);
		final TabLayout tabLayout = (TabLayout) this.findViewById(R.id.tab_pager_dots);
		this.pager = (ViewPager2) this.findViewById(R.id.onboarding_pager);
		this.pagerAdapter = new OnboardingPagerAdapter(this.getSupportFragmentManager(), this.getLifecycle());
		final ArrayList<OnboardingStage> list = new ArrayList<OnboardingStage>();
		final OnboardingStage onboardingStage = new OnboardingStage();
		onboardingStage.title = "Welcome";
		onboardingStage.description = "Privacy is an important part of our apps so we would like to give you the opportunity to decide which optional features you would like to enable.";
		onboardingStage.imageRes = R.drawable.privacy_stage_01;
		onboardingStage.preferenceKey = "";
		list.add(onboardingStage);
		final OnboardingStage notificationsStage = new OnboardingStage();
		notificationsStage.title = "Notifications";
		notificationsStage.description = "Enabling notifications allows the app to notify you when there is a new Event or updates have been made to an existing Event. Please tap **Allow** when prompted if you would like to activate this feature.";
		notificationsStage.imageRes = R.drawable.privacy_stage_02;
		notificationsStage.switchVisible = true;
		notificationsStage.preferenceKey = "notificationsPref";
		notificationsStage.switchLabel = "Enable Notifications";
		list.add(notificationsStage);
		final OnboardingStage crashReportingStage = new OnboardingStage();
		crashReportingStage.title = "Crash Reporting";
		crashReportingStage.description = "Crash reports help us fix problems with the app to make it better for all our users. No data that can identify you is sent in a report (full details can be found in our Privacy Policy, in the Settings tab).";
		crashReportingStage.imageRes = R.drawable.privacy_stage_03;
		crashReportingStage.preferenceKey = "crashReportingPref";
		crashReportingStage.switchVisible = true;
		crashReportingStage.switchLabel = "Enable Crash Reporting";
		list.add(crashReportingStage);
		this.stages.addAll(list);
		// Each stage except the last gets the Next label, and the last gets Finish; with three
		// stages, indices 0 and 1 show Next and 2 shows Finish.
		if (!this.stages.isEmpty()) {
			for (int i = 0; i < this.stages.size(); ++i) {
				String s;
				if (i == this.stages.size() - 1) {
					s = this.getString(R.string.finish_label);
				}
				else {
					s = this.getString(R.string.next_label);
				}
				final OnboardingStage stage = (OnboardingStage) this.stages.get(i);
				stage.buttonLabel = s;
				final Fragment fragment = new OnboardingFragment();
				final Bundle arguments = new Bundle();
				// The stage travels as a Serializable argument, so OnboardingStage and everything
				// it holds must stay serializable.
				arguments.putSerializable("ONBOARDING_STAGE_OBJECT", stage);
				fragment.setArguments(arguments);
				// Fragments are appended in stage order, which lets onStageSelected map a page
				// index straight back to stages.
				this.pagerAdapter.fragments.add(fragment);
			}
		}
		// 0 is ViewPager2.ORIENTATION_HORIZONTAL, so pages swipe sideways.
		this.pager.setOrientation(0);
		this.pager.setAdapter(this.pagerAdapter);
		final ViewPager2 pager = this.pager;
		final PageChangeDispatcher pageChangeDispatcher = new PageChangeDispatcher(3, this);
		pager.registerOnPageChangeCallback(pageChangeDispatcher);
		// The tab configuration leaves each tab empty, so the tabs serve only as position dots.
		new TabLayoutMediator(tabLayout, this.pager, (tab, position) -> {}).attach();
	}

	@Override
	public final void onDestroy() {
		PrivacyChoices handler = this.resultHandler;
		// Cleared first so the helper no longer calls back into this activity after it is
		// destroyed.
		handler.callback = null;

		// Unregister the result launcher from the activity's result registry.
		ActivityResultLauncher<String> launcher = handler.permissionLauncher;
		if (launcher != null) {
			// The launcher is null when the helper never created one, so it is unregistered only
			// when present.
			launcher.unregister();
		}

		super.onDestroy();
	}

	public static final int DEFAULT_STAGE = 0;
}
