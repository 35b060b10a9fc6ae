/*
 * Shows one onboarding stage. onCreateView inflates the layout and wires the next and skip
 * buttons. onViewCreated fills in the title, HTML description, optional preference switch and
 * button label from an OnboardingStage in the arguments bundle. It also measures the window height
 * in dp, hiding the image and shifting the background gradient on short screens. The host must
 * implement OnboardingListener, and the listener held between onAttach and onDetach is what the
 * button and switch listeners use.
 */
package onboarding;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.HtmlText;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.core.content.ContextCompat;
import org.ixdevan.ndtevents.R;
import androidx.core.content.res.ResourcesCompat;

/**
 * A Fragment representing a stage in the onboarding experience.
 */
public class OnboardingFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach. The click and check listeners cast it to
     * OnboardingActivity.
     */
    public OnboardingListener listener;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Attaching to any other context throws, so the host must implement OnboardingListener
        // before this fragment is added.
        if (context instanceof OnboardingListener) {
            this.listener = (OnboardingListener) context;
        } else {
            throw new IllegalArgumentException("Invalid listener type");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    @NonNull
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131492999, container, false);

        Button buttonNext = view.findViewById(R.id.btnNext);
        // Both buttons share one listener class. Action 0 advances one page, and 1 jumps past the
        // last page.
        buttonNext.setOnClickListener(new NavigationClickListener(this, 0));

        Button buttonSkip = view.findViewById(R.id.btnSkip);
        buttonSkip.setOnClickListener(new NavigationClickListener(this, 1));

        return view;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // With no arguments, or no stage under this key, the inflated view is left as it is, with
        // no text, image or switch setup.
        OnboardingStage stage = null;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            stage = (OnboardingStage) bundle.getSerializable("ONBOARDING_STAGE_OBJECT");
        }
        if (stage != null) {
            // If no activity or window manager is available, the height stays 0, which falls below
            // the threshold and hides the image.
            int height = 0;

            // On API 34 and later, the height is the current window bounds minus the top and
            // bottom system bar insets. Earlier versions use the full display height. Both divide
            // by density to get dp. For example, 2400 px minus insets of 100 and 48 at density
            // 2.75 gives 2252 / 2.75 ≈ 818.9, which rounds to 819 dp.
            if (Build.VERSION.SDK_INT >= 34) {
                if (getActivity() != null && getActivity().getWindowManager() != null) {
                    WindowMetrics windowMetrics = requireActivity().getWindowManager().getCurrentWindowMetrics();
                    Insets insets = windowMetrics.getWindowInsets()
                            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

                    int h =
                            windowMetrics.getBounds().height() - insets.top - insets.bottom;

                    height = Math.round(h / windowMetrics.getDensity());
                }
            } else {
                if (getActivity() != null && getActivity().getWindowManager() != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    height = Math.round((float) displayMetrics.heightPixels / displayMetrics.density);
                }
            }

            // Below 450 dp the image is hidden and the gradient reaches its end color at 30% of
            // the height. Otherwise the stage image is shown and the end color is reached at 40%.
            if (height < 450) {
                ImageView image = view.findViewById(R.id.imageView);
                image.setVisibility(View.GONE);

                applyGradientBackground(view, 0.3f);
            } else {
                Resources resources = this.getResources();
                int drawId = stage.imageRes;
                Resources.Theme theme = requireActivity().getTheme();

                Drawable drawable = ResourcesCompat.getDrawable(resources, drawId, theme);
                ImageView image = view.findViewById(R.id.imageView);
                image.setVisibility(View.VISIBLE);
                image.setImageDrawable(drawable);

                applyGradientBackground(view, 0.4f);
            }

            TextView title = view.findViewById(R.id.tvTitle);
            title.setText(stage.title);


            // The description is parsed as HTML, so the stage text may carry markup.
            SpannableStringBuilder description = HtmlText.fromHtml(stage.description);

            TextView description1 = view.findViewById(R.id.tvDescription);

            description1.setText(description);

            SwitchMaterial checkbox = view.findViewById(R.id.switchPreference);

            if (stage.switchVisible) {
                checkbox.setVisibility(View.VISIBLE);
                checkbox.setText(stage.switchLabel);

                // The check listener is attached only when the switch is shown, so hidden switches
                // never save a choice.
                checkbox.setOnCheckedChangeListener(new OnboardingCheckListener(this, stage));

            } else {
                checkbox.setVisibility(View.GONE);
            }

            Button button1 = view.findViewById(R.id.btnNext);
            button1.setText(stage.buttonLabel);
        }
    }

    /**
     * Builds a top-to-bottom gradient that runs from the start color to the end color and holds
     * the end color from centerLocation down to the bottom. For example, 0.3 reaches the end color
     * at 30% of the height. Custom stop positions are applied only on API 29 and later. On earlier
     * versions the three colors are evenly spaced, so the end color is reached at the middle.
     */
    public final void applyGradientBackground(@NonNull View view, float centerLocation) {
        int[] linearGradientColors = {
                ContextCompat.getColor(requireContext(), R.color.window_gradient_start),
                ContextCompat.getColor(requireContext(), R.color.window_gradient_end),
                ContextCompat.getColor(requireContext(), R.color.window_gradient_end)
        };

        float[] linearGradientPositions = {0f, centerLocation, 1.0f};

        GradientDrawable window_gradient_drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, linearGradientColors);

        if (Build.VERSION.SDK_INT >= 29) {
            window_gradient_drawable.setColors(linearGradientColors, linearGradientPositions);
        }

        window_gradient_drawable.setCornerRadius(0f);
        view.setBackground(window_gradient_drawable);
    }
}
